/*
 * Shows a self-rendered feed ad as a native panel and reports the outcome to a JSON callback.
 * showFeedAd stores the callback and three display flags read from the request object. initAd then
 * builds a fresh MMAdFeed, requestAd loads one ad, and a successful load stores it in mAd and
 * draws it through renderNative. The flags choose which of two close-button sets is active and how
 * large the small buttons are. A user close, a failed or empty load and a render error each send
 * {"msg":"close"} through feedCallBack, and an ad click sends "close" followed by "click".
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cszs.cndld.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zalvaza.MainActivity;
import zalvaza.XiaoMiProxy;
import zalvaza.util.Constant;

public class FeedNativeAd {
    private MMAdFeed mmAdFeed;
    // 记录广告Ad
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    // 记录广告的错误信息
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private MainActivity mActivity;
    /**
     * The three flags are set by showFeedAd and read by renderNative; each keeps its value across
     * requests unless a later request sets it.
     */
    private boolean isXWudian = false;
    private boolean isGreenWudian = false;
    private boolean isMiniClose = false;
    /**
     * Receives the outcome messages; it is null until the first showFeedAd and is replaced on each
     * call.
     */
    private ValueCallback<JSONObject> callBack = null;
    //是否正在加载中
    private boolean inLoad;

    public FeedNativeAd(MainActivity activity) {
        mActivity = activity;
        inLoad = false;
    }

    public void initAd() {
        //每次请求都创建一个新的MMAdFeed对象
        mmAdFeed = null;
        //Feed广告位ID
        String feedId = "";
        // The ad position ID is used only when XiaoMiProxy.isFixFeedAdId is set; otherwise an
        // empty ID goes to the SDK.
        if (XiaoMiProxy.isFixFeedAdId) {
            feedId = Constant.Feed_POS_ID;
        } else {
            feedId = "";
        }
        /**
         * 构造mmAdFeed广告对象
         * 第一个参数为Activity，此处传入当前Activity
         * 第二个参数为Feed广告位ID
         */
        mmAdFeed = new MMAdFeed(mActivity, feedId);
        //初始化广告对象
        mmAdFeed.onCreate();
    }

    //获取广告大小图
    private String getImageUrl(MMFeedAd ad) {
        StringBuilder images = new StringBuilder();
        for (MMAdImage image : ad.getImageList()) {
            images.append(image.getUrl() + "\n");
        }
        return images.toString();
    }

    // 请求广告，加载成功后展示
    public void requestAd() {
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;                                     //广告个数
        mmAdFeed.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                Log.d("zalvaza_app_print", "onFeedAdLoaded");
                // Drops a result that arrives after closeFeedAd has cleared inLoad, so a closed
                // panel is not shown again and no extra message is sent.
                if (!inLoad) {
                    return;
                }
                inLoad = false;
                if (ads != null && ads.size() != 0) {
                    // The ad is stored before renderNative, because registerView there reads it
                    // back from mAd.
                    mAd.setValue(ads.get(0));
                    MMFeedAd ad = ads.get(0);
                    //广告相关信息的组装，内容包括广告标题、描述、图片列表、品牌等一些元素信息
                    String content = "广告标题：" + ad.getTitle()
                            + "\n广告描述:" + ad.getDescription()
                            + "\n广告主图：" + getImageUrl(ad)
                            + "\n广告标识：" + ad.getBrand()
                            + "\n操作按钮文案：" + ad.getCTAText()
                            + "\n广告图标：" + ad.getIcon()
                            + "\n广告类别：" + ad.getPatternType() + "\n" + getAdStyleName(ad.getPatternType())
                            + "\n广告类型：" + getInteractType(ad.getInteractionType()) + "\n";
                    Log.d("zalvaza_app_print", "广告内容：\n" + content);
                    renderNative(ad);
                } else {
                    // A null or empty list is recorded as error -100 and reported to the caller as
                    // "close", the same message a user close sends.
                    mAdError.setValue(new MMAdError(-100));
                    feedCallBack("close");
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                inLoad = false;
                // Load errors also answer "close", so the caller hears back even when nothing is
                // shown.
                feedCallBack("close");
                Log.d("zalvaza_app_print", "onFeedAdLoadError：" + error.errorMessage);
            }
        });
    }

    /**
     * Expects mAd to hold this ad already. The ad content and the alternate close buttons sit in
     * feedWudianNativeContainer, and the standard close buttons sit in feedNativeCloseContainer.
     * Both containers and feedNativeContent are made visible before the flags decide which buttons
     * appear.
     */
    public void renderNative(MMFeedAd ad) {
        Log.d("zalvaza_app_print", "feedad加载成功准备展示:" + isGreenWudian + " , " + isXWudian + " , " + isMiniClose);
        //待监测广告view
        List<View> clickView = new ArrayList<>();
        //clickView中增加广告的主View
        clickView.add(mActivity.feedNativeContent);
        //待监测的点击区域列表
        List<View> feedClickViews = new ArrayList<>();
        feedClickViews.add(mActivity.feedWudianNativemCTAView);
        FrameLayout.LayoutParams mInteractionParams = new FrameLayout.LayoutParams(0, 0);

        mActivity.feedNativeContent.setVisibility(View.VISIBLE);
            mActivity.feedWudianNativeContainer.setVisibility(View.VISIBLE);
            mActivity.feedNativeCloseContainer.setVisibility(View.VISIBLE);
        // With isGreenWudian, the standard close button is hidden and view_button_close_2 is shown
        // instead. In this method, listeners that close the ad are attached only to buttons in
        // feedNativeCloseContainer.
        if (isGreenWudian) {
            mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true).setVisibility(View.INVISIBLE);
            mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_2).setVisibility(View.VISIBLE);
        } else {
            //关闭按钮
            mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true).setVisibility(View.VISIBLE);
            mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_2).setVisibility(View.INVISIBLE);
            ImageButton closeButton = mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFeedAd();
                }
            });
        }
        // isXWudian swaps the small close button in the same way, between
        // view_button_close_true_mini and view_button_close_true_mini_2.
        if (isXWudian) {
            mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).setVisibility(View.INVISIBLE);
            mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
        } else {
            mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).setVisibility(View.VISIBLE);
            mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.INVISIBLE);
            ImageButton closeButton = mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("zalvaza_app_print", "x按钮点击");
                    closeFeedAd();
                }
            });
        }
        // Both small close buttons get the same size: 80 px square by default, or 40 px when
        // isMiniClose is set, since LayoutParams sizes are in pixels.
        int closeBtnSize = 80;
        if (isMiniClose) {
            closeBtnSize = 40;
        }
        mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).getLayoutParams().width = closeBtnSize;
        mActivity.feedNativeCloseContainer.findViewById(R.id.view_button_close_true_mini).getLayoutParams().height = closeBtnSize;
        mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).getLayoutParams().width = closeBtnSize;
        mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).getLayoutParams().height = closeBtnSize;

        mAd.getValue().registerView(mActivity, mActivity.feedWudianNativeContainer, mActivity.feedNativeContent, clickView, feedClickViews, mInteractionParams, new MMFeedAd.FeedAdInteractionListener() {

            @Override
            public void onAdShown(MMFeedAd ad) {
                Log.d("zalvaza_app_print", "自渲染广告展示成功");
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                Log.d("zalvaza_app_print", "自渲染广告被点击");
                // closeFeedAd already sends "close", so a click delivers "close" and then "click"
                // to the callback.
                closeFeedAd();
                feedCallBack("click");
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError error) {
                Log.d("zalvaza_app_print", "自渲染广告错误：" + error.errorCode + error.errorMessage);
                // A render error is reported to the caller as a close.
                feedCallBack("close");
            }
        }, null);
        //关闭按钮
        ImageView closeIcon = mActivity.feedWudianNativeContainer.findViewById(R.id.view_button_close_2);
        // Each render loads the bundled ad_big_close drawable into the alternate close button
        // through Glide.
        Glide.with(mActivity).load(R.drawable.ad_big_close).into(closeIcon);
        //广告标题
        TextView desc = mActivity.feedWudianNativeContainer.findViewById(R.id.view_desc_2);
        desc.setText(ad.getDescription());
        //广告logo
        ImageView adLogo = mActivity.feedWudianNativeContainer.findViewById(R.id.view_ad_logo_2);
        if (ad.getAdLogo() != null) {
            adLogo.setImageBitmap(ad.getAdLogo());
        } else {
            adLogo.setImageBitmap(null);
        }
        // Empty call-to-action or brand text leaves those views with the text they had before.
        if (!TextUtils.isEmpty(ad.getCTAText())) {
            //为文本按钮填充内容
            TextView ctaButton = mActivity.feedWudianNativeContainer.findViewById(R.id.view_ad_cta_2);
            ctaButton.setText(ad.getCTAText());
        }
        if (!TextUtils.isEmpty(ad.getBrand())) {
            //广告标识
            TextView biaoshiButton = mActivity.feedWudianNativeContainer.findViewById(R.id.view_ad_biaoshi_2);
            biaoshiButton.setText(ad.getBrand());
        }
        //优先显示第一张图片，没有图片时显示图标
        ImageView mainImage = mActivity.feedWudianNativeContainer.findViewById(R.id.view_large_image_2);
        // The first image is preferred, then the icon. Only the image branch forces the view
        // visible; with neither source, a toast appears and the view keeps its old content.
        if (ad.getImageList().size() > 0) {
            Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(mainImage);
            mainImage.setVisibility(View.VISIBLE);
        } else if (ad.getIcon() != null) {
            Glide.with(mActivity).load(ad.getIcon().getUrl()).into(mainImage);
        } else {
            Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * inLoad is set before the request so the load callback accepts the result. The flags are read
     * in order: a missing or non-boolean key throws, the exception is swallowed, and that flag and
     * the ones after it keep their earlier values. The green flag is read from the key
     * "isGreeenWudian".
     */
    public void showFeedAd(JSONObject jo, ValueCallback<JSONObject> cb) {
        inLoad = true;
        try {
            isXWudian = jo.getBoolean("isXWudian");
            isGreenWudian = jo.getBoolean("isGreeenWudian");
            isMiniClose = jo.getBoolean("isMiniClose");
        } catch (Exception e) {

        }

        // The callback is shared, so messages from an ad shown by an earlier request go to the
        // newest callback.
        callBack = cb;
        initAd();
        requestAd();
    }

    /**
     * Clearing inLoad makes a pending load result be dropped. The ad is destroyed and both
     * containers are hidden with INVISIBLE, which keeps their layout space; "close" is sent even
     * if no ad ever loaded, because a null stored ad is skipped.
     */
    public void closeFeedAd() {
        inLoad = false;
        if (mAd != null) {
            MMFeedAd ad = mAd.getValue();
            if (ad != null) {
                ad.destroy();
            }
        }
        mActivity.feedNativeCloseContainer.setVisibility(View.INVISIBLE);
        mActivity.feedWudianNativeContainer.setVisibility(View.INVISIBLE);
        feedCallBack("close");
    }

    /**
     * Wraps the action as {"msg": action}, for example {"msg":"click"}; with no callback set, the
     * message is dropped.
     */
    public void feedCallBack(String action) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("msg", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callBack != null) {
            callBack.onReceiveValue(jo);
        }
    }

    /**
     * Only pattern types 1, 2 and 4 have labels; any other value gets the fallback label.
     */
    private String getAdStyleName(int style) {
        if (style == 1) {
            return "大图";
        } else if (style == 2) {
            return "小图";
        } else if (style == 4) {
            return "组图";
        } else {
            return "未知";
        }
    }

    /**
     * Type 4 falls through to the shared break and still returns "makecall"; 0 and unlisted values
     * return "unknown".
     */
    private String getInteractType(int type) {
        String interactType = "unknown";
        switch (type) {
            case 2:
                interactType = "webpage";
                break;
            case 1:
                interactType = "download";
                break;
            case 3:
                interactType = "deeplink";
                break;
            case 4:
                interactType = "makecall";
            case 0:
            default:
                break;
        }
        return interactType;
    }
}
