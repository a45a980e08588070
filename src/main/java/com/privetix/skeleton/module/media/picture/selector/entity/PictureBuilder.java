/*
 * Collects the options of one picture-selector launch for PictureSelectorApi or
 * MediaPickerNavigator, which read them back through the getters. The request code is fixed at
 * construction and has no setter. Every other option has a setter that returns this, so options
 * can be chained. Values are neither validated nor copied; each one, selectList included, is
 * stored as given and read back unchanged.
 */
package com.privetix.skeleton.module.media.picture.selector.entity;

/**
 * Options of one picture selector launch. Setters return the builder, so calls can be chained.
 */
public class PictureBuilder {
    /**
     * Set only by the constructor, so a builder always launches with the request code it was
     * created with.
     */
    private int requestCode;
    private int mineType;
    /**
     * Four options default to something other than zero: selectMode 2, maxSelectNum 9,
     * previewImage true and showCropPadding true. For example,
     * PictureBuilder.create(5).setMaxSelectNum(3) ends with maxSelectNum 3 while selectMode stays
     * 2 and previewImage stays true.
     */
    private int selectMode = 2;
    /**
     * Held by reference and null by default, so later changes to the list passed in are seen
     * through getSelectList.
     */
    private java.util.List<LocalMediaEntity> selectList;
    private int maxSelectNum = 9;
    /**
     * Stored without any comparison to maxSelectNum, so callers must keep the minimum at or below
     * the maximum themselves.
     */
    private int minSelectNum;
    private boolean previewImage = true;
    private boolean crop;
    /**
     * videoMaxSecond and videoMinSecond both default to 0, and no relation between them is
     * enforced here.
     */
    private int videoMaxSecond;
    private int videoMinSecond;
    private boolean checkNumMode;
    private boolean hideRotateControl;
    private boolean fullScreenCrop;
    /**
     * cropWidth, cropHeight, aspectRatioX and aspectRatioY all default to 0 and are stored
     * independently, so one builder can carry both a size and a ratio.
     */
    private int cropWidth;
    private int cropHeight;
    private boolean showCropPadding = true;
    private boolean circleCorp;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean compress;
    /**
     * maxImageSize, compress and gif default to 0 or false and are only stored here; their effect
     * is decided by the code that reads the builder.
     */
    private int maxImageSize;
    private boolean gif;

    public PictureBuilder(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Static factory equal to the constructor, so a chain can start without new, as in
     * create(1).setCrop(true).setCircleCorp(true).
     */
    public static PictureBuilder create(int requestCode) {
        return new PictureBuilder(requestCode);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getMineType() {
        return mineType;
    }

    /**
     * Each setter assigns its field and returns this, so chain order doesn't matter and a later
     * call overwrites an earlier one; for example, setGif(true).setGif(false) leaves gif false.
     */
    public PictureBuilder setMineType(int mineType) {
        this.mineType = mineType;
        return this;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public PictureBuilder setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public java.util.List<LocalMediaEntity> getSelectList() {
        return selectList;
    }

    public PictureBuilder setSelectList(java.util.List<LocalMediaEntity> selectList) {
        this.selectList = selectList;
        return this;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public PictureBuilder setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public PictureBuilder setMinSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public boolean isPreviewImage() {
        return previewImage;
    }

    public PictureBuilder setPreviewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }

    public PictureBuilder setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public int getVideoMaxSecond() {
        return videoMaxSecond;
    }

    public PictureBuilder setVideoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public int getVideoMinSecond() {
        return videoMinSecond;
    }

    public PictureBuilder setVideoMinSecond(int videoMinSecond) {
        this.videoMinSecond = videoMinSecond;
        return this;
    }

    public boolean isCheckNumMode() {
        return checkNumMode;
    }

    public PictureBuilder setCheckNumMode(boolean checkNumMode) {
        this.checkNumMode = checkNumMode;
        return this;
    }

    public boolean isHideRotateControl() {
        return hideRotateControl;
    }

    public PictureBuilder setHideRotateControl(boolean hideRotateControl) {
        this.hideRotateControl = hideRotateControl;
        return this;
    }

    public boolean isFullScreenCrop() {
        return fullScreenCrop;
    }

    public PictureBuilder setFullScreenCrop(boolean fullScreenCrop) {
        this.fullScreenCrop = fullScreenCrop;
        return this;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public PictureBuilder setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        return this;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public PictureBuilder setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        return this;
    }

    public boolean isShowCropPadding() {
        return showCropPadding;
    }

    public PictureBuilder setShowCropPadding(boolean showCropPadding) {
        this.showCropPadding = showCropPadding;
        return this;
    }

    public boolean isCircleCorp() {
        return circleCorp;
    }

    public PictureBuilder setCircleCorp(boolean circleCorp) {
        this.circleCorp = circleCorp;
        return this;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public PictureBuilder setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
        return this;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    public PictureBuilder setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    public boolean isCompress() {
        return compress;
    }

    public PictureBuilder setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public int getMaxImageSize() {
        return maxImageSize;
    }

    public PictureBuilder setMaxImageSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
        return this;
    }

    public boolean isGif() {
        return gif;
    }

    public PictureBuilder setGif(boolean gif) {
        this.gif = gif;
        return this;
    }
}
