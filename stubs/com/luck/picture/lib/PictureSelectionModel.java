// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelectionModel (not served): the
// options of one launch. The media kind, the selection mode and camera/gallery shape the system
// Intent; the crop (aspect ratio and size) and the compression are done on the picked pictures when
// the result is read (PictureSelector.obtainMultipleResult); the look-and-feel options are taken and
// kept for nothing else.
package com.luck.picture.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int selectionMode = 2;
    private int maxSelectNum = 9;
    private boolean crop;
    private boolean compress;
    private int cropWidth;
    private int cropHeight;
    private int aspectRatioX;
    private int aspectRatioY;
    private List<LocalMedia> selected = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    /**
     * Setters that only return this ignore their argument: theme, minimum count, span count,
     * previews, camera tile, video length limits, crop screen options and GIF filtering act in the
     * library but change nothing here.
     */
    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel selectionMode(int selectionMode) { this.selectionMode = selectionMode; return this; }
    public PictureSelectionModel maxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }
    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel imageFormat(String suffix) { return this; }
    public PictureSelectionModel previewImage(boolean enable) { return this; }
    public PictureSelectionModel previewVideo(boolean enable) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean enable) { return this; }
    public PictureSelectionModel enableCrop(boolean enable) { this.crop = enable; return this; }
    public PictureSelectionModel isCamera(boolean isCamera) { return this; }
    public PictureSelectionModel videoMaxSecond(int seconds) { return this; }
    public PictureSelectionModel videoMinSecond(int seconds) { return this; }
    public PictureSelectionModel checkNumMode(boolean enable) { return this; }
    public PictureSelectionModel isZoomAnim(boolean enable) { return this; }
    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }
    public PictureSelectionModel hideRotateControl(boolean hide) { return this; }
    public PictureSelectionModel isDragFrame(boolean enable) { return this; }
    public PictureSelectionModel rotateEnabled(boolean enable) { return this; }
    public PictureSelectionModel fullScreenCrop(boolean enable) { return this; }
    public PictureSelectionModel cropWH(int width, int height) { cropWidth = width; cropHeight = height; return this; }
    public PictureSelectionModel showCropPadding(boolean show) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }
    public PictureSelectionModel showCropFrame(boolean show) { return this; }
    public PictureSelectionModel showCropGrid(boolean show) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean enable) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { aspectRatioX = x; aspectRatioY = y; return this; }
    public PictureSelectionModel compress(boolean enable) { this.compress = enable; return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel openClickSound(boolean enable) { return this; }
    public PictureSelectionModel maxImageSize(int size) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel isGif(boolean enable) { return this; }
    public PictureSelectionModel fullScreenPreview(boolean enable) { return this; }
    public PictureSelectionModel previewEggs(boolean enable) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        if (selected != null) {
            this.selected = selected;
        }
        return this;
    }

    /** Starts the system gallery or camera; the result arrives under requestCode. */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(mimeType == 2 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType == 1 ? "image/*" : mimeType == 2 ? "video/*" : mimeType == 3 ? "audio/*" : "*/*");
            // maxSelectNum only switches multiple selection on or off; the system picker does not
            // cap the count, which the library enforces.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2 && maxSelectNum > 1);
            intent.putExtra(PictureSelector.EXTRA_RESULT_SELECTION, new ArrayList<>(selected));
        }
        PictureSelector.options = this;
        selector.startForResult(intent, requestCode);
    }

    /** Crops (centred, to the aspect ratio, within the crop size) and compresses the picked pictures as asked. */
    void process(List<LocalMedia> medias) {
        File dir = selector.activity.getCacheDir();
        List<LocalMedia> pictures = new ArrayList<>();
        for (LocalMedia media : medias) {
            if (media.getMimeType() == 1 && !media.getPath().contains("://")) {
                pictures.add(media);
            }
        }
        try {
            // The cut is made without a crop screen, always centred; the library lets the user
            // place the crop frame first.
            for (int i = 0; crop && i < pictures.size(); i++) {
                cut(pictures.get(i), new File(dir, "crop_" + System.currentTimeMillis() + "_" + i + ".jpg"));
            }
        } catch (IOException e) {
            return;
        }
        if (compress && !pictures.isEmpty()) {
            Luban.with(selector.activity).loadLocalMedia(pictures).setTargetDir(dir.getPath()).launch();
        }
    }

    private void cut(LocalMedia media, File out) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(media.getPath()).toPath());
        Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (source == null) {
            throw new IOException("cannot decode " + media.getPath());
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if (width * aspectRatioY > height * aspectRatioX) {
                width = height * aspectRatioX / aspectRatioY;
            } else {
                height = width * aspectRatioY / aspectRatioX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (cropWidth > 0 && cropHeight > 0 && (width > cropWidth || height > cropHeight)) {
            float scale = Math.min((float) cropWidth / width, (float) cropHeight / height);
            cut = Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        media.setCutPath(out.getAbsolutePath());
        media.setCut(true);
        media.setWidth(cut.getWidth());
        media.setHeight(cut.getHeight());
    }
}
