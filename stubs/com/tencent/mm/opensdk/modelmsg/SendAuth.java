// Stands in for WeChat OpenSDK's SendAuth (the real one can't be had here).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    /**
     * Unlike WeChat's OpenSDK, this Req does not override toBundle, so scope and state are never
     * written into the bundle.
     */
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("_wxapi_sendauth_resp_code", code);
            b.putString("_wxapi_sendauth_resp_state", state);
        }

        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            code = b.getString("_wxapi_sendauth_resp_code");
            state = b.getString("_wxapi_sendauth_resp_state");
        }
    }
}
