/*
 * Hosts the game. onCreate shows a splash, loads the debug or release ini config, copies the
 * report and heartbeat URLs into GameReport, and checks the network and update state before
 * building the engine. initEngine connects a RuntimeProxy to the engine plugin, installs the
 * layout, passes the game and express containers to AdUtils and adds the game view; isLoad guards
 * every later plugin lifecycle call. onPause and onResume stop and restart GameReport's heartbeat,
 * but only after privacy acceptance. The activity also runs a permission request loop with one
 * pending callback and places a float ad scaled from game coordinates to screen pixels.
 */
package com.vallenor.sanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.vallenor.sanguo.ad.AdUtils;
import com.vallenor.sanguo.privacy.PrivacyTipView;
import com.myhayo.dsp.listener.ADspListener;
import com.myhayo.dsp.view.SceneFloatView;
import com.myhayo.madsdk.util.AppUtil;
import com.myhayo.madsdk.util.PermissionUtil;
import com.umeng.analytics.MobclickAgent;

import demo.JSBridge;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public final class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set only at the end of initEngine. Pause, resume and destroy skip the plugin while it is
     * false, because mPlugin is still null then.
     */
    boolean isLoad = false;
    public boolean gameInited = false;
    public static SplashDialog mSplashDialog;
    /**
     * Single pending callback: a new checkAndRequestPermission replaces it, and excutePermissionCb
     * runs it at most once before clearing it.
     */
    CallBack permissionCb;

    /**
     * Request code for the network settings screen; onActivityResult reruns the whole config and
     * update check when that screen returns.
     */
    public static final int AR_CHECK_UPDATE = 1;

    FrameLayout hdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JSBridge.mMainActivity = this;
        mSplashDialog = new SplashDialog(MainActivity.this);
        mSplashDialog.showSplash();

        // Continues asynchronously; the engine is built only when the update check reports 1.
        checkApkUpdate(this);

    }

    public void initEngine() {
        Context context = this;
        mProxy = new RuntimeProxy(context);
        mPlugin = new GameEngine(context);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);


        mPlugin.game_plugin_set_option("localize", "false");
        String relative_path = EnvUtils.getGameUrl();
        mPlugin.game_plugin_set_option("gameUrl", relative_path);
        mPlugin.game_plugin_init(3);
        View view = mPlugin.game_plugin_get_view();
        setContentView(R.layout.activity_main);

        // The containers are looked up after setContentView, since findViewById finds nothing
        // before the layout is set.
        FrameLayout gameContainer = findViewById(R.id.game_container);
        FrameLayout expressContainer = findViewById(R.id.express_container);

        AdUtils.instance.init(gameContainer, expressContainer);

        gameContainer.addView(view);

        hdContainer = findViewById(R.id.hd_container);

        isLoad = true;
    }

    /**
     * Registers the instance with JSBridge as soon as it is constructed, before onCreate runs;
     * onCreate sets it again.
     */
    public MainActivity() {
        JSBridge.mMainActivity = this;
    }


    /**
     * Shows the privacy dialog until DataUtil.isPrivacy() is true; after that the game is notified
     * directly through app_privacy_cb.
     */
    public void initGame() {
        this.gameInited = true;
        if (!DataUtil.isPrivacy()) {
            PrivacyTipView dialog = new PrivacyTipView(this);
            dialog.getWindow().setWindowAnimations(R.style.mainfstyle);
            dialog.show();
        } else {
            JSBridge.callGameCb("app_privacy_cb", "");
        }
    }

    /**
     * 网络是否可用
     */
    public boolean isOpenNetwork(Context context) {
        // When the config turns network checking off, the device is treated as online.
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected; no active network
        // counts as offline.
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * 跳转到网络设置页面
     *
     *
     * @param context
     */
    public void settingNetwork(final Context context,final int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A failure to open settings is only logged; no settings result arrives, so no
                // retry starts.
                try {
                    Intent intent;
                    // Above API 10 the generic wireless settings action is used, and older
                    // versions open the settings component directly. Either way the screen is
                    // started for a result so that onActivityResult can retry.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }

                    ((Activity) context).startActivityForResult(intent,requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Declining finishes the activity, so no engine is built.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog alert = builder.create();
        // Touches outside the dialog do not dismiss it.
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

    /**
     * Resolves callback with 1 to continue. When IsHandleUpdateAPK is "0" this happens at once;
     * otherwise AutoUpdateAPK supplies the value. When offline, callback is never called, and the
     * retry comes through onActivityResult.
     */
    public void checkApkUpdate(Context ctx,final ValueCallback<Integer> callback){
        if(!isOpenNetwork(ctx)){
            settingNetwork(ctx,AR_CHECK_UPDATE);
            return;
        }

        String value = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
        if (!"0".equals(value)) {
            Log.e("0", "==============Java流程 checkApkUpdate");
            new AutoUpdateAPK(ctx, new ValueCallback<Integer>() {
                @Override
                public void onReceiveValue(Integer value) {
                    Log.e("","" +
                            ">>>>>>>>>>>>>>>>>>");
                    callback.onReceiveValue(value);
                }
            });
        }
        else{
            Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
            callback.onReceiveValue(1);
        }
    }

    /**
     * Collects only permissions not yet granted, and only on Android M and later. If none remain,
     * or below M, the callback runs at once; otherwise the system dialog is shown with code 1024
     * and the callback waits for onRequestPermissionsResult.
     */
    public void checkAndRequestPermission(List<String> permission, CallBack cb){
        permissionCb = cb;
        checkPermissions = permission;
        final List<String> permissionLists = new ArrayList();
        Context context = getApplicationContext();

        for(int i = 0;i<permission.size();i++){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.checkPermission(context,permission.get(i))) {
                permissionLists.add(permission.get(i));
            }
        }
        if(permissionLists.size() != 0){
            String[] permissionNows = new String[permissionLists.size()];
            permissionLists.toArray(permissionNows);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionNows, 1024);
                return;
            }
        }

        excutePermissionCb();

    }

    private void excutePermissionCb(){
        if(permissionCb != null){
            permissionCb.excute();
            permissionCb = null;
        }
    }

    List<String> checkPermissions = null;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code used by checkAndRequestPermission is handled; the callback still runs when
        // checkPermissions is null.
        if (requestCode == 1024) {
            if(checkPermissions != null){
                for(int i=0;i<grantResults.length;i++){
                    String per = permissions[i];
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // A denial of any of these three asks for the whole list again while the
                        // user may still be asked, and the callback waits. Other denials are ignored.
                        if ((per.equals(android.Manifest.permission.READ_PHONE_STATE) ||
                                per.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                per.equals(android.Manifest.permission.INTERNET))
                                && shouldShowRequestPermissionRationale(per)){
                            checkAndRequestPermission(checkPermissions,permissionCb);
                            return;
                        }
                    }
                }
            }
            excutePermissionCb();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Loads the ini from the class path, choosing the debug or release file by EnvUtils.isDebug.
     * Events reported before this runs are dropped, because gameReport ignores them while
     * gameReportUrl is empty.
     */
    public void checkApkUpdate(Context ctx){

        String cfg;
        if(EnvUtils.isDebug()){
            cfg = "/assets/config_debug.ini";
        }
        else{
            cfg = "/assets/config_release.ini";
        }
        InputStream is = getClass().getResourceAsStream(cfg);
        config.GetInstance().init(is);
        GameReport.gameReportUrl = config.GetInstance().getProperty("GameReportUrl", "");
        GameReport.gameHearUrl = config.GetInstance().getProperty("GameHeartUrl", "");

        checkApkUpdate(ctx,new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                // 1 builds the engine; any other value closes the activity.
                if(value == 1){
                    initEngine();
                }
                else{
                    MainActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings screen reruns the full check, including reloading the
        // config.
        if (requestCode == AR_CHECK_UPDATE) {
            checkApkUpdate(this);
        }
    }


    protected void onPause() {
        super.onPause();
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }

        // MobclickAgent session tracking and report timing follow privacy acceptance; before it,
        // neither is stopped here nor started in onResume.
        if(DataUtil.isPrivacy()){
            MobclickAgent.onPause(this);
            GameReport.stopReportTime();
        }
    }

    protected void onResume() {
        super.onResume();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }

        if(DataUtil.isPrivacy()){
            MobclickAgent.onResume(this);
            GameReport.openReportTime();
        }
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 显示hdad
     *
     * @param width
     * @param height
     */
    public void showFloatAd(int x, int y, int width,
                            int height, int dw, int dh, String scene) {



        // Scales the rectangle by screen width / dw and screen height / dh. Example: dw 750 on a
        // screen 1080 pixels wide gives a factor of 1.44, so x 100 becomes a left margin of 144
        // px; the casts below truncate.
        double heightPixels = AppUtil.getScreenH(JSBridge.mMainActivity);
        double rateHeight = heightPixels / dh;
        double widthPixels = AppUtil.getScreenW(JSBridge.mMainActivity);
        double rateWidth = widthPixels / dw;
        double[] rcOnScreen = {x * rateWidth,
                y * rateHeight,
                width * rateWidth,
                height * rateHeight};

        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ps.leftMargin = (int) rcOnScreen[0];
        ps.topMargin = (int) rcOnScreen[1];
        ps.width = (int) rcOnScreen[2];
        ps.height = (int) rcOnScreen[3];
        // The container itself is moved and sized, and the ad loads into it.
        hdContainer.setLayoutParams(ps);
        ADspListener adListener = new ADspListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onHdAdReady");
            }


            @Override
            public void onAdClose() {
                Log.d(TAG, "onHdAdClose");
            }

            @Override
            public void onAdFinish() {
                Log.d(TAG, "onHdAdFinish");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onHdAdShow");
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.d(TAG, "onHdAdFailed");
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onHdAdClick");
            }

        };
        SceneFloatView floatView = new SceneFloatView(this, hdContainer, adListener);
        floatView.loadSceneFloat(scene);
    }

    /**
     * Only 1 shows and 0 hides; any other value leaves visibility unchanged. INVISIBLE keeps the
     * container's layout space.
     */
    public void changeHdAdVis(int isVis) {
        if (isVis == 1) {
            if (hdContainer != null) hdContainer.setVisibility(View.VISIBLE);
        } else if (isVis == 0) {
            if (hdContainer != null) hdContainer.setVisibility(View.INVISIBLE);
        }
    }


}
