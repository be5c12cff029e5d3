package com.allenix.facelib.meta;

/**
 * Colour theme of the liveness screen's cover and progress ring.
 */
public enum DetectViewThemeTypeEnum {
    /**
     * Declaration order fixes ordinal(): THEME_LIGHT is 0 and THEME_DARK is 1.
     */
    THEME_LIGHT,
    THEME_DARK
}
