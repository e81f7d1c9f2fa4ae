/*
 * Volley request that sends the given form params and headers, decodes the body as UTF-8 JSON and
 * converts it with Gson into the target type. While parsing, it notes whether the top-level code
 * field is 401. Before either success or error is delivered, that note triggers a broadcast of
 * ACTION_RELOGIN through the application context. send queues the request through RequestManager
 * with an optional cancel tag.
 */
package com.talrivex.magnifier.network;

import android.content.Intent;

import cn.bvin.lib.module.net.volley.JsonParseError;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.talrivex.magnifier.App;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * 把返回的 JSON 解析成给定类型的请求，两个 RequestBuilder 共用
 */
public class GsonRequest<T> extends Request<T> {

    public static final String ACTION_RELOGIN = "com.magnifier.talrivex.action.relogin";
    private static final int CODE_RELOGIN = 401;

    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final Type type;
    private final Response.Listener<T> listener;
    /**
     * Written on Volley's network thread during parsing and read on the delivery thread, hence
     * volatile.
     */
    private volatile boolean relogin;

    public GsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers, Type type,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.headers = headers;
        this.type = type;
        this.listener = listener;
        // Replies are never kept in Volley's cache, so each send goes to the network.
        setShouldCache(false);
    }

    public void send() {
        send(null);
    }

    public void send(Object tag) {
        // With a null tag, RequestManager.cancelRequest cannot cancel this request by tag.
        setTag(tag);
        RequestManager.addRequest(this);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley gets an empty map rather than null when no headers were given.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = new String(response.data, StandardCharsets.UTF_8);
        try {
            JsonElement tree = JsonParser.parseString(json);
            // The flag is set before the Gson conversion. So a body like {"code":401} whose
            // conversion then fails still broadcasts when the error is delivered.
            relogin = tree.isJsonObject() && tree.getAsJsonObject().has("code")
                    && tree.getAsJsonObject().get("code").getAsInt() == CODE_RELOGIN;
            T result = new Gson().fromJson(tree, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // Malformed JSON, a code value that is not a primitive, or a shape Gson cannot map to
            // the type all become a JsonParseError carrying the raw text.
            return Response.error(new JsonParseError(json, e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The broadcast is sent before the listener is called. With a null listener, delivery is
        // simply skipped.
        sendReloginIfAsked();
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        sendReloginIfAsked();
        super.deliverError(error);
    }

    private void sendReloginIfAsked() {
        if (relogin) {
            App.getAppContext().sendBroadcast(new Intent(ACTION_RELOGIN));
        }
    }
}
