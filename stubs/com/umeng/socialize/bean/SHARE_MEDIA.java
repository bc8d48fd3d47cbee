// Stand-in for the Umeng social SDK (not served by Maven Central): the share platforms the app offers.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA;

    /** The platform's lower-case name, e.g. "qq" or "sina". */
    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
