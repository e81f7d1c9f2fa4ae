/*
 * Builds and sends one Volley request through GsonRequest with a fluent chain: with(url) starts
 * it, the setters store the method, parameters, response type, header and throttle choices, listen
 * attaches callbacks, and send fires it. send turns every parameter into a string and puts them in
 * the query string for GET. It adds version and channel headers when asked, and routes each parsed
 * response through the listener's determineResult to success or failure. One static flag, shared
 * by all builders, makes a throttled send return silently while an earlier throttled one is still
 * marked in progress; only notifyCurrentRequestComplete clears it.
 */
package com.talrivex.magnifier.request;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrivex.magnifier.App;
import com.talrivex.magnifier.network.GsonRequest;
import com.talrivex.magnifier.utils.AppInfoUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RequestBuilder<T> {

    /**
     * Callbacks for one request: onRequestStart comes before the request goes out, then each
     * response leads to either success or failure.
     */
    public interface RequestStateListener<T> {
        void onRequestStart(Request<T> request);

        void onRequestSuccess(T t);

        /**
         * Return true to treat a parsed body as success; on false, customerError builds the error
         * that is handed to onRequestFailure.
         */
        boolean determineResult(T t);

        VolleyError customerError(T t);

        void onRequestFailure(Throwable throwable);
    }

    /**
     * 当前是否有一个不可重复的请求还未完成
     */
    private static boolean sRequesting;

    private final String url;
    private int method = Request.Method.GET;
    /**
     * Starts empty; param replaces the whole map rather than merging into it.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private Type type;
    private boolean useExtraHeader;
    private boolean avoidFrequentlyRequest;
    private RequestStateListener<T> listener;

    private RequestBuilder(String url) {
        this.url = url;
    }

    public static <T> RequestBuilder<T> with(String url) {
        return new RequestBuilder<T>(url);
    }

    public static void notifyCurrentRequestComplete() {
        sRequesting = false;
    }

    public RequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<T> param(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder<T> setResponseType(Type type) {
        this.type = type;
        return this;
    }

    public RequestBuilder<T> useExtraHeader(boolean useExtraHeader) {
        this.useExtraHeader = useExtraHeader;
        return this;
    }

    public RequestBuilder<T> avoidFrequentlyRequest(boolean avoidFrequentlyRequest) {
        this.avoidFrequentlyRequest = avoidFrequentlyRequest;
        return this;
    }

    /**
     * Returns this same builder retyped to R, so every earlier setting carries over; the double
     * cast only changes the type parameter, which erasure allows at run time.
     */
    @SuppressWarnings("unchecked")
    public <R> RequestBuilder<R> listen(RequestStateListener<R> listener) {
        ((RequestBuilder<R>) (RequestBuilder<?>) this).listener = listener;
        return (RequestBuilder<R>) (RequestBuilder<?>) this;
    }

    public void send() {
        // The shared flag is claimed before anything else; while it stays set, later throttled
        // sends return here with no callback at all.
        if (avoidFrequentlyRequest) {
            if (sRequesting) {
                return;
            }
            sRequesting = true;
        }
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value becomes the text "null".
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        String requestUrl = url;
        if (method == Request.Method.GET && !values.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            requestUrl = builder.build().toString();
        }
        Map<String, String> headers = new HashMap<String, String>();
        if (useExtraHeader) {
            headers.put("version", AppInfoUtil.getVersionName(App.getAppContext()));
            headers.put("channel", AppInfoUtil.getChannelStr(App.getAppContext()));
        }
        GsonRequest<T> request = new GsonRequest<T>(method, requestUrl, values, headers, type,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T t) {
                        if (listener == null) {
                            return;
                        }
                        if (listener.determineResult(t)) {
                            listener.onRequestSuccess(t);
                        } else {
                            listener.onRequestFailure(listener.customerError(t));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onRequestFailure(error);
                        }
                    }
                });
        // Runs before request.send so the listener gets the request object first, for example to
        // keep it for cancelling.
        if (listener != null) {
            listener.onRequestStart(request);
        }
        request.send();
    }
}
