/*
 * Shows a list of strings in a dialog anchored to the bottom of the screen and reports the tapped
 * row's position. newInstance stores the listener and copies the items into the fragment's own
 * list. onCreate applies the bottom style. onCreateView inflates the layout once and connects the
 * RecyclerView and adapter to that list. onStart places the window at the bottom at full display
 * width before the dialog is shown. A tap dismisses the dialog first and then passes the position
 * to the listener.
 */
package com.privetix.uilibrary.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privetix.uilibrary.R;
import com.privetix.uilibrary.dialog.adapter.BottomListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialogFragment extends DialogFragment {
    
    private RecyclerView recyclerView;
    private ItemSelectListener listener;
    /**
     * The adapter receives this same list object in initViews. setItems refills it in place rather
     * than replacing it, so this field and the adapter keep referring to one list.
     */
    protected ArrayList<String> items = new ArrayList<>();
    private BottomListAdapter adapter = null;
    
    public BottomListDialogFragment() {
    
    }
    
    
    public static BottomListDialogFragment newInstance(ItemSelectListener listener, List<String>
            items) {
        BottomListDialogFragment f = new BottomListDialogFragment();
        f.listener = listener;
        f.setItems(items);
        return f;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.BottomDialog);
        // Restored by the system without its items and listener, which live in fields only: close it.
        if (savedInstanceState != null && listener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The inflated view is cached, so repeated calls return the same view and initViews runs
        // only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_list_bottom, container, false);
            initViews();
        }
        return rootView;
    }
    
    protected View rootView;

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BottomListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BottomListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closing. The listener can be null, for example after the restore path in
                // onCreate.
                BottomListDialogFragment.this.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public void onStart() {
        // getDialog() is null when setShowsDialog(false) was applied in onCreate, so the window
        // setup is skipped there. It has to run before super.onStart(), which shows the dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setWindowAnimations(R.style.AnimBottom);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            // The attributes object is edited in place, so the window becomes as wide as the
            // display in pixels, for example 1080 on a 1080-pixel-wide screen.
            getDialog().getWindow().getAttributes().width = dm.widthPixels;
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onStart();
    }

    /**
     * Passing null makes addAll throw a NullPointerException after the list has already been
     * cleared.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
    }
    
    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
