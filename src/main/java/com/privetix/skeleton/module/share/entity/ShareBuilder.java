/*
 * Collects what to share: the target platform, plain content, and one typed content entity. Each
 * shareX method records a type code and creates a fresh entity tied to this builder, replacing any
 * earlier one of that kind; the caller fills the entity and calls build to come back here. Since
 * shareType keeps only the last call, getShareType tells which getter matches, while entities from
 * earlier calls to other shareX methods stay set.
 */
package com.privetix.skeleton.module.share.entity;

public class ShareBuilder {

    /**
     * Zero until a shareX method runs; after that it holds the code of the most recent call.
     */
    private int shareType;
    private int platform;
    private String content;
    private ShareTextEntity mShareText;
    private ShareWebEntity mShareWeb;
    private ShareImageEntity mShareImage;
    private ShareImagesEntity mShareImages;
    private ShareMusicEntity mShareMusic;
    private ShareVideoEntity mShareVideo;
    private ShareEmojiEntity mShareEmoji;
    private ShareMinEntity mShareMin;

    public ShareBuilder setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public ShareBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public int getPlatform() {
        return platform;
    }

    public String getContent() {
        return content;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Type codes set below: text 1, image 2, video 3, web 4, music 5, emoji 6, multiple images 7,
     * min 8.
     */
    public ShareTextEntity shareText() {
        // Example: shareText().setTitle(t).build() leaves shareType at 1 and getShareText
        // returning the entity just filled.
        this.shareType = 1;
        mShareText = new ShareTextEntity(this);
        return mShareText;
    }

    public ShareWebEntity shareWeb() {
        // Calling shareWeb after shareText sets the type to 4 but leaves mShareText in place.
        this.shareType = 4;
        mShareWeb = new ShareWebEntity(this);
        return mShareWeb;
    }

    public ShareImageEntity shareImage() {
        this.shareType = 2;
        mShareImage = new ShareImageEntity(this);
        return mShareImage;
    }

    public ShareImagesEntity shareImages() {
        this.shareType = 7;
        mShareImages = new ShareImagesEntity(this);
        return mShareImages;
    }

    public ShareMusicEntity shareMusic() {
        this.shareType = 5;
        mShareMusic = new ShareMusicEntity(this);
        return mShareMusic;
    }

    public ShareVideoEntity shareVideo() {
        this.shareType = 3;
        mShareVideo = new ShareVideoEntity(this);
        return mShareVideo;
    }

    public ShareEmojiEntity shareEmoji() {
        this.shareType = 6;
        mShareEmoji = new ShareEmojiEntity(this);
        return mShareEmoji;
    }

    public ShareMinEntity shareMin() {
        this.shareType = 8;
        mShareMin = new ShareMinEntity(this);
        return mShareMin;
    }

    /**
     * Each of these getters returns null for any kind whose shareX method was never called.
     */
    public ShareTextEntity getShareText() {
        return mShareText;
    }

    public ShareWebEntity getShareWeb() {
        return mShareWeb;
    }

    public ShareImageEntity getShareImage() {
        return mShareImage;
    }

    public ShareImagesEntity getShareImages() {
        return mShareImages;
    }

    public ShareMusicEntity getShareMusic() {
        return mShareMusic;
    }

    public ShareVideoEntity getShareVideo() {
        return mShareVideo;
    }

    public ShareEmojiEntity getShareEmoji() {
        return mShareEmoji;
    }

    public ShareMinEntity getShareMin() {
        return mShareMin;
    }
}
