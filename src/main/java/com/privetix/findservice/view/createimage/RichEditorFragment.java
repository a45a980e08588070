/*
 * Base fragment for screens with a RichEditor, which the subclass finds in its own layout. The
 * keyboard-bar actions read the editor through getRichEditor, and each does nothing if the view is
 * gone. Pictures are picked through the media module with this fragment as the target, so the
 * chosen paths come back to its onActivityResult and are inserted one by one.
 */
package com.privetix.findservice.view.createimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.privetix.base.view.fragment.BaseFragment;
import com.privetix.findservice.view.activity.TrickConnectServiceActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;
import com.privetix.uilibrary.view.richeditor.RichEditor;

import java.util.List;

/**
 * A fragment holding a {@link RichEditor} and the editor's keyboard bar actions: insert a picture,
 * bold, a link, or link one of my services.
 */
public abstract class RichEditorFragment extends BaseFragment {
    /**
     * Lets onActivityResult tell the picker's result apart from others.
     */
    private static final int REQUEST_IMAGE = 102;

    /**
     * Called only by getRichEditor, after the view exists.
     */
    protected abstract RichEditor findRichEditor();

    /** Null until the view exists. */
    public RichEditor getRichEditor() {
        return getView() == null ? null : findRichEditor();
    }

    protected void openImage() {
        // The picker is opened from this fragment, so its result returns to this fragment's
        // onActivityResult with REQUEST_IMAGE.
        SkeletonLocator.getMediaModule().getPictureSelector()
                .openSelectorFragment(this, PictureBuilder.create(REQUEST_IMAGE).setMineType(1).setSelectMode(1));
    }

    protected void openStyle() {
        RichEditor editor = getRichEditor();
        if (editor != null) {
            editor.setBold();
        }
    }

    protected void openLink() {
        // A new field per dialog; the hint is only placeholder text and is never inserted.
        final EditText input = new EditText(getActivity());
        input.setHint("http://");
        new AlertDialog.Builder(getActivity())
                .setTitle("插入链接")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, and the URL is used both as the link and as its text.
                        String url = input.getText().toString().trim();
                        RichEditor editor = getRichEditor();
                        // Blank input inserts nothing, and neither does a view destroyed while the
                        // dialog was open.
                        if (!TextUtils.isEmpty(url) && editor != null) {
                            editor.insertLink(url, url);
                        }
                    }
                })
                .show();
    }

    /** The picked service comes back to the host activity under TRICK_CONNECT_SERVICE. */
    protected void openService() {
        SkeletonLocator.getRoute(UrlPaths.FindServicePaths.TRICK_CONNECT_SERVICE)
                .navigate(getActivity(), TrickConnectServiceActivity.Companion.getTRICK_CONNECT_SERVICE());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only reach super.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            List<String> paths = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedPaths(data);
            RichEditor editor = getRichEditor();
            if (paths != null && editor != null) {
                // Images are inserted in the order the picker returns them.
                for (String path : paths) {
                    editor.insertImage(path);
                }
            }
        }
    }
}
