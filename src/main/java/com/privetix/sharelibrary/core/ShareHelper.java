/*
 * Converts an app-level ShareBuilder into Umeng share content and starts the share. share hands
 * the builder to buildShareContent, which picks one build method from the builder's numeric share
 * type. Each media builder creates the Umeng media object for its kind and then runs applyCommon,
 * which passes the entity's title, description and extras to the media and sets a thumbnail.
 * Images come from buildImageMedia, which takes the first source present among bitmap, bytes, file
 * and resource id. The result reaches the caller's ShareListener through a ShareListenerAdapter,
 * which turns Umeng's platform enum back into the app's platform code.
 */
package com.privetix.sharelibrary.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.privetix.skeleton.module.share.ShareListener;
import com.privetix.skeleton.module.share.entity.AbsShareEntity;
import com.privetix.skeleton.module.share.entity.ImageEntity;
import com.privetix.skeleton.module.share.entity.ShareBuilder;
import com.privetix.skeleton.module.share.entity.ShareEmojiEntity;
import com.privetix.skeleton.module.share.entity.ShareImageEntity;
import com.privetix.skeleton.module.share.entity.ShareImagesEntity;
import com.privetix.skeleton.module.share.entity.ShareMinEntity;
import com.privetix.skeleton.module.share.entity.ShareMusicEntity;
import com.privetix.skeleton.module.share.entity.ShareVideoEntity;
import com.privetix.skeleton.module.share.entity.ShareWebEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of shares.
 */
public class ShareHelper {

    /**
     * The builder's platform code goes through ShareMediaUtils.toShareMedia, so a code outside 1
     * to 5 reaches ShareAction as a null platform. The builder's content is also given to withText
     * for every share type, not only for plain text. The activity creates the ShareAction and is
     * also the Context used to load images.
     */
    public void share(Activity activity, ShareBuilder shareBuilder, ShareListener callback) {
        ShareContent shareContent = buildShareContent(activity, shareBuilder);
        new ShareAction(activity)
                .setShareContent(shareContent)
                .setPlatform(ShareMediaUtils.toShareMedia(shareBuilder.getPlatform()))
                .withText(shareBuilder.getContent())
                .setCallback(new ShareListenerAdapter(callback))
                .share();
    }

    /**
     * Share types map as 1 text, 2 single image, 3 video, 4 web page, 5 music, 6 emoji, 7 several
     * images and 8 mini program. Each case reads only the builder getter for its own kind. Any
     * other value gives a ShareContent with no text and no media.
     */
    private ShareContent buildShareContent(Context context, ShareBuilder builder) {
        int shareType = builder.getShareType();
        ShareContent shareContent = new ShareContent();
        BaseMediaObject media = null;
        switch (shareType) {
            case 1:
                // Text shares set only mText; media stays null, so mMedia is written as null
                // below.
                shareContent.mText = builder.getContent();
                break;
            case 2:
                media = buildImage(context, builder.getShareImage());
                break;
            case 3:
                media = buildVideo(context, builder.getShareVideo());
                break;
            case 4:
                media = buildWeb(context, builder.getShareWeb());
                break;
            case 5:
                media = buildMusic(context, builder.getShareMusic());
                break;
            case 6:
                media = buildEmoji(context, builder.getShareEmoji());
                break;
            case 7:
                // The multi-image case fills mMedias instead of media, so mMedia ends up null for
                // type 7. For example, three image entities give an mMedias of length 3 and a null
                // mMedia.
                shareContent.mMedias = buildImages(context, builder.getShareImages());
                break;
            case 8:
                media = buildMin(context, builder.getShareMin());
            default:
        }
        // mMedia is written in this one place after the switch. It stays null for types 1 and 7
        // and for unknown types.
        shareContent.mMedia = media;
        return shareContent;
    }

    /**
     * Builds the image from the entity's own ImageEntity and sets scale compression and PNG output
     * before the common fields are applied. Each image of a multi-image share takes this same
     * path.
     */
    private UMImage buildImage(Context context, ShareImageEntity shareImage) {
        UMImage media = buildImageMedia(context, shareImage.getImageEntity());
        media.compressStyle = UMImage.CompressStyle.SCALE;
        media.compressFormat = Bitmap.CompressFormat.PNG;
        applyCommon(context, media, shareImage);
        return media;
    }

    private UMImage[] buildImages(Context context, ShareImagesEntity shareImages) {
        UMImage[] imageMedias = null;
        ShareImageEntity[] images = shareImages.getImages();
        // A null or empty array returns null rather than an empty array. Otherwise each entity is
        // built with buildImage and kept in input order.
        if (images != null && images.length > 0) {
            List<UMImage> list = new ArrayList<>();
            for (ShareImageEntity image : images) {
                list.add(buildImage(context, image));
            }
            // The list only collects results; toArray with a presized array copies them into a
            // UMImage[] of the same length.
            imageMedias = list.toArray(new UMImage[list.size()]);
        }
        return imageMedias;
    }

