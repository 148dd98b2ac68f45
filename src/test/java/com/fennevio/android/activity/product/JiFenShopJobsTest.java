/*
 * Drives the points shop screen under Robolectric, checking which goods load for each label and
 * flag, how a signed-in user's daily points are shown and claimed, and where a guest is sent.
 * setUp fills the application's shared category list with two labels before any screen starts,
 * since the screen builds its labels from that list. Each test registers replies with the helper,
 * starts the screen through start, and polls with ShopHelper.waitFor until the grid or a label
 * shows the expected text, because the loads finish asynchronously. tearDown stops the helper
 * after each test.
 */
package com.fennevio.android.activity.product;

import static com.fennevio.android.activity.product.GoodsListJobsTest.assertOpensGood;
import static com.fennevio.android.activity.product.GoodsListJobsTest.goods;
import static com.fennevio.android.activity.product.GoodsListJobsTest.positionOf;
import static com.fennevio.android.activity.product.GoodsListJobsTest.shownGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;

@RunWith(RobolectricTestRunner.class)
public class JiFenShopJobsTest {
	/**
	 * Common path prefix of the read endpoints; the claim endpoint sits under a different prefix,
	 * so it is spelled out in full.
	 */
	private static final String GET = "/secondPhase/interface/index.php/HgetData/";
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		List<Classify> classifys = new ArrayList<Classify>();
		for (String value : new String[] { "奶粉", "纸尿裤" }) {
			Classify c = new Classify();
			c.setValue(value);
			classifys.add(c);
		}
		// Replaced before every test so one test's categories never carry into the next; the first
		// test later clicks child 1 of the label row to switch to the second label.
		MyApplication.classifys = classifys;
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/**
	 * The flag extra picks the screen's mode: these tests use 1 for the points shop and 2 for
	 * today's sale, which changes both the endpoint asked and the title shown.
	 */
	private static JiFenShopActivity start(int flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiFenShopActivity.class);
		intent.putExtra("flag", flag);
		return Robolectric.buildActivity(JiFenShopActivity.class, intent).setup().get();
	}

	/**
	 * Compares against the Arrays.toString form, so order and count both matter: ids 1, 2 waits
	 * for exactly "[1, 2]", and an extra or reordered good keeps it waiting.
	 */
	private static void waitForGoods(final GridView grid, int... ids) throws Exception {
		final String want = Arrays.toString(ids);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return want.equals(shownGoods(grid));
			}
		});
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView.
	 */
	private static String text(JiFenShopActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void signedInUserSeesAndClaimsTodaysPointsOnce_labelsLoadTheirGoods() throws Exception {
		// Both the id and the login flag are set, so the screen treats the user as signed in and
		// asks for person data with user_id=7.
		MyApplication.getInstance().setUserId("7");
		MyApplication.getInstance().setLogin(true);
		shop.answer(GET + "int_getGoodsData", goods(1, 2));
		shop.answer(GET + "int_getPersonData", "{\"state\":1,\"toDayJifen\":10,\"tomorrowJifen\":15,"
				+ "\"user_id\":7,\"user_name\":\"小明\",\"jifen\":\"120\",\"portrait\":\"p.jpg\"}");
		shop.answer("/secondPhase/interface/index.php/HsetData/int_setEveryday", "{\"state\":\"1\"}");
		final JiFenShopActivity activity = start(1);
		GridView grid = (GridView) activity.findViewById(R.id.ly_image_list_grid);
		waitForGoods(grid, 1, 2);
		// Person data comes from its own request, so its label is polled separately rather than
		// assumed ready once the grid is.
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(activity, R.id.linqu1).equals("今日可领取10");
			}
		});
		assertTrue(shop.sent("int_getGoodsData").contains("goodstype=%E5%A5%B6%E7%B2%89"));
		assertTrue(shop.sent("int_getPersonData").contains("user_id=7"));
		assertEquals("明日可领取15", text(activity, R.id.linqu2));
		assertEquals("小明", text(activity, R.id.tv_username));
		assertEquals("可用积分120", text(activity, R.id.tv_user_jifen));

		// Claiming sends today's amount (10 from the person reply) to the claim endpoint; after
		// the reply the label switches to the claimed text and the view is disabled.
		activity.findViewById(R.id.linqu1).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(activity, R.id.linqu1).equals("今日已领取");
			}
		});
		assertFalse(activity.findViewById(R.id.linqu1).isEnabled());
		// A second click on the disabled label must send nothing: one line in the sent log means
		// exactly one claim request.
		activity.findViewById(R.id.linqu1).performClick();
		assertEquals(1, shop.sent("int_setEveryday").split("\n").length);
		assertTrue(shop.sent("int_setEveryday").contains("jifen=10"));

		// Registered before the click so the reload triggered by the second label receives goods 3
		// and 4.
		shop.answer(GET + "int_getGoodsData", goods(3, 4));
		((ViewGroup) activity.findViewById(R.id.ll_classify)).getChildAt(1).performClick();
		waitForGoods(grid, 3, 4);
		assertTrue(shop.sent("int_getGoodsData").contains("goodstype=%E7%BA%B8%E5%B0%BF%E8%A3%A4"));
		// Looks up where good 4 sits in the grid instead of assuming its position.
		assertOpensGood(activity, grid, positionOf(grid, 4), 4);
	}

	@Test
	public void loginSendsAGuestToLoginActivity_saleFlagLoadsTodaysSale() throws Exception {
		// No user id or login flag is set here, so the screen starts as a guest.
		JiFenShopActivity activity = start(1);
		activity.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// An empty log proves a guest never asks for person data.
		assertEquals("", shop.sent("int_getPersonData"));

		shop.answer(GET + "today_sale", goods(5, 6));
		// Flag 2 loads the today_sale endpoint and sets that title, with no label click needed.
		JiFenShopActivity sale = start(2);
		waitForGoods((GridView) sale.findViewById(R.id.ly_image_list_grid), 5, 6);
		assertEquals("今日特卖", text(sale, R.id.comm_title_name));
	}
}
