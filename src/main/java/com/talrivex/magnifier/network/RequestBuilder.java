/*
 * Fluent builder for POST GsonRequests without extra headers. It collects the url, form params,
 * result type and listeners.
 */
package com.talrivex.magnifier.network;

import com.android.volley.Request;
import com.android.volley.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder<T> {

    private String url;
    private Type type;
    private final Map<String, String> params = new HashMap<String, String>();
    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;

    public RequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Values become text through String.valueOf, so 5 becomes "5" and null becomes "null". A
     * repeated key keeps the last value.
     */
    public RequestBuilder<T> put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public RequestBuilder<T> type(Type type) {
        this.type = type;
        return this;
    }

    public RequestBuilder<T> listener(Response.Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder<T> errorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public GsonRequest<T> create() {
        // The builder's own params map is handed over, not copied, so puts after create also
        // change that request's params.
        return new GsonRequest<T>(Request.Method.POST, url, params, null, type, listener, errorListener);
    }
}
