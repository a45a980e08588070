/*
 * Drives the search library against a local ApiServer on port 80 seeded from seed.json. Before
 * each test, setUp empties the router's static module table and registers the tools, search,
 * find-service, webview and UI-library modules plus a proxy media module, then runs init on them.
 * After that it adds the app module without running its init. Some tests call presenters directly,
 * with small view classes that append marker strings to the shared seen list. Others build
 * activities, read their views and tap them with synthetic touch events. Every wait goes through
 * await, which idles the main looper until a condition holds or ten seconds pass.
 */
package com.privetix.searchlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.base.view.presenter.LifecycleManager;
import com.privetix.findservice.FindServiceModuleImpl;
import com.privetix.newaipai.AppModuleImpl;
import com.privetix.searchlibrary.activity.FilterByTagActivity;
import com.privetix.searchlibrary.activity.SearchActivity;
import com.privetix.searchlibrary.activity.SearchResultActivity;
import com.privetix.searchlibrary.interfaces.IFilterTagView;
import com.privetix.searchlibrary.interfaces.IFilterTagViewView;
import com.privetix.searchlibrary.interfaces.ISearchResultFragmentView;
import com.privetix.searchlibrary.presenter.FilterTagPresenter;
import com.privetix.searchlibrary.presenter.FilterTagViewPresenter;
import com.privetix.searchlibrary.presenter.SearchRestTabPresenter;
import com.privetix.searchlibrary.util.SearchHistory;
import com.privetix.searchlibrary.module.SearchModuleImpl;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;
import com.privetix.tools.ToolsModule;
import com.privetix.uilibrary.LoadStatusInitializer;
import com.privetix.weblibrary.WebViewModImpl;
import com.privetix.weblibrary.view.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import server.api.ApiServer;

