/*
 * A static bridge that the game's script layer calls into. Most methods post a Runnable to the
 * shared main-thread handler, which then drives the splash dialog, the ad helper, the main
 * activity or the Wx helpers. The rest run on the calling thread and answer by building a script
 * call string for ConchJNI.RunJS. The static mMainActivity and mApplication must be assigned
 * before any method that dereferences them runs. A stored "privacyRead" flag in "mh_fkxx" links
 * getPrivacy, writePrivacy and exitApp.
 */
package demo;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallenor.sanguo.DataUtil;
import com.vallenor.sanguo.EnvUtils;
import com.vallenor.sanguo.GameHttp;
import com.vallenor.sanguo.GameReport;
import com.vallenor.sanguo.LocationUtils;
import com.vallenor.sanguo.MainActivity;
import com.vallenor.sanguo.MsaAllianceUtil;
import com.vallenor.sanguo.ToolUtil;
import com.vallenor.sanguo.UmConfig;
import com.vallenor.sanguo.ad.AdConst;
import com.vallenor.sanguo.ad.AdUtils;
import com.vallenor.sanguo.privacy.PrivacyTipView;
import com.vallenor.sanguo.wxapi.WxUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread in the order it was
     * posted, whichever thread the bridge method was called from.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until assigned elsewhere. exitApp dereferences it without a check, so it must be
     * set before that call.
     */
    public static MainActivity mMainActivity = null;
    /**
     * Supplies the context for exitApp, umenSdkInit, preUmenSdkInit and getVersion, so it must be
     * assigned before any of them runs.
     */
    public static Application mApplication = null;

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * The string goes through Color.parseColor, for example "#FF0000" or "red". Bad input throws
     * IllegalArgumentException inside the Runnable on the main thread, not to the caller.
     */
    public static void setFontColor(String s) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(s));
            }
        });
    }

    /**
     * The array is read only when the Runnable runs. If any element cannot be read as a string,
     * the whole update is dropped and the dialog keeps its previous tips.
     */
    public static void setTips(JSONArray array) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                String[] tips;
                try {
                    tips = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        tips[i] = array.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tips);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bgColor(String s) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Same parsing as setFontColor, so an unparseable value fails on the main thread.
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(s));
            }
        });
    }

    /**
     * The value reaches setPercent unchanged; any range limit is left to the dialog.
     */
    public static void loading(int i) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setPercent(i);
            }
        });
    }

    public static void showTextInfo(boolean b) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(b);
            }
        });
    }

    /**
     * Logs on the caller's thread, then hands both arguments untouched to AdUtils on the main
     * thread.
     */
    public static void showVideo(final String index, final int cbIndex) {
        Log.d("gameCall", "showVideo:index," + index + "cbIndex," + cbIndex);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.showVideo(index, cbIndex);
            }
        });
    }

    public static void initCache(final String s) {
        Log.d("gameCall", "initCacheVideo," + s);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.initCacheVideo(s);
            }
        });
    }

    public static void cacheAd(final String index, final String adId) {
        Log.d("gameCall", "cachVideo," + index + "," + adId);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.cacheAd(index, adId);
            }
        });
    }

    public static void showBannerAd(final String adid) {
        Log.d("gameCall", "showBannerAd");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.showBannerAd(adid);
            }
        });
    }

    public static void hideBannerAd() {
        Log.d("gameCall", "hideBannerAd");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.hideBannerAd();
            }
        });
    }

    /**
     * The position and size values are passed through as given, with no scaling here.
     */
    public static void showNAAD(String adId, final int x, final int y, final int ow, final int oh, final int w, final int h) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.showNAAD(adId, x, y, ow, oh, w, h);
            }
        });
    }

    public static void hideNAAD() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.removeNAAD();
            }
        });
    }

    public static void homeAd(final String s) {
        Log.d("gamecall", "homeAd"+s);
        // Assigned synchronously, before the post, so initSplashActivity on the main thread
        // already sees the new id.
        AdConst.splashId = s;
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.initSplashActivity();
            }
        });
    }

    public static void fullVideo(String index, final int cbIndex) {
        Log.d("gameCall", "fullVideo:index," + index + "cbIndex," + cbIndex);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.requestFullVideoAd(index, cbIndex);
            }
        });
    }

    public static void initInterstitialAd(int x, int y, int w, int h, final String s) {
        Log.d("gameCall:", "initInterstitialAd" + x + " " + y + " " + w + " " + h);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.initInterstitialAd(x, y, w, h, s);
            }
        });
    }

    /**
     * Only calls loadInterstitialAd; any display step happens inside AdUtils.
     */
    public static void showInterstitial() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdUtils.instance.loadInterstitialAd();
            }
        });
    }

    public static void showHdAd(int x, int y, int w, int h, int sw, int sh, String scene) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The check is inside the Runnable, so an activity cleared between posting and
                // running is skipped instead of dereferenced.
                if (mMainActivity != null)
                {
                    mMainActivity.showFloatAd(x,y,w,h,sw,sh,scene);
                }
            }
        });
    }

    //显示隐藏
    public static void changeHdAdVis(int isVis) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (mMainActivity != null)
                {
                    mMainActivity.changeHdAdVis(isVis);
                }
            }
        });
    }


    public static void wxAutho() {
        //微信授权
        Log.d("gameCall", "wxAutho");
        // Set on the calling thread before the post, so it is in place when regWx and then wxAutho
        // run, in that order.
        WxUtils.state = "wxAutho";
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                WxUtils.regWx();
                WxUtils.wxAutho("game_autho");
            }
        });
    }

    public static void wxShare() {
        Log.d("gameCall", "wxShare");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                WxUtils.getWxName();
            }
        });
    }

    //退出游戏
    public static void exitApp() {
        Log.d("gameCall", "exitApp");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The kill-process call is made only when the stored flag equals "1"; the default
                // "0" applies when nothing was stored.
                if(DataUtil.spGetItem("mh_fkxx", "privacyRead", "0").equals("1")){
                    MobclickAgent.onKillProcess(mApplication.getApplicationContext());
                }
                // finish is followed by System.exit(0), which ends the process, so Runnables
                // queued behind this one never run.
                mMainActivity.finish();
                System.exit(0);
            }
        });
    }

    public static String getChannelDataKey()
    {
        // Returns the same value as getChanelName.
        return EnvUtils.getChanelName();
    }

    public static void getPrivacy()
    {
        // Runs synchronously and splices the stored text unquoted into script source. For example,
        // a stored "1" yields gameGetPrivacy(1), so writePrivacy should store numeric text.
        ConchJNI.RunJS("gameGetPrivacy(" + DataUtil.spGetItem("mh_fkxx", "privacyRead", "0") + ")");
    }

    public static void writePrivacy(String number)
    {
        DataUtil.spSetItem("mh_fkxx", "privacyRead", number);
    }

    public static void getFirstLogin()
    {
        // The mapping is inverted: when DataUtil.isFirst() is true the script receives
        // gameGetFirstLogin(0), otherwise gameGetFirstLogin(1).
        String fn = "0";
        if(!DataUtil.isFirst())
        {
            fn = "1";
        }
        ConchJNI.RunJS("gameGetFirstLogin(" + fn + ")");
    }

    //友盟初始化 用
    public static void umenSdkInit()
    {
        // Calls UMConfigure.init with the channel from EnvUtils, the phone device type and an
        // empty push secret. It then runs the report timer, visit counter, MsaAllianceUtil and
        // location setup in sequence, and needs mApplication set.
        Log.d("um sdk","um sdk init");
        Context context = mApplication.getApplicationContext();
        String channelName = EnvUtils.getChanelName();
        Log.d("um sdk","um sdk channelname:" + channelName);
        UMConfigure.init(context, UmConfig.App_Id, channelName, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);
        GameReport.openReportTime();
        DataUtil.addVis();
        new MsaAllianceUtil().init(context);
        LocationUtils.initLocation(context);
    }

    //友盟初始化预初始
    public static void preUmenSdkInit() {
        Log.d("um sdk","pre");
        Context context = mApplication.getApplicationContext();
        String channelName = EnvUtils.getChanelName();
        // Uses the same app id and channel as umenSdkInit, so the pre-initialisation and the full
        // init agree.
        UMConfigure.preInit(context, UmConfig.App_Id, channelName);
    }

    public static String getChanelName() {
        return EnvUtils.getChanelName();
    }

    public static void httpDevice(int q, String url, String data, String call) {
        GameHttp.httpDevice(q, url, data, call);
    }

    public static void getApiAsync(int q, String url, String data, String call) {
        GameHttp.getApiAsync(q, url, data, call);
    }

    public static void report(String keyId,String value)
    {
        // GameReport.report takes the value first, so the arguments are passed in the reverse
        // order of this method's parameters.
        GameReport.report(value,keyId);
    }

    public static void callGameCb(String cb,String data)
    {
        // Builds the call by plain concatenation, so data must already be valid script text. For
        // example, cb "onDone" with data {"ok":1} runs onDone({"ok":1}).
        ConchJNI.RunJS(cb + "(" + data +")");
    }

    public static void initGame()
    {
        // The check happens before posting, so nothing is queued when the activity is null at call
        // time.
        if(mMainActivity!=null)
        {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    mMainActivity.initGame();
                }
            });
        }
    }

    public static void showXieyi() {
        if(mMainActivity!=null)
        {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    PrivacyTipView.showXieyiView(mMainActivity);
                }
            });
        }
    }

    public static void showZhengce() {
        if(mMainActivity!=null)
        {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    PrivacyTipView.showZhengceView(mMainActivity);
                }
            });
        }
    }
    public static void getVersion()
    {
        // Runs on the caller's thread. For version "1.2.0" with code 12 it runs
        // appGetVersion({"verName":"1.2.0","verCode":12}); a JSONException is swallowed and no
        // reply is sent.
        String verName = ToolUtil.getVersion(mApplication);
        int vernum = ToolUtil.getVersionCode(mApplication);

        JSONObject jb = new JSONObject();
        try {
            jb.put("verName", verName);
            jb.put("verCode", vernum);
            ConchJNI.RunJS("appGetVersion(" + jb.toString() +")");
        } catch (JSONException e) {

        }

    }


}
