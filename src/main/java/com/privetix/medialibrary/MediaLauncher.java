/*
 * Implements MediaPickerNavigator by turning each request into one of two actions. Either it
 * builds a PictureBuilder and hands it to the picture selector reached through
 * MediaComponentHolder's component, or it looks up a router path with SkeletonLocator.getRoute,
 * attaches extras and navigates. Every builder-based request goes through newPictureBuilder, and
 * each method fixes its own type, select mode and request code values. Route calls pass data under
 * string keys that the target screen reads by the same names. previewImages wraps plain URLs in a
 * DynamicEntity so it can share the picture-preview route with the dynamic-detail methods.
 */
package com.privetix.medialibrary;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.privetix.medialibrary.di.MediaComponentHolder;
import com.privetix.medialibrary.view.widget.MediaViewAttacher;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.dynamic.entity.DynamicBlogEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicImageCollectionEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicImageEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity;
import com.privetix.skeleton.module.media.MediaPickerNavigator;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;

import java.util.ArrayList;
import java.util.List;

public class MediaLauncher implements MediaPickerNavigator {

    @Override
    public void openPictureSelector(Activity activity, PictureBuilder builder) {
        // The caller's builder goes to the selector as is. The component is fetched on every call
        // rather than cached here.
        MediaComponentHolder.getComponent().getPictureSelector().openSelector(activity, builder);
    }

    @Override
    public void openPictureSelectorFragment(Fragment fragment, PictureBuilder builder) {
        MediaComponentHolder.getComponent().getPictureSelector().openSelectorFragment(fragment, builder);
    }

    @Override
    public void previewMediaList(Activity activity, List<LocalMediaEntity> list) {
        // Type 1, mode 2 and request code 101, seeded with the caller's list as the current
        // selection. previewMediaFragment builds the same thing and differs only in opening from a
        // Fragment.
        PictureBuilder builder = newPictureBuilder(
                1, 2, 101).setSelectList(list);
        MediaComponentHolder.getComponent().getPictureSelector().openSelector(activity, builder);
    }

    @Override
    public void previewMediaFragment(Fragment fragment, List<LocalMediaEntity> list) {
        PictureBuilder builder = newPictureBuilder(
                1, 2, 101).setSelectList(list);
        MediaComponentHolder.getComponent().getPictureSelector().openSelectorFragment(fragment, builder);
    }

    @Override
    public void openAlbum(Activity activity) {
        // Same type and request code as the preview calls, but with mode 1 and no preselected
        // list.
        PictureBuilder builder = newPictureBuilder(
                1, 1, 101);
        MediaComponentHolder.getComponent().getPictureSelector().openSelector(activity, builder);
    }

    @Override
    public void uploadMediaList(Activity activity, List<LocalMediaEntity> list) {
        // Type 2, mode 2 and request code 103, with the caller's list preselected.
        PictureBuilder builder = newPictureBuilder(
                2, 2, 103).setSelectList(list);
        MediaComponentHolder.getComponent().getPictureSelector().openSelector(activity, builder);
    }

    @Override
    public void closePicker(Activity activity) {
        // This builds the same 2, 1, 103 builder as openCameraFragment, without its video limits,
        // and opens the selector with it.
        PictureBuilder builder = newPictureBuilder(
                2, 1, 103);
        MediaComponentHolder.getComponent().getPictureSelector().openSelector(activity, builder);

    }

    @Override
    public void openCameraFragment(Fragment fragment, int videoMinSecond, int videoMaxSecond) {
        PictureBuilder builder = newPictureBuilder(
                2, 1, 103);
        // The two limits apply separately. min is set only when positive. max is set only when
        // positive and not below min. So (5, 3) sets only min, and (0, 15) sets only max.
        if (videoMinSecond > 0) {
            builder.setVideoMinSecond(videoMinSecond);
        }
        if (videoMaxSecond > 0 && videoMaxSecond >= videoMinSecond) {
            builder.setVideoMaxSecond(videoMaxSecond);
        }
        MediaComponentHolder.getComponent().getPictureSelector().openSelectorFragment(fragment, builder);
    }

    @Override
    public void refreshMedia(Activity activity) {
        // This uses request code 104 and goes through openCropper, so it reaches
        // openSelectorForResult instead of openSelector.
        PictureBuilder builder = newPictureBuilder(
                1, 1, 104);
        openCropper(activity, builder);
    }

    @Override
    public void openCropper(Activity activity, PictureBuilder builder) {
        MediaComponentHolder.getComponent().getPictureSelector().openSelectorForResult(activity, builder);
    }

    private PictureBuilder newPictureBuilder(int mineType, int selectMode, int requestCode) {
        // The request code goes to the constructor. Callers that chain setSelectList rely on it
        // returning the builder.
        return new PictureBuilder(requestCode).setMineType(mineType).setSelectMode(selectMode);
    }

