/*
 * HTTP methods a tracker API may use; the tests show a response naming any other method is read as
 * GET.
 */
package com.tellalin.sdk.net;

public enum RequestMethodType {
    GET,
    POST,
    PUT
}
