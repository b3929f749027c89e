// Stand-in for the Xiaomi ad SDK's ad image; the stand-in ads have none.
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