/** Against the API stand-in (its seed's "search" section); needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class SearchOnServerTest {

    /**
     * Presenter callbacks may add entries while await reads the list and copies it into its
     * failure message, hence the copy-on-write list.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // RouteCore's table is static and survives across tests in one JVM; clearing it drops
        // modules registered by an earlier test before this one registers its own.
        modules().clear();
        // the media module is not built in this run: it only tracks activities here
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("search", new SearchModuleImpl())
                .register("find_service", new FindServiceModuleImpl())
                .register("webview", new WebViewModImpl())
                .register("ui_library", new LoadStatusInitializer())
                .register("media", (MediaModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{MediaModule.class}, (proxy, m, args) -> m.getName().equals("getActivityManager")
                                ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{m.getReturnType()}, (p2, m2, a2) -> null)
                                : null))
                .init(app);
        // a tapped result opens its page through the app module's routes; its start-up (push) is not run here
        Router.getInstance().register("app", new AppModuleImpl());
        // Each test gets a fresh server on the seeded data, stopped again in tearDown.
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // The table is cleared again so this test's modules do not reach the next one.
        modules().clear();
    }

    /** The search page shows the hot keywords; picking one saves it and opens its results. */
    @Test
    public void hotKeywordsAndHistory() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LinearLayout hot = activity.findViewById(R.id.ll_hot_keywords);
        // The hot keywords arrive asynchronously; this waits until both seeded keyword views are
        // added.
        await(() -> hot.getChildCount() == 2);
        assertEquals("配音", ((TextView) hot.getChildAt(0)).getText().toString());
        // Clicking the second keyword should start SearchResultActivity carrying that keyword and
        // its id 2, and should store it in history.
        hot.getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("主持", next.getStringExtra(SearchResultActivity.Companion.getSearchKey()));
        assertEquals(2, next.getIntExtra(SearchResultActivity.Companion.getSearchKeyId(), 0));
        // A singleton list also proves the history was empty before, since each Robolectric test
        // starts with fresh application data.
        assertEquals(Collections.singletonList("主持"), SearchHistory.INSTANCE.getHistoryStore().load(app));
    }

    /** A keyword search of services finds the matching one; no match shows the recommended. */
    @Test
    public void searchServicesByKeyword() {
        // Attached to a bare LifecycleManager and ResultView, the presenter reports straight into
        // seen.
        SearchRestTabPresenter presenter = new SearchRestTabPresenter();
        presenter.attach(new LifecycleManager(), new ResultView());
        presenter.requestServiceList("配音", 0, 0);
        // ResultView writes "list isMore isEmpty" after the items, so once "list false false"
        // appears, every item and the total from this response are already recorded.
        await(() -> seen.contains("list false false"));
        assertTrue(seen.toString(), seen.contains("total 2") && seen.contains("item 专业配音") && seen.contains("item 游戏配音"));
        // Clearing keeps the first search's markers from satisfying the second wait.
        seen.clear();
        // the "&" stays in the keyword, and no service name holds "配音&主持"
        presenter.requestServiceList("配音&主持", 0, 0);
        // isEmpty true marks the no-match case, which must also call showEmptyView.
        await(() -> seen.contains("list false true"));
        assertTrue(seen.toString(), seen.contains("empty"));
    }

    /** On the search result page: three tabs; the service tab shows the keyword's services and their count; a tap opens one. */
    @Test
    public void searchResultPage() {
        Intent intent = SearchResultActivity.Companion.getSearchResultActivityIntent(app, "配音", 0);
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.activity_viewpage);
        // The pager has three tabs; index 0 is the service tab.
        assertEquals(3, pager.getAdapter().getCount());
        // The fragment's view is fetched once here; the wait below only reads the count text
        // inside it.
        View services = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // the page searches its current tab again 100 ms after start
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        await(() -> services != null && "共2个搜索结果".equals(((TextView) services.findViewById(R.id.tv_search_result)).getText().toString()));
        // The seed gives two rows for this keyword, and tapping the row titled with the second
        // service must open service S3's page.
        assertShownAndOpened(page, services.findViewById(R.id.recyclerView), "游戏配音", "S3");
    }

    /** On the filter-by-tag page: a profession's services show, with their count; a tap opens one; the title's tag popup shows the tags, and a pick filters. */
    @Test
    public void filterByTagPage() {
        // professionId 11 chooses the profession, and index 0 opens the first tab.
        Intent intent = new Intent(app, FilterByTagActivity.class).putExtra("professionId", 11).putExtra("index", 0);
        FilterByTagActivity page = Robolectric.buildActivity(FilterByTagActivity.class, intent).setup().get();
        // The list view and the count text exist only after the services load, so both are checked
        // in one condition.
        await(() -> page.findViewById(R.id.tagFilterResultList) != null
                && "共2个结果".equals(((TextView) page.findViewById(R.id.tvFilterByTagResult)).getText().toString()));
        assertShownAndOpened(page, page.findViewById(R.id.tagFilterResultList), "专业配音", "S1");

        TextView title = page.findViewById(R.id.tv_filter_by_tag_toolbar_title);
        assertTrue(title.getText().length() > 0);
        tap(title);
        // Tapping the title opens a PopupWindow; Robolectric's application shadow keeps the latest
        // popup, from which its content is read.
        View popup = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView professions = popup.findViewById(R.id.rv_filter_profession_list);
        // The profession list must lay out its two rows in this order, and the second list must
        // hold at least the three given tag texts.
        await(() -> professions.isShown() && texts(professions).equals(Arrays.asList("配音", "主持"))
                && texts(popup.findViewById(R.id.rv_filter_platform_and_ability_list)).containsAll(Arrays.asList("全部类别", "全部平台", "直播")));
        // Picking the second profession and confirming should trigger a new request; the count
        // drops to 1 and the list shows that profession's service.
        tap(professions.getChildAt(1));
        tap(popup.findViewById(R.id.btn_filter_tag_sure));
        await(() -> "共1个结果".equals(((TextView) page.findViewById(R.id.tvFilterByTagResult)).getText().toString()));
        await(() -> texts(page.findViewById(R.id.tagFilterResultList)).contains("婚礼主持"));
    }

    /** On the filter-by-tag page's tricks tab: both tricks show; the type label's popup offers the trick types, and a pick keeps that type's tricks. */
    @Test
    public void filterTricksByType() {
        // Index 2 opens the tricks tab directly.
        Intent intent = new Intent(app, FilterByTagActivity.class).putExtra("professionId", 11).putExtra("index", 2);
        FilterByTagActivity page = Robolectric.buildActivity(FilterByTagActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_filter_by_tag);
        // the tabs come once the page has its tags
        await(() -> pager.getAdapter() != null && ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView() != null);
        View tricks = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView list = tricks.findViewById(R.id.tagFilterResultList);
        await(() -> "共2个结果".equals(((TextView) tricks.findViewById(R.id.tvFilterByTagResult)).getText().toString())
                && list.isShown() && texts(list).containsAll(Arrays.asList("配音入门", "配音示范")));

        TextView type = tricks.findViewById(R.id.tvFilterByTagTrickType);
        tap(type);
        RecyclerView types = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.uc_service_sort_filter_list);
        // The type popup must offer exactly three entries, in this order.
        await(() -> types.isShown() && texts(types).equals(Arrays.asList("全部", "图文招式", "视频招式")));
        // Index 2 is the third entry; the label changes at once, while the list and count change
        // only after the filtered reply.
        tap(types.getChildAt(2));
        assertEquals("视频招式", type.getText().toString());
        await(() -> "共1个结果".equals(((TextView) tricks.findViewById(R.id.tvFilterByTagResult)).getText().toString())
                && texts(list).contains("配音示范") && !texts(list).contains("配音入门"));
    }

    /** A person's tap in the middle of a view they see. */
    private static void tap(View view) {
        // The view must be shown and laid out, or the centre coordinates computed below would be
        // zero and miss it.
        assertTrue(view.isShown() && view.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the centre, 50 ms apart, sent to the view itself; the idle
        // afterwards runs any click the view posted to the main looper.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The list shows its two rows (laid out, so on screen), and a tap on the row naming title opens that service. */
    private void assertShownAndOpened(android.app.Activity page, RecyclerView list, String title, String serviceId) {
        // Rows exist only once the RecyclerView is laid out, so isShown and a child count of
        // exactly 2 are awaited together.
        await(() -> list.isShown() && list.getChildCount() == 2);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // If several rows hold the title, the last one wins; if none does, row stays null and
            // the test fails at performClick.
            if (texts(list.getChildAt(i)).contains(title)) row = list.getChildAt(i);
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        // The URL is passed as the message, so a wrong detail URL shows in the failure.
        assertTrue(next.getStringExtra("webUrl"), next.getStringExtra("webUrl").endsWith("serve-detail/" + serviceId));
    }

    /**
     * Gathers the text of every TextView depth-first in child order; a bare TextView gives a
     * one-element list, and a non-text leaf gives none.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Default tags give the title and the pages; a profession's services are paged. */
    @Test
    public void browseByTags() {
        FilterTagViewPresenter tags = new FilterTagViewPresenter();
        tags.attach(new LifecycleManager(), new TagPageView());
        // Asks for profession 12 with the other two selections at 0; updateSelection reports those
        // three values as "pages 12 0 0".
        tags.getCategoryList(12, 0, 0);
        await(() -> seen.contains("pages 12 0 0"));
        assertTrue(seen.toString(), seen.contains("title 主持"));
        FilterTagPresenter results = new FilterTagPresenter();
        results.attach(new LifecycleManager(), new TagResultView());
        results.getServices(12, 0, 0, 0, 1);
        // hideLoading is the last call awaited, so total and data must already be recorded when it
        // appears.
        await(() -> seen.contains("hideLoading"));
        assertTrue(seen.toString(), seen.contains("total 1") && seen.contains("data 1"));
    }

    /**
     * Turns each search-result callback into a marker string in seen; loading and load-more calls
     * are ignored.
     */
    private class ResultView implements ISearchResultFragmentView {
        @Override public void showLoading(boolean isShow) { }
        @Override public void setTotalCount(int num) { seen.add("total " + num); }
        @Override public void showEmptyView() { seen.add("empty"); }
        @Override public void showResultList(List<?> list, boolean isMore, Boolean isEmpty) {
            for (Object o : list) {
                // Every item is cast to ServiceItem, so a result of another type would throw here.
                seen.add("item " + ((ServiceItem) o).service.serviceName);
            }
            seen.add("list " + isMore + " " + isEmpty);
        }
        @Override public void setLoadMoreEnd(boolean isNoMore) { }
        @Override public void showLoadError(boolean isShow, int code) { seen.add("error " + code); }
        @Override public void showNetworkError() { seen.add("no network"); }
    }

    /**
     * Records the selected tag name and the three selections; showSelectedTags is not recorded.
     */
    private class TagPageView implements IFilterTagViewView {
        @Override public void showSelectedTagName(String s) { seen.add("title " + s); }
        @Override public void showSelectedTags(TagEntity p, TagEntity a, TagEntity pl) { }
        @Override public void updateSelection(int p, int a, int pl) { seen.add("pages " + p + " " + a + " " + pl); }
    }

    /**
     * Records total, data size, empty, error and hideLoading; the paging and refresh calls are
     * ignored.
     */
    private class TagResultView implements IFilterTagView {
        @Override public void showLoading() { }
        @Override public void setTotal(int count) { seen.add("total " + count); }
        @Override public void setData(List<?> items) { seen.add("data " + items.size()); }
        @Override public void addData(List<?> items) { }
        @Override public void showEmpty() { seen.add("empty"); }
        @Override public void showNoMore() { }
        @Override public void showError(int code) { seen.add("error " + code); }
        @Override public void hideLoading() { seen.add("hideLoading"); }
        @Override public void hideRefresh() { }
    }

    private void await(Callable<Boolean> done) {
        // Sets a 10 s deadline; the condition is tested before any idling, so an already true
        // condition returns at once.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                // The timeout message copies seen, showing which callbacks did arrive.
                assertTrue("timed out; seen " + new ArrayList<>(seen), System.currentTimeMillis() < end);
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            // Only Exceptions thrown by the condition are wrapped; the timeout AssertionError is
            // an Error and passes through unchanged.
            throw new AssertionError(e);
        }
    }

    /** The router's module table, emptied around each test. */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        // modules is a static field of RouteCore, so it is read with get(null); the returned map
        // is the live table, and clearing it empties the router.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
