/*
 * Stand-in for the ad SDK's integration type: how the SDK is called into.
 */
package com.app.pokktsdk.enums;

public enum PokktIntegrationType {
    NATIVE(0),
    UNITY(1);

    private final int value;

    PokktIntegrationType(int value) {
        this.value = value;
    }

    /**
     * The type with the given number; an unknown number gives NATIVE.
     */
    public static PokktIntegrationType tryParse(int value) {
        for (PokktIntegrationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NATIVE;
    }
}
