// Stand-in for Android-PickerView (not served): the options a TimePickerView or OptionsPickerView is built from.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    public String textContentTitle;
    public int textColorOut;
    public int textColorCenter;
    public int textColorCancel;
    public int textColorConfirm;
    public int textColorTitle;
    public int bgColorTitle;
    public float lineSpacingMultiplier = 1.6F;
    public int textSizeTitle;
    public int textSizeContent;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public ViewGroup decorView;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    /**
     * buildType is ignored here; the library's constructor picks the options or time layout from
     * it.
     */
    public PickerOptions(int buildType) {
    }
}
