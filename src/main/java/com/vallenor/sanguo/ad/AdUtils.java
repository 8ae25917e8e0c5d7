/*
 * Runs the game's ads: a banner, a native express ad placed at scaled game coordinates, rewarded
 * and full-screen videos with per-id preloading and retry, and an interstitial. Video state lives
 * in adCacheMap, keyed by ad type and then ad id. Each id has an info map of integer flags
 * (cacheState, showVideo, cacheCnt, isCallJs, isPlaying) that both the request methods and the SDK
 * listener callbacks read and write. Video outcomes go back to the game as strings of the form
 * mh_video_cb_<index>(code,<index>), passed to ConchJNI.RunJS with the shared videoCbIndex.
 * Native-ad view work is posted to a main-looper Handler.
 */
package com.vallenor.sanguo.ad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallenor.sanguo.SplashActivity;
import com.myhayo.dsp.listener.BannerAdListener;
import com.myhayo.dsp.listener.FullVideoAdListener;
import com.myhayo.dsp.listener.InterstitialListener;
import com.myhayo.dsp.listener.NativeExpressListener;
import com.myhayo.dsp.listener.RewardAdListener;
import com.myhayo.dsp.view.BannerAd;
import com.myhayo.dsp.view.FullScreenVideoAd;
import com.myhayo.dsp.view.InterstitialAd;
import com.myhayo.dsp.view.NativeExpressAd;
import com.myhayo.dsp.view.RewardVideoAd;
import com.myhayo.dsp.widget.DspNativeExpressAdView;
import com.myhayo.madsdk.util.AppUtil;

import demo.JSBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared object, exposed as instance, holds every ad object and the cache map, so all callers
 * see the same banner, native, interstitial and video state.
 */
public class AdUtils {

    private static final String TAG = AdUtils.class.getSimpleName();

    /**
     * Built afresh in handler case 11 for each native ad shown, then emptied and detached by
     * destroyNaAD; null until the first native ad loads.
     */
    FrameLayout nativeExpressContainer;

    /**
     * Current banner, replaced on each showBannerAd; hideBannerAd and the close callback destroy
     * it but leave the field set.
     */
    BannerAd bannerAd ;

    NativeExpressAd nativeExpressAd;

    FrameLayout bannerContainer;

    /**
     * Set by showNAAD and cleared by removeNAAD; onAdViewLoaded checks it so a load that finishes
     * after removal does not place the ad.
     */
    boolean showNaAd = false;
    /**
     * Views from the latest native load; only index 0 is ever added and rendered, while
     * destroyNaAD destroys all of them.
     */
    public List<DspNativeExpressAdView> nativeExpressAdViewList = new ArrayList<>();

    InterstitialAd interstitialAd ;
    /**
     * Callback index of the latest showVideo or requestFullVideoAd call, shared by both video
     * kinds; listeners read it when they fire, so a newer request redirects the report of an older
     * one. It is -1 until the first request.
     */
    int videoCbIndex = -1;

    /**
     * Two levels: ad type ("video", "fullVideo" or any type passed to cacheAd) maps to a map of ad
     * id to the info map from getInitCacheInfo; ids are stored as strings.
     */
    HashMap adCacheMap = new HashMap();

    public static AdUtils instance = new AdUtils();

    FrameLayout gameContainer;

    /**
     * Must run before showBannerAd or hideBannerAd, which use bannerContainer without a null
     * check.
     */
    public void init(FrameLayout gameContainer, FrameLayout bannerContainer) {
        this.gameContainer = gameContainer;
        this.bannerContainer = bannerContainer;
    }

    /**
     * Empties the container before destroying the banner, so the destroyed view is no longer
     * attached.
     */
    public void hideBannerAd() {
        bannerContainer.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    public void showBannerAd(String adId) {
        if (JSBridge.mMainActivity == null) {
            return;
        }
        // Clearing first keeps at most one banner in the container.
        hideBannerAd();
        // The id is kept in AdConst.bannerId and read back for the load and for the show log.
        AdConst.bannerId = adId;
        bannerAd = new BannerAd(JSBridge.mMainActivity, new BannerAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdBNReady: ");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdBNShow: " + AdConst.bannerId);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdBNClick: ");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdBNClose");
                // Close releases the banner but leaves its view in bannerContainer until the next
                // hide or show.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
            }

