/*
 * Holds fixed user-facing texts for the no-update, downloading and title prompts, a relative
 * package save path, and the update info request address.
 */
package com.privetix.aipaiupdate.update.entity;

public class UpdateConstants {

    public static final String NO_UPDATE_HINT = "Nice！已经是最新版本啦！";

    public static final String IS_DOWNLOADING_HINT = "正在下载更新包...";

    public static final String UPDATE_TITLE = "发现新版本";

    public static final String UPDATE_PACKAGE_PATH = "/app_update/示例应用.apk";

    public static final String URL_GET_UPDATE_INFO = "http://m.update-service.example/mobile/apps/apps.php?module=common&func=mobileApp&systemName=123&bid=1124124&versionCode=124124";

}
