// Stands in for WeChat OpenSDK's ShowMessageFromWX (the real one can't be had here).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
    /** The message travels as its description plus a WXAppExtendObject's two fields. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        public int getType() {
            return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }

        public void toBundle(Bundle b) {
            super.toBundle(b);
            // Only the description and a WXAppExtendObject's two fields are written; other media
            // objects are dropped, whereas the OpenSDK writes the whole message.
            WXAppExtendObject o = message != null && message.mediaObject instanceof WXAppExtendObject
                    ? (WXAppExtendObject) message.mediaObject : new WXAppExtendObject();
            b.putString("_wxapi_showmessage_description", message != null ? message.description : null);
            b.putString("_wxapi_appextend_extinfo", o.extInfo);
            b.putString("_wxapi_appextend_filepath", o.filePath);
        }

        public void fromBundle(Bundle b) {
            super.fromBundle(b);
            WXAppExtendObject o = new WXAppExtendObject();
            o.extInfo = b.getString("_wxapi_appextend_extinfo");
            o.filePath = b.getString("_wxapi_appextend_filepath");
            message = new WXMediaMessage();
            message.description = b.getString("_wxapi_showmessage_description");
            message.mediaObject = o;
        }
    }
}
