// Stands in for WeChat OpenSDK's GetMessageFromWX (the real one can't be had here).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class GetMessageFromWX {
    /** WeChat asks the app for a message to send. */
    public static class Req extends BaseReq {
        public int getType() {
            return ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX;
        }
    }
}
