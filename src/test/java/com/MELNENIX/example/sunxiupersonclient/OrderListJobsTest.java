/*
 * Robolectric tests that drive the order screens against the server held by AppRunner, which setUp
 * resets and signs into before each test. centre() opens InitActivity, fakes a GPS fix, then opens
 * MainActivity and the order centre, and returns the centre's list. filter() then runs the filter
 * popup on that same list and returns the reloaded ids, so the centre tests call centre() once and
 * filter() as often as they need. Other tests cover the main tabs and update dialog, the my-orders
 * lists with month headers, the timetable, the big picture pager and the order map. Timing rests
 * on idling the main looper for set spans and on polled conditions.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.location.*;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.MELNENIX.example.sunxiupersonclient.activity.*;
import com.MELNENIX.example.sunxiupersonclient.adapter.*;
import com.MELNENIX.example.sunxiupersonclient.fragment.*;
import com.MELNENIX.example.sunxiupersonclient.util.*;
import com.baidu.mapapi.map.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import striveen.util.used.json.JsonMap;

/** Main tabs, order centre and its filter values, my orders, timetable, big picture, order map. */
@RunWith(AppRunner.class)
public class OrderListJobsTest {
	/**
	 * Runs before every test. signIn comes after freshBackend, so each test starts signed in on
	 * reset server data, and records a test changes, such as the orders the timetable test clears,
	 * do not reach later tests.
	 */
	@Before
	public void setUp() throws Exception {
		freshBackend();
		signIn();
	}

	/**
	 * Advances the main looper's clock by ms and runs every task due in that span, so callbacks
	 * posted with a delay of up to ms have run by the time it returns.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The steps run in this order because InitActivity must have stored "work_type" in ACache
	 * before the main and centre screens are built. The location is simulated before the centre
	 * opens, so the centre sorts its list by distance from that fixed point.
	 */
	private static ListView centre() throws Exception {
		Robolectric.buildActivity(InitActivity.class).setup();
		until(() -> ACache.get(app()).getAsString("work_type") != null);
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLongitude(116.3975);
		at.setLatitude(39.9087);
		at.setTime(System.currentTimeMillis());
		// The nearest-first order asserted later, and the distance filters, all depend on this
		// fixed point.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
		Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = Robolectric.buildActivity(OrdersCentreActivity.class).setup().get().findViewById(R.id.order_centre_lmlv);
		// The list is returned only once an adapter is set, so callers can read rows at once.
		idle(1000);
		until(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Reads the "id" of each adapter item in adapter order, so comparing the result with a list
	 * checks the sort as well as the contents.
	 */
	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.add(((JsonMap<?, ?>) list.getAdapter().getItem(i)).getStringNoNull("id"));
		return ids;
	}

	/** Opens the filter popup, resets it, picks (left row, right row) pairs and confirms; the list that comes back. */
	private static List<String> filter(ListView list, int... picks) throws Exception {
		// The adapter is kept so that the wait at the end passes only once the screen has set a
		// new adapter instance after the confirm.
		Object before = list.getAdapter();
		list.getRootView().findViewById(R.id.btn_fun).performClick();
		View pop = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
		// Resets first, so picks from an earlier call on the same list do not add to this one.
		// filter(list) with no picks therefore sends a reset and nothing else.
		pop.findViewById(R.id.pop_tv_ordercentre_chongzhi).performClick();
		// picks come in pairs: picks[i] is a row of the left list and picks[i+1] a row of the
		// right list. For example, 0,1,1,1,2,1 picks right row 1 under left rows 0, 1 and 2.
		for (int i = 0; i < picks.length; i += 2) {
			((ListView) pop.findViewById(R.id.pop_lv_ordercentre_one)).performItemClick(null, picks[i], picks[i]);
			((ListView) pop.findViewById(R.id.pop_lv_ordercentre_two)).performItemClick(null, picks[i + 1], picks[i + 1]);
		}
		pop.findViewById(R.id.pop_tv_ordercentre_queding).performClick();
		idle(1000);
		until(() -> list.getAdapter() != before);
		return ids(list);
	}

	/**
	 * Tags are "tab_" plus a number counted from 1, so tab(page, 4) is null when there are exactly
	 * three tabs.
	 */
	private static TabHost.TabSpec tab(MainActivity page, int n) {
		return shadowOf(page.getTabHost()).getSpecByTag("tab_" + n);
	}

	/** Three tabs; the badge over 我的订单 follows getReadOrder; another server version shows the update dialog. */
	@Test
	public void mainTabsBadgeAndUpdateDialog() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity page = c.get();
		Class<?>[] tabs = {OrdersCentreActivity.class, MyOrderActivity.class, UserInfoActivity.class};
		for (int i = 0; i < 3; i++)
			assertEquals(tabs[i].getName(), shadowOf(tab(page, i + 1)).getContentAsIntent().getComponent().getClassName());
		assertNull(tab(page, 4));
		// The badge view bv must sit two levels below the indicator of tab 2, the my-orders tab.
		assertSame(shadowOf(tab(page, 2)).getIndicatorAsView(), page.bv.getParent().getParent());
		until(() -> page.bv.getVisibility() == View.VISIBLE && !SunXiuUtils.getApkUrl(page).isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
		// Fetching the detail of these three orders on the server is what should hide the badge.
		// The pause and resume make the page check again, and the badge is then expected to be
		// INVISIBLE.
		for (String id : new String[] {"1011", "1016", "1019"})
			call("/app/artisan/orderDetail", "id=" + id);
		c.pause().resume();
		until(() -> page.bv.getVisibility() == View.INVISIBLE);

		// A server version that differs from the app's makes a newly built MainActivity show the
		// update dialog. Its positive button starts a view of the server's /upload/artisan.apk.
		AppRunner.server.setVersion("2.0");
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks the button click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppRunner.server.url() + "/upload/artisan.apk", shadowOf(next).getNextStartedActivity().getDataString());
	}

