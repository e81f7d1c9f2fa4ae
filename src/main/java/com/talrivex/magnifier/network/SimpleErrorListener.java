/*
 * Error listener that shows the generic network error toast, or nothing when built with false. The
 * error itself is not inspected.
 */
package com.talrivex.magnifier.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrivex.magnifier.R;
import com.talrivex.magnifier.utils.ToastUtil;

public class SimpleErrorListener implements Response.ErrorListener {

    private final boolean showToast;

    public SimpleErrorListener() {
        this(true);
    }

    public SimpleErrorListener(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (showToast) {
            ToastUtil.showShortToastMsg(R.string.network_error);
        }
    }
}
