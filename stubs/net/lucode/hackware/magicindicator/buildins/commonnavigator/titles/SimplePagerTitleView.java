// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) text tab title:
// written for its callers here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title in the normal colour, or the selected colour (bold if asked) while its page is shown.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean selectFakeBold;

    public SimplePagerTitleView(Context context) {
        this(context, 10, 10);
    }

    /** Paddings are in dp. */
    public SimplePagerTitleView(Context context, int paddingLeft, int paddingRight) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setPadding((int) (paddingLeft * density), 0, (int) (paddingRight * density), 0);
        // The library's title also ellipsizes at the end; this stub does not.
        setSingleLine();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The tab index whose right-drawable (sort arrow) state this title keeps; no drawable is drawn here. */
    public void setRightDrawableClickState(int index) {
        setTag(index);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Also paints the text at once; the library only stores the colour until the title is next
        // deselected.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectFakeBold(boolean selectFakeBold) {
        this.selectFakeBold = selectFakeBold;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        getPaint().setFakeBoldText(selectFakeBold);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        getPaint().setFakeBoldText(false);
        invalidate();
    }
}
