/*
 * Drives an upload status banner inside an existing layout. The constructor looks up the
 * container, icon and text once; bindStatus then shows or hides the container from a status entity
 * and attaches a click handler that routes to the personal dynamic page. The ids must exist in the
 * passed root, since the lookups and casts happen at construction.
 */
package com.privetix.usercenter.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.media.entity.DynamicUploadStatuEntity;
import com.privetix.usercenter.R;

public class UploadStatusView {
    private View root;
    private Context context;

    private LinearLayout container;
    private ImageView statusIcon;
    private TextView statusText;

    public UploadStatusView(View view, Context context) {
        this.root = view;
        this.context = context;
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) root.findViewById(R.id.ll_dy_upload_fail);
        statusIcon = (ImageView) root.findViewById(R.id.image_upload_status);
        statusText = (TextView) root.findViewById(R.id.tv_upload_status);
    }

    public void bindStatus(DynamicUploadStatuEntity statu) {
        // A null entity or a zero count hides the banner. A non-zero count shows it: status 1
        // picks the failure icon and message, status 2 the sending ones, and any other status
        // leaves text and icon as a previous bind set them.
        if (statu != null && statu.getCount() != 0) {
            container.setVisibility(View.VISIBLE);
            if (statu.getStatu() == 1) {
                // The text is the count followed by a fixed message, so a count of 3 shows "3"
                // directly before the failure message.
                statusText.setText(statu.getCount() + "\u6761\u52a8\u6001\u53d1\u9001\u5931\u8d25");
                statusIcon.setImageResource(R.drawable.dy_upload_statu_fail);
            } else if (statu.getStatu() == 2) {
                statusText.setText(statu.getCount() + "\u6761\u52a8\u6001\u5185\u5bb9\u53d1\u9001\u4e2d");
                statusIcon.setImageResource(R.drawable.dy_upload_statu_sending);
            }
        }else{
            container.setVisibility(View.GONE);
        }
        // The listener is set even when the banner is hidden. It opens the user's own posts, with
        // the current user id read at click time, not at bind time.
        container.setOnClickListener(v -> {
            SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.PERSONAL_DYNAMIC).withString("bid", SkeletonLocator.getUserCenter().getBid()).navigate(context);
        });
    }
}
