// Stands in for WeChat OpenSDK's IWXAPI implementation (the real one can't be had here).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

/** No WeChat app here: sendReq only keeps the request for getLastReq. */
public class LocalWXAPI implements IWXAPI {
    private BaseReq lastReq;

    public BaseReq getLastReq() {
        return lastReq;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(BaseReq req) {
        lastReq = req;
        return true;
    }

    /** Rebuilds what WeChat put in the extras (see toBundle) and hands it to the handler. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle b = intent == null ? null : intent.getExtras();
        int type = b == null ? 0 : b.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.fromBundle(b);
            handler.onResp(resp);
        } else if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            GetMessageFromWX.Req req = new GetMessageFromWX.Req();
            req.fromBundle(b);
            handler.onReq(req);
        } else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
            req.fromBundle(b);
            handler.onReq(req);
        } else {
            return false;
        }
        return true;
    }
}
