/*
 * Owns the one Volley queue, created on first use with the application context.
 */
package com.talrivex.magnifier.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talrivex.magnifier.App;

public class RequestManager {

    private static RequestQueue sQueue;

    /**
     * Synchronized together with cancelRequest, so two threads cannot create two queues.
     */
    static synchronized void addRequest(Request<?> request) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(App.getAppContext());
        }
        sQueue.add(request);
    }

    public static synchronized void cancelRequest(Object tag) {
        // Does nothing before any request was queued, or when the tag is null.
        if (sQueue != null && tag != null) {
            sQueue.cancelAll(tag);
        }
    }
}
