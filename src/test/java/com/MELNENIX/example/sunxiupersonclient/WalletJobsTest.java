/*
 * Robolectric tests of the wallet, recharge, withdraw and bank card screens against the server
 * held by AppRunner. setUp only resets the server, so each test that needs a user signs in itself,
 * and the bank card test runs signed out. clickOpens returns the class of the activity a click
 * starts, and clickUntilToast clicks and then waits for a given toast. walletLists polls the pager
 * until both of its list fragments have a view and an adapter.
 */
package com.MELNENIX.example.sunxiupersonclient;

import static com.MELNENIX.example.sunxiupersonclient.AppHelper.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.MELNENIX.example.sunxiupersonclient.activity.*;
import com.MELNENIX.example.sunxiupersonclient.util.SunXiuUtils;
import com.MELNENIX.example.sunxiupersonclient.util.getdata.GetDataConfing;
import com.MELNENIX.example.sunxiupersonclient.view.LoadMoreListView;
import com.alipay.android.msp.Keys;
import com.widget.WheelView;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The wallet, recharge, withdraw and bank card screens. */
@RunWith(AppRunner.class)
public class WalletJobsTest {
	/**
	 * Resets server data only. Signing in is left to each test.
	 */
	@Before
	public void setUp() {
		freshBackend();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/**
	 * The started component's name is loaded with Class.forName so it can be compared with a class
	 * literal.
	 */
	private static Class<?> clickOpens(Activity page, View view) throws Exception {
		view.performClick();
		return Class.forName(shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The wait passes as soon as the latest toast has this text, so a step that follows must
	 * expect a different text than the one before it.
	 */
	private static void clickUntilToast(View button, String toast) throws Exception {
		button.performClick();
		until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The pending and received lists of the wallet page, once both have loaded. */
	private static ListView[] walletLists(WalletActivity page) throws Exception {
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) page.findViewById(R.id.mywallet_viewpager)).getAdapter();
		ListView[] lists = new ListView[2];
		// Recomputed on each poll because a pager fragment has no view until the pager has created
		// it.
		until(() -> {
			for (int i = 0; i < 2; i++)
				lists[i] = pages.getItem(i).getView() == null ? null : pages.getItem(i).getView().findViewById(R.id.listView);
			return lists[0] != null && lists[0].getAdapter() != null && lists[1] != null && lists[1].getAdapter() != null;
		});
		return lists;
	}

	/** The pending and received lists show the server's wallet entries. */
	@Test
	public void walletListsPendingAndReceived() throws Exception {
		signIn();
		WalletActivity page = open(WalletActivity.class);
		ViewPager pager = page.findViewById(R.id.mywallet_viewpager);
		ListView[] lists = walletLists(page);
		// Two pending and three received entries, as the server holds them. The pending row shows
		// the days left until payment, and a received row shows "已到帐".
		assertEquals(2, lists[0].getAdapter().getCount());
		View pending = lists[0].getAdapter().getView(0, null, lists[0]);
		assertEquals("订单1019维修费", text(pending, R.id.item_fg_waitgathering_tv_type));
		assertEquals("120", text(pending, R.id.item_fg_waitgathering_tv_price));
		assertEquals("到帐剩余:5天", text(pending, R.id.item_fg_waitgathering_tv_endtime));
		assertEquals(3, lists[1].getAdapter().getCount());
		View received = lists[1].getAdapter().getView(1, null, lists[1]);
		assertEquals("订单1021维修费", text(received, R.id.item_fg_waitgathering_tv_type));
		assertEquals("已到帐", text(received, R.id.item_fg_waitgathering_tv_endtime));
		// Tapping the received tab moves the pager to page 1.
		page.findViewById(R.id.wallet_ll_already_gathering).performClick();
		assertEquals(1, pager.getCurrentItem());
	}

	/** The wallet lists on return: after a second page, leaving and coming back shows page 1 again, without repeats, and pages on. */
	@Test
	public void walletListStartsAgainOnReturn() throws Exception {
		signIn();
		synchronized (AppRunner.server) {
			// 101 more received entries (status 1) for user 1 join the 3 already on the server,
			// for 104 in all.
			for (int i = 0; i < 101; i++) {
				Map<String, String> w = new HashMap<>();
				w.put("uid", "1");
				w.put("status", "1");
				w.put("name", "订单" + i + "维修费");
				w.put("etime", "");
				w.put("price", "10");
				w.put("time", "" + (1000000000 + i));
				records("wallet").add(w);
			}
		}
		ActivityController<WalletActivity> c = Robolectric.buildActivity(WalletActivity.class).setup();
		c.get().findViewById(R.id.wallet_ll_already_gathering).performClick();
		LoadMoreListView received = (LoadMoreListView) walletLists(c.get())[1];
		for (int round = 0; round < 2; round++) {
			// A page holds 100 rows. Selecting the last row and starting a touch scroll loads the
			// last 4, for 104.
			until(() -> received.getCount() == 100);
			received.setSelection(99);
			shadowOf(Looper.getMainLooper()).idle();
			received.onScrollStateChanged(received, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			until(() -> received.getCount() == 104);
			// After pause and resume the list must show page 1 alone again, exactly 100 rows
			// rather than 104 or more, before it pages on in the second round.
			c.pause().resume();
		}
	}

	/** The amount dialog refuses a blank amount, sends walletPay, and the unpaid answer shows payment_failure. */
	@Test
	public void rechargeSendsWalletPayAndShowsPaymentFailure() throws Exception {
		signIn();
		WalletBalanceActivity page = open(WalletBalanceActivity.class);
		page.findViewById(R.id.wallet_balance_tv_recharge).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// The first click has a blank amount and must be refused with "请输入金额".
		clickUntilToast(ok, "请输入金额");
		((EditText) shadowOf(dialog).getView()).setText("50");
		// Cleared, so the assert below proves the payment step set the notify URL.
		Keys.URL = null;
		clickUntilToast(ok, page.getString(R.string.payment_failure));
		assertEquals(GetDataConfing.ip + "/app/clientorder/payNotify", Keys.URL);
	}

	/** Blank fields refused in order, too much refused, a right amount lowers both balances; picker and card row. */
	@Test
	public void withdrawChecksFieldsAndLowersBalance() throws Exception {
		signIn();
		WithdrawActivity page = open(WithdrawActivity.class);
		View confirm = page.findViewById(R.id.withdraw_bt_confim);
		// The fields are checked in this order: account name, account, amount. Each refusal shows
		// only once the fields before it are filled.
		clickUntilToast(confirm, "请输入支付宝用户名");
		((EditText) page.findViewById(R.id.withdraw_et_withdraw_username)).setText("张三");
		clickUntilToast(confirm, "请输入支付宝账号");
		((EditText) page.findViewById(R.id.withdraw_et_zhifubao_number)).setText("zs@pay.example");
		clickUntilToast(confirm, "请输入提现金额");
		EditText price = page.findViewById(R.id.withdraw_et_withdraw_price);
		// 9999 exceeds the balance. 20.5 is accepted, the page finishes, and both the stored
		// balance and the server's price read "500".
		price.setText("9999");
		clickUntilToast(confirm, "余额不足");
		price.setText("20.5");
		confirm.performClick();
		until(page::isFinishing);
		assertEquals("500", SunXiuUtils.getWalltBalance(page));
		assertEquals("500", call("/app/clientorder/getPrice", "").getString("price"));

		WithdrawActivity again = open(WithdrawActivity.class);
		again.findViewById(R.id.withdraw_ll_accounttime).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.id_craft)).setCurrentItem(1);
		picker.findViewById(R.id.btn_confirm).performClick();
		assertEquals("次日24点前到帐", text(again.getWindow().getDecorView(), R.id.withdraw_tv_accounttime));
		assertEquals(WalletBankCarActivity.class, clickOpens(again, again.findViewById(R.id.withdraw_rl_select_bankcar)));
	}

	/** The bank card screens lead one to the next; the recharge screen opens the bank cards. */
	@Test
	public void bankCardScreensLeadOneToTheNext() throws Exception {
		// Each bank card screen's button must open the next screen in the chain. The recharge
		// screen's card row opens the card list.
		WalletBankCarActivity cards = open(WalletBankCarActivity.class);
		assertEquals(WalletAddBankCarActivity.class, clickOpens(cards, cards.findViewById(R.id.btn_fun)));
		WalletAddBankCarActivity add = open(WalletAddBankCarActivity.class);
		assertEquals(WalletInputBankCardInfoActivity.class,
				clickOpens(add, add.findViewById(R.id.wallet_add_bank_car_bt_exit)));
		WalletInputBankCardInfoActivity info = open(WalletInputBankCardInfoActivity.class);
		assertEquals(WalletVerificationPhoneActivity.class,
				clickOpens(info, info.findViewById(R.id.wallet_input_bank_car_bt_exit)));
		WalletVerificationPhoneActivity phone = open(WalletVerificationPhoneActivity.class);
		assertEquals("验证手机号码", text(phone.getWindow().getDecorView(), R.id.tv_title));
		RechargeActivity recharge = open(RechargeActivity.class);
		assertEquals(WalletBankCarActivity.class,
				clickOpens(recharge, recharge.findViewById(R.id.recharge_rl_select_bankcar)));
	}
}
