/*
 * Click handler for a browse message's container view: it keeps the item and message it was
 * created with and, on click, passes that message's action to the item's config.dispatchAction.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.im.base.message.BrowseMessage;

final class BrowseClickListener implements View.OnClickListener {
    private final BrowseMessageItem item;
    private final BrowseMessage message;

    private BrowseClickListener(BrowseMessageItem item, BrowseMessage message) {
        this.item = item;
        this.message = message;
    }

    public static View.OnClickListener create(BrowseMessageItem item, BrowseMessage message) {
        return new BrowseClickListener(item, message);
    }

    @Override
    public void onClick(View v) {
        item.config.dispatchAction(message.getAction());
    }
}
