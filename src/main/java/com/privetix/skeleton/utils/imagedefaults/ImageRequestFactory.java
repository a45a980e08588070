/*
 * Builds DisplayOptions for the image library with placeholder drawables set per state. Every
 * helper ends in forStates, which sets the loading, empty and error images. Most helpers use one
 * drawable for all three states and then add a tag or rounded corners on top.
 */
package com.privetix.skeleton.utils.imagedefaults;

import com.privetix.imagelib.common.DisplayOptions;
import com.privetix.imagelib.module.ImageOptions;
import com.privetix.skeleton.R;

/**
 * 图片加载默认配置
 */
public class ImageRequestFactory {
    public static final int defaultImage = R.drawable.base_shape_image_def; // 默认临时占位图
    public static final int defaultCircleImage = R.drawable.base_shape_circle_image_def; // 圆形的临时占位图
    public static final int defaultUserIcon =R.drawable.base_user_icon; // 默认的UserIcon
    public static final int defaultAvatar = R.drawable.base_user_icon;
    public static final int loadingVideo = R.drawable.base_shape_video_loading; // 视频加载
    public static final int videoErrorIcon = R.drawable.base_video_error_icon; //视频错误icon


    /**
     * 返回默认配置
     */
    public static ImageOptions defaultOptions() {
        // Uses the avatar drawable, which is the same resource as defaultUserIcon.
        return forResource(defaultAvatar);
    }

    public static ImageOptions defaultCircleOptions() {
        return forResource(defaultCircleImage);
    }

    /**
     * loading、empty、error 统一使用同一张图片
     */
    public static ImageOptions forResource(int resId) {
        return forResourceWithHint(resId, 0, "");
    }

    public static ImageOptions forResourceWithHint(int resId, int tagResId, String
            tagObject) {
        return forAllStates(resId).setTag(tagResId, tagObject);
    }

    /**
     * 添加四周的圆角 四四方方的，四个角上是圆角
     */
    public static ImageOptions forResourceRounded(int resId) {
        // Uses a fixed radius of 15, which forResourceWithRadius passes to setRoundedSize along
        // with the resource.
        return forResourceWithRadius(resId, 15);
    }

    public static ImageOptions forResourceWithRadius(int resId, int dp) {
        // All three states always show defaultImage; the caller's resId and dp are used only by
        // setRoundedSize.
        return forAllStates(defaultImage).setRoundedSize(resId, dp);
    }

    /**
     * 简单的配置，loading _ empty_error 统一显示相同的resId图片
     */
    public static ImageOptions forAllStates(int resId) {
        return forStates(resId, resId, resId);
    }

    public static ImageOptions forStates(int loadingResId, int emptyResId,
            int errorId) {
        // Each call creates a new DisplayOptions and chains it through three setters, returning
        // the result of the last one.
        return new DisplayOptions()
                .setLoadingResId(loadingResId)
                .setEmptyResId(emptyResId)
                .setErrorResId(errorId);
    }

}
