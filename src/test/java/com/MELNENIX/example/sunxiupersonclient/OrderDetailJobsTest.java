/*
 * Tests the order detail page, the evaluation page and the evaluations list. Each test resets the
 * backend and signs in. open builds OrderDatialActivity for an order id, with an optional status
 * extra, and waits until the page has bound its data. state reduces the page to one line of text:
 * the status label, the visible buttons' texts, the visible sections' names and any comment text.
 * Actions are made with act, which waits for the status label to change and then compares both the
 * page's state and the server's status.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.MELNENIX.example.sunxiupersonclient.activity.*;
import com.MELNENIX.example.sunxiupersonclient.view.LoadMoreListView;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import striveen.util.used.json.JsonMap;

/** Order actions, evaluating, the evaluations list and the order detail's layout per status. */
@RunWith(AppRunner.class)
public class OrderDetailJobsTest {
	/**
	 * Checked in this order, so their texts appear in state in this order too.
	 */
	private static final int[] BUTTONS = {R.id.order_datail_bt_black, R.id.order_datail_bt_blue,
			R.id.order_datail_child_bt_black, R.id.order_datail_child_bt_blue};
	/**
	 * Same index as SECTION_NAMES: an added section needs an entry in both arrays.
	 */
	private static final int[] SECTIONS = {R.id.order_datail_map_rl, R.id.order_kaijia,
			R.id.order_datail_bargain_layout, R.id.orderdetail_communication_layout};
	private static final String[] SECTION_NAMES = {"map", "quote", "price", "comment"};

	@Before
	public void setUp() throws Exception {
		freshBackend();
		signIn();
	}

	private static JsonMap<String, Object> order(String id) throws Exception {
		return call("/app/artisan/orderDetail", "id=" + id);
	}

	/**
	 * A status of 0 leaves out "msg2", so the page gets only the order id. The wait ends once the
	 * order's layout is shown.
	 */
	private static OrderDatialActivity open(String id, int status) throws Exception {
		Intent intent = new Intent(app(), OrderDatialActivity.class).putExtra("msg1", id);
		if (status != 0)
			intent.putExtra("msg2", status);
		OrderDatialActivity page = Robolectric.buildActivity(OrderDatialActivity.class, intent).setup().get();
		until(() -> page.findViewById(R.id.orderdetail_rl).isShown());
		return page;
	}

	/**
	 * For example, order 1011 with status 2 gives "待出发 取消订单 准备出发 map": the label, two buttons and
	 * the map section.
	 */
	private static String state(Activity page) {
		StringBuilder s = new StringBuilder(text(page, R.id.order_datail_tv_staus));
		for (int id : BUTTONS)
			if (page.findViewById(id).isShown())
				s.append(' ').append(text(page, id));
		for (int i = 0; i < SECTIONS.length; i++)
			if (page.findViewById(SECTIONS[i]).isShown())
				s.append(' ').append(SECTION_NAMES[i]);
		if (page.findViewById(R.id.orderdetail_communication_layout).isShown())
			s.append(' ').append(text(page, R.id.order_detail_commun_tv_content));
		return s.toString();
	}

	/**
	 * The wait ends only when the status label changes, so an action that keeps the same label
	 * times out after ten seconds.
	 */
	private static void act(Activity page, int button, String id, int status, String shown) throws Exception {
		String before = text(page, R.id.order_datail_tv_staus);
		page.findViewById(button).performClick();
		until(() -> !text(page, R.id.order_datail_tv_staus).equals(before));
		assertEquals(shown, state(page));
		assertEquals(status, order(id).getInt("status"));
	}

