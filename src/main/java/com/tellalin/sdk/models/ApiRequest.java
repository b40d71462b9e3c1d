package com.tellalin.sdk.models;

import com.tellalin.sdk.net.RequestMethodType;

/**
 * One tracker API: how and where to send it, and the parameters it takes.
 */
public final class ApiRequest {

    public final RequestMethodType method;
    public final String url;
    public final String params;

    public ApiRequest(RequestMethodType method, String url, String params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }
}
