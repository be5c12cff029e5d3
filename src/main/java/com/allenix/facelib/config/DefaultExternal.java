/*
 * Implements ExternalImpl with both callbacks left empty, so the button type and SDK status they
 * receive are ignored.
 */
package com.allenix.facelib.config;

//需要实现的其他参数
public class DefaultExternal implements ExternalImpl {
    @Override
    public void getButtonType(int buttonType) {

    }

    @Override
    public void getSDKStatus(boolean sdkStatus) {

    }
}
