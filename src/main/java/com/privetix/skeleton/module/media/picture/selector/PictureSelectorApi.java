/*
 * Starts the picture selector from an Activity or a Fragment with options taken from a
 * PictureBuilder. It reads the picks back out of the result Intent, either as LocalMediaEntity
 * items or as plain path strings. There are separate entry points for a for-result launch and for
 * a launch with cropping.
 */
package com.privetix.skeleton.module.media.picture.selector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;

import java.util.List;

/**
 * 图片选择器
 */
public interface PictureSelectorApi {
    void openSelector(Activity context, PictureBuilder builder);

    void openSelectorFragment(Fragment fragment, PictureBuilder builder);

    void openSelectorForResult(Activity context, PictureBuilder builder);

    void openSelectorWithCrop(Activity context, PictureBuilder builder);

    /**
     * 从 onActivityResult 的 Intent 中取出选中的媒体
     */
    List<LocalMediaEntity> getSelectedMedia(Intent intent);

    /**
     * Reads the same Intent as getSelectedMedia but returns only the path strings.
     */
    List<String> getSelectedPaths(Intent intent);
}