    private UMWeb buildWeb(Context context, ShareWebEntity shareWeb) {
        // Only the web URL goes to the constructor; title, description, thumbnail and extras are
        // added by applyCommon.
        UMWeb media = new UMWeb(shareWeb.getWebUrl());
        applyCommon(context, media, shareWeb);
        return media;
    }

    private UMVideo buildVideo(Context context, ShareVideoEntity video) {
        // The video URL goes to the constructor, and the entity's duration and H5 URL are handed
        // to the media object before the common fields are applied.
        UMVideo media = new UMVideo(video.getVideoUrl());
        media.a(video.getDuration());
        media.c(video.getH5Url());
        applyCommon(context, media, video);
        return media;
    }

    private UMusic buildMusic(Context context, ShareMusicEntity shareMusic) {
        // Follows the same shape as buildVideo: the music URL goes to the constructor, then the
        // target URL, H5 URL and duration are handed over, and then applyCommon runs.
        UMusic media = new UMusic(shareMusic.getMusicUrl());
        media.c(shareMusic.getTargetUrl());
        media.d(shareMusic.getH5Url());
        media.a(shareMusic.getDuration());
        applyCommon(context, media, shareMusic);
        return media;
    }

    private UMEmoji buildEmoji(Context context, ShareEmojiEntity shareEmoji) {
        UMEmoji media;
        // Unlike the other builders, the emoji source goes through buildEmojiImage rather than
        // buildImageMedia.
        media = buildEmojiImage(context, shareEmoji.getImageEntity());
        applyCommon(context, media, shareEmoji);
        return media;
    }

    private UMMin buildMin(Context context, ShareMinEntity shareMinEntity) {
        // The entity URL goes to the constructor, and the path and mini program id are handed over
        // before applyCommon.
        UMMin media = new UMMin(shareMinEntity.getUrl());
        media.d(shareMinEntity.getPath());
        media.c(shareMinEntity.getMinId());
        applyCommon(context, media, shareMinEntity);
        return media;
    }

    /**
     * Every media builder calls this, so all kinds get the same title, description, thumbnail and
     * extras handling.
     */
    private void applyCommon(Context context, BaseMediaObject media, AbsShareEntity absShareEntity) {
        media.b(absShareEntity.getTitle());
        media.a(absShareEntity.getDescription());
        // The thumbnail is resolved with buildImageMedia. A null thumbnail entity, or one with no
        // bitmap, bytes, file or resource id, sets a null thumb.
        media.setThumb(buildImageMedia(context, absShareEntity.getThumbImage()));
        // A null or empty extras map is skipped. Otherwise each entry is passed on as a key and
        // value, in the map's iteration order.
        if (absShareEntity.getExtras() != null && !absShareEntity.getExtras().isEmpty()) {
            Map<String, Object> extras = absShareEntity.getExtras();
            for (Map.Entry<String, Object> tmp : extras.entrySet()) {
                media.a(tmp.getKey(), tmp.getValue());
            }
        }
    }

    /**
     * Sources are tried in the order bitmap, bytes, file, resource id. For example, an entity with
     * both a bitmap and a file yields an image made from the bitmap. A null entity returns null,
     * and so does one with no bitmap, bytes or file and an imageRes of 0. The url field is never
     * read here.
     */
    private UMImage buildImageMedia(Context context, ImageEntity imageEntity) {
        UMImage media = null;
        if (imageEntity != null) {
            if (imageEntity.bitmap != null) media = new UMImage(context, imageEntity.bitmap);
            else if (imageEntity.bytes != null) media = new UMImage(context, imageEntity.bytes);
            else if (imageEntity.file != null) media = new UMImage(context, imageEntity.file);
            else if (imageEntity.imageRes != 0) media = new UMImage(context, imageEntity.imageRes);
        }
        return media;
    }

    //没有本地图片来源时使用图片地址
    private UMEmoji buildEmojiImage(Context context, ImageEntity imageEntity) {
        // Uses the same priority as buildImageMedia, but imageEntity must be non-null because it
        // is read without a check. The result is never null, since the url is used when nothing
        // else is set.
        if (imageEntity.bitmap != null) return new UMEmoji(context, imageEntity.bitmap);
        if (imageEntity.bytes != null) return new UMEmoji(context, imageEntity.bytes);
        if (imageEntity.file != null) return new UMEmoji(context, imageEntity.file);
        if (imageEntity.imageRes != 0) return new UMEmoji(context, imageEntity.imageRes);
        return new UMEmoji(context, imageEntity.url);
    }

}
