/*
 * Dialog that shows the user agreement text in a scrollable TextView. The text is read when the
 * dialog is created, and the dialog closes only through its OK button because the back key is
 * swallowed.
 */
package com.vallenor.sanguo.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vallenor.sanguo.R;
import com.vallenor.sanguo.Util;

public class PrivacyXieyiView extends Dialog {
    public PrivacyXieyiView(Context context) {
        super(context, R.style.Splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_xieyi);
        findViewById(R.id.privacy_xieyi_btnok).setOnClickListener(clickEvent);
        TextView tv = this.findViewById(R.id.privacy_xieyi_txt);
        // ScrollingMovementMethod lets the TextView itself scroll text longer than its visible
        // area.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The leading slash makes the path absolute from the classpath root rather than relative
        // to this class's package. Because this runs in onCreate, a dialog reused by
        // PrivacyTipView reads the file only once.
        tv.setText(Util.InputStreamToStr(this.getClass().getResourceAsStream("/assets/privacy/xieyi.txt")));
    }

    private View.OnClickListener clickEvent = new View.OnClickListener() {		// 实例化一个View的点击事件
        public void onClick(View v) {		// 点击事件内容
            switch(v.getId()){		// 判断是哪个id的按钮
                case R.id.privacy_xieyi_btnok:
                    dismiss();
                    break;
            }
        }
    };
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is consumed, so the OK button is the only way to close this dialog.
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
