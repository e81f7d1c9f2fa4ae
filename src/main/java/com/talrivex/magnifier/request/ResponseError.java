/*
 * A VolleyError whose message is the response's msg and which keeps the whole response so failure
 * handlers can read it.
 */
package com.talrivex.magnifier.request;

import com.android.volley.VolleyError;
import com.talrivex.magnifier.model.newmodel.Response;

public class ResponseError extends VolleyError {

    private final Response response;

    public ResponseError(Response response) {
        super(response.getMsg());
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
