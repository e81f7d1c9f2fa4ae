/*
 * Singleton that posts the push registration id together with the current token to the update
 * endpoint, discarding the reply.
 */
package com.talrivex.magnifier.network.http;

import com.google.gson.reflect.TypeToken;
import com.talrivex.magnifier.App;
import com.talrivex.magnifier.config.ApiConfig;
import com.talrivex.magnifier.controller.UserInfoManager;
import com.talrivex.magnifier.model.newmodel.Response;
import com.talrivex.magnifier.network.RequestBuilder;
import com.talrivex.magnifier.network.SimpleErrorListener;
import com.umeng.message.PushAgent;

/**
 * 把推送的设备号和用户的 token 一起发给服务器
 */
public class UpdateUmengDeviceId {

    private static final UpdateUmengDeviceId sInstance = new UpdateUmengDeviceId();

    public static UpdateUmengDeviceId getInstance() {
        return sInstance;
    }

    public void updateUmengDeviceId() {
        // Without a login the token is null and goes out as the text "null". No success listener
        // is set, and errors stay silent because SimpleErrorListener gets false. The anonymous
        // TypeToken subclass keeps the generic Response<Object> type for Gson.
        new RequestBuilder<Response<Object>>()
                .url(ApiConfig.getFullUrl("/user/updateUmengDeviceId"))
                .put("token", UserInfoManager.getInstance().getToken())
                .put("deviceId", PushAgent.getInstance(App.getAppContext()).getRegistrationId())
                .type(new TypeToken<Response<Object>>() {
                }.getType())
                .errorListener(new SimpleErrorListener(false))
                .create().send();
    }
}
