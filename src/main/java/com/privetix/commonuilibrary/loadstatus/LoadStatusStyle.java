/*
 * A chainable set of settings for one status view: a layout resource, the ids of its text, image
 * and progress views, an icon resource and a text. LoadStatusDialog inflates each layoutRes once,
 * finds the child views by these ids, and applies iconId and text every time the view is shown.
 */
package com.privetix.commonuilibrary.loadstatus;

public class LoadStatusStyle implements Cloneable {


    /**
     * Every int is 0 until it is set. An iconId of 0 makes LoadStatusDialog leave the icon and the
     * progress drawable unchanged.
     */
    private int layoutRes, textId, imageId, progressId, iconId;
    private CharSequence text;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Calls copyStyle and returns its result.
        return copyStyle();
    }

    public LoadStatusStyle setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public LoadStatusStyle setTextId(int textId) {
        this.textId = textId;
        return this;
    }

    public LoadStatusStyle setImageId(int imageId) {
        this.imageId = imageId;
        return this;
    }

    public LoadStatusStyle setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public LoadStatusStyle setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public int getProgressId() {
        return progressId;
    }

    public LoadStatusStyle setProgressId(int progressId) {
        this.progressId = progressId;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getTextId() {
        return textId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getIconId() {
        return iconId;
    }

    public CharSequence getText() {
        return text;
    }

    protected LoadStatusStyle copyStyle() {
        try {
            // This is a field-by-field copy, so the text is copied only as a reference.
            return (LoadStatusStyle) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If cloning fails, the original instance is returned, and the caller then shares it.
        return this;
    }

}
