/*
 * Obtains the device OAID on Android 10 (API Q) and later. init starts the identifier SDK with
 * this object as its listener, and OnSupport stores the supplied OAID in DataUtil.oaid, which
 * GameReport sends. A null supplier leaves the stored value unchanged.
 */
package com.vallenor.sanguo;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MsaAllianceUtil implements IIdentifierListener {
    public void init(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            initSdk(context);
        }
    }
    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }



    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }

        String oaid = supplier.getOAID();
        DataUtil.oaid = oaid;

    }

}
