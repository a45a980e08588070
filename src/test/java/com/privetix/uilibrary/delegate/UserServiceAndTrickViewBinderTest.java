/*
 * Lays out one ServiceItem and two TrickItem rows through UserServiceViewBinder and
 * UserTrickViewBinder and checks what each row shows and where a tap leads. Taps go through the
 * Router: a FindServiceModule registered under find_service records openServiceDetail and
 * openTrick calls in opened. SkeletonLocator.init runs after that registration. The @After hook
 * removes the module from RouteCore's static map so it does not reach other tests.
 */
package com.privetix.uilibrary.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.FindServiceModule;
import com.privetix.skeleton.module.findservice.FindService;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickEntity;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.uilibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class UserServiceAndTrickViewBinderTest {

    /**
     * Records each page a row asks to open, as "service <id>" or "trick <id>", in call order.
     */
    private final List<String> opened = new ArrayList<>();

    @After
    public void unregister() throws Exception {
        // RouteCore.modules is static and shared across tests, so it is reached by reflection and
        // cleaned by key.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("find_service");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceAndTrickRowsShowTheirItemsAndOpenTheirPages() {
        // Only the two open calls that rows make on a tap record anything. The edit and preview
        // calls are left empty.
        Router.getInstance().register("find_service", new FindServiceModule() {
            @Override public void init() { }
            @Override public Class<?> resolveClass(RouteRequest request) { return null; }
            @Override public FindService getFindService() {
                return new FindService() {
                    @Override public void openTrick(Context context, String trickId) { opened.add("trick " + trickId); }
                    @Override public void openServiceDetail(Context context, String serviceId) { opened.add("service " + serviceId); }
                    @Override public void openTrickEdit(Context context, String trickId) { }
                    @Override public void openServiceEdit(Context context, String serviceId) { }
                    @Override public void openTrickPreview(Context context, TrickEntity trickEntity) { }
                    @Override public void openServicePreview(Context context, ServiceItem serviceItem) { }
                };
            }
        });
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Gson gson = new Gson();
        // The service has status -1, one tag and an authentication text with a newline. The two
        // tricks differ in type (2 against 1) and status (3 against 1), and the checks below tie
        // those values to the video icon, the status mark and whether the row can be tapped.
        ServiceItem service = gson.fromJson("{\"service\":{\"serviceId\":\"s1\",\"serviceName\":\"陪练上分\","
                + "\"priceFormat\":\"50\",\"serviceType\":1,\"status\":-1},"
                + "\"tagList\":[{\"tagId\":3,\"tagName\":\"王者荣耀\"}],"
                + "\"user\":{\"nickname\":\"小明\"},\"tutor\":{\"authentication\":\"国服\\n打野\"}}", ServiceItem.class);
        TrickItem removed = gson.fromJson("{\"move\":{\"id\":8,\"title\":\"一招制敌\",\"priceFormat\":30,"
                + "\"type\":2,\"status\":3},\"user\":{\"nickname\":\"阿强\"}}", TrickItem.class);
        TrickItem published = gson.fromJson("{\"move\":{\"id\":9,\"title\":\"连招教学\",\"priceFormat\":20,"
                + "\"type\":1,\"status\":1},\"user\":{\"nickname\":\"阿强\"}}", TrickItem.class);

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(ServiceItem.class, new UserServiceViewBinder(true));
        adapter.register(TrickItem.class, new UserTrickViewBinder());
        adapter.setItems(Arrays.asList(service, removed, published));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Width 720 with up to 4000 height leaves room for all three rows, so getChildAt(i) is
        // item i.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());

        View serviceRow = list.getChildAt(0);
        assertEquals("小明", text(serviceRow, R.id.iv_ui_item_service_tutor_name));
        // The authentication text loses its line break: the two lines of "国服\n打野" are shown joined
        // as 国服打野.
        assertEquals("国服打野", text(serviceRow, R.id.iv_ui_item_service_tutor_intro));
        assertEquals("陪练上分", text(serviceRow, R.id.tv_ui_item_service_name));
        // On a service, priceFormat "50" is shown as ￥50起, while the trick's priceFormat 30 below
        // shows as plain ￥30.
        assertEquals("￥50起", text(serviceRow, R.id.tv_ui_item_service_price));
        // One entry in tagList gives one item in the nested tag list.
        assertEquals(1, ((RecyclerView) serviceRow.findViewById(R.id.rv_ui_item_service_tags)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, serviceRow.findViewById(R.id.view_line).getVisibility());
        // A deleted service (status -1) is masked and marked.
        assertEquals(View.VISIBLE, serviceRow.findViewById(R.id.iv_ui_item_service_status).getVisibility());
        // The mask is the foreground drawable of fl_item_service.
        assertNotNull(serviceRow.findViewById(R.id.fl_item_service).getForeground());

        View removedRow = list.getChildAt(1);
        assertEquals("阿强", text(removedRow, R.id.tv_item_user_trick_tutor_name));
        assertEquals("一招制敌", text(removedRow, R.id.tv_item_trick_title));
        assertEquals("￥30", text(removedRow, R.id.tv_item_trick_price));
        // Trick type 2 shows the video icon; the type 1 trick further down hides it.
        assertEquals(View.VISIBLE, removedRow.findViewById(R.id.iv_item_trick_video).getVisibility());
        // view_line is visible on the service row but gone on this trick row.
        assertEquals(View.GONE, removedRow.findViewById(R.id.view_line).getVisibility());
        // A removed trick (status 3) is marked and cannot be tapped.
        assertNotNull(((ImageView) removedRow.findViewById(R.id.iv_item_user_trick_tutor_status)).getDrawable());
        assertFalse(removedRow.isEnabled());

        View publishedRow = list.getChildAt(2);
        // Status 1 leaves the row enabled with no status drawable.
        assertTrue(publishedRow.isEnabled());
        assertEquals(null, ((ImageView) publishedRow.findViewById(R.id.iv_item_user_trick_tutor_status)).getDrawable());
        assertEquals(View.GONE, publishedRow.findViewById(R.id.iv_item_trick_video).getVisibility());

        // The disabled row is not tapped, so opened holds exactly these two calls in tap order:
        // service s1, then trick 9, taken from move.id.
        serviceRow.performClick();
        publishedRow.performClick();
        assertEquals("[service s1, trick 9]", opened.toString());
    }
}
