/*
 * Declares the screen launches of the media flow: picking, previewing, cropping and recording
 * local media, choosing a topic, and opening videos, image galleries and post details. Most
 * pickers come in an Activity form and a Fragment form, so a launch can start from either host.
 * The selector and cropper take all their options from one PictureBuilder, while the other
 * launches take their inputs as plain arguments. Several launches also take an int (requestCode,
 * selectType, requestType or openFrom) that is handed to the implementation with the call.
 */
package com.privetix.skeleton.module.media;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;

import java.util.List;

/**
 * 多媒体页面跳转：选图、预览、拍摄、视频与动态详情
 */
public interface MediaPickerNavigator {
    /**
     * All selector options travel in the builder, so one signature covers single or multiple
     * selection, crop, compression and video limits.
     */
    void openPictureSelector(Activity activity, PictureBuilder builder);

    void openPictureSelectorFragment(Fragment fragment, PictureBuilder builder);

    void previewMediaList(Activity activity, List<LocalMediaEntity> list);

    void previewMediaFragment(Fragment fragment, List<LocalMediaEntity> list);

    void openAlbum(Activity activity);

    void uploadMediaList(Activity activity, List<LocalMediaEntity> list);

    void closePicker(Activity activity);

    /**
     * Takes the recording bounds as two ints, in the same form PictureBuilder holds as
     * videoMinSecond and videoMaxSecond.
     */
    void openCameraFragment(Fragment fragment, int videoMinSecond, int videoMaxSecond);

    void refreshMedia(Activity activity);

    void openCropper(Activity activity, PictureBuilder builder);

    void openTopicSelector(Activity activity, DynamicTopicEntity selectTopic, List<DynamicTopicEntity> topicEntities);

    void previewMedia(Activity activity, LocalMediaEntity mediaEntity, int requestCode);

    void openCameraForResult(Activity activity, int selectType);

    void finishForResult(Activity activity, int requestCode);

    void attachMediaView(Context context, View mediaView);

    void openDynamicDetail(Context context, DynamicEntity entity);

    void openVideoForResult(Context context, String videoUrl, int requestType);

    void openVideo(Context context, String videoUrl);

    void previewImages(Context context, List<String> imageUrls, int selectedImage);

    void openDynamicDetailForResult(Context context, DynamicEntity entity, int openFrom);

    /**
     * Takes the same arguments as openDynamicDetailForResult, plus one boolean that is passed
     * through to the implementation.
     */
    void openDynamicDetailWithFlag(Context context, DynamicEntity entity, int openFrom, boolean flag);
}
