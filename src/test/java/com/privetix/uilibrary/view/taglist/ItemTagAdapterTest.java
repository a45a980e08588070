/*
 * Robolectric test that binds two tags into ItemTagAdapter under a FlowLayoutManager and checks
 * the text, colour and right margin of each item. Each item view is a bare TextView, so the view
 * holder's itemView is cast directly.
 */
package com.privetix.uilibrary.view.taglist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privetix.commonuilibrary.recyclerview.manager.FlowLayoutManager;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;
import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ItemTagAdapterTest {

    /**
     * Builds a tag with only a name and a type. The type decides the text colour.
     */
    private static TagEntity tag(String name, int type) {
        TagEntity tag = new TagEntity();
        tag.tagName = name;
        tag.type = type;
        return tag;
    }

    @Test
    public void tagsShowTheirNamesTheHighlightedOneInYellowAndTheLastWithoutGap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new FlowLayoutManager());
        // Type 0 is expected in the normal tag colour and type -10 in the yellow colour.
        list.setAdapter(new ItemTagAdapter(activity, Arrays.asList(tag("配音", 0), tag("推荐", -10))));
        activity.setContentView(list);
        // Idling lets the list lay out, so both view holders exist.
        ShadowLooper.idleMainLooper();

        TextView plain = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        TextView yellow = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("配音", plain.getText().toString());
        assertEquals("推荐", yellow.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.tag_text_color), plain.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.tag_text_yellow_color), yellow.getCurrentTextColor());
        // Every tag except the last has an 8 dp right margin, converted to pixels as (int)(8 ×
        // density + 0.5): 8 px at density 1.0, 16 px at 2.0.
        assertEquals((int) (8 * activity.getResources().getDisplayMetrics().density + 0.5f),
                ((RecyclerView.LayoutParams) plain.getLayoutParams()).rightMargin);
        // The last item, here position 1, gets no margin, so the row does not end in a gap.
        assertEquals(0, ((RecyclerView.LayoutParams) yellow.getLayoutParams()).rightMargin);
    }
}
