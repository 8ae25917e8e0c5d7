/*
 * Shows the first privacy prompt and routes its buttons. Agreeing dismisses it, stores consent
 * through DataUtil and tells the game through JSBridge with app_privacy_cb. Closing replaces it
 * with a PrivacyUseView. The class also owns static helpers that show and hide the agreement and
 * policy text dialogs, and PrivacyUseView uses them too. The back key is swallowed, so the prompt
 * can only be left through its buttons.
 */
package com.vallenor.sanguo.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.vallenor.sanguo.DataUtil;
import com.vallenor.sanguo.R;

import demo.JSBridge;

public class PrivacyTipView extends Dialog {
    /**
     * Both text dialogs are reused while later calls pass the context they were built from. Another
     * context, such as a recreated activity, builds them again.
     */
    public static PrivacyXieyiView xieyiView ;

    public static PrivacyZhengceView zhengceView;

    public PrivacyTipView(Context context) {
        super(context, R.style.Splash);
    }

    public static void showXieyiView(Context act){
        // A dialog built with a theme wraps the given context in a ContextThemeWrapper, so its
        // base context is the one passed in, and that base is compared by identity with act.
        if(xieyiView==null || ((ContextWrapper) xieyiView.getContext()).getBaseContext() != act){
            xieyiView = new PrivacyXieyiView(act);
        }
        // The animation is set on every show and before show(), so it applies to the opening
        // transition.
        xieyiView.getWindow().setWindowAnimations(R.style.mainfstyle);
        xieyiView.show();
    }

    /**
     * This does nothing until showXieyiView has built the dialog at least once.
     */
    public static void hideXieyiView(Context act){
        if(xieyiView!=null){
            xieyiView.dismiss();
        }
    }

    public static void showZhengceView(Context act){
        if(zhengceView==null || ((ContextWrapper) zhengceView.getContext()).getBaseContext() != act){
            zhengceView = new PrivacyZhengceView(act);
        }
        zhengceView.getWindow().setWindowAnimations(R.style.mainfstyle);

        zhengceView.show();
    }
    public static void hideZhengceView(Context act){
        if(zhengceView!=null){
            zhengceView.dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_tip);
        // All four buttons share one listener, which picks the action by view id.
        findViewById(R.id.privacy_tip_btnknow).setOnClickListener(clickEvent);
        findViewById(R.id.privacy_tip_btnxieyi).setOnClickListener(clickEvent);
        findViewById(R.id.privacy_tip_btnzhengce).setOnClickListener(clickEvent);

        findViewById(R.id.privacy_tip_close).setOnClickListener(clickEvent);

    }

    private View.OnClickListener clickEvent = new View.OnClickListener() {		// 实例化一个View的点击事件
        public void onClick(View v) {		// 点击事件内容
            switch(v.getId()){		// 判断是哪个id的按钮
                // This is the same consent path as the continue button in PrivacyUseView: dismiss,
                // write "1", then fire app_privacy_cb.
                case R.id.privacy_tip_btnknow://同意隐私，并继续
                    dismiss();
                    DataUtil.writePrivacy("1");
                    JSBridge.callGameCb("app_privacy_cb", "");
                    break;
                case R.id.privacy_tip_btnxieyi:
                    PrivacyTipView.showXieyiView(getContext());
                    break;
                case R.id.privacy_tip_btnzhengce:
                    PrivacyTipView.showZhengceView(getContext());
                    break;

                // Closing does not leave the consent flow. It opens a second prompt in which the
                // user must still choose to continue or to exit.
                case R.id.privacy_tip_close:
                    dismiss();
                    PrivacyUseView privacyUseView = new PrivacyUseView(getContext());
                    privacyUseView.show();
                    // Here the animation is set after show(), unlike the show helpers, which set
                    // it before.
                    privacyUseView.getWindow().setWindowAnimations(R.style.mainfstyle);
                    break;
            }
        }
    };
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning true consumes the back key, so it never reaches the default handling that
        // would cancel the dialog.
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