	/** Open orders nearest first; category, urgent and 1000米 narrow the list; a row opens its detail. */
	@Test
	public void orderCentreListsFiltersAndOpensDetail() throws Exception {
		ListView list = centre();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Nearest-first order from the simulated fix.
		assertEquals(asList("1001", "1002", "1003", "1006", "1004", "1005"), ids(list));
		// Three pairs picked together narrow the six open orders down to 1001.
		assertEquals(asList("1001"), filter(list, 0, 1, 1, 1, 2, 1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(OrderDatialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("msg1"));
		android.app.Activity page = (android.app.Activity) list.getContext();
		// A back press needs both key down and key up. After them the centre page must be
		// finishing.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	/** OrdersCentreActivity's filter values: each choice alone sends the value the server filters by; reset sends none. */
	@Test
	public void orderCentreFilterValues() throws Exception {
		ListView list = centre();
		// filter() resets the popup on every call, so each line checks a single choice on its own.
		// Under left row 2, right rows 1, 2 and 3 give 2, 4 and 5 orders, each the head of the
		// nearest-first list, as a growing distance limit would.
		assertEquals(asList("1002"), filter(list, 0, 2));
		assertEquals(asList("1001", "1003", "1005"), filter(list, 1, 1));
		assertEquals(asList("1002", "1006", "1004"), filter(list, 1, 2));
		assertEquals(asList("1001", "1002"), filter(list, 2, 1));
		assertEquals(asList("1001", "1002", "1003", "1006"), filter(list, 2, 2));
		assertEquals(asList("1001", "1002", "1003", "1006", "1004"), filter(list, 2, 3));
		// With no picks the full list comes back in the same order as at the start.
		assertEquals(asList("1001", "1002", "1003", "1006", "1004", "1005"), filter(list));
	}

	/** Both order lists put a month header before each month's orders and label each order; a header opens nothing, an order its detail. */
	@Test
	public void myOrdersListsWithMonthHeaders() throws Exception {
		MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// Opening this tab creates the WaitServiceFragment lists the loop below reads.
		page.findViewById(R.id.myorder_rl_wait_gathering).performClick();
		idle(1000);
		int lists = 0;
		// Only WaitServiceFragment pages are checked. Each one carries its order type in the
		// "hello" argument, and that type is the one sent to orderList.
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			if (!(f instanceof WaitServiceFragment))
				continue;
			String type = f.getArguments().getString("hello");
			ListView list = f.getView().findViewById(R.id.fg_lmlv_wait_service);
			until(() -> list.getAdapter() != null);
			List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
			String month = null;
			// The expected rows are built from the server's own answer. ctime is in Unix seconds,
			// hence the ×1000, and a "yyyy年MM月" header goes in each time the month differs from
			// the previous order's, so three orders in two months give header, order, order,
			// header, order.
			for (JsonMap<String, Object> o : call("/app/artisan/orderList", "type=" + type + "&page=1&pagesize=20").getList_JsonMap("list")) {
				String m = new SimpleDateFormat("yyyy年MM月").format(new Date(Long.parseLong(o.getStringNoNull("ctime")) * 1000));
				if (!m.equals(month))
					expected.add(month = m);
				expected.add(o.getStringNoNull("id"));
			}
			WaitServiceAdapter rows = (WaitServiceAdapter) list.getAdapter();
			for (int i = 0; i < rows.getCount(); i++)
				shown.add(rows.getData().get(i).getStringNoNull(rows.getItemViewType(i) == 1 ? "time" : "id"));
			assertEquals(expected, shown);
			// Position 0 is always a header, so tapping it must start nothing. Position 1 is the
			// first order, and its id must go out as msg1.
			list.performItemClick(null, 0, 0);
			assertNull(shadowOf(page).getNextStartedActivity());
			list.performItemClick(null, 1, 1);
			Intent detail = shadowOf(page).getNextStartedActivity();
			assertEquals(OrderDatialActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(shown.get(1), detail.getStringExtra("msg1"));
			if (type.equals("kuan")) { // a status the labels do not list shows none on a recycled row
				// The row is drawn for 1019 and then reused for 1062, so a label left over from
				// 1019 would show up here.
				View row = rows.getView(shown.indexOf("1019"), null, list);
				rows.getView(shown.indexOf("1062"), row, list);
				assertEquals("", ((TextView) row.findViewById(R.id.item_it_my_order_staus)).getText().toString());
			}
			lists++;
		}
		// Exactly two WaitServiceFragment lists must be found.
		assertEquals(2, lists);
		// cleared and filled again: an order row where a header stood before is an order row
		WaitServiceAdapter rows = new WaitServiceAdapter(app());
		for (String m : new String[] {"2026年12月", "2026年11月"}) {
			rows.addSeparatorItem(m);
			rows.addItem(new JsonMap<>());
		}
		// Before clearing, position 2 was the "2026年11月" header. After clearing and adding one
		// header and two orders, position 2 is an order, so header positions must be cleared along
		// with the data.
		rows.clearDate();
		rows.addSeparatorItem("2026年12月");
		rows.addItem(new JsonMap<>());
		rows.addItem(new JsonMap<>());
		assertEquals(0, rows.getItemViewType(2));
	}

	/** Today's timetable page places the day's orders at their hours, and drops them once the day has none. */
	@Test
	public void timetablePlacesTodaysOrders() throws Exception {
		MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		page.findViewById(R.id.myorder_rl_timetable).performClick();
		Fragment today = null;
		// Today's page is a child fragment of TimeTableFragment, found by its "hello" argument
		// "99999".
		for (Fragment t : page.getSupportFragmentManager().getFragments())
			if (t instanceof TimeTableFragment)
				for (Fragment f : t.getChildFragmentManager().getFragments())
					if (f instanceof ItemTimeTableFragment && "99999".equals(f.getArguments().getString("hello")))
						today = f;
		ViewGroup day = today.getView().findViewById(R.id.vg_fragment_timetable_ll_order);
		until(() -> day.getChildCount() > 0);
		List<String> at = new ArrayList<>();
		for (int i = 0; i < day.getChildCount(); i++)
			at.add(((JsonMap<?, ?>) day.getChildAt(i).getTag()).getStringNoNull("id") + "@"
					+ ((ViewGroup.MarginLayoutParams) day.getChildAt(i).getLayoutParams()).topMargin / (120 * app().getResources().getDisplayMetrics().density));
		assertEquals(asList("1020@8.0", "1011@9.0", "1013@11.0", "1012@14.0", "1017@16.0"), at);
		// Holds the server's lock while changing its records, as the wallet test does when adding
		// records.
		synchronized (AppRunner.server) {
			records("order").clear();
		}
		// Making the page visible again makes it reload. With no orders left, every row must go.
		today.setUserVisibleHint(true);
		until(() -> day.getChildCount() == 0);
	}

	/** TimeTableAdapter: every entry of the day gets a row, labelled with its own hour. */
	@Test
	public void timetableRowsKeepTheirHours() {
		// Local midnight today in the JVM's zone. The entries fall at 9:10, 9:10 and 14:10, two of
		// them in the same hour.
		long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
		List<JsonMap<String, Object>> entries = new ArrayList<>();
		for (int h : new int[] {9, 9, 14}) {
			JsonMap<String, Object> e = new JsonMap<>();
			e.put("ctime", "" + (midnight + h * 3600 + 600));
			e.put("content", "o" + h);
			entries.add(e);
		}
		TimeTableAdapter rows = new TimeTableAdapter(app(), entries);
		// Three entries over a 24-hour day give 27 rows, so both 9 o'clock entries keep a row.
		assertEquals(27, rows.getCount());
		ListView parent = new ListView(app());
		View row = rows.getView(16, null, parent);
		assertEquals("14:00 o14", ((TextView) row.findViewById(R.id.item_timetable_tv_hour)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_timetable_tv_content)).getText());
		// Row 26 reuses the 14:00 row and must be labelled 23:00, so the hour label is set again
		// on a recycled view.
		assertEquals("23:00", ((TextView) rows.getView(26, row, parent).findViewById(R.id.item_timetable_tv_hour)).getText().toString());
	}

	/** Tapping a side picture of the detail scrolls to it; tapping it then shows the order's pictures from that position. */
	@Test
	public void bigPictureAtTappedPosition() throws Exception {
		// msg1 is the order id whose detail loads.
		OrderDatialActivity detail = Robolectric.buildActivity(OrderDatialActivity.class,
				new Intent(app(), OrderDatialActivity.class).putExtra("msg1", "1001")).setup().get();
		RecyclerView pics = detail.findViewById(R.id.order_datail_viewpager);
		until(() -> pics.getAdapter() != null);
		// Lets the RecyclerView lay out, so that a holder exists at position 1.
		idle(100);
		pics.findViewHolderForAdapterPosition(1).itemView.performClick();
		idle(1000);
		// The first tap on a picture that is not centred only scrolls, so no activity starts.
		assertNull(shadowOf(detail).getNextStartedActivity());
		pics.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent big = shadowOf(detail).getNextStartedActivity();
		// msg1 carries the order's pictures. The pager must hold both of them and open at the
		// tapped position 1.
		assertTrue(big.getStringExtra("msg1").contains("o1001b.png"));
		ViewPager pager = Robolectric.buildActivity(BigPicActivity.class, big).setup().get().findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	/** The order map places its marker, and its centre, at the given latitude/longitude. */
	@Test
	public void orderMapMarksThePlace() {
		// msg1 is the longitude and msg2 the latitude, as the asserts below read them.
		Intent at = new Intent(app(), OrderMapActivity.class).putExtra("msg1", 116.401).putExtra("msg2", 39.91);
		BaiduMap map = ((MapView) Robolectric.buildActivity(OrderMapActivity.class, at).setup().get().findViewById(R.id.order_map_view)).getMap();
		assertEquals(1, map.getMarkers().size());
		assertEquals(39.91, map.getMarkers().get(0).getPosition().latitude, 0);
		assertEquals(116.401, map.getMarkers().get(0).getPosition().longitude, 0);
		assertEquals(39.91, map.getMapStatus().target.latitude, 0);
		assertEquals(116.401, map.getMapStatus().target.longitude, 0);
	}
}
