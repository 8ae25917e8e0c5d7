package com.vallenor.sanguo.wxapi;

import android.content.Intent;
import android.os.Bundle;

import static com.vallenor.sanguo.TestSupport.idle;
import static com.vallenor.sanguo.TestSupport.js;
import static com.vallenor.sanguo.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.LocalWXAPI;
import com.vallenor.sanguo.SharedDataUtils;

import demo.JSBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /** Plays WeChat: starts WXEntryActivity with a request or response in the extras. */
    private static boolean wechatStarts(Object message) {
        Bundle b = new Bundle();
        if (message instanceof BaseReq) {
            ((BaseReq) message).toBundle(b);
        } else {
            ((SendAuth.Resp) message).toBundle(b);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing();
    }

    private static SendAuth.Resp answer(int errCode, String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = state;
        resp.code = code;
        return resp;
    }

    private static SendAuth.Req sent() {
        return (SendAuth.Req) ((LocalWXAPI) WxUtils.getApi()).getLastReq();
    }

    @Test
    public void loginOkGivesEscapedCodeOnce() {
        launch();
        JSBridge.wxAutho();
        idle();
        assertEquals("game_autho", sent().state);

        assertTrue(wechatStarts(answer(0, "game_autho", "c0'de")));
        assertEquals("wxAuthoCb('c0\\u0027de')", js().get(js().size() - 1));
        assertNull(ShadowToast.getTextOfLatestToast());

        int calls = js().size();
        assertTrue(wechatStarts(answer(0, "game_autho", "again")));
        assertTrue(wechatStarts(answer(-2, "game_autho", null)));
        assertEquals(calls, js().size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginCancelAndDenialGiveZeroAndTheirToast() {
        launch();
        int[] codes = {-2, -4};
        String[] toasts = {"需要微信登录才能提现哦", "需要授权才能提现哦"};
        for (int i = 0; i < codes.length; i++) {
            JSBridge.wxAutho();
            idle();
            assertTrue(wechatStarts(answer(codes[i], "game_autho", null)));
            assertEquals("wxAuthoCb('0')", js().get(js().size() - 1));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareWithoutTokenAsksAuthWithShareState() {
        launch();
        JSBridge.wxShare();
        idle();
        SendAuth.Req req = sent();
        assertEquals("wx_share", req.state);

        int calls = js().size();
        assertTrue(wechatStarts(answer(0, "wx_share", "c")));
        assertEquals(calls, js().size());

        SharedDataUtils.setSharedData("wx", "access_token", "t");
        JSBridge.wxShare();
        idle();
        assertSame(req, sent());
    }

    @Test
    public void wechatRequestsFinishTheActivity() {
        launch();
        assertTrue(wechatStarts(new GetMessageFromWX.Req()));
        assertTrue(wechatStarts(new ShowMessageFromWX.Req()));
        assertTrue(js().isEmpty());
    }
}
