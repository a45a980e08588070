// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector (not served): the gallery and
// camera are the system's own (ACTION_GET_CONTENT, ACTION_IMAGE/VIDEO_CAPTURE); the picked media come
// back in the result Intent, either as the "extra_result_media" list or as its data/clip URIs; the
// latter are cropped and compressed as the last launch asked, and kept in the Intent as that list.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    /** The options of the last launch, as the library keeps one selection config. */
    static PictureSelectionModel options;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // Only the media at position is shown, in a system viewer, and a position past the end
        // shows nothing; the library opens its own preview that pages through all of them.
        if (position < medias.size()) {
            view(medias.get(position).getPath(), "image/*");
        }
    }

    /**
     * Video and audio go to a system player through ACTION_VIEW, where the library plays them in
     * its own screens.
     */
    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked media of a result Intent; an empty list when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Object list = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (list instanceof List) {
            result.addAll((List<LocalMedia>) list);
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(toMedia(clip.getItemAt(i).getUri(), data.getType()));
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData(), data.getType()));
        }
        if (options != null && !result.isEmpty()) {
            options.process(result);
            data.putExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(result));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri, String type) {
        LocalMedia media = new LocalMedia();
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        media.setPath(path);
        String pictureType = URLConnection.guessContentTypeFromName(path);
        media.setPictureType(pictureType != null ? pictureType : (type != null ? type : "image/jpeg"));
        media.setMimeType(PictureMimeType.isPictureType(media.getPictureType()));
        return media;
    }
}
