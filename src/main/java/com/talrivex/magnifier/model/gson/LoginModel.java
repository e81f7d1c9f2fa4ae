/*
 * Login data holding a token info with a token and a user secret, exposed through getters only.
 * getUser returns the copy stored by UserInfoManager, or null when none is stored.
 */
package com.talrivex.magnifier.model.gson;

import com.talrivex.magnifier.controller.UserInfoManager;

public class LoginModel {
    private TokenInfo tokenInfo;

    public static LoginModel getUser() {
        return UserInfoManager.getInstance().getModel();
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public static class TokenInfo {
        private String token;
        private String userSecret;

        public String getToken() {
            return token;
        }

        public String getUserSecret() {
            return userSecret;
        }
    }
}
