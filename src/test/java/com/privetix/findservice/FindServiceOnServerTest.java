/*
 * Drives the find-service screens under Robolectric against a local ApiServer loaded from
 * stubs/server/seed.json, and checks what each screen hands back as its result. setUp empties
 * RouteCore's static module map and registers the real tools, statistics and find-service modules
 * next to reflection proxies for search, user centre and media, then starts the server; tearDown
 * stops the server and empties the map again, so no test sees another's registrations. Robolectric
 * does not open started activities, so each test builds the next screen from the captured intent
 * and feeds results back with receiveResult. Lists are laid out and tapped through click, and
 * main-looper tasks are flushed with ShadowLooper.idleMainLooper after each action.
 */
package com.privetix.findservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.findservice.modle.FindServiceLogic;
import com.privetix.findservice.view.activity.CreateImageTrickActivity;
import com.privetix.findservice.view.activity.CreateServiceActivity;
import com.privetix.findservice.view.activity.CreateVideoTrickActivity;
import com.privetix.findservice.view.activity.MineTrickActivity;
import com.privetix.findservice.view.activity.MyTrickOrServiceActivity;
import com.privetix.findservice.view.activity.PreviewImageTrickActivity;
import com.privetix.findservice.view.activity.PublishServiceActivity;
import com.privetix.findservice.view.activity.PublishTrickActivity;
import com.privetix.findservice.view.activity.SelectServiceCoverActivity;
import com.privetix.findservice.view.activity.ServiceSetCategoryActivity;
import com.privetix.findservice.view.activity.TrickConnectServiceActivity;
import com.privetix.findservice.view.createimage.CreateImageTrickFragment;
import com.privetix.findservice.view.createimage.CreateServiceFragment;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickEntity;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.valnetec.base.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.api.ApiServer;

