/*
 * Receives callbacks from the WeChat SDK. onCreate registers the shared API through WxUtils and
 * passes its launching intent to handleIntent, which calls back onReq or onResp on this activity.
 * onResp sorts successful login results by the state string sent with the request: "game_autho"
 * goes to wxAuthoCb, which hands the code to the JS function wxAuthoCb, and "wx_share" goes to
 * WxUtils.pareAutho for a token exchange. Every failure code reaches wxAuthoCb with "0" in place
 * of a code. Both handlers finish the activity when done, so it shows nothing of its own.
 */
package com.vallenor.sanguo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import demo.JSBridge;

import layaair.game.browser.ConchJNI;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "MicroMsg.WXEntryActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API stays null until regWx has run, so registration comes before getApi. The null
        // check still guards the handleIntent call.
        WxUtils.regWx();
        try {
            Intent intent = getIntent();
            IWXAPI api = WxUtils.getApi();
            if (api != null) {
                api.handleIntent(intent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
        // The activity finishes after every request, including types the switch ignores.
        finish();
    }

    /**
     * Acts only while WxUtils.state is "wxAutho" and clears it, so a repeated response cannot call
     * JS twice. ERR_USER_CANCEL gets the login message, and any code but ERR_OK shows a toast.
     */
    private void wxAuthoCb(String code,int errCode) {
        if(WxUtils.state.equals("wxAutho")){
            // String.valueOf turns a null code into "null". Escaping keeps the value inside the
            // single-quoted JS literal; for example, "0" passes through unchanged.
            ConchJNI.RunJS("wxAuthoCb('"+escapeJsString(String.valueOf(code))+"')");
            WxUtils.state = "";
            // This default message is used for any non-OK code other than user cancel, such as
            // ERR_AUTH_DENIED.
            String errmsg = "需要授权才能提现哦";
            if(errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                errmsg = "需要微信登录才能提现哦";
            }
            if(errCode != BaseResp.ErrCode.ERR_OK){
                Toast toast = Toast.makeText(JSBridge.mApplication.getApplicationContext(),errmsg,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0 ,0);
                toast.show();
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("wx act", "onResp" + resp);

        // Each branch calls finish afterwards, so the activity never stays open after a response.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On ERR_OK only login responses are handled, and other response types are
                // dropped.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) resp;
                    //获取微信传回的code
                    String code = newResp.code;
                    // newResp.state carries back the state string that WxUtils.wxAutho put on the
                    // request.
                    if(newResp.state.equals("game_autho")){
                        wxAuthoCb(code,resp.errCode);
                    }else if(newResp.state.equals("wx_share")){

                        WxUtils.pareAutho(newResp);
                    }
                }
                //用户同意
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Failure codes go to wxAuthoCb whatever the request's state string was, with "0"
                // in place of a code.
                wxAuthoCb("0",resp.errCode);
                //用户取消
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                wxAuthoCb("0",resp.errCode);
                //用户拒绝授权
                break;
            default:

                wxAuthoCb("0",resp.errCode);

                break;
        }

        finish();
    }

    private void goToGetMsg() {
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
    }
}