            @Override
            public void onAdFinish() {
                Log.d(TAG, "onBAdBNFinish");
            }

            @Override
            public void onAdFailed(String s) {
                Log.d(TAG, "onAdBNFailed: " + s);
            }
        });
        // The banner fills the container except for 20-pixel side margins, and loading starts only
        // after the view is attached.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 20;
        lp.rightMargin = 20;
        bannerContainer.addView(bannerAd, lp);
        bannerAd.loadBanner(AdConst.bannerId);
    }

    /**
     * Starts a rewarded-video preload for one id. cacheState goes from 0 (idle) to 1 (loading) to
     * 2 (cached); only state 0 starts a load, so calls made while loading or cached do nothing.
     * cacheState leaves 1 only through the listener callbacks.
     */
    private void cacheVideo(String adId) {
        if (JSBridge.mMainActivity == null) {
            return;
        }
        HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("video");
        if (videoCachMap == null) {
            videoCachMap = new HashMap<>();
            adCacheMap.put("video", videoCachMap);
        }

        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
        if (videoCachInfo == null) {
            videoCachInfo = getInitCacheInfo();
            videoCachMap.put("" + adId, videoCachInfo);
        }
        if (videoCachInfo.get("cacheState") == null ||
                (int)videoCachInfo.get("cacheState") == 0) {
            // Marking state 1 before the ad is built blocks a second load while this one is
            // pending.
            videoCachInfo.put("cacheState", 1);

            // cacheCnt counts attempts since the last reset: a first call moves it from 0 to 1,
            // and the retry from onAdFailed moves it to 2, which is the limit.
            videoCachInfo.put("cacheCnt", 1 + (int)videoCachInfo.get("cacheCnt"));
            // 开始缓存广告信息
            RewardVideoAd vAdInstance = (RewardVideoAd)videoCachInfo.get("videoAd");
            // Any earlier instance for this id is destroyed before it is replaced; the new one is
            // stored under videoAd at the end.
            if (vAdInstance != null) {
                vAdInstance.destroy();
            }
            vAdInstance = new RewardVideoAd(JSBridge.mMainActivity, adId, new RewardAdListener() {
                // result records a video watched to the end, and isCallJs keeps this instance to
                // one report to the game; each reload makes a new listener, so both flags start
                // false again.
                private boolean result = false;
                private boolean isCallJs = false;
                @Override
                public void onAdVideoComplete() {
                    Log.d(TAG, "onAdVideoComplete: " + adId);
                    result = true;
                }

                @Override
                public void onVideoCached() {
                    Log.d(TAG, "onAdVideoCached: " + adId);
                    HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("video");
                    if (videoCachMap != null) {
                        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
                        Log.d(TAG, "videoCachInfo" + videoCachInfo);
                        RewardVideoAd vAdInstance = (RewardVideoAd)videoCachInfo.get("videoAd");
                        if (videoCachInfo != null) {
                            videoCachInfo.put("cacheState", 2);
                            Log.d(TAG, "onAdCacheResultadid" + adId +  ((int)videoCachInfo.get("showVideo")) + " "
                                    + (vAdInstance!= null) + " " + videoCachInfo.get("isPlaying"));
                            // When the game has already asked to show (showVideo 1) and nothing is
                            // playing, the video plays as soon as caching ends; this is how a
                            // request made during loading is served.
                            if (((int)videoCachInfo.get("showVideo") == 1) && vAdInstance != null && ((int)videoCachInfo.get("isPlaying") != 1)) {
                                // isPlaying is set before showing, so showVideo cannot start the
                                // same video a second time.
                                videoCachInfo.put("isPlaying", 1);
                                vAdInstance.showRewardVideo();
                            }
                        }
                    }
                }

                @Override
                public void onAdReady() {
                    Log.d(TAG, "onAdVideoReady: " + adId);
                }

                @Override
                public void onAdFailed(String s) {
                    HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("video");
                    if (videoCachMap != null) {
                        HashMap videoCachInfo = (HashMap<String, Object>) videoCachMap.get("" + adId);
                        if (videoCachInfo != null) {
                            videoCachInfo.put("cacheState", 0);
                            // A failed load returns the state to 0 so cacheVideo can start again.
                            // Trace: attempt 1 fails with cnt 1, so it retries and cnt becomes 2;
                            // that attempt's failure lands in the else branch.
                            if ((int)videoCachInfo.get("cacheCnt") < 2) {
                                cacheVideo(adId);
                            } else {
                                // 加载次数到上限了
                                Log.d("", "onAdCacheMax " + isCallJs + " " +  videoCachInfo.get("showVideo")
                                        + " "  + videoCachInfo.get("isPlaying"));
                                // Resetting the counter gives a later request two attempts again.
                                videoCachInfo.put("cacheCnt", 0);
                                // Code 0 is sent only when the game is waiting for this video, the
                                // video is not playing, and this instance has not reported yet.
                                // Clearing showVideo stops onVideoCached from a later load from
                                // auto-playing.
                                if ((!isCallJs) &&
                                        ((int)videoCachInfo.get("showVideo") == 1) && ((int)videoCachInfo.get("isPlaying")) != 1) {
                                    videoCachInfo.put("showVideo", 0);
                                    ConchJNI.RunJS("mh_video_cb_" + videoCbIndex + "(0," + videoCbIndex + ")");
                                    isCallJs = true;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "onAdVideoClick: " + adId);
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "onAdVideoClose: " + adId);
                    HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("video");
                    if (videoCachMap != null) {
                        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
                        if (videoCachInfo != null) {
                            // Closing resets every flag to 0, so the next showVideo starts from
                            // idle. The cacheVideo call at the end then starts a fresh preload,
                            // which destroys and replaces this instance.
                            videoCachInfo.put("cacheState", 0);
                            videoCachInfo.put("showVideo", 0);
                            videoCachInfo.put("cacheCnt", 0);
                            videoCachInfo.put("isPlaying", 0);
                        }
                        // Reports 1 if onAdVideoComplete fired before the close and 2 otherwise;
                        // nothing is sent if this instance already reported code 0.
                        if (!isCallJs) {
                            isCallJs = true;
                            if (result) { // 观看完成
                                ConchJNI.RunJS("mh_video_cb_" + videoCbIndex + "(1," + videoCbIndex + ")");
                            } else { // 中途退出
                                ConchJNI.RunJS("mh_video_cb_" + videoCbIndex + "(2," + videoCbIndex + ")");
                            }
                        }
                        // 准备下一个
                        cacheVideo(adId);
                    }
                }

                @Override
                public void onAdFinish() {
                    Log.d(TAG, "onAdVideoFinish: " + adId);
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "onAdVideoShow: " + adId);
                }
            });

            // Stored here so that the listener callbacks and showVideo can find the instance to
            // play.
            videoCachInfo.put("videoAd", vAdInstance);
        }
    }

    /**
     * Plays a rewarded video for adId and reports to mh_video_cb_<index>: code 3 at once when
     * offline, otherwise 0, 1 or 2 later from the listener. A cached ad plays now; otherwise the
     * showVideo flag makes onVideoCached play it when loading ends.
     */
    public void showVideo(String adId, int index) {
        // Offline requests are answered with code 3 and leave videoCbIndex and the cache
        // untouched.
        if (!JSBridge.mMainActivity.isOpenNetwork(JSBridge.mMainActivity)) {
            ConchJNI.RunJS("mh_video_cb_" + index + "(" + 3 + "," + index + ")");
            return;
        }
        videoCbIndex = index;
        HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("video");
        if (videoCachMap == null) {
            videoCachMap = new HashMap<>();
            adCacheMap.put("video", videoCachMap);
        }

        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
        if (videoCachInfo == null) {
            videoCachInfo = getInitCacheInfo();
            videoCachMap.put("" + adId, videoCachInfo);
        }
        // Set before the state check, so a load already running (state 1) plays on completion
        // without starting another load.
        videoCachInfo.put("showVideo", 1);
        if ((int)videoCachInfo.get("cacheState") == 2 ){ // 广告已经加载完成
            RewardVideoAd vAdInstance = (RewardVideoAd)videoCachInfo.get("videoAd");
            // isPlaying stops a second show while the same video is on screen.
            if (vAdInstance != null && (int)videoCachInfo.get("isPlaying") != 1) {
                videoCachInfo.put("isPlaying", 1);
                vAdInstance.showRewardVideo();
            }
        } else {
            // In state 0 this starts a load; in state 1 cacheVideo does nothing and the request
            // waits for onVideoCached.
            cacheVideo("" + adId);
        }

    }

    /**
     * Clears showNaAd at once and posts message 13, so destroyNaAD runs on the main looper thread.
     */
    public void removeNAAD() {
        showNaAd = false;
        handler.sendEmptyMessage(13);
    }

    /**
     * Destroys every loaded view, then hides, empties and detaches the container; the container
     * field itself stays set.
     */
    private void destroyNaAD() {
        Log.d(TAG, "removeNAAD");

        for (int i = 0; i < nativeExpressAdViewList.size(); i++) {
            nativeExpressAdViewList.get(i).destroy();
        }
        if (nativeExpressContainer != null) {
            nativeExpressContainer.setVisibility(View.GONE);
            nativeExpressContainer.removeAllViews();
        }
        if (nativeExpressContainer != null && nativeExpressContainer.getParent() != null) {
            ((ViewGroup) nativeExpressContainer.getParent()).removeView(nativeExpressContainer);
        }
    }

    /**
     * Requests one native express ad and places it at a rectangle given in game design units, with
     * cWidth and cHeight as the design size. Example: a screen width of 1080 from AppUtil and a
     * cWidth of 720 give ratioW 1.5, so posX 100 and width 300 become a 150-pixel left margin and
     * a 450-pixel width.
     */
    public void showNAAD(String adId, final double posX, final double posY, final double width, final double height,
                         final int cWidth, final int cHeight) {
        Log.d(TAG, "showNAAD");
        if (JSBridge.mMainActivity == null) {
            return;
        }
        // Set before the load, so onAdViewLoaded accepts the result unless removeNAAD runs first.
        showNaAd = true;
        final double ratioH = AppUtil.getScreenH(JSBridge.mMainActivity)/(double)cHeight;
        final double ratioW = AppUtil.getScreenW(JSBridge.mMainActivity)/(double)cWidth;
        NativeExpressListener listener = new NativeExpressListener() {
            @Override
            public void onRenderSuccess(DspNativeExpressAdView dspNativeExpressAdView) {
                Log.d(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail(DspNativeExpressAdView dspNativeExpressAdView) {
                Log.d(TAG, "onRenderFail");
            }

            @Override
            public void onAdFailed(String s) {
                Log.d(TAG, "onAdFailed: " + s);
                // The failure text is posted as message 0, which matches no case in handler.
                Message msg = Message.obtain();
                msg.obj = s;
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onAdViewClick(DspNativeExpressAdView dspNativeExpressAdView) {
                Log.d(TAG, "onAdClick: ");
            }

            @Override
            public void onAdViewShow(DspNativeExpressAdView dspNativeExpressAdView) {
                Log.d(TAG, "onAdViewShow");
            }

            @Override
            public void onAdViewClose(DspNativeExpressAdView dspNativeExpressAdView) {
                Log.d(TAG, "onAdViewClose");
            }

            @Override
            public void onAdViewLoaded(List<DspNativeExpressAdView> list) {
                // A load that finishes after removeNAAD is dropped without touching the view list.
                if (!showNaAd) {
                    return;
                }
                Log.d(TAG, "onAdViewLoaded list size " + list.size());

                // Every returned view preloads its video, though only the first is shown.
                for (int i = 0; i < list.size(); i ++ ) {
                    list.get(i).preloadVideo();
                }
                // The scaled rectangle goes to handler case 11, so the views are added on the main
                // looper thread whichever thread delivers this callback.
                nativeExpressAdViewList = list;
                Message msg = Message.obtain();
                // The order is left margin, top margin, width and height, already scaled; case 11
                // reads them in that order.
                double[] inputArr = new double[]{posX * ratioW, posY * ratioH, width * ratioW, height * ratioH};
                msg.obj = inputArr;
                msg.what = 11;
                handler.sendMessage(msg);
            }
        };
        nativeExpressAd = new NativeExpressAd(JSBridge.mMainActivity, adId, listener);
        // Asks for at most one ad, at the same scaled size the container will get.
        nativeExpressAd.setAdMaxNm(1);
        nativeExpressAd.setAdSize((int)(width * ratioW), (int)(height * ratioH));
        nativeExpressAd.loadAd();
    }

    /**
     * Starts SplashActivity from the main activity; does nothing when there is none.
     */
    public void initSplashActivity() {
        if (JSBridge.mMainActivity == null) {
            return;
        }
        JSBridge.mMainActivity.startActivity(new Intent(JSBridge.mMainActivity, SplashActivity.class));
    }

    /**
     * Full-screen version of cacheVideo over the "fullVideo" map, with the same 0/1/2 states and
     * two-attempt limit. Here isCallJs lives in the info map, so requestFullVideoAd can reset it
     * on each request, and the load is started explicitly with loadFullScreenVideoAD.
     */
    private void cacheFullVideo(String adId) {
        if (JSBridge.mMainActivity == null) {
            return;
        }
        HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("fullVideo");
        if (videoCachMap == null) {
            videoCachMap = new HashMap<>();
            adCacheMap.put("fullVideo", videoCachMap);
        }

        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
        if (videoCachInfo == null) {
            videoCachInfo = getInitCacheInfo();
            videoCachMap.put("" + adId, videoCachInfo);
        }
        if (videoCachInfo.get("cacheState") == null ||
                (int)videoCachInfo.get("cacheState") == 0) {
            videoCachInfo.put("cacheState", 1);
            videoCachInfo.put("cacheCnt", 1 + (int)videoCachInfo.get("cacheCnt"));
            // 开始缓存广告信息
            FullScreenVideoAd fullScreenVideoAd = (FullScreenVideoAd)videoCachInfo.get("videoAd");

            // Releases the previous instance for this id before a new one replaces it.
            if(fullScreenVideoAd != null){
                fullScreenVideoAd.destroy();
            }

            fullScreenVideoAd = new FullScreenVideoAd(JSBridge.mMainActivity, new FullVideoAdListener() {
                @Override
                public void onVideoCached() {
                    Log.d(TAG, "onFullVideoCached: " + adId);
                    HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("fullVideo");
                    if (videoCachMap != null) {
                        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
                        if (videoCachInfo != null) {
                            FullScreenVideoAd vAdInstance = (FullScreenVideoAd)videoCachInfo.get("videoAd");
                            if (videoCachInfo != null) {
                                videoCachInfo.put("cacheState", 2);
                                // Plays as soon as caching ends if a request is waiting and
                                // nothing is playing.
                                if (((int)videoCachInfo.get("showVideo") == 1) && vAdInstance != null && ((int)videoCachInfo.get("isPlaying")) != 1) {
                                    videoCachInfo.put("isPlaying", 1);
                                    vAdInstance.showFullScreenVideoAD(JSBridge.mMainActivity);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAdReady() {
                    Log.d(TAG, "onFullVideoReady" + adId);
                }

                @Override
                public void onAdFailed(String s) {
                    HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("fullVideo");
                    if (videoCachMap != null) {
                        HashMap videoCachInfo = (HashMap<String, Object>) videoCachMap.get("" + adId);
                        if (videoCachInfo != null) {
                            videoCachInfo.put("cacheState", 0);
                            // Same retry rule as the rewarded video: fewer than 2 attempts
                            // retries; otherwise the counter resets and a waiting request gets
                            // code 0 once.
                            if ((int)videoCachInfo.get("cacheCnt") < 2) {
                                cacheFullVideo(adId);
                            } else {
                                int isCallJs = (int)videoCachInfo.get("isCallJs");
                                // 加载次数到上限了
                                videoCachInfo.put("cacheCnt", 0);
                                if ((isCallJs == 0) &&
                                        ((int)videoCachInfo.get("showVideo") == 1) && ((int)videoCachInfo.get("isPlaying")) != 1) {
                                    // Setting isCallJs blocks the close and error paths from
                                    // reporting again for this request.
                                    videoCachInfo.put("isCallJs", 1);
                                    videoCachInfo.put("showVideo", 0);
                                    ConchJNI.RunJS("mh_video_cb_" + videoCbIndex + "(0," + videoCbIndex + ")");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d(TAG, "onFullVideoShow");

                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "onFullVideoClick");
                }

                @Override
                public void onAdClose() {
                    HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("fullVideo");
                    if (videoCachMap != null) {
                        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
                        if (videoCachInfo != null) {
                            int isCallJs = (int)videoCachInfo.get("isCallJs");
                            // Only the first close after a request resets the flags and sends code
                            // 0, whatever happened during playback.
                            if (isCallJs == 0) {

                                videoCachInfo.put("cacheState", 0);
                                videoCachInfo.put("isCallJs", 1);
                                videoCachInfo.put("showVideo", 0);
                                videoCachInfo.put("cacheCnt", 0);
                                videoCachInfo.put("isPlaying", 0);
                                ConchJNI.RunJS("mh_video_cb_" + videoCbIndex + "(0," + videoCbIndex + ")");

                            }
                            // When this request was already reported, the state was not reset
                            // here, so this starts a new load only if the state is already 0.
                            cacheFullVideo(adId);
                        }
                    }
                    Log.d(TAG, "onFullVideoClose" + adId);
                }

                @Override
                public void onAdFinish() {
                    Log.d(TAG, "onFullVideoFinish");
                }
            });

            fullScreenVideoAd.setFullMediaListener(new FullVideoAdListener.FullMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onFullVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    Log.d(TAG, "onFullVideoLoading");
                }

                @Override
                public void onVideoReady(long l) {
                    Log.d(TAG, "onFullVideoReady");

                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onFullVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onFullVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "onFullVideoComplete");
                }

                @Override
                public void onVideoError(String s) {
                    // Playback errors follow the load-failure rule: state 0, a retry while below 2
                    // attempts, otherwise one code 0 for a waiting request.
                    HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("fullVideo");
                    if (videoCachMap != null) {
                        HashMap videoCachInfo = (HashMap<String, Object>) videoCachMap.get("" + adId);
                        if (videoCachInfo != null) {
                            videoCachInfo.put("cacheState", 0);
                            if ((int)videoCachInfo.get("cacheCnt") < 2) {
                                cacheFullVideo(adId);
                            } else {
                                int isCallJs = (int)videoCachInfo.get("isCallJs");
                                // 加载次数到上限了
                                videoCachInfo.put("cacheCnt", 0);
                                if ((isCallJs == 0) &&
                                        ((int)videoCachInfo.get("showVideo") == 1) && ((int)videoCachInfo.get("isPlaying")) != 1) {
                                    videoCachInfo.put("isCallJs", 1);
                                    videoCachInfo.put("showVideo", 0);
                                    ConchJNI.RunJS("mh_video_cb_" + videoCbIndex + "(0," + videoCbIndex + ")");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onVideoPageOpen() {
                    Log.d(TAG, "onFullVideoPageOpen");
                }

                @Override
                public void onVideoPageClose() {
                    Log.d(TAG, "onFullVideoPageClose");
                }
            });

            // The load starts only after both listeners are attached; the instance is then stored
            // so onVideoCached can find it.
            fullScreenVideoAd.loadFullScreenVideoAD(adId + "");
            videoCachInfo.put("videoAd", fullScreenVideoAd);
        }
    }

    /**
     * Shows or queues a full-screen video for adId, with results sent to mh_video_cb_<index>;
     * isCallJs is reset so this request can be reported once.
     */
    public void requestFullVideoAd(String adId, int index) {
        if (JSBridge.mMainActivity == null) {
            return;
        }
        videoCbIndex = index;
        HashMap videoCachMap = (HashMap<String, Object>)adCacheMap.get("fullVideo");
        if (videoCachMap == null) {
            videoCachMap = new HashMap<>();
            adCacheMap.put("fullVideo", videoCachMap);
        }

        HashMap videoCachInfo = (HashMap<String, Object>)videoCachMap.get("" + adId);
        if (videoCachInfo == null) {
            videoCachInfo = getInitCacheInfo();
            videoCachMap.put("" + adId, videoCachInfo);
        }
        videoCachInfo.put("isCallJs", 0);
        videoCachInfo.put("showVideo", 1);
        // A cached ad plays at once and is marked as playing; otherwise the showVideo flag lets
        // onVideoCached play it when loading ends.
        if ((int)videoCachInfo.get("cacheState") == 2 ){ // 广告已经加载完成
            FullScreenVideoAd vAdInstance = (FullScreenVideoAd)videoCachInfo.get("videoAd");
            if (vAdInstance != null) {
                videoCachInfo.put("isPlaying", 1);
                vAdInstance.showFullScreenVideoAD(JSBridge.mMainActivity);
            }
        } else {
            cacheFullVideo("" + adId);
        }
    }


    /**
     * Creates the interstitial but does not load it; loadInterstitialAd must follow, and the ad
     * shows itself once ready. The parameters put cHeight before cWidth, and the design size
     * scales width and height as in showNAAD.
     */
    public void initInterstitialAd( int width,  int height,  int cHeight, int cWidth, String id) {
        if (JSBridge.mMainActivity == null) {
            return;
        }
        // Any earlier interstitial is destroyed before the field is replaced.
        destroyInterstitialAd();
        interstitialAd = new InterstitialAd(JSBridge.mMainActivity, id, new InterstitialListener() {
            @Override
            public void onAdReady() {
                Log.e(TAG, "onAdReady: ");
                // Each ready callback shows the ad straight away.
                if (interstitialAd != null) {
                    interstitialAd.showAD();
                }
            }



            @Override
            public void onAdFailed(String s) {
                Log.e(TAG, "onAdFailed: " + s);
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "onAdClick: ");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "onAdClose: ");
            }

            @Override
            public void onAdFinish() {
                Log.e(TAG, "onAdFinish: ");
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdShow: ");
            }
        });
        final double ratioH = AppUtil.getScreenH(JSBridge.mMainActivity)/(double)cHeight;
        final double ratioW = AppUtil.getScreenW(JSBridge.mMainActivity)/(double)cWidth;
        interstitialAd.setAdSize((int)(width * ratioW), (int)(height * ratioH));
    }

    public void loadInterstitialAd() {
        // Does nothing until initInterstitialAd has created an ad.
        if (interstitialAd != null)
            interstitialAd.loadAd();
    }

    private void destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Each video info map starts with all five flags as Integer 0; the unboxing (int) casts
     * elsewhere rely on these keys being present.
     */
    private HashMap getInitCacheInfo() {
        HashMap map = new HashMap<String, Object>();
        map.put("cacheState", 0);
        map.put("showVideo", 0);
        map.put("cacheCnt", 0);
        map.put("isCallJs", 0);
        map.put("isPlaying", 0);
        return map;
    }
    /**
     * Registers an info map for the type and id, then starts a preload for "video" or "fullVideo";
     * any other type only gets its map entry.
     */
    public void cacheAd(String type, String id) {
        HashMap adTypeMap = (HashMap<String, Object>)adCacheMap.get(type);
        if (adTypeMap == null) {
            adTypeMap = new HashMap();
            adCacheMap.put(type, adTypeMap);
        }
        HashMap videoCachInfo = (HashMap<String, Object>)adTypeMap.get(id);
        if (videoCachInfo == null) {
            adTypeMap.put(id, getInitCacheInfo());
        }

        if (type.equals("video")) {
            cacheVideo(id);
        } else if (type.equals("fullVideo")) {
            cacheFullVideo(id);
        }
    }

    /**
     * Reads a JSON object whose keys are ad types and whose values are arrays of ids, and preloads
     * each id. Example: {"video":["a","b"],"fullVideo":[5]} preloads video ids "a" and "b" and
     * full video id "5".
     */
    public void initCacheVideo(String str) {
        // A JSONException ends the loop, and ids preloaded before it stay preloaded.
        try {
            JSONObject typeArr = new JSONObject(str);
            Iterator<?> keyIt = typeArr.keys();

            while (keyIt.hasNext()) {
                String key = keyIt.next().toString();
                // getString returns the array as text, which is parsed again as a JSONArray; a
                // value that is not an array throws.
                String ids = typeArr.getString(key);
                JSONArray array = new JSONArray(ids);
                // Appending "" turns numeric ids into strings, matching the string keys used
                // elsewhere.
                for (int i = 0; i < array.length(); i++)
                    cacheAd(key, array.get(i) + "");
            }

        } catch (JSONException e) {
            // malformed config is ignored
        }
    }

    /**
     * Bound to the main looper so native-ad views are added and removed on the UI thread.
     * dispatchMessage runs the default handling first and then acts on what: 11 places the loaded
     * ad, 13 removes it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 11:
                    // Case 11 needs the activity both to build the container and to add it as
                    // content.
                    if (JSBridge.mMainActivity == null) {
                        return;
                    }
                    // A fresh container is built on each show and replaces the previous one, which
                    // case 13 would otherwise remove.
                    if (nativeExpressContainer != null && nativeExpressContainer.getParent() != null) {
                        ((ViewGroup) nativeExpressContainer.getParent()).removeView(nativeExpressContainer);
                    }
                    nativeExpressContainer = new FrameLayout(JSBridge.mMainActivity);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The doubles posted by onAdViewLoaded are truncated to int pixels; for
                    // example, 150.9 becomes 150.
                    lp.leftMargin = (int)((double[])msg.obj)[0];
                    lp.topMargin = (int)((double[])msg.obj)[1];
                    lp.width = (int) ((double[])msg.obj)[2];
                    lp.height = (int)((double[])msg.obj)[3];
                    Log.d(TAG, ((double[])msg.obj)[0] + " " + ((double[])msg.obj)[1] + " "
                            + ((double[])msg.obj)[2] + " " + ((double[])msg.obj)[3]);
                    // The white background fills the given rectangle behind the ad.
                    nativeExpressContainer.setBackgroundColor(Color.WHITE);

                    // 只添加第一个广告视图
                    if(nativeExpressAdViewList.get(0).getParent() == null){
                        // The first view is added only when it has no parent, since Android
                        // rejects adding a child that is already attached; render is called on it
                        // either way.
                        nativeExpressContainer.addView(nativeExpressAdViewList.get(0));
                    }
                    // addContentView places the container over the activity's existing content
                    // with the scaled margins and size.
                    JSBridge.mMainActivity.addContentView(nativeExpressContainer, lp);
                    nativeExpressAdViewList.get(0).render(); // 一次只渲染一个
                    break;

                case 13:
                    // Runs the teardown queued by removeNAAD.
                    destroyNaAD();
                    break;

            }
        }
    };

}
