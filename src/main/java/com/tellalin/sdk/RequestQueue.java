package com.tellalin.sdk;

import com.tellalin.sdk.models.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the tracker APIs of the mediation response by name; a later one replaces an earlier one
 * of the same name.
 */
public final class RequestQueue {

    private static final RequestQueue instance = new RequestQueue();

    final Map<String, ApiRequest> apis = new HashMap<>();

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        return instance;
    }

    public void addApi(String name, ApiRequest request) {
        apis.put(name, request);
    }
}
