/*
 * Keeps the WeChat API in a static field: regWx creates and registers it once, and later code
 * reads it through getApi. wxAutho sends a login request whose state string returns in
 * WXEntryActivity.onResp. A "wx_share" result comes back to pareAutho, which trades the code for
 * an access token over HTTP and saves it in the "wx" shared-data group. getWxName starts that flow
 * when neither a nickname nor a token is stored.
 */
package com.vallenor.sanguo.wxapi;

import com.vallenor.sanguo.GameHttp;
import com.vallenor.sanguo.HttpRequestHandler;
import com.vallenor.sanguo.SharedDataUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.JSBridge;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxUtils {
    private static final int THUMB_SIZE = 150;

    private static IWXAPI api;
    /**
     * Set after the first registration, so later regWx calls neither create the API again nor
     * register it again.
     */
    private static boolean _hasReg = false;

    /**
     * WXEntryActivity.wxAuthoCb acts only while this is "wxAutho" and then resets it to empty. It
     * is separate from the state string put on the request.
     */
    public static String state = "";


    public static IWXAPI getApi() {
        return api;
    }

    public static void regWx() {
        if (!_hasReg) {
            api = WXAPIFactory.createWXAPI(JSBridge.mApplication, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            _hasReg = true;
        }
    }

    /**
     * The parameter shadows the static field state, so only the request's state is set here and
     * WxUtils.state is left unchanged.
     */
    public static void wxAutho(String state) {

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = state;
        // If regWx has not run, api is null and no request is sent.
        if (getApi() != null) {
            api.sendReq(req);
        }
    }

    public static void pareAutho(SendAuth.Resp newResp) {
        //请求微信获取token
        HashMap map = new HashMap();

        map.put("appid", "YOUR_WX_APP_ID");
        map.put("secret", "YOUR_WX_APP_SECRET");
        map.put("code", newResp.code);
        map.put("grant_type", "authorization_code");

        GameHttp.httpReq("get", "https://api.weixin.qq.com/sns/oauth2/access_token?", map, new HttpRequestHandler() {
            @Override
            public void onSuccess(Object result) {

                try {
                    // A reply without access_token throws JSONException, which is caught, so the
                    // stored token is left unchanged.
                    String access_token = new JSONObject(String.valueOf(result)).getString("access_token");
                    SharedDataUtils.setSharedData("wx", "access_token", access_token);

                } catch (JSONException e) {
                }
            }

            @Override
            public void onFail(String err) {

            }
        });
    }

    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public static void getWxName() {
        String nickName = (String) SharedDataUtils.getSharedData("wx", "nickname", "");
        regWx();
        // Example: with an empty nickname and no saved token, this calls wxAutho("wx_share"). With
        // a token saved but no nickname, nothing more happens here.
        if (nickName.equals("")) {
            String access_token = (String) SharedDataUtils.getSharedData("wx", "access_token", "");
            if (access_token.equals("")) {
                wxAutho("wx_share");
            }
        } else {
            sendToWXShare();
        }
    }

    private static void sendToWXShare() {

    }

}
