/*
 * Builds a profession list from JSON in the shape the preference keeps and shows
 * ProfessionSwitchDialog over a Robolectric activity. It checks that each entity becomes a row and
 * that the check mark follows the selected flag. Tapping a row must hand that entity to the
 * callback given to newInstance and close the dialog.
 */
package com.privetix.homepage.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.homepage.R;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity;
import com.welretra.tools.gson.api.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfessionSwitchDialogTest {

    // The professions are listed with the selected one checked; picking one reports it and closes
    @Test
    public void pickingAProfessionReportsItAndCloses() {
        // SkeletonLocator has to be initialised before getGson can parse the list.
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        // as kept in the HOMEPAGE_PROFESSION preference
        List<ProfessionItemEntity> professions = SkeletonLocator.getGson().fromJsonGeneric(
                "[{\"tag\":{\"tagId\":1,\"tagName\":\"主播\"},\"indexProfession\":{\"icon\":\"http://www.service.example/i/1.png\"},\"selected\":true},"
                        + "{\"tag\":{\"tagId\":2,\"tagName\":\"歌手\"},\"indexProfession\":{\"icon\":\"http://www.service.example/i/2.png\"}}]",
                new TypeToken<List<ProfessionItemEntity>>() {
                });
        List<ProfessionItemEntity> picked = new ArrayList<>();
        // The callback appends every entity it is given, so the list's size shows how many times
        // it was called and its contents show which row was reported.
        ProfessionSwitchDialog dialog = ProfessionSwitchDialog.newInstance(picked::add, professions);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.show(activity.getSupportFragmentManager(), "profession");
        ShadowLooper.idleMainLooper();

        RecyclerView list = dialog.getView().findViewById(R.id.recycle_listview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are read by child position after the looper has laid them out; with two items from
        // the top, child 0 and child 1 are the two entities in order.
        View second = list.getChildAt(1);
        assertEquals("歌手", ((TextView) second.findViewById(R.id.tv_profession_name)).getText().toString());
        // The first entry has selected true and the second has no selected field, so only the
        // first row's check is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_profession_check).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_profession_check).getVisibility());

        second.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, picked.size());
        // tagId 2 belongs to the second JSON entry, the row that was clicked.
        assertEquals(2, picked.get(0).getTag().tagId);
        assertFalse(dialog.isAdded());
    }
}