	/** Each action moves the order on the server and the page follows; the map opens at the order's place. */
	@Test
	public void orderDetailActions() throws Exception {
		OrderDatialActivity page = open("1001", 0);
		page.findViewById(R.id.orderdatail_riv).performClick();
		// The map opens a "geo:" URI at the order's latitude and longitude.
		assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("geo:39.91,116.401?q="));
		act(page, R.id.order_datail_bt_blue, "1001", 2, "待出发 取消订单 准备出发 map");
		act(page, R.id.order_datail_child_bt_blue, "1001", 3, "已出发 取消订单 map");
		// Cancelling asks for confirmation. After the confirm, the server puts the order back to
		// status 1 with no artisan, and the result's "msg1" is true.
		page.findViewById(R.id.order_datail_bt_black).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(page::isFinishing);
		assertEquals(1, order("1001").getInt("status"));
		assertEquals("", order("1001").getStringNoNull("artisanname"));
		assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("msg1", false));

		page = open("1013", 4);
		((EditText) page.findViewById(R.id.input_bargain_et_material)).setText("12");
		((EditText) page.findViewById(R.id.input_bargain_et_artificial)).setText("30");
		page.findViewById(R.id.order_datail_child_bt_blue).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The inputs "12" and "30" are parsed to numbers, so the dialog shows 12.0 and 30.0. Once
		// confirmed, the total is 12 + 30 = 42, shown as "￥42".
		assertEquals("您确认材料费为12.0,人工费为30.0", shadowOf(dialog).getMessage().toString());
		// page is reassigned later, so the lambda needs this final copy.
		OrderDatialActivity quoting = page;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> text(quoting, R.id.order_datail_tv_staus).equals("等待确认"));
		assertEquals("等待确认 取消订单 price", state(page));
		assertEquals("￥42", text(page, R.id.order_datail_tv_total));
		JsonMap<String, Object> quoted = order("1013");
		// The server stored offer 1, material 12, artificial 30 and total 42.
		assertEquals("1 12 30 42", quoted.getStringNoNull("offer") + " " + quoted.getStringNoNull("material") + " "
				+ quoted.getStringNoNull("artificial") + " " + quoted.getStringNoNull("total"));

		page = open("1016", 11);
		act(page, R.id.order_datail_child_bt_blue, "1016", 5, "维修中 维修完成 price");
		// Order 1016 moves from 11 to 5, then to 61, and the page's buttons change at each step.
		act(page, R.id.order_datail_bt_black, "1016", 61, "已修理 price");

		page = open("1020", 61);
		act(page, R.id.order_datail_bt_black, "1020", 8, "已完成 评价订单 price");
		page.findViewById(R.id.order_datail_bt_blue).performClick();
		Intent evaluate = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("1020", evaluate.getStringExtra("msg1"));
	}

	/** Rule: OrderDatialActivity's buttons and sections per status (init, then bindData), the server's status winning. */
	@Test
	public void orderDetailLayoutPerStatus() throws Exception {
		// Each case is "id|status extra|expected state". The same extra can give different
		// layouts, as 4 does for 1013 and 1014 and 61 does for 1019 and 1020, because the order's
		// data on the server decides.
		String[] cases = {
				"1001|0|待接单 接受订单 map",
				"1011|2|待出发 取消订单 准备出发 map",
				"1012|3|已出发 取消订单 map",
				"1013|4|议价中 取消订单 发送报价 quote",
				"1014|4|等待确认 取消订单 price",
				"1015|10|议价中 取消订单 取消订单",
				"1016|11|等待确认 取消订单 price",
				"1017|1|维修中 维修完成 price",
				"1018|6|已修理 取消订单 price",
				"1019|61|已修理 price",
				"1020|61|已修理 确认收款 price",
				"1021|7|进保中 price comment 客户很好沟通",
				"1022|8|已完成 评价订单 price",
				"1023|8|已完成 评价订单 price comment 准时付款，好客户"};
		for (String c : cases) {
			String[] f = c.split("\\|");
			// The order id is the assertion message, so a failure names the case.
			assertEquals(f[0], f[2], state(open(f[0], Integer.parseInt(f[1]))));
		}
	}

	/** An evaluation without stars is refused; a full one is stored on the server. */
	@Test
	public void evaluate() throws Exception {
		Intent intent = new Intent(app(), EvaluateActivity.class).putExtra("msg1", "1022");
		EvaluateActivity page = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
		// With no stars chosen, the refusal is shown at once.
		page.findViewById(R.id.evaluate_bt_subCommon).performClick();
		assertEquals("请发表完整评价", ShadowToast.getTextOfLatestToast());
		((ViewGroup) page.findViewById(R.id.evaluate_lsv_degrees_on_time)).getChildAt(4).performClick();
		((ViewGroup) page.findViewById(R.id.evaluate_lsv_service_attitude)).getChildAt(2).performClick();
		((ViewGroup) page.findViewById(R.id.evaluate_lsv_skill)).getChildAt(4).performClick();
		((EditText) page.findViewById(R.id.evaluate_et_content)).setText("客户很配合");
		page.findViewById(R.id.evaluate_bt_subCommon).performClick();
		until(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		JsonMap<String, Object> o = order("1022");
		// The third star of attitude (index 2) is stored as 3.
		assertEquals("1 3 客户很配合", o.getStringNoNull("isping") + " " + o.getStringNoNull("aattitude") + " " + o.getStringNoNull("acontent"));
	}

	/** The evaluations list loads page 2 on scrolling to its end without repeating page 1; a row shows only its own replies. */
	@Test
	public void evaluationsListPages() throws Exception {
		// The list's first load is sent through a delay, so the clock is moved forward a second
		// before waiting.
		DetailsevaluationActivity page = Robolectric.buildActivity(DetailsevaluationActivity.class).setup().get();
		LoadMoreListView list = page.findViewById(R.id.lv_detail);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until(() -> list.getCount() == 20);
		// Selecting the last of the 20 rows and then reporting a touch scroll directly makes the
		// list ask for its next page, since no real scroll happens.
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		until(() -> list.getCount() > 20);
		List<String> oids = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Clicking each row records the order id it opens. 25 distinct ids across 25 rows mean
			// page 2 repeated nothing from page 1.
			list.performItemClick(null, i, i);
			oids.add(shadowOf(page).getNextStartedActivity().getStringExtra("msg1"));
		}
		assertEquals(25, list.getCount());
		assertEquals(25, new HashSet<>(oids).size());
		// Order 1041's row is reused to draw 1042's row, and the reply field must come out empty,
		// so a recycled row does not keep another row's replies.
		View row = list.getAdapter().getView(oids.indexOf("1041"), null, list);
		list.getAdapter().getView(oids.indexOf("1042"), row, list);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_jigong_comm)).getText().toString());
	}
}
