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

import android.widget.Button;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final LinearLayout content;
    private final NumberPicker wheel;
    private final ViewGroup dialogContainerLayout;
    private Dialog dialog;
    private NumberPicker wheel2;
    private List<? extends List<T>> subItems;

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

    /** Built from PickerOptions: the wheels with a confirm button that tells the select listener. */
    public OptionsPickerView(PickerOptions pickerOptions) {
        this(new OptionsPickerBuilder(pickerOptions.context, pickerOptions.optionsSelectListener)
                .setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier));
        Button confirm = new Button(options.context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        content.addView(confirm, 0);
    }

    /** Two linked wheels: the second shows subItems of the first wheel's option. */
    public void setPicker(List<T> items, List<? extends List<T>> subItems) {
        this.subItems = subItems;
        if (wheel2 == null) {
            wheel2 = new NumberPicker(options.context);
            content.addView(wheel2);
            // This replaces the first wheel's listener, so after this call the builder's change
            // listener is no longer told; the library keeps telling it as any wheel turns.
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel(wheel2, this.subItems.get(newVal), 0));
        }
        setPicker(items);
        fillWheel(wheel2, subItems.isEmpty() ? new java.util.ArrayList<T>() : subItems.get(wheel.getValue()), 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel.setValue(Math.min(option1, wheel.getMaxValue()));
        if (wheel2 != null && subItems != null && !subItems.isEmpty()) {
            fillWheel(wheel2, subItems.get(wheel.getValue()), option2);
        }
    }

    private void fillWheel(NumberPicker picker, List<T> items, int select) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(labels.length - 1, 0));
        picker.setDisplayedValues(labels.length > 0 ? labels : null);
        picker.setValue(Math.min(select, picker.getMaxValue()));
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

    /**
     * Without a dialog, this adds the view to the activity's content view and does nothing for a
     * context that is not an Activity; the library adds it to the window's decor view instead.
     */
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
            // Always passes 0 for the third option and null for the view; the library passes the
            // third wheel's index and the clicked view.
            options.selectListener.onOptionsSelect(wheel.getValue(), wheel2 != null ? wheel2.getValue() : 0, 0, null);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }
}
