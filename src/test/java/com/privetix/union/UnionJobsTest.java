/*
 * Robolectric tests that drive the union presenters against a local ApiServer loaded from
 * stubs/server/seed.json. Each presenter is attached with a LifecycleManager and a small view that
 * turns callbacks into strings in seen or collects entities in lists. Requests finish
 * asynchronously, so each step waits with await, which idles the main looper until the expected
 * entry appears. Results are checked both in the view and in the server's guild state. A new
 * server is started in setUp and stopped in tearDown, and JUnit creates a new instance per test,
 * so each test starts from the seed data and an empty seen.
 */
package com.privetix.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.privetix.base.view.presenter.LifecycleManager;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.union.entity.GuildMessageEntity;
import com.privetix.skeleton.module.union.entity.GuildPositionInfo;
import com.privetix.skeleton.module.union.entity.GuildPositionItem;
import com.privetix.skeleton.module.union.event.ResumeManageEvent;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.union.contract.ResumeManagerContract;
import com.privetix.union.di.UnionModImp;
import com.privetix.union.interfaces.IMPFragmentView;
import com.privetix.union.interfaces.IMRFragmentView;
import com.privetix.union.interfaces.IPositonPublishActivityView;
import com.privetix.union.interfaces.IUnionRegisterThirdFragment;
import com.privetix.union.model.entity.UnionRegisterEntity;
import com.privetix.union.presenter.MPFragmentPresenter;
import com.privetix.union.presenter.MRFragmentPresenter;
import com.privetix.union.presenter.PositionPublishPresenter;
import com.privetix.union.presenter.ResumeManagerPresenter;
import com.privetix.union.presenter.UnionRegisterThirdPresenter;
import com.privetix.union.view.UnionManageActivity;
import com.privetix.union.view.entity.AuditEntity;
import com.privetix.union.view.entity.GuildData;
import com.privetix.union.view.entity.GuildManagerStatus;
import com.privetix.union.view.entity.GuildPermissionEntity;
import com.privetix.union.view.entity.GuideResumeSubmitItem;
import com.privetix.union.view.entity.Member;
import com.privetix.union.view.entity.MemberDetailEntity;
import com.privetix.union.view.entity.MemberGroup;
import com.privetix.union.view.entity.NotificationEntity;
import com.privetix.union.view.entity.Receiver;
import com.privetix.union.view.entity.UnionGroupEntity;
import com.privetix.union.view.iview.IBroadcastNotificationView;
import com.privetix.union.view.iview.IChangeGroupView;
import com.privetix.union.view.iview.IEditNotificationView;
import com.privetix.union.view.iview.IManageMemberView;
import com.privetix.union.view.iview.ISortGroupView;
import com.privetix.union.view.iview.IUnionGroupView;
import com.privetix.union.view.iview.IUnionIntroView;
import com.privetix.union.view.iview.IUnionLogoView;
import com.privetix.union.view.iview.IUnionManagementView;
import com.privetix.union.view.iview.IUnionMemberView;
import com.privetix.union.view.iview.IUnionMessageView;
import com.privetix.union.view.iview.IUnionNotificationView;
import com.privetix.union.view.iview.IUnionPlatformView;
import com.privetix.union.view.iview.IUnionReceiverView;
import com.privetix.union.view.presenter.BroadcastNotificationPresenter;
import com.privetix.union.view.presenter.ChangeGroupPresenter;
import com.privetix.union.view.presenter.EditNotificationPresenter;
import com.privetix.union.view.presenter.ManageMemberPresenter;
import com.privetix.union.view.presenter.SortGroupPresenter;
import com.privetix.union.view.presenter.UnionGroupPresenter;
import com.privetix.union.view.presenter.UnionIntroPresenter;
import com.privetix.union.view.presenter.UnionLogoPresenter;
import com.privetix.union.view.presenter.UnionManagementPresenter;
import com.privetix.union.view.presenter.UnionMembersPresenter;
import com.privetix.union.view.presenter.UnionMessagePresenter;
import com.privetix.union.view.presenter.UnionNotificationPresenter;
import com.privetix.union.view.presenter.UnionPlatformPresenter;
import com.privetix.union.view.presenter.UnionReceiverPresenter;
import com.privetix.usercenter.AccountJobsOnServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import me.drakeet.multitype.Items;
import server.api.ApiServer;

