/*
 * Passes a list-dialog item click back to the message adapter, which copies the text captured at
 * creation; the chosen item and position are ignored, so every menu entry copies.
 */
package com.privetix.im.view.adapter;

import com.privetix.uilibrary.dialog.ListDialog;

final class LongClickItemListener implements ListDialog.OnItemClickListener {

    private final MessageAdapter adapter;
    private final String text;

    private LongClickItemListener(MessageAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    public static ListDialog.OnItemClickListener create(MessageAdapter adapter, String tex) {
        return new LongClickItemListener(adapter, tex);
    }

    @Override public void onItemClick(CharSequence item, int position) {
        adapter.copyText(text);
    }
}
