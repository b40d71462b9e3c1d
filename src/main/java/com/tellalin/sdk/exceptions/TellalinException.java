/*
 * A checked exception with only a message; the mediation response parser throws it for refused
 * bodies.
 */
package com.tellalin.sdk.exceptions;

public class TellalinException extends Exception {

    public TellalinException(String message) {
        super(message);
    }
}
