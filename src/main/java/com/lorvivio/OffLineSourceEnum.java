package com.lorvivio;

/**
 * Which offline evaluation resources to load: Chinese, English, or both.
 */
public enum OffLineSourceEnum {
    SOURCE_CH,
    SOURCE_EN,
    SOURCE_BOTN
}
