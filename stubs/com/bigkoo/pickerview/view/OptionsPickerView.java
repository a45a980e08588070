// Stand-in for Android-PickerView (not served): one wheel of options (a NumberPicker) under the caller's
// custom layout, shown in a dialog or in the activity's content.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final LinearLayout content;
    private final NumberPicker wheel;
    private final ViewGroup dialogContainerLayout;
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        wheel = new NumberPicker(options.context);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (this.options.changeListener != null) {
                this.options.changeListener.onOptionsSelectChanged(newVal, 0, 0);
            }
        });
        content.addView(wheel);
        dialogContainerLayout = new FrameLayout(options.context);
        dialogContainerLayout.addView(content);
        if (options.dialog) {
            dialog = new Dialog(options.context);
            dialog.setContentView(dialogContainerLayout);
        }
    }

    public void setPicker(List<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        wheel.setDisplayedValues(labels.length > 0 ? labels : null);
        wheel.setValue(Math.min(options.selectOption, wheel.getMaxValue()));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (options.context instanceof Activity && dialogContainerLayout.getParent() == null) {
            ((ViewGroup) ((Activity) options.context).findViewById(android.R.id.content)).addView(dialogContainerLayout);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (dialogContainerLayout.getParent() != null) {
            ((ViewGroup) dialogContainerLayout.getParent()).removeView(dialogContainerLayout);
        }
    }

    /** Tells the select listener of the option the wheel stands on. */
    public void returnData() {
        if (options.selectListener != null) {
            options.selectListener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }
}
