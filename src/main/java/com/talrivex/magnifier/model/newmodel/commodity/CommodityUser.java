/*
 * Keeps one trading account's credentials and session tokens, stored per user as a JSON string in
 * AppPrefs. getUser and setUser read and write that string with Gson. clear wipes the credentials
 * but keeps the record. update logs in again through the tradeLogin endpoint when the tokens are
 * older than a given number of minutes, and on success replaces both tokens, stamps updateTime and
 * saves the record under the user secret.
 */
package com.talrivex.magnifier.model.newmodel.commodity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivex.magnifier.AppPrefs;
import com.talrivex.magnifier.config.ApiConfig;
import com.talrivex.magnifier.controller.UserInfoManager;
import com.talrivex.magnifier.network.RequestBuilder;
import com.talrivex.magnifier.network.SimpleErrorListener;

import java.lang.reflect.Type;
import java.util.Date;

public class CommodityUser {
    private String tradeAccount; //交易账户
    private String token; //用户的token
    private String httpToken; //http协议用户的token
    private String password; //用户交易密码
    /**
     * Zero until setToken runs, because the constructor leaves it unset, so a fresh user counts as
     * stale and the next update call refreshes it.
     */
    private long updateTime; //更新httpToken的时间戳

    public CommodityUser(String tradeAccount, String token, String httpToken, String password) {
        this.tradeAccount = tradeAccount;
        this.token = token;
        this.httpToken = httpToken;
        this.password = password;
    }

    public void setTradeAccount(String traderId) {
        this.tradeAccount = traderId;
    }

    public void setToken(String token, String httpToken) {
        this.token = token;
        this.httpToken = httpToken;
        this.updateTime = new Date().getTime();
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getTraderId() {
        return tradeAccount;
    }

    public String getToken() {
        return token;
    }

    public String getHttpToken() {
        return httpToken;
    }

    /**
     * Gson matches JSON keys to field names, so renaming a field leaves it null or zero when
     * reading records saved before the change; an empty or missing stored string gives null.
     */
    public static CommodityUser getUser(String userId) {
        String user = AppPrefs.getInstance().getCashCommodityUser(userId);
        if (!TextUtils.isEmpty(user))
            return new Gson().fromJson(user, CommodityUser.class);
        else
            return null;
    }

    public static void setUser(String userId, CommodityUser user) {
        String userStr = new Gson().toJson(user);
        AppPrefs.getInstance().setCashCommodityUser(userId, userStr);
    }

    /**
     * The emptied record is written back rather than removed, keeping updateTime; isEmpty then
     * reports true, so update skips this user.
     */
    public static void clear(String userId) {
        CommodityUser user = getUser(userId);
        if (user == null) return;
        user.clear();
        setUser(userId, user);
    }

    public static void update(int minute) {
        final String secret = UserInfoManager.getInstance().getUserSecret();
        final String token = UserInfoManager.getInstance().getToken();
        final CommodityUser commodityUser = CommodityUser.getUser(secret);

        if (commodityUser == null || commodityUser.isEmpty()) return;

        // Whole minutes since the last refresh, rounded down: with 150000 ms elapsed and minute 3,
        // this gives 2 and the method returns without a request.
        long intervalMinute = (new Date().getTime() - commodityUser.getUpdateTime()) / 1000 / 60;
        if (intervalMinute < minute) return;

        Type type = new TypeToken<com.talrivex.magnifier.model.newmodel.Response<Wrapper<Object>>>() {
        }.getType();
        new RequestBuilder<com.talrivex.magnifier.model.newmodel.Response<Wrapper<Object>>>()
                .url(ApiConfig.getFullUrl("/cots/cots/tradeLogin"))
                .type(type)
                .put("cainiuToken", token)
                .put("traderId", commodityUser.getTraderId())
                .put("tradePass", commodityUser.getPassword())
                .listener(new Response.Listener<com.talrivex.magnifier.model.newmodel.Response<Wrapper<Object>>>() {
                    @Override
                    public void onResponse(com.talrivex.magnifier.model.newmodel.Response<Wrapper<Object>> response) {
                        // The callback runs later and saves the commodityUser loaded before the
                        // request, replacing anything stored under secret in the meantime; on
                        // failure nothing is saved.
                        if (response.isSuccess()) {
                            commodityUser.setToken(response.getData().getToken(), response.getData().getHttpToken());
                            CommodityUser.setUser(secret, commodityUser);
                        }
                    }
                })
                .errorListener(new SimpleErrorListener(false))
                .create()
                .send();
    }

    /**
     * With minute 0 the age check passes unless the clock reads earlier than updateTime, so only
     * missing credentials stop the request.
     */
    public static void updateRightNow() {
        update(0);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(token) || TextUtils.isEmpty(tradeAccount) || TextUtils.isEmpty(httpToken) || TextUtils.isEmpty(password);
    }

    public void clear() {
        token = null;
        httpToken = null;
        tradeAccount = null;
        password = null;
    }
}
