/*
 * Second privacy prompt, opened when the first one is closed. The user can quit the app through
 * JSBridge.exitApp or continue, and continuing records consent and notifies the game exactly as
 * the agree button of PrivacyTipView does. Its agreement and policy links reuse the shared dialogs
 * held by PrivacyTipView, and the back key is swallowed, so one of the buttons must be used.
 */
package com.vallenor.sanguo.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.vallenor.sanguo.DataUtil;
import com.vallenor.sanguo.R;

import demo.JSBridge;

public class PrivacyUseView extends Dialog {
    public PrivacyUseView(Context context) {
        super(context, R.style.Splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_use);
        findViewById(R.id.privacy_use_exit).setOnClickListener(clickEvent);
        findViewById(R.id.privacy_use_btnxieyi).setOnClickListener(clickEvent);
        findViewById(R.id.privacy_use_btnzhengce).setOnClickListener(clickEvent);

        findViewById(R.id.privacy_use_goon).setOnClickListener(clickEvent);

    }

    private View.OnClickListener clickEvent = new View.OnClickListener() {		// 实例化一个View的点击事件
        public void onClick(View v) {		// 点击事件内容
            switch(v.getId()){		// 判断是哪个id的按钮
                case R.id.privacy_use_exit:
                    // The dialog is dismissed before the exit call, so it is not left on screen
                    // while the app closes.
                    dismiss();
                    JSBridge.exitApp();
                    break;
                case R.id.privacy_use_goon://我已详细阅读
                    dismiss();
                    // Consent is written as "1" before the game callback, in the same order as on
                    // the first prompt.
                    DataUtil.writePrivacy("1");
                    JSBridge.callGameCb("app_privacy_cb", "");
                    break;
                case R.id.privacy_use_btnxieyi:
                    // The current context is passed on, so the shared agreement dialog is reused
                    // or rebuilt against it.
                    PrivacyTipView.showXieyiView(getContext());
                    break;
                case R.id.privacy_use_btnzhengce:
                    PrivacyTipView.showZhengceView(getContext());
                    break;
            }
        }
    };
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Consuming the back key keeps the user from skipping the choice between exit and
        // continue.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        else
        {
            return super.dispatchKeyEvent(event);
        }


    }
}
