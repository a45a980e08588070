/*
 * Translates between the app's integer platform codes and Umeng's SHARE_MEDIA values, and gives a
 * display name for each code. toShareMedia and toPlatformCode agree on codes 1 to 5; for example,
 * 4 maps to WEIXIN_CIRCLE and back to 4.
 */
package com.privetix.sharelibrary.core;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMediaUtils {

    public static SHARE_MEDIA toShareMedia(int platform) {
        switch (platform) {
            case 1:
                return SHARE_MEDIA.QQ;
            case 2:
                return SHARE_MEDIA.QZONE;
            case 3:
                return SHARE_MEDIA.WEIXIN;
            case 4:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 5:
                return SHARE_MEDIA.SINA;
            // Codes outside 1 to 5 give null, which ShareHelper.share passes straight to
            // setPlatform.
            default:
                return null;
        }
    }

    public static int toPlatformCode(SHARE_MEDIA shareMedia) {
        int shareType;
        switch (shareMedia) {
            case QQ:
                shareType = 1;
                break;
            case QZONE:
                shareType = 2;
                break;
            case WEIXIN:
                shareType = 3;
                break;
            case WEIXIN_CIRCLE:
                shareType = 4;
                break;
            case SINA:
                shareType = 5;
                break;
            // Any other SHARE_MEDIA value is reported as 1, the same code as QQ.
            default:
                shareType = 1;
                break;
        }
        return shareType;
    }

    /**
     * Names are given per service rather than per target. Codes 1 and 2 (QQ and Qzone) both give
     * "QQ", 3 and 4 (WeChat chat and moments) share the WeChat name, 5 gives Sina Weibo, and any
     * other code gives an empty string.
     */
    public static String getPlatformName(int platformCode) {
        switch (platformCode) {
            case 1:
            case 2:
                return "QQ";
            case 3:
            case 4:
                return "微信";
            case 5:
                return "新浪微博";
            default:
                return "";
        }
    }

}
