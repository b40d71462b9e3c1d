package com.tellalin.sdk.adnetworks;

/**
 * Ad formats by the number the mediation response gives them.
 */
public enum AdFormat {
    VIDEO(1);

    private final int value;

    AdFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
