/*
 * Wraps the Umeng social share and analytics SDKs behind one shared instance so WeChat, WeChat
 * Moments and QQ sharing can be set up and started in a few calls. initShare must run first: it
 * checks the keys, starts the SDK and registers each platform that is asked for. shareMessage then
 * either shares straight to one platform or opens a bottom share board. In both cases
 * shareActionConfig builds the web-link or image payload and sends it, and CustomShareListener
 * shows toasts for the result. The hosting Activity forwards its results through
 * shareActivityOnResult and frees the SDK with shareRelease, while shareActionClose closes the
 * board kept in mMShareAction.
 */
package com.zennelia.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * ShareManager管理类
 */
public class ShareManager {
    /**
     * Compared with SHARE_MEDIA.name() in onResult, so it must match that enum constant's name
     * exactly.
     */
    private static final String WEIXIN_FAVORITE = "WEIXIN_FAVORITE";

    /**
     * 友盟统计
     * @param context
     * @param contentConfig
     */
    private void UMengStatistics(Context context, ShareContentConfig contentConfig) {
        // Sends one "Social_share" event whose only attribute is the content's desc; it is called
        // only from the share-board click path, after a platform has been chosen.
        HashMap<String ,String>map = new HashMap<>();
        map.put("desc", contentConfig.getDesc());
        MobclickAgent.onEvent(context, "Social_share", map);
        contentConfig.getDesc();
    }
    /**
     * 阿里云登录 - 友盟统计
     * @param context
     * @param reCode
     * @param reMsg
     */
    public void UMengStatisticsAliLogin(Context context, String reCode, String reMsg) {
        // Sends an "Alinyun_phone_login" event carrying the login return code and message as its
        // two attributes.
        HashMap<String ,String>map = new HashMap<>();
        map.put("return_code", reCode);
        map.put("return_msg", reMsg);
        MobclickAgent.onEvent(context, "Alinyun_phone_login", map);
    }
    /**
     * 约束分享方式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
        /**
         * Each value is both the type string callers pass in getShareTypes and the label given to
         * the board buttons, and the board click switches on that label, so changing one of these
         * strings changes both sides.
         */
        String WEIXIN="微信";
        String WEIXIN_CIRCLE="朋友圈";
        String QQ="QQ";
    }
    /**
     * 约束分享方式=>类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareChannel {
        /**
         * Selects the payload that shareActionConfig builds: 1 for a web link, 2 for an image; any
         * other value makes it throw.
         */
        int URL=1;
        int IMAGE =2;
    }
    /**
     * 约束APP类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface APPType {
        int Zennelia2_Admin=1;
        int Zennelia2_Sale=2;
        int Zennelia3=3;
    }

    /**
     * Private so the only instance is the one Holder creates.
     */
    private ShareManager() {

    }

    /**
     * 持有唯一实例对象
     */
    public static class Holder{
        /**
         * The JVM runs Holder's static initializer once, on first access, so the instance is built
         * on the first getInstance call rather than when ShareManager loads.
         */
        private static ShareManager instance = new ShareManager();

        private Holder() {

        }

        public static ShareManager getInstance2 () {
            return instance;
        }
    }

    private Context mContext;
    /**
     * Every caller gets the same object, so mShareAction and mContext are shared across all
     * callers.
     */
    public static ShareManager getInstance() {
        return Holder.getInstance2();
    }
    /**
     * 日志开关
     */
    private void logEnable(Boolean enable) {
        // Passing false turns off the SDK's log output; initShare calls this last, after init.
        UMConfigure.setLogEnabled(enable);
        Class<UMConfigure> uMConfigure = null;
        try {
            uMConfigure = (Class<UMConfigure>) Class.forName("com.umeng.commonsdk.UMConfigure");
            Field[] fields = uMConfigure.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();
                String type = field.getType().getName(); //字段类型
                name.toString();
                type.toString();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * App初始化
     */
    public void initShare(Context mContext, ShareInitConfig initConfig) {
        // Checks run in order and throw IllegalArgumentException on the first empty value; the app
        // key is checked before UMConfigure.init, but the WeChat and QQ keys only after it, so a
        // bad platform key still leaves the SDK started.
        this.mContext = mContext;

        //必须的操作
        if (initConfig.getAppKey().isEmpty()) {
            throw new IllegalArgumentException("Appkey 非法");
        }
        // Uses "umeng" as the channel, the phone device type and an empty push secret.
        UMConfigure.init(mContext, initConfig.getAppKey(), "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //----------可选添加-------------begin

        //微信
        if (initConfig.isWechatNeed()) {
            if (initConfig.getWechatAppId().isEmpty()) {
                throw new IllegalArgumentException("Wechat AppId Error");
            }
            if (initConfig.getWechatAppKey().isEmpty()) {
                throw new IllegalArgumentException("Wechat AppKey Error");
            }
            // WeChat needs both the app id and key; the file provider authority is passed as
            // given, without a check.
            PlatformConfig.setWeixin(initConfig.getWechatAppId(), initConfig.getWechatAppKey());
            PlatformConfig.setWXFileProvider(initConfig.getWechatFileProvider());
        }

        //QQ
        if (initConfig.isQqNeed()) {
            if (initConfig.getQqAppId().isEmpty()) {
                throw new IllegalArgumentException("QQ AppId Error");
            }
            if (initConfig.getQqAppKey().isEmpty()) {
                throw new IllegalArgumentException("QQ AppKey Error");
            }
            PlatformConfig.setQQZone(initConfig.getQqAppId(), initConfig.getQqAppKey());
        }
        //可选添加end
        logEnable(false);
    }

    private ShareAction mShareAction;
    /**
     * The Activity is held through a WeakReference so a pending share callback does not keep a
     * finished Activity alive; each toast first checks that the Activity still exists and returns
     * quietly if not.
     */
    public static class CustomShareListener<T extends Activity> implements UMShareListener {

        private WeakReference<T> mActivity;

        private CustomShareListener(T activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a WeChat favorite result shows a toast, with the platform name in front of the
            // collection text; successful shares to other platforms show nothing.
            if (platform.name().equals(WEIXIN_FAVORITE)) {
                Activity activity = mActivity.get();
                if(activity == null)
                    return;
                Toast.makeText(activity, platform + activity.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS) {
                    // 分享成功时不提示
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors from the listed platforms show no toast; every other platform shows its name
            // followed by the share error text.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Activity activity = mActivity.get();
                if (activity == null)
                    return;
                Toast.makeText(activity, platform + activity.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Every cancel shows a toast, whatever the platform, as long as the Activity is still
            // alive.
            Activity activity = mActivity.get();
            if (activity == null)
                return;
            Toast.makeText(activity, platform + activity.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 关闭
     */
    public void shareActionClose() {
        // Closes the share board that shareMessage last opened, if any.
        if (mShareAction != null)
            mShareAction.close();
    }

    public void shareActivityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Must be called from the hosting Activity's onActivityResult so the SDK receives the
        // result of the platform app it launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void shareMessage(Activity activity, ShareContentConfig contentConfig, PlatformClickListener listener) {
        // A new listener per call, bound to this Activity, is used for whichever share ends up
        // being sent.
        final UMShareListener mShareListener = new CustomShareListener<>(activity);
        // Stored in the field so shareActionClose can reach it; the share itself is sent through a
        // separate ShareAction in shareActionConfig.
        mShareAction = new ShareAction(activity);
        List<String> types = Arrays.asList(contentConfig.getShareTypes());
        // With exactly one type, no board is shown and the share goes out at once; this path does
        // not call the click listener or the statistics event.
        if (1 == types.size()) {   // 只要一种
            String type = types.get(0);
            SHARE_MEDIA media;
            switch (type) {
                case ShareType.WEIXIN: {
                    media = SHARE_MEDIA.WEIXIN;
                    contentConfig.setSharePlatform("微信好友");
                    break;
                }
                case ShareType.WEIXIN_CIRCLE: {
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    contentConfig.setSharePlatform("微信朋友圈");
                    break;
                }
                case ShareType.QQ: {
                    media = SHARE_MEDIA.QQ;
                    contentConfig.setSharePlatform("QQ");
                    break;
                }
                default:
                    // An unknown type is rejected here, whereas the multi-type loop below skips
                    // unknown types without adding a button.
                    throw new IllegalArgumentException("非法参数~");
            }
            shareActionConfig(activity, contentConfig, mShareListener, media);
        } else {   // 多种
            // The buttons appear in the order the types were given; a duplicate type adds a second
            // button for the same platform.
            for (String shareType : types) {
                switch (shareType) {
                    case ShareType.WEIXIN: {
                        mShareAction.addButton("微信", "umeng_socialize_wechat", "umeng_socialize_wechat", "wechat");
                    }
                    break;
                    case ShareType.WEIXIN_CIRCLE: {
                        mShareAction.addButton("朋友圈", "umeng_socialize_wxcircle", "umeng_socialize_wxcircle", "wxcircle");
                    }
                    break;
                    case ShareType.QQ: {
                        mShareAction.addButton("QQ", "umeng_socialize_qq", "umeng_socialize_qq", "qq");
                    }
                    break;
                }
            }
            // Runs when the user taps a board button; it sets the platform name on the content,
            // tells the listener, logs the event, then shares.
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    SHARE_MEDIA media;
                    // The clicked button's label is matched against ShareType, e.g. a tap on "朋友圈"
                    // maps to WEIXIN_CIRCLE and the platform name "微信朋友圈".
                    String type = snsPlatform.mShowWord;
                    switch (type) {
                        case ShareType.WEIXIN: {
                            media = SHARE_MEDIA.WEIXIN;
                            contentConfig.setSharePlatform("微信好友");
                            break;
                        }
                        case ShareType.WEIXIN_CIRCLE: {
                            media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            contentConfig.setSharePlatform("微信朋友圈");
                            break;
                        }
                        case ShareType.QQ: {
                            media = SHARE_MEDIA.QQ;
                            contentConfig.setSharePlatform("QQ");
                            break;
                        }
                        default:
                            throw new IllegalArgumentException("非法参数~");
                    }
                    // The listener receives the SHARE_MEDIA name, such as "QQ", and may be null.
                    if(listener != null)
                        listener.onClick(media.toString());
                    //友盟统计
                    UMengStatistics(activity, contentConfig);
                    shareActionConfig(activity, contentConfig, mShareListener, media);
                }
            });
            // Shows the board at the bottom with no title, indicator, cancel button or item
            // background, and passes the content's dismiss listener on to it.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setOnDismissListener(contentConfig.getOndismissListener());
            config.setTitleVisibility(false);
            config.setIndicatorVisibility(false);
            config.setCancelButtonVisibility(false);
            mShareAction.open(config);
        }
    }

    private void shareActionConfig(Activity activity, ShareContentConfig contentConfig, UMShareListener mShareListener, SHARE_MEDIA media) {
        String imgUrl = contentConfig.getImgUrl();
        String imgThumbUrl = contentConfig.getImgThumbUrl();
        String description = contentConfig.getDescription();
        // An empty or null description is sent as a single space.
        description = TextUtils.isEmpty(description) ? " " : description;
        switch (contentConfig.getShareChannel()) {
            case ShareChannel.URL: {
                UMWeb web = new UMWeb(contentConfig.getUrl());
                // For every platform but Moments, a non-empty module is removed from the title
                // together with its leading bar, e.g. title "Report|News" with module "News"
                // becomes "Report"; Moments keeps the full title.
                if (media != SHARE_MEDIA.WEIXIN_CIRCLE && !TextUtils.isEmpty(contentConfig.getModule())) {
                    String title = contentConfig.getTitle();
                    String module = contentConfig.getModule();
                    web.setTitle(title.replace("|" + module, ""));
                } else {
                    web.setTitle(contentConfig.getTitle());//标题
                }
                web.setDescription(description);//描述
                if (!TextUtils.isEmpty(imgUrl)) {
                    web.setThumb(new UMImage(activity, contentConfig.getImgUrl()));//缩略图
                }
                // The thumbnail is loaded from imgUrl when it is set; the link goes to the chosen
                // platform with the per-call listener attached.
                new ShareAction(activity).withMedia(web).setPlatform(media).setCallback(mShareListener).share();
                break;
            }
            case ShareChannel.IMAGE: {
                byte[] bitmapData = contentConfig.getImgdata();
                UMImage image;
                // Raw image bytes take priority and serve as both image and thumbnail; otherwise
                // both the image URL and the thumbnail URL must be set.
                if (bitmapData != null) {
                    image = new UMImage(activity, bitmapData);
                    image.setThumb(new UMImage(activity, bitmapData));
                } else if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(imgThumbUrl)) {
                    image = new UMImage(activity, imgUrl);
                    image.setThumb(new UMImage(activity, imgThumbUrl));
                } else {
                    // With neither bytes nor both URLs, nothing is shared and no listener callback
                    // fires.
                    return;
                }
                new ShareAction(activity).withMedia(image).setPlatform(media).setCallback(mShareListener).share();
                break;
            }
            default: {
                // Any channel other than URL or IMAGE throws.
                throw new IllegalArgumentException("非法参数~");
            }
        }
    }

    public void shareRelease(Context context) {
        // Releases the SDK resources tied to this context, usually when the sharing screen is
        // destroyed.
        UMShareAPI.get(context).release();
    }

}
