// Stands in for WeChat OpenSDK's BaseReq (the real one can't be had here).
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle b) {
        b.putInt("_wxapi_command_type", getType());
        b.putString("_wxapi_basereq_transaction", transaction);
    }

    public void fromBundle(Bundle b) {
        transaction = b.getString("_wxapi_basereq_transaction");
    }
}
