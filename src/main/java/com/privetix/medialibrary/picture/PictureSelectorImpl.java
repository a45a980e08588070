/*
 * Connects the app's PictureSelectorApi to the PictureSelector library. Each public entry point
 * makes a new PictureSelector bound to an Activity or Fragment. It then either opens the gallery
 * or camera with options copied from a PictureBuilder, or previews media already chosen. Chosen
 * media go in as LocalMediaEntity lists and are turned into the library's LocalMedia. The Intent
 * returned for the builder's request code is turned back into entities, or into one path per item.
 * Nothing is kept between calls; every call builds its own selector and lists.
 */
package com.privetix.medialibrary.picture;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.privetix.medialibrary.R;
import com.privetix.skeleton.module.media.picture.selector.PictureSelectorApi;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorImpl implements PictureSelectorApi {

    @Override
    public void openSelector(Activity context, PictureBuilder builder) {
        PictureSelector selector = PictureSelector.create(context);
        selectGallery(selector, builder);
    }

    @Override
    public void openSelectorFragment(Fragment fragment, PictureBuilder builder) {
        PictureSelector selector = PictureSelector.create(fragment);
        selectGallery(selector, builder);
    }

    @Override
    public void openSelectorForResult(Activity context, PictureBuilder builder) {
        // Despite the method name, this opens the camera capture screen rather than the gallery,
        // with the same options as the gallery path.
        PictureSelector selector = PictureSelector.create(context);
        selectCamera(selector, builder);
    }

    @Override
    public void openSelectorWithCrop(Activity context, PictureBuilder builder) {
        PictureSelector selector = PictureSelector.create(context);
        // No crop screen is opened here; this only previews the builder's existing selection,
        // chosen by its mime type.
        previewSelected(selector, builder);
    }

    private void selectGallery(PictureSelector selector, PictureBuilder builder) {
        // The builder's type code goes through toMimeType, so 0 means all media and an unknown
        // code also falls back to all.
        PictureSelectionModel model = selector.openGallery(toMimeType(builder.getMineType()));
        applyOptions(model, builder);
    }

    private void selectCamera(PictureSelector selector, PictureBuilder builder) {
        PictureSelectionModel model = selector.openCamera(toMimeType(builder.getMineType()));
        applyOptions(model, builder);
    }

    // Mime type: 1 = image, 2 = video, 3 = audio
    private void previewSelected(PictureSelector selector, PictureBuilder builder) {
        List<LocalMedia> localMedias = toLocalMedia(builder.getSelectList());
        // Only codes 1 to 3 do anything; 0 or any other value leaves the switch without opening a
        // screen.
        switch (builder.getMineType()) {
            case 1:
                // Image preview starts at the first item of the converted list.
                selector.externalPicturePreview(0, localMedias);
                break;
            case 2:
                // Video and audio preview use only the first entry, so the list must hold at least
                // one non-null entity, or get(0) throws IndexOutOfBoundsException.
                selector.externalPictureVideo(localMedias.get(0).getPath());
                break;
            case 3:
                selector.externalPictureAudio(localMedias.get(0).getPath());
                break;
        }
    }

    private void applyOptions(PictureSelectionModel model, PictureBuilder builder) {
        int mode = toSelectionMode(builder.getSelectMode());
        List<LocalMedia> selectedMeidas = toLocalMedia(builder.getSelectList());
        // forResult must stay last in the chain: it launches the screen with whatever options were
        // set before it. Theme, grid span, glide size and minimum compress size are fixed here,
        // while limits, crop and compression come from the builder.
        model.theme(R.style.picture_white_style)
                .selectionMode(mode)
                .maxSelectNum(builder.getMaxSelectNum())
                .minSelectNum(builder.getMinSelectNum())
                .imageSpanCount(4)
                .imageFormat(".JPEG")
                .previewImage(builder.isPreviewImage())
                .previewVideo(true)
                .enablePreviewAudio(false)
                .enableCrop(builder.isCrop())
                .isCamera(true)
                .videoMaxSecond(builder.getVideoMaxSecond())
                .videoMinSecond(builder.getVideoMinSecond())
                .checkNumMode(builder.isCheckNumMode())
                .isZoomAnim(true)
                .hideBottomControls(true)
                .hideRotateControl(builder.isHideRotateControl())
                .isDragFrame(false)
                .rotateEnabled(false)
                .fullScreenCrop(builder.isFullScreenCrop())
                .cropWH(builder.getCropWidth(), builder.getCropHeight())
                .showCropPadding(builder.isShowCropPadding())
                .freeStyleCropEnabled(false)
                // crop frame and grid are hidden for circular crops
                .showCropFrame(!builder.isCircleCorp())
                .showCropGrid(!builder.isCircleCorp())
                .circleDimmedLayer(builder.isCircleCorp())
                .withAspectRatio(builder.getAspectRatioX(), builder.getAspectRatioY())
                .compress(builder.isCompress())
                .synOrAsy(true)
                .openClickSound(false)
                .maxImageSize(builder.getMaxImageSize())
                .glideOverride(160, 160)
                .withAspectRatio(builder.getAspectRatioX(), builder.getAspectRatioY())
                .isGif(builder.isGif())
                .fullScreenPreview(true)
                .previewEggs(false)
                .minimumCompressSize(100)
                .selectionMedia(selectedMeidas)
                .forResult(builder.getRequestCode());
    }

    @Override
    public List<LocalMediaEntity> getSelectedMedia(Intent intent) {
        // A null result from obtainMultipleResult becomes an empty list in toEntities, so callers
        // never receive null.
        return toEntities(PictureSelector.obtainMultipleResult(intent));
    }

    @Override
    public List<String> getSelectedPaths(Intent intent) {
        // Each item is reduced to a single string by getBestPath, so the list keeps one path per
        // returned item.
        return toPaths(PictureSelector.obtainMultipleResult(intent));
    }

    // 0 = all, 1 = image, 2 = video, 3 = audio
    private int toMimeType(int type) {
        switch (type) {
            case 0:
                return PictureMimeType.ofAll();
            case 1:
                return PictureMimeType.ofImage();
            case 2:
                return PictureMimeType.ofVideo();
            case 3:
                return PictureMimeType.ofAudio();
        }
        // Reached for any code outside 0 to 3, so an unexpected type still opens all media instead
        // of failing.
        return PictureMimeType.ofAll();
    }

    private List<String> toPaths(List<LocalMedia> medias) {
        if (medias == null) {
            return new ArrayList<>();
        }
        // The result keeps the input order, one path per item.
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(getBestPath(media));
        }
        return paths;
    }

    // Compressed path wins over cut path; falls back to the original path
    private String getBestPath(LocalMedia media) {
        // The empty start value means a missing cut path or compressed path falls through to the
        // original path below.
        String bestPath = "";
        if (media.isCut()) {
            bestPath = media.getCutPath();
        }
        if (media.isCompressed()) {
            // Checked after the cut branch, so a cropped and then compressed item ends with the
            // compressed path.
            bestPath = media.getCompressPath();
        }
        // isEmpty also catches null, so an item flagged compressed with a null compress path, and
        // not cut, returns getPath(). Example: cut with an empty cut path and not compressed also
        // returns getPath().
        if (TextUtils.isEmpty(bestPath)) {
            bestPath = media.getPath();
        }
        return bestPath;
    }

    private List<LocalMedia> toLocalMedia(List<LocalMediaEntity> infos) {
        if (infos == null) {
            return new ArrayList<>();
        }
        List<LocalMedia> medias = new ArrayList<>();
        for (LocalMediaEntity medialInfo : infos) {
            // Null entities come back as null and are skipped, so the output can be shorter than
            // the input.
            LocalMedia media = entityToMedia(medialInfo);
            if (media != null) {
                medias.add(media);
            }
        }
        return medias;
    }

    private List<LocalMediaEntity> toEntities(List<LocalMedia> medias) {
        if (medias == null) {
            return new ArrayList<>();
        }
        List<LocalMediaEntity> infos = new ArrayList<>();
        for (LocalMedia media : medias) {
            // Null library items are dropped the same way, so positions in this list need not
            // match the library's list.
            LocalMediaEntity info = mediaToEntity(media);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    private LocalMedia entityToMedia(LocalMediaEntity info) {
        if (info == null) {
            return null;
        }
        // A fresh LocalMedia is built for each entity, so changes the library makes to it do not
        // reach the caller's entity objects.
        LocalMedia media = new LocalMedia();
        media.setChecked(info.isChecked());
        media.setPath(info.getPath());
        media.setCompressed(info.isCompressed());
        media.setCompressPath(info.getCompressPath());
        media.setCut(info.isCut());
        media.setCutPath(info.getCutPath());
        media.setDuration(info.getDuration());
        media.setHeight(info.getHeight());
        media.setWidth(info.getWidth());
        media.setMimeType(info.getMimeType());
        media.setNum(info.getNum());
        media.setPictureType(info.getPictureType());
        return media;
    }

    private LocalMediaEntity mediaToEntity(LocalMedia media) {
        if (media == null) {
            return null;
        }

        // Copies the same fields as entityToMedia plus position, into a new entity for each
        // library item.
        LocalMediaEntity info = new LocalMediaEntity();
        info.setChecked(media.isChecked());
        info.setCompressed(media.isCompressed());
        info.setCompressPath(media.getCompressPath());
        info.setCut(media.isCut());
        info.setCutPath(media.getCutPath());
        info.setDuration(media.getDuration());
        info.setHeight(media.getHeight());
        info.setWidth(media.getWidth());
        info.setMimeType(media.getMimeType());
        info.setNum(media.getNum());
        info.setPictureType(media.getPictureType());
        info.setPath(media.getPath());
        info.setPosition(media.getPosition());
        return info;
    }

    // 1 = single selection, anything else = multiple selection
    private int toSelectionMode(int type) {
        // Starts at 2 so that every code except 1 means multiple selection; for example, 0 or 5
        // both give 2.
        int res = 2;
        switch (type) {
            case 1:
                res = 1;
                break;
        }
        return res;
    }
}