/** Against the API stand-in (its seed's "guild" section); needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class UnionJobsTest {

    /**
     * Log of view callbacks as short strings, such as "loading false". Tests wait for entries
     * here, and the log is printed when a wait times out. CopyOnWriteArrayList lets it be read
     * while callbacks add to it.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        // Started fresh for each test, and tearDown stops it, so data written by one test never
        // reaches the next.
        server.start(80);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The application is refused while a required field is empty, then sent. */
    @Test
    public void registerGuild() {
        UnionRegisterThirdPresenter presenter = new UnionRegisterThirdPresenter();
        presenter.attach(new LifecycleManager(), new RegisterView());
        UnionRegisterEntity entity = new UnionRegisterEntity();
        entity.setGuildName("星辰公会");
        entity.setGuildIntro("游戏直播公会");
        entity.setLogoPic("http://video.service.example/cloud/a.png");
        entity.setCompanyWebsite("http://a.example");
        entity.setContactName("赵六");
        entity.setMobile("13900000000");
        entity.getBusinessLicensePic().add("http://video.service.example/cloud/b.png");
        entity.getIdCardPic().addAll(Arrays.asList("http://video.service.example/cloud/c.png", "http://video.service.example/cloud/d.png"));
        entity.setLivePlatform("[\"1\"]");
        // With companyName unset the request is refused: a toast names the missing field, loading
        // turns off and nothing is stored.
        presenter.submit(entity);
        // "loading false" marks the end of the attempt whatever its result, so it is the entry to
        // wait for.
        await(() -> seen.contains("loading false"));
        assertTrue(seen.toString(), seen.contains("toast 请填写companyName"));
        assertFalse(seen.contains("success"));
        assertTrue(server.guild().applications().isEmpty());
        // Cleared so the second attempt's entries are checked on their own.
        seen.clear();
        entity.setCompanyName("星辰文化");
        presenter.submit(entity);
        await(() -> seen.contains("success"));
        assertEquals("星辰公会", server.guild().applications().get(0).get("guildName").getAsString());
        // The two ID card picture URLs are stored together as one JSON array string in idCardPic.
        assertEquals("[\"http://video.service.example/cloud/c.png\",\"http://video.service.example/cloud/d.png\"]",
                server.guild().applications().get(0).get("idCardPic").getAsString());
    }

    /** The platform list comes from the platform endpoint, with the chosen ones ticked. */
    @Test
    public void choosePlatforms() {
        final List<TagEntity> shown = new ArrayList<>();
        UnionPlatformPresenter presenter = new UnionPlatformPresenter();
        // dismissLoading marks the end of the load, and the platforms arrive through
        // showPlatforms.
        presenter.attach(new LifecycleManager(), new IUnionPlatformView() {
            @Override public void showLoading() { }
            @Override public void dismissLoading() { seen.add("done"); }
            @Override public void loadDataFail(int errorCode) { seen.add("fail " + errorCode); }
            @Override public void showPlatforms(List<? extends TagEntity> list) { shown.addAll(list); }
        });
        // The chosen list has one entry, which matches the second platform the endpoint returns.
        ArrayList<TagEntity> chosen = new ArrayList<>(Collections.singletonList(new TagEntity(2, "斗鱼", 1)));
        presenter.loadPlatformData(chosen);
        await(() -> seen.contains("done"));
        // Three platforms come back. The first is not ticked, and the second is ticked because it
        // matches the chosen entry.
        assertEquals(3, shown.size());
        assertEquals("虎牙", shown.get(0).tagName);
        assertFalse(shown.get(0).isSelected);
        assertTrue(shown.get(1).isSelected);
    }

    /** Publish a post (refused without a name), find it under review, edit it, delete it. */
    @Test
    public void publishManageAndEditJobPosts() {
        PositionPublishPresenter publish = new PositionPublishPresenter();
        publish.attach(new LifecycleManager(), new PublishView());
        // The arguments are the name, salary type 2, minimum 3, maximum 5, three texts, 1,
        // position id -1 and 0. An empty name is refused with a false result that carries the
        // missing-field message.
        publish.editUserPosition("", 2, 3, 5, "虎牙", "直播", "经验", 1, -1, 0);
        // Waits for any result line, because the refusal is reported through showResult and not as
        // an error.
        await(() -> seen.stream().anyMatch(s -> s.startsWith("result")));
        assertEquals("result 请填写职位名称 false", seen.get(seen.size() - 1));
        seen.clear();
        // With a name the post is submitted for review and reported with a true result.
        publish.editUserPosition("娱乐主播", 2, 3, 5, "虎牙", "直播", "经验", 1, -1, 0);
        await(() -> seen.contains("result 职位提交审核成功 true"));

        final List<GuildPositionItem> items = new CopyOnWriteArrayList<>();
        MPFragmentPresenter manage = new MPFragmentPresenter();
        manage.attach(new LifecycleManager(), new ManageView(items));
        // ManageView collects the returned posts and logs "data" with the isMore flag.
        manage.requestPositionList(1, 1, 10);
        await(() -> seen.contains("data false"));
        assertEquals(1, items.size());
        GuildPositionItem post = items.get(0);
        assertEquals("娱乐主播", post.guildUserPosition.positionName);
        // The minimum salary 3 comes back from the value passed to editUserPosition.
        assertEquals(3, post.guildUserPosition.minBasicSalary);

        seen.clear();
        // Reads the post back by its status and id. PublishView logs the name and the maximum
        // salary, 5.
        publish.requestPositionInfo(post.guildPosition.status, post.guildUserPosition.positionId);
        await(() -> seen.stream().anyMatch(s -> s.startsWith("info")));
        assertEquals("info 娱乐主播 5", seen.get(seen.size() - 1));
        // Passing the post's id instead of -1 edits the stored position: the new name and salary
        // type 3 replace the old values.
        publish.editUserPosition("游戏主播", 3, 0, 0, "斗鱼", "直播", "经验", 1, post.guildUserPosition.positionId, 1);
        await(() -> seen.contains("result 职位提交审核成功 true"));
        JsonObject stored = server.guild().positions().get(post.guildUserPosition.positionId);
        assertEquals("游戏主播", stored.get("positionName").getAsString());
        assertEquals(3, stored.get("salaryType").getAsInt());

        // Status -1 removes the position from the server's store, so the lookup by id returns
        // null.
        manage.updatePositionStatus(post, -1);
        await(() -> seen.contains("updated -1"));
        assertNull(server.guild().positions().get(post.guildUserPosition.positionId));
    }

    /** Pending resumes, the position filter headed by "全部", and an H5 action moving a resume. */
    @Test
    public void screenResumes() {
        final List<GuideResumeSubmitItem> resumes = new CopyOnWriteArrayList<>();
        MRFragmentPresenter tab = new MRFragmentPresenter();
        tab.attach(new LifecycleManager(), new ResumeTabView(resumes));
        // With (0, 0) the seed's two resumes arrive, followed by the page end signal.
        tab.requestResumeList(0, 0);
        await(() -> seen.contains("page end"));
        assertEquals(2, resumes.size());
        assertEquals("小明", resumes.get(0).getGuildResumeSubmit().getResumeContentFormat().getNickname());
        resumes.clear();
        tab.requestResumeList(0, 8);
        // Waits on the list size, since no page end entry is awaited for this call. Changing the
        // second argument to 8 narrows the result to resume 502.
        await(() -> resumes.size() == 1);
        assertEquals(502, resumes.get(0).getGuildResumeSubmit().getId());

        ResumeManagerPresenter screen = new ResumeManagerPresenter();
        screen.attach(new LifecycleManager(), new ResumeScreenView());
        screen.loadPositionList();
        await(() -> seen.stream().anyMatch(s -> s.startsWith("filter")));
        // The filter holds two entries, the first a GuildPositionAll titled with the "all" label.
        // ResumeScreenView logs the count and that title.
        assertTrue(seen.toString(), seen.contains("filter 2 全部"));
        // The asserts follow these events without await, so they are handled synchronously: 5 with
        // 501 ends in onInterviewResume, and 3 with 503 ends in onRejectResume with 1.
        screen.onReceiveResumeEvent(new ResumeManageEvent(5, 501));
        screen.onReceiveResumeEvent(new ResumeManageEvent(3, 503));
        assertTrue(seen.toString(), seen.contains("interview 501") && seen.contains("reject 503 1"));
    }

    /** The logo comes from the logo endpoint; the profile is shown, refused without an intro, saved. */
    @Test
    public void logoAndProfile() {
        UnionLogoPresenter logo = new UnionLogoPresenter();
        logo.attach(new LifecycleManager(), new IUnionLogoView() {
            @Override public void loadDataSuc(String url) { seen.add("logo " + url); }
            @Override public void loadDataFail(String errorMsg) { seen.add("logo fail"); }
            @Override public void modifyDataSuc(String localPath) { }
            @Override public void modifyDataFail(String errorMsg) { }
        });
        logo.loadData("1");
        await(() -> seen.stream().anyMatch(s -> s.startsWith("logo")));
        // seen is empty before this point, so the logo line is its first entry.
        assertEquals("logo http://video.service.example/cloud/logo1.png", seen.get(0));

        final List<GuildData> data = new CopyOnWriteArrayList<>();
        UnionIntroPresenter intro = new UnionIntroPresenter();
        intro.attach(new LifecycleManager(), new IUnionIntroView() {
            @Override public void loadDataSuc(GuildData guildData) { data.add(guildData); }
            @Override public void loadDataFail() { seen.add("intro fail"); }
            @Override public void modifyDataSuc() { seen.add("modified"); }
            @Override public void modifyDataFail() { seen.add("modify fail"); }
        });
        intro.loadData("1");
        await(() -> !data.isEmpty());
        assertEquals("专注游戏直播", data.get(0).getGuild().getGuildIntro());
        // The profile carries the guild's platform tags along with the intro.
        assertEquals("虎牙", data.get(0).getTag().get(0).tagName);
        // An empty intro is refused and reported through modifyDataFail.
        intro.modifyUnionIntro("1", "", "[1]", "", "", "");
        await(() -> seen.contains("modify fail"));
        intro.modifyUnionIntro("1", "新的简介", "[2,3]", "资源", "主播", "荣誉");
        await(() -> seen.contains("modified"));
        // The saved intro and the platform list "[2,3]" are stored on the server as strings.
        assertEquals("新的简介", server.guild().info().get("guildIntro").getAsString());
        assertEquals("[2,3]", server.guild().info().get("livePlatform").getAsString());
    }

    /** Members by group with their initials; move one; dismiss one only with the SMS code. */
    @Test
    public void membersBrowseMoveAndDismiss() {
        final List<MemberGroup> groups = new CopyOnWriteArrayList<>();
        UnionMembersPresenter members = new UnionMembersPresenter();
        members.attach(new LifecycleManager(), new IUnionMemberView() {
            @Override public void loadDataSuc(List<MemberGroup> list) { groups.addAll(list); }
            @Override public void loadDataFail(String errorMsg) { seen.add("members fail"); }
        });
        members.loadMembers("1");
        // Members come back grouped: two groups from the seed.
        await(() -> groups.size() == 2);
        assertEquals("运营组", groups.get(0).getGroup().getGroup().getGroupName());
        Member zhang = groups.get(0).getMembers().get(0);
        assertEquals("张三", zhang.getUser().getNickname());
        // Each member has a one-letter initial, here "Z".
        assertEquals("Z", zhang.getFirstSpell());
        assertEquals(2, groups.get(1).getMembers().size());

        ChangeGroupPresenter change = new ChangeGroupPresenter();
        change.attach(new LifecycleManager(), new IChangeGroupView() {
            @Override public void loadDataSuc(List<UnionGroupEntity> list) { seen.add("groups " + list.size()); }
            @Override public void loadDataFail() { }
            @Override public void changeGroupSuc(String groupId) { seen.add("moved " + groupId); }
            @Override public void changeGroupFail() { seen.add("move fail"); }
        });
        change.loadGroups("1");
        // Moves member 1001 to group 12. The view logs the group id it was moved to.
        change.changeGroup("1001", "1", "12");
        await(() -> seen.contains("moved 12"));
        // loadGroups started first, and its two groups are already logged by the time the move
        // completes.
        assertTrue(seen.contains("groups 2"));

        final List<MemberDetailEntity> details = new CopyOnWriteArrayList<>();
        ManageMemberPresenter manage = new ManageMemberPresenter();
        manage.attach(new LifecycleManager(), new MemberView(details));
        manage.loadData("1", "1001");
        await(() -> !details.isEmpty());
        assertEquals("主播组", details.get(0).getGuildGroup().getGroupName());
        // A made-up code is refused, so the member stays.
        manage.removeMember("1", "1002", "000000", "13800000000");
        await(() -> seen.stream().anyMatch(s -> s.startsWith("remove fail")));
        // printedCode from AccountJobsOnServerTest runs the block, which requests an SMS for the
        // number and waits for "ums sent". It returns the code captured for that number.
        String code = AccountJobsOnServerTest.printedCode("13800000000", () -> {
            manage.requestUms("13800000000");
            await(() -> seen.contains("ums sent"));
        });
        manage.removeMember("1", "1002", code, "13800000000");
        await(() -> seen.contains("removed"));
        // The removed member keeps its record, with status -1.
        assertEquals(-1, server.guild().member("1002").get("status").getAsInt());
    }

    /** Create a group, reorder the groups, delete one. */
    @Test
    public void sortAndEditGroups() {
        final List<List<UnionGroupEntity>> loads = new CopyOnWriteArrayList<>();
        UnionGroupPresenter groups = new UnionGroupPresenter();
        groups.attach(new LifecycleManager(), new IUnionGroupView() {
            @Override public void loadDataSuc(List<UnionGroupEntity> list) { loads.add(list); }
            @Override public void loadDataFail() { }
            @Override public void showMessage(String msg) { seen.add("message " + msg); }
        });
        // createGroup reloads the list on success, so the first load holds the new group at index
        // 2, after the two seeded groups.
        groups.createGroup("1", "新人组");
        await(() -> loads.size() == 1);
        List<UnionGroupEntity> list = loads.get(0);
        assertEquals("新人组", list.get(2).getGroup().getGroupName());

        SortGroupPresenter<ISortGroupView> sort = new SortGroupPresenter<>();
        sort.attach(new LifecycleManager(), new ISortGroupView() {
            @Override public void loadDataSuc(List<UnionGroupEntity> l) { }
            @Override public void loadDataFail() { }
            @Override public void sortGroupSuc() { seen.add("sorted"); }
            @Override public void sortGroupFail() { seen.add("sort fail"); }
        });
        List<UnionGroupEntity> reversed = new ArrayList<>(list);
        Collections.reverse(reversed);
        // Saves the reversed order, which puts the new group first.
        sort.saveGroups("1", reversed);
        await(() -> seen.contains("sorted"));
        String newId = list.get(2).getGroup().getGroupId();
        // The server stores the group ids in the saved order: the new id, then 12, then 11.
        assertEquals(Arrays.asList(newId, "12", "11"), server.guild().groupOrder());

        // Deleting group 12 triggers a second load with two groups left. Member 1002 then reports
        // the new group's id.
        groups.deleteGroup("1", "12");
        await(() -> loads.size() == 2);
        assertEquals(2, loads.get(1).size());
        assertEquals(newId, server.guild().member("1002").get("groupId").getAsString());
    }

    /** A notice is refused without a title, then sent; the list and its receivers show it. */
    @Test
    public void sendNoticesAndReadReceivers() {
        EditNotificationPresenter edit = new EditNotificationPresenter();
        edit.attach(new LifecycleManager(), new IEditNotificationView() {
            @Override public void loadDataSuc(List<MemberGroup> memberGroups) { seen.add("members " + memberGroups.size()); }
            @Override public void loadDataFail() { }
            @Override public void sendNotificationSuc() { seen.add("sent"); }
            @Override public void sendNotificationFail() { seen.add("send fail"); }
        });
        edit.loadData("1");
        await(() -> seen.contains("members 2"));
        // With an empty title the send is refused. The receivers 1001 and 1003 are given as a
        // comma-separated list.
        edit.sendNotification("1", "", "1001,1003", "", "周五聚会");
        await(() -> seen.contains("send fail"));
        // The same receivers in the other order, now with a title, are accepted.
        edit.sendNotification("1", "", "1003,1001", "聚会通知", "周五聚会");
        await(() -> seen.contains("sent"));

        final List<GuildMessageEntity> notices = new CopyOnWriteArrayList<>();
        BroadcastNotificationPresenter list = new BroadcastNotificationPresenter();
        list.attach(new LifecycleManager(), new IBroadcastNotificationView() {
            @Override public void loadDataSuc(List<GuildMessageEntity> l, boolean isMore) { notices.addAll(l); seen.add("notices " + isMore); }
            @Override public void loadDataFail(boolean isMore) { }
        });
        // The first page holds one notice, the one just sent, and isMore is false.
        list.loadData("1", 1);
        await(() -> seen.contains("notices false"));
        assertEquals(1, notices.size());
        assertEquals("聚会通知", notices.get(0).getTitle());

        final List<Receiver> receivers = new CopyOnWriteArrayList<>();
        UnionReceiverPresenter receiverPresenter = new UnionReceiverPresenter();
        receiverPresenter.attach(new LifecycleManager(), new IUnionReceiverView() {
            @Override public void loadDataSuc(List<Receiver> l) { receivers.addAll(l); }
            @Override public void loadDataFail() { }
        });
        // The notice's two receivers come back ordered by initial, W before Z.
        receiverPresenter.getMemberData("1", notices.get(0).getId());
        await(() -> receivers.size() == 2);
        assertEquals("王五", receivers.get(0).getUser().getNickname());
        assertEquals("W", receivers.get(0).getFirstSpell());
        assertEquals("Z", receivers.get(1).getFirstSpell());
    }

    /** Manager status, no permissions before the SMS check, a wrong code refused, then the permissions. */
    @Test
    public void enterManagementWithSmsCheck() {
        final List<Object> got = new CopyOnWriteArrayList<>();
        UnionManagementPresenter presenter = new UnionManagementPresenter();
        presenter.attach(new LifecycleManager(), new IUnionManagementView() {
            @Override public void showManagerStatus(GuildManagerStatus status) { got.add(status); }
            @Override public void showLoadFailed() { seen.add("status fail"); }
            @Override public void onUmsRequestSucceeded() { seen.add("ums sent"); }
            @Override public void onUmsRequestFailed() { seen.add("ums fail"); }
            @Override public void onVerifySucceeded() { seen.add("verified"); }
            @Override public void onVerifyFailed() { seen.add("verify fail"); }
            @Override public void showGuildPermission(GuildPermissionEntity entity) { got.add(entity); }
            @Override public void showError(String msg) { seen.add("error " + msg); }
        });
        presenter.loadData();
        await(() -> got.size() == 1);
        GuildManagerStatus status = (GuildManagerStatus) got.get(0);
        // The seed gives status 1 and the manager's mobile number.
        assertEquals(1, status.getStatus());
        assertEquals("13800000000", status.getMobile());
        // Before the SMS check, loading permissions fails with an error asking the user to verify
        // the phone.
        presenter.loadGuildPermission();
        await(() -> seen.contains("error 请先验证手机号"));
        presenter.requestUms("13800000000");
        await(() -> seen.contains("ums sent"));
        // A wrong code is refused through onVerifyFailed.
        presenter.verifyUnionManager("13800000000", "not-the-code");
        await(() -> seen.contains("verify fail"));
        // The correct code is the one the server recorded as sent to that number.
        presenter.verifyUnionManager("13800000000", server.guild().smsCode("13800000000"));
        await(() -> seen.contains("verified"));
        // After verification the same call succeeds and adds the permission entity as the second
        // item in got.
        presenter.loadGuildPermission();
        await(() -> got.size() == 2);
        assertEquals("星光公会", ((GuildPermissionEntity) got.get(1)).getGuildName());
    }

    /** Audit messages are the posts that failed review, notifications the guild's notices, by date. */
    @Test
    public void auditMessagesAndNotifications() {
        final List<Object> rows = new CopyOnWriteArrayList<>();
        UnionMessagePresenter messages = new UnionMessagePresenter();
        messages.attach(new LifecycleManager(), new IUnionMessageView() {
            @Override public void loadDataSuc(List<?> list) { rows.addAll(list); seen.add("messages"); }
            @Override public void loadDataFail() { seen.add("messages fail"); }
        });
        // Rows mix String headings with entries. Here there is one heading, then one AuditEntity
        // with the position name and the review reason.
        messages.loadData();
        await(() -> seen.contains("messages"));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) instanceof String);
        AuditEntity audit = (AuditEntity) rows.get(1);
        assertEquals("游戏主播", audit.getPositionName());
        assertEquals("薪资描述不清", audit.getReason());

        EditNotificationPresenter edit = new EditNotificationPresenter();
        edit.attach(new LifecycleManager(), new IEditNotificationView() {
            @Override public void loadDataSuc(List<MemberGroup> memberGroups) { }
            @Override public void loadDataFail() { }
            @Override public void sendNotificationSuc() { seen.add("sent"); }
            @Override public void sendNotificationFail() { }
        });
        // Sends a notice with "11" as the second argument and no member list. It then shows up in
        // the guild's notifications.
        edit.sendNotification("1", "11", "", "开会", "周一开会");
        await(() -> seen.contains("sent"));
        rows.clear();
        UnionNotificationPresenter notifications = new UnionNotificationPresenter();
        notifications.attach(new LifecycleManager(), new IUnionNotificationView() {
            @Override public void loadDataSuc(List<?> list) { rows.addAll(list); seen.add("notifications"); }
            @Override public void loadDataFail() { seen.add("notifications fail"); }
        });
        notifications.loadData("1");
        await(() -> seen.contains("notifications"));
        // Again one String heading, then the NotificationEntity just sent.
        assertEquals(2, rows.size());
        assertEquals("周一开会", ((NotificationEntity) rows.get(1)).getContent());
    }

    /** The module resolves its route paths. */
    @Test
    public void routes() {
        UnionModImp module = new UnionModImp();
        module.init();
        // The path /union/union_management resolves to UnionManageActivity once init has run.
        assertEquals(UnionManageActivity.class, module.resolveClass(new RouteRequest("/union/union_management")));
        assertNotNull(module.getUnionManager());
    }

    /**
     * Polls the condition until it is true or 10 s have passed, then fails with the contents of
     * seen.
     */
    private void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; seen " + seen);
                }
                // Callbacks posted to the main looper run only when it is idled. Each pass idles
                // it before sleeping 20 ms; without this, a condition waiting on a view callback
                // would never become true.
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Logs success, loading state and toasts to seen. The other callbacks do nothing.
     */
    private class RegisterView implements IUnionRegisterThirdFragment {
        @Override public void setNextData(UnionRegisterEntity registerEntity) { }
        @Override public void setLivePlatforms(List<TagEntity> list) { }
        @Override public void submit() { }
        @Override public void registerSuccess() { seen.add("success"); }
        @Override public void showLoading(boolean isShow) { seen.add("loading " + isShow); }
        @Override public void showToast(String content) { seen.add("toast " + content); }
        @Override public void mediaSelect(int selectType, List<? extends LocalMediaEntity> list) { }
    }

    /**
     * Logs position info as name and maximum salary, each result with its success flag, and error
     * codes.
     */
    private class PublishView implements IPositonPublishActivityView {
        @Override public void showNetworkError() { seen.add("no network"); }
        @Override public void showLoading(boolean isShow) { }
        @Override public void showPositionInfo(GuildPositionInfo info) { seen.add("info " + info.positionName + " " + info.maxBasicSalary); }
        @Override public void showError(boolean isShow, int code) { seen.add("error " + code); }
        @Override public void showLoad() { }
        @Override public void showResult(String content, boolean isSuccess) { seen.add("result " + content + " " + isSuccess); }
    }

    /**
     * Casts each element from showData to GuildPositionItem, collects it, and logs "data" with
     * isMore. Status updates are logged with the status that was passed.
     */
    private class ManageView implements IMPFragmentView {
        private final List<GuildPositionItem> items;

        ManageView(List<GuildPositionItem> items) {
            this.items = items;
        }

        @Override public void showData(List<?> list, boolean isMore) {
            for (Object o : list) items.add((GuildPositionItem) o);
            seen.add("data " + isMore);
        }
        @Override public void showEmpty(boolean isMore) { seen.add("empty"); }
        @Override public void showLoadErr(boolean isShow, int code) { seen.add("error " + code); }
        @Override public void showLoading(boolean isShow) { }
        @Override public void showNetErr() { seen.add("no network"); }
        @Override public void showNoMore(boolean isNoMore) { }
        @Override public void updatePositionStatusSuc(GuildPositionItem item, int updateStatus) { seen.add("updated " + updateStatus); }
    }

    /**
     * Collects loaded resumes into the given list and logs empty, error and page end signals.
     */
    private class ResumeTabView implements IMRFragmentView {
        private final List<GuideResumeSubmitItem> items;

        ResumeTabView(List<GuideResumeSubmitItem> items) {
            this.items = items;
        }

        @Override public void showData(List<GuideResumeSubmitItem> list, boolean isMore) { items.addAll(list); }
        @Override public void showEmpty() { seen.add("empty"); }
        @Override public void showLoadErr(boolean isShow, int code) { seen.add("error " + code); }
        @Override public void showLoading(boolean isShow) { }
        @Override public void showNetErr() { }
        @Override public void finishLoadMore() { }
        @Override public void showPageEnd() { seen.add("page end"); }
        @Override public void addResume(GuideResumeSubmitItem item) { }
        @Override public void deleteResume(int resumeId) { }
        @Override public GuideResumeSubmitItem getResume(int resumeId) { return null; }
    }

    private class ResumeScreenView implements ResumeManagerContract.IResumeManagerView {
        @Override public void showPositionFilter(Items list) {
            // Casts the first entry to GuildPositionAll, so the filter must begin with that entry
            // or this line throws.
            seen.add("filter " + list.size() + " " + ((com.privetix.union.view.entity.GuildPositionAll) list.get(0)).getTitle());
        }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
        @Override public void onAcceptResume(int resumeId) { seen.add("accept " + resumeId); }
        @Override public void onDeleteResume(int resumeId) { seen.add("delete " + resumeId); }
        @Override public void onRejectResume(int resumeId, int i) { seen.add("reject " + resumeId + " " + i); }
        @Override public void onInterviewResume(int resumeId) { seen.add("interview " + resumeId); }
    }

    /**
     * Collects member details and logs the SMS and removal results, with the message on a failed
     * removal.
     */
    private class MemberView implements IManageMemberView {
        private final List<MemberDetailEntity> details;

        MemberView(List<MemberDetailEntity> details) {
            this.details = details;
        }

        @Override public void loadDataSuc(MemberDetailEntity memberDetail) { details.add(memberDetail); }
        @Override public void loadDataFail() { seen.add("detail fail"); }
        @Override public void sendUmsSuc() { seen.add("ums sent"); }
        @Override public void sendUmsFail(String errorMsg) { seen.add("ums fail"); }
        @Override public void removeMemberSuc() { seen.add("removed"); }
        @Override public void removeMemberFail(String errorMsg) { seen.add("remove fail " + errorMsg); }
    }
}
