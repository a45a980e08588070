/*
 * Shows a top-anchored, full-width dialog listing profession entries in a vertical RecyclerView.
 * Each row shows a tag name, an icon and a check mark when selected. Tapping a row reports the
 * entity to the listener and then dismisses the dialog. Tapping either outside view dismisses it
 * without a callback. Data arrives through newInstance() or setProfessions(), which copy into the
 * list the adapter is bound to.
 */
package com.privetix.homepage.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.SingleLayoutAdapter;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.homepage.R;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业切换弹窗
 * <p>
 */

public class ProfessionSwitchDialog extends DialogFragment {

    protected View rootView;
    private RecyclerView recyclerView;
    /**
     * This list is the adapter's backing list. setProfessions() mutates it in place rather than
     * replacing it, so the adapter keeps pointing at the same object.
     */
    protected ArrayList<ProfessionItemEntity> professions = new ArrayList<>();
    private OnProfessionSelectListener listener;
    private SingleLayoutAdapter adapter = null;

    /**
     * The listener and list are set as plain fields, not arguments. A dialog recreated by the
     * framework after process death has a null listener and an empty list.
     */
    public static ProfessionSwitchDialog newInstance(OnProfessionSelectListener l, List<ProfessionItemEntity> p) {
        ProfessionSwitchDialog dialog = new ProfessionSwitchDialog();
        dialog.listener = l;
        dialog.setProfessions(p);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.brightBgDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. A second onCreateView on the same instance reuses it and
        // skips setupViews(), so listeners and the adapter are wired only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.homepage_dialog_profession_switch, container
                    , false);
            setupViews();
        }
        // A ColorDrawable of 0 is fully transparent, so only the layout's own backgrounds are
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }

    private void setupViews() {
        recyclerView = rootView.findViewById(R.id.recycle_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the professions field itself. Rows reflect its contents at bind
        // time.
        adapter = new SingleLayoutAdapter<ProfessionItemEntity>(getContext(), R.layout
                .homepage_dialog_item_switch_profession, professions) {
            @Override
            protected void convert(ViewHolder holder, final ProfessionItemEntity entity,
                                   int position) {
                TextView nameText = holder.getView(R.id.tv_profession_name);
                // The row text comes from entity.getTag().tagName and the icon from
                // getIndexProfession().getIcon(), so both nested objects must be non-null for
                // every entity.
                nameText.setText(entity.getTag().tagName);

                ImageView iconView = holder.getView(R.id.iv_profession_icon);
                SkeletonLocator.getImageLoader().displayImage(entity.getIndexProfession().getIcon(), iconView);

                //是否选中
                holder.getView(R.id.iv_profession_check).setVisibility(entity.isSelected()?View.VISIBLE:View.GONE);

                // The listener is notified before dismissal. If no listener is set, a tap only
                // closes the dialog.
                holder.getItemView().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelected(entity);
                    }
                    // State-loss-tolerant dismissal lets a tap close the dialog even if the host
                    // has already saved its state.
                    dismissAllowingStateLoss();
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Both outside views dismiss without notifying the listener, so this is a cancel path.
        rootView.findViewById(R.id.v_outside).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.v_outside_up).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        // The window is configured before super.onStart() shows the dialog, so width and gravity
        // apply on first display.
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setGravity(Gravity.TOP);
            // The width is set to the display width in pixels from the activity's metrics. For
            // example, on a display 1080 px wide the dialog window is 1080 px wide.
            getDialog().getWindow().getAttributes().width = dm.widthPixels;
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onStart();
    }


    /**
     * Clearing then adding replaces earlier contents rather than appending. A null argument throws
     * inside addAll after the list is already cleared. This method does not notify the adapter.
     */
    public void setProfessions(List<ProfessionItemEntity> professions) {
        this.professions.clear();
        this.professions.addAll(professions);
    }

    public interface OnProfessionSelectListener {
        void onSelected(ProfessionItemEntity professionTag);
    }
}
