/*
 * Holds the SDK configuration that its Builder produces. Only the context is copied from the
 * Builder. The external hooks object is always a new DefaultExternal made for each config, and the
 * Builder cannot replace it.
 */
package com.allenix.facelib.config;

import android.content.Context;

/**
 * SDK configuration made by its Builder; the external hooks are DefaultExternal's.
 */
public class FaceSdkConfig {
    private final Context context;
    /**
     * Fixed at construction; no Builder method can change which ExternalImpl getExternal returns.
     */
    private final ExternalImpl external = new DefaultExternal();

    /**
     * A Builder on which setContext was never called yields a config whose context is null.
     */
    private FaceSdkConfig(Builder builder) {
        context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public ExternalImpl getExternal() {
        return external;
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public FaceSdkConfig build() {
            return new FaceSdkConfig(this);
        }
    }
}
