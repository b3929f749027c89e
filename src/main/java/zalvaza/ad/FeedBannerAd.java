/*
 * Shows a self-rendered feed ad as a banner inside views the activity already owns. showFeedAd
 * marks a request as pending, initAd builds a fresh MMAdFeed, and requestAd loads one ad. The load
 * callback stores that ad in mAd and passes it to renderAd, which registers the views with the SDK
 * and fills in the description, logo, call-to-action text and image. closeFeedAd is reached from
 * the close button: it clears the pending flag, destroys the stored ad and hides the content view.
 * The shared inLoad flag drops a load result that arrives after the ad was closed.
 */
package zalvaza.ad;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cszs.cndld.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import zalvaza.MainActivity;
import zalvaza.XiaoMiProxy;
import zalvaza.util.Constant;

public class FeedBannerAd extends FeedAd {

    private MMAdFeed mmAdFeed;
    // 记录广告Ad
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    // 记录广告的错误信息
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * True from showFeedAd until the load result is handled or the ad is closed; a result that
     * finds it false is ignored.
     */
    private boolean inLoad;

    private View feedContent;
    private ViewGroup feedContainer;
    private TextView feedCTAView;

    /**
     * Reads the three views from the activity once, so the activity must already hold them when
     * this object is built.
     */
    public FeedBannerAd(MainActivity mActivity) {
        super(mActivity);
        inLoad = false;

        feedContent = mActivity.feedBannerContent;
        feedContainer = mActivity.feedBannerContainer;
        feedCTAView = mActivity.feedBannermCTAView;
    }

    /**
     * Drops any earlier MMAdFeed and builds a new one. The ad position ID is used only when
     * XiaoMiProxy.isFixFeedAdId is set; otherwise an empty ID is passed.
     */
    public void initAd() {
        //每次请求都创建一个新的MMAdFeed对象
        mmAdFeed = null;
        //Feed广告位ID
        String adId = XiaoMiProxy.isFixFeedAdId ? Constant.Feed_POS_ID : "";
        /**
         * 构造mmAdFeed广告对象
         * 第一个参数为Activity，此处传入当前Activity
         * 第二个参数为Feed广告位ID
         */
        mmAdFeed = new MMAdFeed(mActivity, adId);
        //初始化广告对象
        mmAdFeed.onCreate();
    }

    /**
     * Order matters: inLoad is set first so the load callback accepts its result, and initAd must
     * run before requestAd uses mmAdFeed.
     */
    public void showFeedAd() {
        inLoad = true;
        initAd();
        requestAd();
    }

    public void requestAd() {
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;                                     //广告个数
        mmAdFeed.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                Log.d("zalvaza_app_print", "onFeedAdLoaded");
                // A result that arrives after closeFeedAd has cleared inLoad is discarded, so a
                // closed banner does not reappear.
                if (!inLoad) {
                    return;
                }
                inLoad = false;
                if (ads != null && ads.size() != 0) {
                    // The ad is stored before renderAd runs, because renderAd registers the ad it
                    // reads back from mAd.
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
                    renderAd(ad);
                } else {
                    // A null or empty list is recorded as error -100, and nothing is shown.
                    mAdError.setValue(new MMAdError(-100));
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // Only the pending flag is cleared; the banner views are left as they were.
                inLoad = false;
                Log.d("zalvaza_app_print", "onFeedAdLoadError：" + error.errorMessage);
            }
        });
    }

    /**
     * Expects mAd to hold the ad already, as requestAd arranges. registerView takes the stored
     * value, while the text and images come from the ad parameter.
     */
    public void renderAd(MMFeedAd ad) {
        Log.d("zalvaza_app_print", "feedad加载成功准备展示");
        //待监测广告view
        List<View> clickView = new ArrayList<>();
        //clickView中增加广告的主View
        clickView.add(feedContent);
        //待监测的点击区域列表
        List<View> feedClickViews = new ArrayList<>();
        feedClickViews.add(feedCTAView);
        FrameLayout.LayoutParams mInteractionParams = new FrameLayout.LayoutParams(0, 0);
        mAd.getValue().registerView(mActivity, feedContainer, feedContent, clickView, feedClickViews, mInteractionParams, new MMFeedAd.FeedAdInteractionListener() {

            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                Log.d("zalvaza_app_print", "自渲染banner广告展示成功");
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                Log.d("zalvaza_app_print", "自渲染banner广告被点击");
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                Log.d("zalvaza_app_print", "自渲染banner广告错误：" + mmAdError.errorCode + mmAdError.errorMessage);
            }
        }, null);
        feedContent.setVisibility(View.VISIBLE);
        //广告标题
        TextView desc = feedContainer.findViewById(R.id.view_title_banner);
        desc.setText(ad.getDescription());
        //广告logo
        ImageView adLogo = feedContainer.findViewById(R.id.view_ad_logo_banner);
        if (ad.getAdLogo() != null) {
            adLogo.setImageBitmap(ad.getAdLogo());
        } else {
            adLogo.setImageBitmap(null);
        }

        // With empty call-to-action text, the button keeps whatever text it had before.
        if (!TextUtils.isEmpty(ad.getCTAText())) {
            //为文本按钮填充内容
            TextView ctaButton = feedContainer.findViewById(R.id.view_ad_cta_banner);
            ctaButton.setText(ad.getCTAText());
        }
        //优先显示第一张图片，没有图片时显示图标
        ImageView mainIcon = feedContainer.findViewById(R.id.view_icon_banner);
        Log.d("zalvaza_app_print", "NATIVE_SMALL_1_IMAGE");
        // The first listed image is used if there is one, otherwise the icon. With neither, a
        // short toast appears and the image view keeps its old content.
        if (ad.getImageList().size() > 0) {
            Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(mainIcon);
        } else if (ad.getIcon() != null) {
            Glide.with(mActivity).load(ad.getIcon().getUrl()).into(mainIcon);
        } else {
            Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
        }

        ImageButton closeButton = feedContainer.findViewById(R.id.banner_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFeedAd();
            }
        });
    }

    /**
     * Can run while a request is pending, and the coming load result is then ignored. INVISIBLE
     * keeps the content's layout space.
     */
    public void closeFeedAd() {
        Log.d("zalvaza_app_print", "closeFeedAd Banner");
        inLoad = false;
        MMFeedAd ad = mAd.getValue();
        if (ad != null) {
            ad.destroy();
        }
        feedContent.setVisibility(View.INVISIBLE);
    }
}
