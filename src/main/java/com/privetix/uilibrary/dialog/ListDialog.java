/*
 * Shows a centred Dialog that lists CharSequence items, with an optional checkbox marking one
 * selected index. The main constructor sets up the window, loads items from a string-array
 * resource when the id is positive, and then builds the views. The adapter is created with the
 * items present at that moment. Each bound row gets a background based on its place in the list,
 * and the divider is hidden on the last row or on a sole row. selectedIndex and showCheck are read
 * only when rows are bound, which is why setShowCheck and show refresh the adapter. Setters return
 * this so calls can be chained.
 */
package com.privetix.uilibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.privetix.commonuilibrary.recyclerview.adapter.base.SingleLayoutAdapter;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.uilibrary.R;

import java.util.Arrays;
import java.util.List;

public class ListDialog extends Dialog {
    
    private RecyclerView recyclerView;
    OnItemClickListener listener;
    List<CharSequence> items;
    int selectedIndex;
    boolean showCheck;
    private SingleLayoutAdapter<CharSequence> adapter;
    
    public ListDialog(Context context) {
        this(context, 0);
    }
    
    /**
     * With arrayId 0, as used by the one-argument constructor, no resource is loaded and items
     * stays null until setItems is called.
     */
    public ListDialog(Context context, int arrayId) {
        this(context, R.style.list_dialog, arrayId);
    }
    
    public ListDialog(Context context, int themeResId, int arrayId) {
        super(context, themeResId);
        // Order matters: items must be loaded before initViews, because the adapter is constructed
        // with the list that exists at that point.
        initWindow();
        loadItemsFromArray(arrayId);
        initViews();
    }
    
    private void initWindow() {
        Window getWindow = this.getWindow();
        WindowManager.LayoutParams lp = getWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        lp.gravity = Gravity.CENTER;
        getWindow.setAttributes(lp);
    }
    
    private void loadItemsFromArray(int arrayId) {
        if (arrayId > 0) {
            // Arrays.asList returns a fixed-size list backed by the resource's array.
            items = Arrays.asList(getContext().getResources().getStringArray(arrayId));
        }
    }
    
    private void initViews() {
        
        // Android requires requestWindowFeature before setContentView; calling it afterwards
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.ui_dialog_list);
        this.setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SingleLayoutAdapter<CharSequence>(getContext(), R.layout
                .ui_dialog_list_item,
                items) {
            
            @Override
            protected void convert(ViewHolder h, final CharSequence item, final int position) {
                final CheckBox box = h.getView(R.id.checkbox);
                box.setVisibility(showCheck ? View.VISIBLE : View.GONE);
                box.setChecked(position == selectedIndex);
                h.setText(R.id.tv_content, item);
                
                // This reads the items field, which reflects any list passed to setItems. For
                // example, with 3 items, row 0 gets the top background and a divider, row 1 the
                // middle background and a divider, and row 2 the bottom background with no
                // divider.
                if (items.size() == 1) {
                    h.setBackgroundResource2(R.id.fl_dialog_item, R.drawable
                            .ui_selector_list_dialog_single_item);
                    h.setVisible(R.id.v_line, false);
                } else {
                    if (position == 0) {
                        h.setBackgroundResource2(R.id.fl_dialog_item, R.drawable
                                .ui_selector_list_dialog_top_item);
                        h.setVisible(R.id.v_line, true);
                    } else if (position == getItemCount() - 1) {
                        h.setBackgroundResource2(R.id.fl_dialog_item, R.drawable
                                .ui_selector_list_dialog_buttom_item);
                        h.setVisible(R.id.v_line, false);
                    } else {
                        h.setBackgroundResource2(R.id.fl_dialog_item, R.drawable
                                .ui_selector_list_dialog_item);
                        h.setVisible(R.id.v_line, true);
                    }
                }
                
                
                h.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        // Storing the position means any later bind checks this row. The tapped
                        // box is checked directly because no rebind happens before the dialog
                        // closes.
                        selectedIndex = position;
                        box.setChecked(true);
                        
                        if (listener != null) {
                            listener.onItemClick(item, position);
                        }
                        // The listener is called before the dialog is dismissed.
                        ListDialog.this.dismiss();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * The list is cast and stored as it is, not copied, and the adapter is given the same
     * reference.
     */
    public ListDialog setItems(List<? extends CharSequence> items) {
        //noinspection unchecked
        this.items = (List<CharSequence>) items;
        adapter.setData(this.items);
        return this;
    }
    
    public ListDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
    
    /**
     * 设置选中
     *
     * @param index 位置
     * @return 这个
     */
    public ListDialog setSelectedIndex(int index) {
        // No refresh happens here. The new index appears at the next bind, for example in show()
        // when showCheck is true.
        this.selectedIndex = index;
        return this;
    }
    
    public ListDialog setShowCheck(boolean show) {
        showCheck = show;
        adapter.notifyDataSetChanged();
        return this;
    }
    
    @Override
    public void show() {
        super.show();
        if (showCheck) {
            // Rebinding after super.show() makes the checkboxes reflect the current selectedIndex.
            adapter.notifyDataSetChanged();
        }
    }
    
    public interface OnItemClickListener {
        /**
         * Item点击
         *
         * @param item  与此item事件对应的item
         * @param index item所在的index
         */
        void onItemClick(CharSequence item, int index);
    }
}
