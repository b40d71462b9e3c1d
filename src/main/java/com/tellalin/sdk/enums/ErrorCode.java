/*
 * Error kinds whose names match the messages of refused mediation responses in the tests.
 */
package com.tellalin.sdk.enums;

public enum ErrorCode {
    ERROR_INVALID_DATA,
    ERROR_NO_ADNETWORK
}
