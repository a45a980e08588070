/*
 * Wraps an inflated item view and caches child lookups by id, so repeated binds do not walk the
 * view tree again. Setters fetch a child through that cache, change it and return the holder so
 * calls can be chained.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private Context context;//上下文
    private SparseArray<View> views; //用于记录控件(保证其唯一性)
    private View itemView; //根View

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    /**
     * 创建ViewHolder
     */
    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Inflates with the parent for layout params but does not attach, leaving RecyclerView to
        // add the view.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, view);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取控件，通过findViewById，缓存到views中
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing id is cached as null and looked up again on the next call; the cast is
        // unchecked, so asking for the wrong view type fails with ClassCastException at the call
        // site.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 设置TextView的文本
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // A text view hidden with GONE is made visible whenever text is set, undoing an earlier
        // setVisible(id, false); INVISIBLE views stay as they are.
        if (textView.getVisibility() == View.GONE) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
        return this;
    }

    /**
     * 通过资源id设置图片
     */
    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 通过资源id设置背景
     */
    public ViewHolder setBackgroundResource2(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置View可见
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they take no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public int getColor2(int colorId) {
        return context.getResources().getColor(colorId);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // Re-enables the view and restores full opacity, reversing disableView, since a recycled
        // holder may still carry a disabled state from an earlier row.
        if(!view.isEnabled()) {
            view.setEnabled(true);
        }
        view.setAlpha(1.0f);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public boolean isVisible(int viewId) {
        View view = getView(viewId);
        return view.getVisibility() == View.VISIBLE;
    }

    public void disableView(int viewId, float alpha) {
        View view = getView(viewId);
        view.setEnabled(false);
        view.setAlpha(alpha);
        // With the listener cleared, a later setOnClickListener call is needed to make the view
        // clickable again.
        view.setOnClickListener(null);
    }
}
