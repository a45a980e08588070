/*
 * Checks the recycler adapter base on a real RecyclerView inside a started activity. It covers
 * binding through a single-layout subclass, item clicks, and picking one of several item view
 * delegates by each item's type. layOut measures and lays out at a fixed 480 by 2000 size, and
 * holderAt reads the bound holders back by adapter position.
 */
package com.privetix.commonuilibrary.recyclerview.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The RecyclerView becomes the activity's content so its children are attached to a
        // window.
        activity.setContentView(recyclerView);
    }

    private void layOut(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Exact specs force a full measure and layout without waiting for a frame. The 2000-pixel
        // height lets every item of these short lists be bound at once.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    private ViewHolder holderAt(int position) {
        // Returns null for a position that has no bound holder; the result is cast to the
        // library's ViewHolder.
        return (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void singleLayoutAdapterBindsItemsAndReportsClicks() {
        final List<Object[]> clicks = new ArrayList<>();
        SingleLayoutAdapter<String> adapter = new SingleLayoutAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // The position is appended to the item, so row i shows its letter and index; for
                // example, b1 at position 1.
                holder.setText(android.R.id.text1, s + position);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewHolder holder, int position, String s) {
                clicks.add(new Object[]{holder, position, s});
            }
        });
        layOut(adapter);

        assertEquals(3, recyclerView.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView text = holderAt(i).getView(android.R.id.text1);
            assertEquals("abc".charAt(i) + "" + i, text.getText().toString());
        }

        // performClick returns true only when a click listener is set, so this also shows the
        // adapter attached one to the item view.
        assertTrue(holderAt(1).getItemView().performClick());
        assertEquals(1, clicks.size());
        assertSame(holderAt(1), clicks.get(0)[0]);
        assertEquals(1, clicks.get(0)[1]);
        assertEquals("b", clicks.get(0)[2]);
    }

    @Test
    public void delegateIsChosenByItemType() {
        final List<String> bound = new ArrayList<>();
        BaseRecyclerAdapter<Object> adapter = new BaseRecyclerAdapter<>(activity,
                Arrays.<Object>asList("s", 7, "t"));
        adapter.addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof String;
            }

            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                bound.add("text " + o + "@" + position);
                holder.setText(android.R.id.text1, (String) o);
            }
        });
        adapter.addItemViewDelegate(new ItemViewDelegate<Object>() {
            @Override
            public int getLayoutId() {
                return android.R.layout.activity_list_item;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return item instanceof Integer;
            }

            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                bound.add("icon " + o + "@" + position);
            }
        });
        layOut(adapter);

        // Binding follows the positions in order, and each item goes to the delegate whose
        // isForViewType accepted it.
        assertEquals(Arrays.asList("text s@0", "icon 7@1", "text t@2"), bound);
        // Both strings share a view type that differs from the integer's, so the type follows the
        // delegate, not the position.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
        // Each item got the layout of its own delegate.
        assertNull(holderAt(0).getItemView().findViewById(android.R.id.icon));
        assertTrue(holderAt(1).getView(android.R.id.icon) instanceof ImageView);

        // An item no delegate accepts is refused.
        BaseRecyclerAdapter<Object> strict = new BaseRecyclerAdapter<>(activity, Arrays.<Object>asList(1.5));
        // Only one delegate, fetched from the first adapter's manager under 0, is added; whichever
        // one that is, a Double matches neither.
        strict.addItemViewDelegate(adapter.delegateManager.getItemViewDelegate(0));
        try {
            // getItemViewType must throw IllegalArgumentException; reaching fail() means it
            // returned normally.
            strict.getItemViewType(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
