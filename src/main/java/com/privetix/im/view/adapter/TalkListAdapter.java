/*
 * Binds each talk row from a map whose first entry pairs a TalkInfo with its extra entity. The
 * avatar and name come mainly from the extra entity, while time, preview text, unread badge and
 * send-status icon come from the TalkInfo. The extra entity may be null, in which case a default
 * icon and the target id are shown.
 */
package com.privetix.im.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.SingleLayoutAdapter;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.api.TalkIdHelper;
import com.privetix.im.data.entity.TalkExtraEntity;
import com.privetix.keyboard.EmoticonsHelper;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory;
import com.bumptech.glide.Glide;

import im.coco.sdk.talk.TalkInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TalkListAdapter extends SingleLayoutAdapter<Map<TalkInfo, TalkExtraEntity>> {

    public TalkListAdapter(Context context, List<Map<TalkInfo, TalkExtraEntity>> data) {
        super(context, R.layout.im_item_talk, data);
    }

    @Override protected void convert(ViewHolder helper, Map<TalkInfo, TalkExtraEntity> item, int position) {
        Iterator<Map.Entry<TalkInfo, TalkExtraEntity>> iterator = item.entrySet().iterator();
        // Only the first entry is used, and an empty map makes iterator.next throw
        // NoSuchElementException.
        Map.Entry<TalkInfo, TalkExtraEntity> wrapper = iterator.next();
        TalkInfo info = wrapper.getKey();
        TalkExtraEntity entity = wrapper.getValue();

        setAvatar((ImageView) helper.getView(R.id.iv_icon), entity);
        helper.setText(R.id.tv_name, getDisplayName(entity, info));
        // Rows whose target id is a customer or tutor id show no time.
        helper.setText(R.id.tv_time, TalkIdHelper.isCustomerOrTutor(info.getTargetId()) ? "" : DateTimeUtils.formatSmartDate(info.getUpdateTime()));
        EmoticonsHelper.setEmoticonText((TextView) helper.getView(R.id.tv_content), info.getBriefly());
        if (info.getUnread() > 0) {
            // The badge is capped: 150 unread shows 99+ and 7 shows 7. At 0 or below the view is
            // made invisible, so it still keeps its space.
            String unread = info.getUnread() > 99 ? "99+" : "" + info.getUnread();
            helper.getView(R.id.tv_unread_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_unread_num, unread);
        } else helper.getView(R.id.tv_unread_num).setVisibility(View.INVISIBLE);
        // A null flag falls back to 3, which hits the default case and hides the status icon; only
        // 1 and 4 show an icon.
        switch (info.getMsgFlag() != null ? info.getMsgFlag().getValue() : 3) {
            case 1: // sending
                helper.setVisible(R.id.iv_message_status, true);
                helper.setImageResource2(R.id.iv_message_status, R.drawable.im_icon_sending);
                break;
            case 4: // send failed
                helper.setVisible(R.id.iv_message_status, true);
                helper.setImageResource2(R.id.iv_message_status, R.drawable.im_send_fail);
                break;
            default:
                helper.setVisible(R.id.iv_message_status, false);
                break;
        }
    }

    private void setAvatar(ImageView view, TalkExtraEntity entity) {
        int icon;
        if (entity == null) icon = R.drawable.base_user_icon;
        else if (TalkIdHelper.isKnownTalkId(entity.getTargetId())) {
            // Clearing Glide on this recycled view cancels an earlier Glide load into it, so that
            // load cannot overwrite the local icon set below.
            Glide.with(context2).clear(view);
            icon = TalkIdHelper.getTalkIconRes(entity.getTargetId());
        } else {
            SkeletonLocator.getImageLoader().displayImageWithOptions(entity.getImgUrl(), view, ImageRequestFactory.defaultOptions());
            return;
        }
        view.setImageResource(icon);
    }

    private String getDisplayName(TalkExtraEntity entity, TalkInfo info) {
        // Falls back to the target id when the entity is null or its nickname is empty.
        return entity == null || TextUtils.isEmpty(entity.getNickname()) ? info.getTargetId() : entity.getNickname();
    }
}