/** Through the find-service screens, against the API stand-in; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class FindServiceOnServerTest {

    /**
     * A new server is started in each setUp and stopped in tearDown; the screens load the seed
     * data from it while they start.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SkeletonLocator gets the Robolectric application before any module is registered or
        // resolved.
        SkeletonLocator.init(app);
        // RouteCore keeps its modules in a static map that outlives a single test, so it is
        // emptied here and again in tearDown; without this a test would start with the previous
        // test's modules still in place.
        modules().clear();
        // PreferencesUtils.Preferences is built through its declared constructor, made accessible,
        // around the sp_search SharedPreferences; the search proxy hands out this one object from
        // getPreferences.
        Constructor<PreferencesUtils.Preferences> prefs =
                PreferencesUtils.Preferences.class.getDeclaredConstructor(SharedPreferences.class);
        prefs.setAccessible(true);
        PreferencesUtils.Preferences drafts = prefs.newInstance(app.getSharedPreferences("sp_search", Context.MODE_PRIVATE));
        // The proxy answers by method name only: getBid gives "1001", which comes back as the
        // trick's uid in createImageTrick, isLogin gives true, and every other call returns null.
        UserCenterController user = proxy(UserCenterController.class, name ->
                name.equals("getBid") ? "1001" : name.equals("isLogin") ? (Object) true : null);
        // the modules these jobs use, as App registers them; the search module (which keeps the
        // drafts) and the user centre (the signed-in tutor 1001) are not built in this run: test doubles
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("statistics", new StatisticsModule())
                .register("find_service", new FindServiceModuleImpl())
                .register("search", proxy(SearchModule.class, name -> name.equals("getPreferences") ? drafts : null))
                .register("user_center", proxy(UserCenterModule.class,
                        name -> name.equals("getUserCenterController") ? user : null))
                // the media module is not built in this run either: it only tracks activities here
                .register("media", proxy(MediaModule.class,
                        name -> name.equals("getActivityManager") ? proxy(ActivityTracker.class, n -> null) : null))
                .init(app);
        // Port 0 on the loopback address; the seed file fixes the data the assertions expect, such
        // as one listed service and two tricks.
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After after a failing test too, so the server is stopped even when an
        // assertion fails.
        server.stop();
        modules().clear();
    }

    /** A new image trick goes through its content step and the tag step and comes back as the result. */
    @Test
    public void createImageTrick() {
        // The MODE extra is set to 0; setup() takes the activity through create, start and resume,
        // so the content fragment is already added when fragmentIn looks it up.
        CreateImageTrickActivity create = Robolectric.buildActivity(CreateImageTrickActivity.class,
                new Intent().putExtra(CreateImageTrickActivity.Companion.getMODE(), 0)).setup().get();
        CreateImageTrickFragment fragment = (CreateImageTrickFragment) fragmentIn(create);
        TrickEntity draft = new TrickEntity();
        draft.title = "三分钟学会播音腔";
        draft.introduction = "播音入门";
        draft.coverUrl = "/sdcard/cover.jpg";
        draft.content = "<p>短短一句</p>";
        // setCacheData fills the fragment from the draft; the next-step button is already enabled,
        // so the length rule applies only when it is tapped.
        fragment.setCacheData(draft);
        assertTrue(create.getTvNextStep().isEnabled());

        // a body under 100 characters is refused
        create.getTvNextStep().performClick();
        ShadowLooper.idleMainLooper();
        // The refusal message is read from the system clipboard, where the screen puts it, not
        // from a toast; the body "短短一句" is four characters.
        assertEquals("正文字数不足100", clipboard());
        // No activity was started, so the flow stays on the content step.
        assertEquals(null, shadowOf(create).getNextStartedActivityForResult());

        // repeat gives 60 copies of a two-character word, 120 characters inside the paragraph
        // tags, which passes the 100-character floor.
        draft.content = "<p>" + repeat("播音", 60) + "</p>";
        fragment.setCacheData(draft);
        create.getTvNextStep().performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult publish = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(PublishTrickActivity.class.getName(), publish.intent.getComponent().getClassName());
        // receiveResult below finds the pending request through this same intent, so the request
        // code seen here is the one the result goes back under.
        assertEquals(995, publish.requestCode);

        // the tag step: the target group, then a category
        PublishTrickActivity tags = Robolectric.buildActivity(PublishTrickActivity.class, publish.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Row 0 of the group list is picked first; the right action-bar text then moves on to the
        // category list.
        click(tags, R.id.rcy_group_list, 0);
        tags.getActionBarView().getRightText().performClick();
        ShadowLooper.idleMainLooper();
        // With no category chosen the right text stays disabled, so a group alone cannot be
        // confirmed.
        assertFalse(tags.getActionBarView().getRightText().isEnabled());
        click(tags, R.id.rcy_category_list, 0);
        assertTrue(tags.getActionBarView().getRightText().isEnabled());
        tags.getActionBarView().getRightText().performClick();
        // Confirming finishes the tag screen with two tags, the group first and its category
        // second.
        assertTrue(tags.isFinishing());
        Intent picked = shadowOf(tags).getResultIntent();
        ArrayList<TagEntity> tagList = picked.getParcelableArrayListExtra("tags");
        assertEquals(2, tagList.size());
        assertEquals("配音", tagList.get(0).tagName);
        assertEquals("广告配音", tagList.get(1).tagName);

        // The tag result is delivered as if the tag screen had returned; the create screen then
        // finishes with RESULT_OK and a trickEntity built from the draft plus the uid from the
        // user proxy.
        shadowOf(create).receiveResult(publish.intent, Activity.RESULT_OK, picked);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        TrickEntity trick = shadowOf(create).getResultIntent().getParcelableExtra("trickEntity");
        assertEquals("三分钟学会播音腔", trick.title);
        assertEquals("播音入门", trick.introduction);
        assertEquals("/sdcard/cover.jpg", trick.coverUrl);
        assertEquals("1001", trick.uid);
    }

    /** The edit screen's preview shows the trick being edited: its title, introduction and body. */
    @Test
    public void previewImageTrick() {
        // The preview is opened with a plain startActivity, not for a result, so
        // getNextStartedActivity is used below.
        CreateImageTrickActivity create = Robolectric.buildActivity(CreateImageTrickActivity.class,
                new Intent().putExtra(CreateImageTrickActivity.Companion.getMODE(), 0)).setup().get();
        TrickEntity trick = new TrickEntity();
        trick.title = "婚礼主持开场白";
        trick.introduction = "开场";
        trick.coverUrl = "/sdcard/cover.jpg";
        trick.content = "<p>开场白</p>";
        ((CreateImageTrickFragment) fragmentIn(create)).setCacheData(trick);
        create.findViewById(R.id.iv_right).performClick();
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(PreviewImageTrickActivity.class.getName(), opened.getComponent().getClassName());
        PreviewImageTrickActivity preview = Robolectric.buildActivity(PreviewImageTrickActivity.class, opened).setup().get();
        assertEquals("婚礼主持开场白", text(preview, R.id.tv_trick_title));
        assertEquals("开场", text(preview, R.id.tv_trick_intro));
        // The body is checked through the WebView shadow's record of the last loadDataWithBaseURL
        // call, so the markup must reach it unchanged.
        assertEquals("<p>开场白</p>", shadowOf((android.webkit.WebView) preview.findViewById(R.id.wv_trick_content)).getLastLoadDataWithBaseURL().data);
        preview.getActionBarView().getRightText().performClick();
        assertTrue(preview.isFinishing());
    }

    /** A service gets a recommended cover, a per-job price with a cycle and a category, and is published. */
    @Test
    public void createAndPublishService() {
        // Built without extras; title and rich-text body are filled, but with no cover the next
        // step stays disabled.
        CreateServiceActivity create = Robolectric.buildActivity(CreateServiceActivity.class).setup().get();
        CreateServiceFragment fragment = (CreateServiceFragment) fragmentIn(create);
        fragment.getRichEditor().setHtml("<p>专业广告配音</p>");
        ((EditText) create.findViewById(R.id.et_title)).setText("广告配音服务");
        assertFalse(create.getTvNextStep().isEnabled());

        // The cover screen lists the recommended covers; a tap returns one
        SelectServiceCoverActivity covers = Robolectric.buildActivity(SelectServiceCoverActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("推荐封面", text(covers, R.id.tv_recommend_title));
        // Row 1 is the second recommended cover in the seed data, cover2.jpg.
        click(covers, R.id.rcy_cover_list, 1);
        Intent cover = shadowOf(covers).getResultIntent();
        assertEquals("http://www.service.example/img/cover2.jpg", cover.getStringExtra(CreateServiceFragment.Companion.getSERVICE_COVER_URL()));
        // the cover, picked last, opens the next step
        fragment.onActivityResult(2000, Activity.RESULT_OK, cover);
        assertTrue(create.getTvNextStep().isEnabled());

        create.getTvNextStep().performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult next = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(PublishServiceActivity.class.getName(), next.intent.getComponent().getClassName());

        // Per-job price 200 over 3 days, then the category
        ActivityController<PublishServiceActivity> publishScreen = Robolectric.buildActivity(PublishServiceActivity.class, next.intent).setup();
        PublishServiceActivity publish = publishScreen.get();
        EditText count = publish.findViewById(R.id.et_price_count);
        count.requestFocus();
        count.setText("200");
        publish.findViewById(R.id.tv_cycle_day_3).performClick();
        // Price and cycle alone leave publishing disabled until a category is set.
        assertFalse(publish.getActionBarView().getRightText().isEnabled());
        publish.findViewById(R.id.rl_set_category).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult category = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(ServiceSetCategoryActivity.class.getName(), category.intent.getComponent().getClassName());

        // A category of the chosen group, at most 3 of them
        ServiceSetCategoryActivity set = Robolectric.buildActivity(ServiceSetCategoryActivity.class, category.intent).setup().get();
        ShadowLooper.idleMainLooper();
        click(set, R.id.rcy_group_list, 0);
        set.getActionBarView().getRightText().performClick();
        ShadowLooper.idleMainLooper();
        // Four category rows are tapped; the fourth is refused with a toast, yet the result holds
        // four tags, as the tag step in createImageTrick also returned the group along with each
        // category.
        for (int i = 0; i < 4; i++) {
            click(set, R.id.rcy_category_list, i);
        }
        assertEquals("最多选3个", ShadowToast.getTextOfLatestToast());
        set.getActionBarView().getRightText().performClick();
        Intent picked = shadowOf(set).getResultIntent();
        assertEquals(4, picked.<TagEntity>getParcelableArrayListExtra("tags").size());

        // Pause, deliver, resume mirrors the publish screen sitting behind the category screen
        // when the result arrives; the label and publish button are read only after resume.
        publishScreen.pause();
        shadowOf(publish).receiveResult(category.intent, Activity.RESULT_OK, picked);
        publishScreen.resume();
        // The chosen tag names are joined with "/" and cut off with "..." once the label grows too
        // long.
        assertEquals("配音/广告配音/动...", text(publish, R.id.tv_set_category));
        assertTrue(publish.getActionBarView().getRightText().isEnabled());
        // Publishing opens a confirmation dialog; fl_right_btn on the latest dialog confirms it
        // and finishes the screen.
        publish.getActionBarView().getRightText().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_right_btn).performClick();
        assertTrue(publish.isFinishing());
        ServiceEntity service = shadowOf(publish).getResultIntent().getParcelableExtra("serviceEntity");
        assertEquals("广告配音服务", service.serviceName);
        assertEquals("http://www.service.example/img/cover2.jpg", service.coverUrl);
        assertEquals(2, service.serviceType);
        // The 200 typed into the price field comes back as price 20000, a hundredfold, and as
        // priceFormat "200.0"; serviceCycle 3 follows the tv_cycle_day_3 tap.
        assertEquals(20000, service.price);
        assertEquals(3, service.serviceCycle);
        assertEquals(0, service.isStandardPrice);
        assertEquals("200.0", service.priceFormat);

        // the service screen hands the result on and closes
        shadowOf(create).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    }

    /** My services on the shelf are listed; the tapped one is the result. */
    @Test
    public void linkServiceToTrick() {
        // The screen loads the services while it starts; the seed data holds exactly one, S701.
        TrickConnectServiceActivity link = Robolectric.buildActivity(TrickConnectServiceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = link.findViewById(R.id.rcy_service_list);
        assertEquals(1, list.getAdapter().getItemCount());
        click(link, R.id.rcy_service_list, 0);
        // Tapping the row finishes the screen with that row's ServiceItem under serviceItem.
        ServiceItem item = shadowOf(link).getResultIntent().getParcelableExtra("serviceItem");
        assertEquals("S701", item.service.serviceId);
        assertEquals("广告配音服务", item.service.serviceName);
    }

    /** My tricks and services list with their status actions; taking one off the shelf reaches the server. */
    @Test
    public void manageMyTricksAndServices() {
        MineTrickActivity tricks = Robolectric.buildActivity(MineTrickActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView trickList = tricks.findViewById(R.id.rcy_list);
        // Two tricks from the seed data: an image trick at position 0, a video trick at position
        // 1.
        assertEquals(2, trickList.getAdapter().getItemCount());
        // the video trick shows its play mark on the cover, the image trick none
        android.widget.ImageView play = trickList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_trick_video);
        // isShown alone is not enough: the mark must also have a laid-out height and carry a
        // drawable.
        assertTrue(play.isShown() && play.getHeight() > 0 && play.getDrawable() != null);
        assertFalse(trickList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_trick_video).isShown());
        // the published trick offers 编辑 / 下架; 下架 takes it off the shelf
        android.widget.Button takeOff = trickList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_item_tutor_trick_right_action);
        assertEquals("下架", takeOff.getText().toString());
        // The right action of the published trick sends the take-off request; the main looper is
        // flushed so its callbacks run before the server is queried.
        takeOff.performClick();
        ShadowLooper.idleMainLooper();
        // FindServiceLogic queries the server outside any screen with arguments 3 and 1, and
        // blockingFirst waits for its first emission.
        List<TrickItem> removed = new FindServiceLogic().getMyTrickList(3, 1).blockingFirst();
        assertEquals(2, removed.size());

        MyTrickOrServiceActivity services = Robolectric.buildActivity(MyTrickOrServiceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView serviceList = services.findViewById(R.id.rcy_list);
        assertEquals(2, serviceList.getAdapter().getItemCount());
        android.widget.Button serviceOff = serviceList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_ui_item_service_right_action);
        assertEquals("下架", serviceOff.getText().toString());
        serviceOff.performClick();
        ShadowLooper.idleMainLooper();
        // The same server-side check for services after 下架 on the first row.
        assertEquals(2, new FindServiceLogic().getServiceList(3, 1).blockingFirst().size());
        // the status filter narrows the list
        click(services, R.id.rcy_status_filter, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(0, serviceList.getAdapter().getItemCount());
    }

    /** A video trick's draft is kept when the screen is left and offered when it opens again. */
    @Test
    public void draftVideoTrick() {
        // The first screen is taken through pause, stop and destroy, so anything it saves on
        // leaving has run before the second one is built.
        ActivityController<CreateVideoTrickActivity> first = Robolectric.buildActivity(CreateVideoTrickActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.et_title)).setText("视频招式");
        ((EditText) first.get().findViewById(R.id.et_intro)).setText("一段视频");
        first.pause().stop().destroy();

        CreateVideoTrickActivity again = Robolectric.buildActivity(CreateVideoTrickActivity.class).setup().get();
        assertEquals("视频招式", ((EditText) again.findViewById(R.id.et_title)).getText().toString());
        assertEquals("一段视频", ((EditText) again.findViewById(R.id.et_intro)).getText().toString());
        // without a cover and a video the next step is refused
        again.getActionBarView().getRightText().performClick();
        // With no cover chosen, the right action refuses with a message put on the clipboard.
        assertEquals("您还未上传缩略图", clipboard());
    }

    /**
     * Flushes the main looper first so pending fragment transactions have run, then returns the
     * fragment in fl_container and fails the test if there is none.
     */
    private static Fragment fragmentIn(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertNotNull(fragment);
        return fragment;
    }

    /** Taps the row at position of the list, after laying it out. */
    private static void click(Activity activity, int listId, int position) {
        // Rows exist only once the list is measured and laid out, so it is forced to 1080 by 4000
        // pixels; without this findViewHolderForAdapterPosition returns null and the click throws.
        RecyclerView list = activity.findViewById(listId);
        // Scrolling runs before layout so that a row beyond the first screenful is the one laid
        // out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
        // The looper is flushed again so the click's posted work, such as setting a result, has
        // run when the caller checks.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /**
     * n copies of s in order; n of 0 gives an empty string.
     */
    private static String repeat(String s, int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) out.append(s);
        return out.toString();
    }

    /**
     * Answers a proxied call from the method name alone, so overloads share one answer and
     * arguments are ignored.
     */
    interface Answer {
        Object answer(String method);
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type, Answer answer) {
        // Every method of the interface, hashCode, equals and toString included, goes to answer; a
        // null answer for a method returning a primitive makes the proxy throw
        // NullPointerException, so only the named methods may be called on it.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> answer.answer(m.getName()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        // Reads RouteCore's private static modules field; get(null) works because the field is
        // static, and the map returned is the router's own, so clearing it empties the router.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
