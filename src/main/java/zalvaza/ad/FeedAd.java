/*
 * Base class for feed ads that holds the activity and provides text helpers used to log a loaded
 * ad's details.
 */
package zalvaza.ad;

import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import zalvaza.MainActivity;

public class FeedAd {

    protected MainActivity mActivity;

    public FeedAd(MainActivity activity) {
        mActivity = activity;
    }

    //获取广告大小图
    public String getImageUrl(MMFeedAd ad) {
        // Puts each image URL on its own line with a trailing newline, so two images give
        // "u1\nu2\n"; an ad without images yields nothing.
        StringBuilder images = new StringBuilder();
        for (MMAdImage image : ad.getImageList()) {
            images.append(image.getUrl() + "\n");
        }
        return images.toString();
    }

    /**
     * Only pattern types 1, 2 and 4 have labels; every other value gets the fallback label.
     */
    public String getAdStyleName(int style) {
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
     * Type 4 falls through to the shared break and still returns "makecall"; 0 and any unlisted
     * value return "unknown".
     */
    public String getInteractType(int type) {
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
