/*
 * Holds string constants for an ad setup: one aggregate media id, one slot id per ad format, and
 * scene ids that tell apart the places an ad is shown, with no behaviour of its own.
 */
package com.vallenor.sanguo.ad;

//展示场景常量
public class AdConst {
    /**
     * 聚合ID（移动AppID）
     */
    public static final String MediaId = "YOUR_MEDIA_ID";


    /**
     * 各类广告的广告位id
     */
    public static final String fullVideoId = "YOUR_FULL_VIDEO_ID";
    /**
     * Unlike the other ids, bannerId and splashId are not final, so other code can reassign them
     * at run time.
     */
    public static String bannerId = "YOUR_BANNER_ID";
    public static String splashId = "YOUR_SPLASH_ID";
    public static final String interstitialId = "YOUR_INTERSTITIAL_ID";
    public static final String nativeExpressId = "YOUR_NATIVE_EXPRESS_ID";
    public static final String nativeId = "YOUR_NATIVE_ID";
    public static final String rewardId = "YOUR_REWARD_ID";

    //场景id，用来区分不同的展示场景
    public static final String SceneFloat = "YOUR_SCENE_FLOAT_ID";
    public static final String SceneBanner = "YOUR_SCENE_BANNER_ID";
    public static final String SceneButton = "YOUR_SCENE_BUTTON_ID";

}
