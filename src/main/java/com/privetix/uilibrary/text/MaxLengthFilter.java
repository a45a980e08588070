/*
 * A LengthFilter that reports an event with the given name whenever an edit is offered and no room
 * remains. The length limit itself is still applied by the parent filter.
 */
package com.privetix.uilibrary.text;

import android.text.InputFilter;
import android.text.Spanned;

import com.privetix.skeleton.SkeletonLocator;

public class MaxLengthFilter extends InputFilter.LengthFilter {

    private final int maxLength;
    private final String eventName;

    public MaxLengthFilter(int max, String eventName) {
        super(max);
        this.maxLength = max;
        this.eventName = eventName;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room is the maximum minus the text kept outside the replaced range. For example, with
        // max 10 and a full field, inserting gives 0 and fires the event, while replacing 2
        // characters leaves 2 and does not.
        if (maxLength - (dest.length() - (dend - dstart)) <= 0) {
            SkeletonLocator.getLiveModule().getLiveManager().onEventEnd(eventName, null);
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }
}