    @Override
    public void openTopicSelector(Activity activity,
                                  DynamicTopicEntity selectTopic, List<DynamicTopicEntity> topicEntities) {
        // The raw ArrayList cast means topicEntities must really be an ArrayList at run time,
        // otherwise a ClassCastException is thrown here.
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.DYNAMIC_PUBLISH)
                .withParcelable("intent_key_publish_topic", selectTopic)
                .withParcelableArrayList("intent_key_publish_topic_list", (ArrayList) topicEntities)
                .navigate(activity);
    }

    @Override
    public void previewMedia(Activity activity, LocalMediaEntity mediaEntity, int requestCode) {
        // The media entity travels under the "mediaInfo" key, and requestCode is handed to
        // navigate together with the activity.
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.VIDEO_EDIT_PREVIEW)
                .withParcelable("mediaInfo", mediaEntity)
                .navigate(activity, requestCode);
    }

    @Override
    public void openCameraForResult(Activity activity, int selectType) {
        // selectType is passed to navigate in the position where the other routed calls pass a
        // request code, and no extras are attached.
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.PUBLISH_MORE_TOPIC)
                .navigate(activity, selectType);
    }

    @Override
    public void finishForResult(Activity activity, int requestCode) {
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.PUBLISH_RELATED_SERVICE_AND_MOVE).navigate(activity, requestCode);
    }

    @Override
    public void attachMediaView(Context context, View mediaView) {
        new MediaViewAttacher(context).attach(mediaView);
    }

    @Override
    public void openDynamicDetail(Context context, DynamicEntity entity) {
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.VIDEO_DETAIL)
                .withParcelable("entity", entity)
                .navigate(context);
    }

    @Override
    public void openVideoForResult(Context context, String videoUrl, int requestType) {
        // This is the same route as openVideo with an extra "mode" int. It navigates from a
        // Context with no request code.
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.VIDEO_DETAIL)
                .withString("path", videoUrl)
                .withInt("mode", requestType)
                .navigate(context);
    }

    @Override
    public void openVideo(Context context, String videoUrl) {
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.VIDEO_DETAIL)
                .withString("path", videoUrl)
                .navigate(context);
    }

    @Override
    public void previewImages(Context context, List<String> imageUrls, int selectedImage) {
        DynamicEntity dynamicEntity = new DynamicEntity();
        DynamicImageCollectionEntity dynamicImageCollectionEntity = new DynamicImageCollectionEntity();
        List<DynamicImageEntity> dynamicImageEntities = new ArrayList<>();
        // A null list throws here, while an empty list yields an empty image collection.
        for (String url : imageUrls) {
            DynamicImageEntity dynamicImageEntity = new DynamicImageEntity();
            dynamicImageEntity.setSrc(url);
            dynamicImageEntity.setOriginSrc(url);
            // Each URL serves as both the shown and the original source. A URL ending in "gif"
            // (case-sensitive, no dot required) gets type "3", and other URLs keep the entity's
            // default type.
            if (url.endsWith("gif")) {
                dynamicImageEntity.setType("3");
            }
            dynamicImageEntities.add(dynamicImageEntity);
        }
        dynamicImageCollectionEntity.setImageList(dynamicImageEntities);
        dynamicEntity.setBlogImageCollection(dynamicImageCollectionEntity);
        // the preview reads the post's blog (its like state) even when it hides the like
        dynamicEntity.setBlog(new DynamicBlogEntity());
        // selectedImage becomes the position extra. The preview-only flag is true and the
        // from-detail flag is false.
        openPreview(context, dynamicEntity, selectedImage, true, false);
    }


    @Override
    public void openDynamicDetailForResult(Context context, DynamicEntity entity, int openFrom) {
        // openFrom is sent as the preview position extra, with both boolean flags false.
        openPreview(context, entity, openFrom, false, false);
    }

    @Override
    public void openDynamicDetailWithFlag(Context context, DynamicEntity entity, int openFrom, boolean flag) {
        openPreview(context, entity, openFrom, false, flag);
    }

    private void openPreview(Context context, DynamicEntity dynamicEntity, int openFrom, boolean fromImagePostDetail, boolean flag) {
        // These four extras are the whole contract with the preview screen, and their key strings
        // must match what that screen reads.
        SkeletonLocator.getRoute(UrlPaths.MediaPaths.PICTURE_PREVIEW)
                .withInt("intent_key_picture_preview_position", openFrom)
                .withParcelable("intent_key_picture_preview_dynamic_entity", dynamicEntity)
                .withBoolean("intent_key_picture_preview_only", fromImagePostDetail)
                .withBoolean("intent_key_picture_preview_from_detail", flag)
                .navigate(context);
    }
}
