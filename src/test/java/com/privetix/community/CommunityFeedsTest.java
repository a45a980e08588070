/*
 * Runs the community tab's feeds end to end under Robolectric against a local ApiServer seeded
 * from stubs/server/seed.json. The modules come from CommunityTestSupport. Each test adds a
 * CommunityFragment to a Host activity, then polls with await until the asynchronous loads show up
 * in the child fragments and their lists. Tabs are found by fragment tag, posts are compared by
 * their did, and list rows are read straight from each page's MultiTypeAdapter. The support object
 * records routes and toasts, and its bid and tutor fields decide who the signed-in user is, so
 * tests can change them mid-run.
 */
package com.privetix.community;

import static com.privetix.community.CommunityTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privetix.community.constant.CommunityFragment;
import com.privetix.community.fragment.dynamic.BBSDynamicFragment;
import com.privetix.community.fragment.dynamic.BBSHotTabFragment;
import com.privetix.community.fragment.union.UnionFragment;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity;
import com.privetix.skeleton.module.union.entity.GuildPositionItem;
import com.privetix.skeleton.module.union.entity.GuildSquareEntity;
import com.privetix.skeleton.module.userbehavior.IFollowCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import server.api.ApiServer;

/** The community tab against the API stand-in; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedsTest {
    private final CommunityTestSupport support = new CommunityTestSupport();
    private ApiServer server;
    private CommunityTestSupport.Host host;
    private CommunityFragment community;

    @Before
    public void setUp() throws Exception {
        // Passing false makes the signed-in user a non-mentor at the start of every test here; one
        // test later sets support.tutor itself.
        support.setUp(false);
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        host = Robolectric.buildActivity(CommunityTestSupport.Host.class).setup().get();
        community = new CommunityFragment();
        // commitNow adds the fragment into the host's fl_detail_content frame at once, so its view
        // exists before any test looks for child tabs.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_detail_content, community, "community").commitNow();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        support.tearDown();
    }

    /**
     * Child tabs are looked up by the tag community_tab_<i>. The result is null until that tab has
     * been created.
     */
    private Fragment tab(int i) {
        return host.getSupportFragmentManager().findFragmentByTag("community_tab_" + i);
    }

    /**
     * Reduces posts to their blog dids in order, so a feed can be compared with a plain list of
     * ids.
     */
    private static List<Integer> dids(List<DynamicEntity> posts) {
        List<Integer> dids = new ArrayList<>();
        for (DynamicEntity p : posts) dids.add(p.getBlog().getDid());
        return dids;
    }

    /**
     * Reads the rows held by the page's RecyclerView adapter. It dereferences getView() directly,
     * so callers first await a non-null view.
     */
    private static List<?> items(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    @Test
    public void hotFeedByTopicAndProfessionFilter() {
        // The hot tab shows 推荐 and the server's topics; 推荐 (topic 0) holds every post
        await(() -> tab(0) != null && ((BBSHotTabFragment) tab(0)).getMFragment().size() == 4);
        BBSHotTabFragment hot = (BBSHotTabFragment) tab(0);
        List<String> names = new ArrayList<>();
        for (DynamicTopicEntity t : hot.getMTitles()) names.add(t.name);
        assertEquals(Arrays.asList("推荐", "说说", "简历", "找工会"), names);
        BBSDynamicFragment recommended = (BBSDynamicFragment) hot.getMFragment().get(0);
        // The recommended page (topic 0) lists all three seeded posts.
        await(() -> recommended.getData().size() == 3);

        // Choosing a profession (saved as the home page does) reloads the hot feed with it
        support.prefs.edit().putString("HOMEPAGE_PROFESSION",
                "[{\"tag\":{\"tagId\":6,\"tagName\":\"舞蹈\"},\"selected\":true}]").apply();
        // The profession is written as a JSON list into the prefs the search module's Preferences
        // reads. onTabChange then reloads the feed: with tag 6 selected, only posts 102 and 103
        // remain, and the fragment's index becomes 6.
        community.onTabChange();
        await(() -> recommended.getData().size() == 2);
        assertEquals(Arrays.asList(102, 103), dids(recommended.getData()));
        assertEquals(6, community.getIndex());
    }

    @Test
    public void followedFeedShowsWhomIFollow() {
        // Nobody followed yet, then the posts of the followed user
        community.toggleFragment(1);
        // toggleFragment(1) creates the followed tab on demand, so the test waits for both the
        // fragment and its view.
        await(() -> tab(1) != null && tab(1).getView() != null);
        BBSDynamicFragment followed = (BBSDynamicFragment) tab(1);
        await(() -> followed.getView() != null && followed.getView().findViewById(R.id.loadLayout).getVisibility() == View.VISIBLE
                && followed.getData().isEmpty());
        List<String> done = new ArrayList<>();
        // Follows user 2003 through the user-behavior module's reporter. The callback only records
        // the outcome, so the wait passes on success or failure alike.
        SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().follow("2003", new IFollowCallback() {
            public void onSuccess() { done.add("ok"); }
            public void onFail() { done.add("fail"); }
        });
        await(() -> !done.isEmpty());
        // startRequestData reloads the followed feed, which must then hold only post 103, the
        // followed user's post.
        followed.startRequestData();
        await(() -> followed.getData().size() == 1);
        assertEquals(Arrays.asList(103), dids(followed.getData()));
    }

    @Test
    public void guildTabsJobsResumesAndGuilds() {
        community.toggleFragment(2);
        // The union tab must build three pages: jobs, resumes and guilds, in that order.
        await(() -> tab(2) != null && ((UnionFragment) tab(2)).getMFragment().size() == 3);
        UnionFragment union = (UnionFragment) tab(2);

        // Hot job posts in the server's order; 最新 sorts them newest first
        Fragment jobs = union.getMFragment().get(0);
        await(() -> jobs.getView() != null && items(jobs).size() == 2);
        assertEquals("娱乐主播", ((GuildPositionItem) items(jobs).get(0)).guildPosition.positionName);
        // Tapping rb_new re-sorts the same two jobs so that the one with id 12 comes first.
        jobs.getView().findViewById(R.id.rb_new).performClick();
        await(() -> items(jobs).size() == 2 && ((GuildPositionItem) items(jobs).get(0)).guildPosition.id == 12);

        // The resume square; a non-mentor may post a resume: the H5 resume page opens
        ((ViewPager) union.getView().findViewById(R.id.fragment_viewpage)).setCurrentItem(1, false);
        // setCurrentItem with smoothScroll false switches pages at once, without a scroll
        // animation to wait for.
        BBSDynamicFragment resumes = (BBSDynamicFragment) union.getMFragment().get(1);
        await(() -> resumes.getView() != null && resumes.getData().size() == 2);
        // For a non-mentor, tapping iv_apply must resolve the H5 page route, which support.routes
        // records.
        resumes.getView().findViewById(R.id.iv_apply).performClick();
        await(() -> support.routes.contains(UrlPaths.AppPaths.H5_PAGE));

        // The guild square; applying with the power to register opens the register screen
        ((ViewPager) union.getView().findViewById(R.id.fragment_viewpage)).setCurrentItem(2, false);
        Fragment guilds = union.getMFragment().get(2);
        await(() -> guilds.getView() != null && items(guilds).size() == 2);
        assertEquals("星光公会", ((GuildSquareEntity) items(guilds).get(0)).guildName);
        // Applying on the guild square as user 1001 must reach the union register route, with no
        // toast shown on the way.
        guilds.getView().findViewById(R.id.iv_apply).performClick();
        await(() -> support.routes.contains(UrlPaths.UnionPaths.UNION_REGISTER));
        assertTrue(support.toasts.isEmpty());
    }

    @Test
    public void resumeAndGuildApplicationsRefused() {
        community.toggleFragment(2);
        await(() -> tab(2) != null && ((UnionFragment) tab(2)).getMFragment().size() == 3);
        UnionFragment union = (UnionFragment) tab(2);
        ViewPager pager = union.getView().findViewById(R.id.fragment_viewpage);

        // A mentor may not post a resume
        support.tutor = true;
        // The user-center proxy reads tutor at every call, so setting it just before this tap
        // makes isTutor answer true and the apply tap is refused with a toast.
        pager.setCurrentItem(1, false);
        BBSDynamicFragment resumes = (BBSDynamicFragment) union.getMFragment().get(1);
        await(() -> resumes.getView() != null);
        resumes.getView().findViewById(R.id.iv_apply).performClick();
        await(() -> support.toasts.contains("仅限非导师"));

        // Without a bound mobile (code -2) the user is asked to bind one first
        support.bid = "2009";
        // bid is also read at every call, so from here on getBid answers 2009. The guild
        // application then fails with code -2, and a dialog asks the user to bind a mobile.
        pager.setCurrentItem(2, false);
        Fragment guilds = union.getMFragment().get(2);
        await(() -> guilds.getView() != null);
        guilds.getView().findViewById(R.id.iv_apply).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's right button must lead to the user centre, which userRoute records as
        // user_center.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_right_btn).performClick();
        await(() -> support.routes.contains("user_center"));
        // Neither the H5 page nor the register screen may have been reached. The route list is
        // used as the failure message.
        assertTrue(support.routes.toString(), !support.routes.contains(UrlPaths.AppPaths.H5_PAGE)
                && !support.routes.contains(UrlPaths.UnionPaths.UNION_REGISTER));
    }
}
