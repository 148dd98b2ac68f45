package com.fennevio.android.activity;

import static com.fennevio.android.activity.OrderJobsTest.GOODS;
import static com.fennevio.android.activity.OrderJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.product.AppendCommentActivity;
import com.fennevio.android.activity.product.CommentOrderActivity;
import com.fennevio.android.api.NewApiClient;

@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		shop.answer("/index.php/api_order/evaluate", GOODS);
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/** Starts the screen with the order id (and type) its starter puts, once its goods are listed. */
	private <T extends Activity> T open(Class<T> screen, int type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("order_id", 102);
		if (type > 0) {
			intent.putExtra("type", type);
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertTrue(shop.sent("act=evaluate&order_id=102").startsWith("GET"));
		return activity;
	}

	private void submitUntilFinished(final Activity activity) throws Exception {
		activity.findViewById(R.id.btn_submit).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// The starter receives this result code, so asserting it proves the finish came from a
		// successful submit.
		assertEquals(CommentOrderActivity.RESULT_CODE, shadowOf(activity).getResultCode());
	}

	private String sent(String part) throws Exception {
		// Decoded so that bracketed keys like evaluations[1][comment] and Chinese text match as
		// written.
		return URLDecoder.decode(shop.sent(part), "UTF-8");
	}

	@Test
	public void commentOrderPostsEachGoodsRatingAndTextThenFinishesWithResult() throws Exception {
		CommentOrderActivity activity = open(CommentOrderActivity.class, 1);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Row 1 shows the second goods of GOODS.
		assertEquals("纸尿裤", ((TextView) row(list, 1).findViewById(R.id.tv_good_desc)).getText().toString());
		((RatingBar) row(list, 0).findViewById(R.id.ratingbar)).setRating(1);
		((EditText) row(list, 0).findViewById(R.id.et_content)).setText("有点漏");
		((EditText) row(list, 1).findViewById(R.id.et_content)).setText("很好用");

		// The answer is switched only now because evaluate also served the goods list; the
		// submit's POST to the same path gets this reply.
		shop.answer("/index.php/api_order/evaluate", "{\"state\":\"1\"}");
		submitUntilFinished(activity);
		String post = sent("act=evaluate");
		// The goods GET comes first in the log, so the POST line is cut from its leading newline
		// onward.
		post = post.substring(post.indexOf("\nPOST "));
		assertTrue(post, post.contains("order_id=102"));
		// Row 0 was rated 1 and is sent under index 1. Row 1's bar was left untouched and is sent
		// as 3 under index 2, so indexes count from 1.
		assertTrue(post, post.contains("evaluations[1][evaluation]=1&") && post.contains("evaluations[1][comment]=有点漏"));
		assertTrue(post, post.contains("evaluations[2][evaluation]=3&") && post.contains("evaluations[2][comment]=很好用"));
	}

	@Test
	public void appendTypePostsOnlyTheAppendedTextAndStaysWhenTheShopRefuses() throws Exception {
		// State 0 makes the screen refuse: it toasts the failure and stays open.
		shop.answer("/index.php/api_order/evaluateadd", "{\"state\":\"0\"}");
		CommentOrderActivity activity = open(CommentOrderActivity.class, 2);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		((EditText) row(list, 0).findViewById(R.id.et_content)).setText("用了一个月还不错");
		activity.findViewById(R.id.btn_submit).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "评价失败 请重试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		String post = sent("act=evaluateadd");
		assertTrue(post, post.contains("evaluations[1][commentadd]=用了一个月还不错"));
		// Append mode sends no rating fields.
		assertFalse(post, post.contains("[evaluation]"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void submitBeforeTheGoodsArriveSendsNothing() throws Exception {
		// getInstance runs first so that the static mQueue exists before it is stopped.
		NewApiClient.getInstance();
		NewApiClient.mQueue.stop(); // the goods' answer has not come yet
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentOrderActivity.class);
		intent.putExtra("order_id", 102).putExtra("type", 1);
		Activity comment = Robolectric.buildActivity(CommentOrderActivity.class, intent).setup().get();
		// The append screen is built from a retargeted copy of the same intent, so both screens
		// share order id 102.
		Activity append = Robolectric.buildActivity(AppendCommentActivity.class,
				new Intent(intent).setClass(RuntimeEnvironment.getApplication(), AppendCommentActivity.class)).setup().get();
		for (Activity activity : new Activity[] { comment, append }) {
			ShadowDialog.getLatestDialog().cancel(); // back closes the loading dialog
			activity.findViewById(R.id.btn_submit).performClick();
		}
		// Restarting the queue lets the held goods GETs finish. Once each list fills, neither
		// screen has finished and no POST is logged, so submits pressed before the goods arrived
		// were not sent later either.
		NewApiClient.mQueue.start();
		for (final Activity activity : new Activity[] { comment, append }) {
			ShopHelper.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null;
				}
			});
			assertFalse(activity.isFinishing());
		}
		assertFalse(shop.sent("act=evaluate").contains("POST"));
	}

	@Test
	public void appendCommentShowsTheGoodsAndPostsTheTextForEach() throws Exception {
		shop.answer("/index.php/api_order/evaluateadd", "{\"state\":\"1\"}");
		AppendCommentActivity activity = open(AppendCommentActivity.class, 0);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Both goods are listed, but the screen has one shared text field, and its text is posted
		// once for each goods index.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("婴儿奶瓶", ((TextView) row(list, 0).findViewById(R.id.tv_good_desc)).getText().toString());
		((EditText) activity.findViewById(R.id.et_content)).setText("宝宝很喜欢");

		submitUntilFinished(activity);
		String post = sent("act=evaluateadd");
		assertTrue(post, post.startsWith("POST") && post.contains("order_id=102"));
		assertTrue(post, post.contains("evaluations[1][commentadd]=宝宝很喜欢") && post.contains("evaluations[2][commentadd]=宝宝很喜欢"));
	}
}
