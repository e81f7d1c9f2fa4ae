/*
 * Holds a token and an HTTP token, exposed through getters only.
 */
package com.talrivex.magnifier.model.newmodel.commodity;

public class Wrapper<T> {
    private String token;
    private String httpToken;

    public String getToken() {
        return token;
    }

    public String getHttpToken() {
        return httpToken;
    }
}
