/*
 * Binds three ProfessionItemEntity tags through FilterTagViewBinder in a MultiTypeAdapter and
 * checks single selection. The first tag starts selected from its JSON. A tap on another tag moves
 * the selected flag in the data and reports the tapped position to the listener. After the next
 * layout, the check mark and the highlight color move with it.
 */
package com.privetix.uilibrary.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity;
import com.privetix.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class FilterTagViewBinderTest {

    private static void layOut(RecyclerView list) {
        // Width is fixed at 720 and height capped at 4000, so all three rows are laid out at once
        // and child index i matches adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    @Test
    public void tappingATagSelectsOnlyItAndReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<ProfessionItemEntity> tags = Arrays.asList(
                gson.fromJson("{\"tag\":{\"tagId\":1,\"tagName\":\"全部\"},\"selected\":true}", ProfessionItemEntity.class),
                gson.fromJson("{\"tag\":{\"tagId\":2,\"tagName\":\"主播\"}}", ProfessionItemEntity.class),
                gson.fromJson("{\"tag\":{\"tagId\":3,\"tagName\":\"陪练\"}}", ProfessionItemEntity.class));
        // Starts at -1, so an unchanged value shows the listener was never called.
        AtomicInteger chosen = new AtomicInteger(-1);
        MultiTypeAdapter adapter = new MultiTypeAdapter(tags);
        adapter.register(ProfessionItemEntity.class, new FilterTagViewBinder().setListener(chosen::set));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layOut(list);
        assertEquals("主播", ((TextView) list.getChildAt(1).findViewById(R.id.tv_filter_title)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_checked).getVisibility());

        list.getChildAt(2).performClick();
        // The listener gets the adapter position, 2 here, and the entity flags have already
        // changed before any rebind.
        assertEquals(2, chosen.get());
        assertFalse(tags.get(0).isSelected());
        assertTrue(tags.get(2).isSelected());
        // A second layout pass lets the rows rebind to the changed flags before their views are
        // checked.
        layOut(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_checked).getVisibility());
        // The selected title's text color must equal dialog_button_warn_text_color.
        assertEquals(activity.getResources().getColor(R.color.dialog_button_warn_text_color),
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_filter_title)).getCurrentTextColor());
    }
}
