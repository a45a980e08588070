/*
 * A bottom-bar tab item that inflates an icon, a title and a message badge, and swaps the icon and
 * the title colour when checked. setIconsAndTitle should run before the first setChecked, because
 * until then both icon resource ids are 0. Badge calls pass straight through to the
 * RoundMessageView.
 */
package com.privetix.newaipai.view.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.newaipai.R;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class MainNormalTab extends BaseTabItem {
    /**
     * Opaque grey in ARGB form, used for the unchecked title.
     */
    private int defaultTextColor = 0xff999999;

    /**
     * Field initialisers run after the super constructor returns, so getResources is already
     * usable here.
     */
    private int checkedTextColor = getResources().getColor(R.color.app_theme_color);

    private ImageView icon;
    private TextView title;
    private RoundMessageView messageView;

    private int normalIconRes;
    private int checkedIconRes;

    /**
     * Only this constructor inflates the layout; the other two chain to it, so every instance gets
     * icon, title and messageView.
     */
    public MainNormalTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.app_main_tab_normal, this, true);
        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
        messageView = findViewById(R.id.message_num);
    }

    public MainNormalTab(Context context) {
        this(context, null);
    }

    public MainNormalTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Only the title text is shown now; the icon ids are applied at the next setChecked call.
     */
    public void setIconsAndTitle(int normalIcon, int checkedIcon, String newTitle) {
        normalIconRes = normalIcon;
        checkedIconRes = checkedIcon;
        title.setText(newTitle);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            icon.setImageResource(checkedIconRes);
            title.setTextColor(checkedTextColor);
        } else {
            icon.setImageResource(normalIconRes);
            title.setTextColor(defaultTextColor);
        }
    }

    @Override
    public void setMessageNumber(int number) {
        messageView.setMessageNumber(number);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        messageView.setHasMessage(hasMessage);
    }

    @Override
    public String getTitle() {
        // The returned title is whatever text was last set through setIconsAndTitle.
        return title.getText().toString();
    }

    /**
     * @param color 设置默认颜色
     */
    public void setTextDefaultColor(int color) {
        // Takes effect at the next setChecked; the current title colour is not repainted.
        defaultTextColor = color;
    }

    /**
     * @param color 设置选中的颜色
     */
    public void setTextCheckedColor(int color) {
        // Takes effect at the next setChecked; the current title colour is not repainted.
        checkedTextColor = color;
    }
}
