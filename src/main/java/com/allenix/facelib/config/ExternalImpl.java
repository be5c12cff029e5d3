package com.allenix.facelib.config;

/**
 * Hooks the host implements to hear about button taps and the SDK state.
 */
public interface ExternalImpl {
    /**
     * @param buttonType 1 ID card, 2 passport
     */
    void getButtonType(int buttonType);

    /**
     * Reports the SDK state to the host as a flag.
     */
    void getSDKStatus(boolean sdkStatus);
}
