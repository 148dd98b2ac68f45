/*
 * Tests the product section's community feed screens end to end under Robolectric. Each test
 * registers canned JSON answers by path on a fresh ShopHelper, opens an activity, waits for
 * requests or views, and then asserts on decoded form bodies, view texts and started intents. The
 * private helpers do the shared work: they wait on conditions through ShopHelper.waitFor, force
 * list layout so rows exist, find and tap rows by their text, and fake a downward drag. Sign-in
 * state is written to the shared MyApplication instance, so each test that needs a user sets it
 * itself.
 */
package com.fennevio.android.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.ImagePagerActivity;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.view.CustomViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class ShiQuJobsTest {
	/**
	 * Two posts, ids 11 and 12, in the JSON array shape used to answer the feed endpoints; later
	 * steps find and tap rows by these titles.
	 */
	private static final String POSTS = "[" + post("11", "旧帖") + "," + post("12", "新帖") + "]";
	private ShopHelper shop;

	/**
	 * Builds one post object as a JSON string and reuses the id in content, nickname and photo
	 * path, so post("11", …) yields content 内容11 and photo /img/a11.jpg, which the detail tests
	 * assert on.
	 */
	private static String post(String id, String title) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"content\":\"内容" + id
				+ "\",\"user_nickname\":\"妈妈" + id + "\",\"agree\":\"5\",\"comment\":\"2\",\"see\":\"9\","
				+ "\"user_photo_url\":\"/img/a" + id + ".jpg\",\"create_time\":\"1500000000000\"}";
	}

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		// Registers an empty list for the index goods path before each test, so any test that
		// triggers that request gets a valid empty answer.
		shop.answer("/App/GetIndexNewGoods", "[]");
	}

	@After
	public void tearDown() {
		// Stops this test's helper; setUp builds a new one for the next test.
		shop.stop();
	}

	/** Signs in as LoginActivity leaves it. */
	private static void signIn(String userId) {
		// Sets the user id, the login flag and saved credentials in the User preferences, so
		// screens see a signed-in user without running the login screen.
		MyApplication.getInstance().setUserId(userId);
		MyApplication.getInstance().setLogin(true);
		MyApplication.getInstance().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
				.putString("user_name", "mama").putString("password", "123456").commit();
	}

	/** The form bodies sent to paths containing part, decoded. */
	private String sent(String part) throws Exception {
		// Request bodies are form-encoded, so decoding lets assertions compare Chinese values such
		// as sq_type=拾趣圈 directly.
		return URLDecoder.decode(shop.sent(part), "UTF-8");
	}

	private void waitSent(final String part, final int times) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// String.split on an empty string returns one element, so without the isEmpty
				// check a path never requested would already count as one send; two recorded sends
				// split into two lines and satisfy times 2.
				return shop.sent(part).split("\n").length >= times && !shop.sent(part).isEmpty();
			}
		});
		// Runs main-looper work queued by the response, so views reflect it before the caller
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	private static void waitToast(final String toast) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is compared, so an older toast with the same text
				// satisfies it; tests call ShadowToast.reset before waiting for a repeated text.
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitText(final Activity a, final int id, final String expected) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return expected.equals(text(a, id));
			}
		});
	}

	private static void waitShown(final ListView list, final int rows) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Measuring and laying out on every check makes the ListView create child rows for
				// new adapter data, which row and tapRow read through getChildAt.
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 3000);
				// Subtracts the header and footer views of the pull-to-refresh list, so rows
				// counts only data items.
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	/** The row that shows text, as the list lays it out. */
	private static View row(ListView list, String text) {
		// Searches only laid-out children, so the row must be on screen after waitShown's layout;
		// matching on either title or content lets both post rows and comment rows be found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView title = (TextView) v.findViewById(R.id.tv_title);
			TextView content = (TextView) v.findViewById(R.id.tv_content);
			if ((title != null && text.equals(title.getText().toString()))
					|| (content != null && text.equals(content.getText().toString()))) {
				return v;
			}
		}
		// Fails the test instead of returning null when no visible row carries the text.
		throw new AssertionError("no row " + text);
	}

	private static void tapRow(ListView list, String text) {
		View v = row(list, text);
		// Passes the row's position in the adapter the list holds, so the click listener sees the
		// position a real tap would give.
		list.performItemClick(v, list.getPositionForView(v), 0);
	}

	private static void pullDown(View ptr) {
		// Feeds one touch stream that goes down at y=20, moves four times to y=600 within 150 ms
		// and then lifts, a drag the list must treat as a pull to refresh.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 60, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, 100, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 300, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, 600, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 20, 600, 0));
	}

	private Activity openTab() throws Exception {
		// setup runs the lifecycle through resume and makes the activity visible, so the main
		// screen is laid out before the tab button is clicked.
		Activity main = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		main.findViewById(R.id.rb_find).performClick();
		// Lets the tab switch and any posted work run before callers look up views.
		ShadowLooper.idleMainLooper();
		return main;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertStarted(Activity from, Class<?> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Compares class names and uses null when nothing was started, so a missing start fails as
		// an equality mismatch instead of a NullPointerException.
		assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
	}

	@Test
	public void tabHeaderShowsTheSignedInUser() throws Exception {
		signIn("u7");
		// Builds a birthday exactly 30 days back, formatted without zero padding; the L suffix
		// keeps 30 × 86400000 = 2,592,000,000 in long range, above int's maximum of 2,147,483,647.
		String birthday = new SimpleDateFormat("yyyy-M-d").format(System.currentTimeMillis() - 30 * 86400000L);
		shop.answer("/App/GetUserInfo", "[{\"user_nickname\":\"小米妈妈\",\"user_photo_url\":\"/img/u7.jpg\","
				+ "\"baby_name\":\"小米\",\"baby_birthday\":\"" + birthday + "\"}]");
		Activity main = openTab();
		// The photo path comes only from the GetUserInfo reply, so once it is requested the header
		// has been bound.
		waitSent("/img/u7.jpg", 1);
		assertEquals("小米妈妈", text(main, R.id.tv_name));
		assertEquals("小米来到这个世界已经", text(main, R.id.tv_hint));
		assertEquals("30", text(main, R.id.tv_day));
		assertTrue(sent("GetUserInfo").contains("user_id=u7"));
	}

	@Test
	public void signedOutTabAsksForLoginAndLoginSuccessFillsTheHeader() throws Exception {
		Activity main = openTab();
		// The feed is requested even when no user is signed in.
		waitSent("/App/GetSqList", 1);
		// User info is requested too; the name field then shows the sign-in prompt.
		waitSent("/App/GetUserInfo", 1);
		assertEquals("登录查看个人信息", text(main, R.id.tv_name));
		main.findViewById(R.id.rl_info).performClick();
		assertStarted(main, LoginActivity.class);
		// The title's right button also leads to login while no user is signed in.
		main.findViewById(R.id.comm_title_right).performClick();
		assertStarted(main, LoginActivity.class);

		shop.answer("/App/GetUserInfo", "[{\"user_nickname\":\"小米妈妈\",\"user_photo_url\":\"/a.jpg\","
				+ "\"baby_name\":\"小米\",\"baby_birthday\":\"2020-1-1\"}]");
		signIn("u7");
		// The login-success broadcast alone must make the tab reload the header with the new user
		// id.
		main.sendBroadcast(new Intent("com.fennevio.android.loginSuccess"));
		waitText(main, R.id.tv_name, "小米妈妈");
		assertTrue(sent("GetUserInfo").contains("user_id=u7"));
	}

	@Test
	public void feedListsPostsOpensTheTappedOneAndRefreshesOnPull() throws Exception {
		shop.answer("/App/GetSqList", POSTS);
		Activity main = openTab();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.listview);
		ListView list = ptr.getRefreshableView();
		waitShown(list, 2);
		// The main tab asks for the first feed type.
		assertTrue(sent("/App/GetSqList").contains("sq_type=拾趣圈"));
		assertFalse(list.getAdapter().isEnabled(1));
		tapRow(list, "旧帖");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ShiQuDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the tapped post's id as a string extra.
		assertEquals("11", detail.getStringExtra("id"));

		// Registers a three-post answer before the pull, so the refresh replaces the two rows.
		shop.answer("/App/GetSqList", "[" + post("21", "甲") + "," + post("22", "乙") + "," + post("23", "丙") + "]");
		pullDown(ptr);
		waitShown(list, 3);
		tapRow(list, "丙");
		assertEquals("23", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void feedRowLaidOutTwiceBeforeItsPicturesComeShowsThemOnce() throws Exception {
		shop.answer("/App/GetSqList", POSTS);
		shop.answer("/App/GetSqPicData", "[{\"picture_url\":\"/img/p1.jpg\"},{\"picture_url\":\"/img/p2.jpg\"}]");
		Activity main = openTab();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
		waitShown(list, 2);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) row(list, "新帖").findViewById(R.id.ll_images)).getChildCount() == 2;
			}
		});
		// two layouts of another height bind the row to the same post again before any reply
		final int before = shop.sent("/App/GetSqPicData").split("\n").length;
		int w = list.getWidth(), h = list.getHeight();
		// Heights h+1 and then h force two measure passes that rebind the visible rows.
		for (int height : new int[] {h + 1, h}) {
			list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, w, height);
		}
		waitSent("/App/GetSqPicData", before + 2);
		// Gives both late picture replies time to arrive and run; the row must still hold two
		// images, not four.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(2, ((ViewGroup) row(list, "新帖").findViewById(R.id.ll_images)).getChildCount());
	}

	@Test
	public void publishRefreshesTheFeedAndChannelButtonsOpenTheirChannel() throws Exception {
		signIn("u7");
		shop.answer("/App/GetSqList", POSTS);
		Activity main = openTab();
		waitSent("/App/GetSqList", 1);
		main.findViewById(R.id.comm_title_right).performClick();
		Intent publish = shadowOf(main).getNextStartedActivity();
		assertEquals(ShiQuPublishActivity.class.getName(), publish.getComponent().getClassName());
		// Result code 1 from publishing must trigger a second feed request.
		shadowOf(main).receiveResult(publish, 1, null);
		waitSent("/App/GetSqList", 2);

		main.findViewById(R.id.button3).performClick();
		Intent channel = shadowOf(main).getNextStartedActivity();
		assertEquals(ShiQuChannelActivity.class.getName(), channel.getComponent().getClassName());
		// button3 opens the channel screen with index 3.
		assertEquals(3, channel.getIntExtra("index", 0));
	}

	@Test
	public void channelsSwitchListTheirTypeAndOpenThePost() throws Exception {
		shop.answer("/App/GetSqList", POSTS);
		// Index 2 selects pager page 1 because the extra is one-based, so button3 later maps to
		// page 2.
		Intent start = new Intent(Robolectric.setupActivity(Activity.class), ShiQuChannelActivity.class).putExtra("index", 2);
		ShiQuChannelActivity activity = Robolectric.buildActivity(ShiQuChannelActivity.class, start).setup().get();
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		int selected = activity.getResources().getColor(R.color.color_ef6775);
		// The selected channel button carries the highlight colour as a plain ColorDrawable
		// background.
		assertEquals(selected, ((ColorDrawable) activity.findViewById(R.id.button2).getBackground()).getColor());
		activity.findViewById(R.id.button3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(selected, ((ColorDrawable) activity.findViewById(R.id.button3).getBackground()).getColor());
		// Each of the three channel fragments requests its own type once, so three sends arrive
		// whichever page is selected.
		waitSent("/App/GetSqList", 3);
		String sent = sent("/App/GetSqList");
		assertTrue(sent.contains("sq_type=拾趣圈") && sent.contains("sq_type=育儿有方") && sent.contains("sq_type=互动活动"));

		// Reads the third fragment's list directly through the activity's fragments field.
		PullToRefreshListView ptr = (PullToRefreshListView) activity.fragments.get(2).getView().findViewById(R.id.listview);
		ListView list = ptr.getRefreshableView();
		waitShown(list, 2);
		tapRow(list, "旧帖");
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("11", detail.getStringExtra("id"));
		// Posts opened from the third channel carry flag 3.
		assertEquals(3, detail.getIntExtra("flag", 0));
		pullDown(ptr);
		waitSent("/App/GetSqList", 4);
		// The pull in the third fragment is the latest send; its body ends with that type, the
		// trailing separator and the line break that closes each recorded send.
		assertTrue(sent("/App/GetSqList").endsWith("sq_type=互动活动&\n"));
	}

	@Test
	public void channelsListTheirTypeAgainWhenTheScreenIsRecreated() throws Exception {
		Intent start = new Intent(Robolectric.setupActivity(Activity.class), ShiQuChannelActivity.class).putExtra("index", 2);
		ActivityController<ShiQuChannelActivity> controller = Robolectric.buildActivity(ShiQuChannelActivity.class, start).setup();
		waitSent("/App/GetSqList", 3);
		// Recreating builds fresh fragments that must request again, taking the total from 3 to 6.
		controller.recreate();
		waitSent("/App/GetSqList", 6);
		String sent = sent("/App/GetSqList");
		for (String type : new String[] { "拾趣圈", "育儿有方", "互动活动" }) {
			// Splitting on a type that appears twice yields three pieces, so each type was
			// requested once before recreation and once after it.
			assertEquals(3, sent.split("sq_type=" + type).length);
		}
	}

	private ShiQuDetailActivity openDetail() throws Exception {
		// Registers answers for the post, two pictures and two comments; flag 3 makes the post
		// come from the third channel.
		shop.answer("/App/GetSqDtl", "[" + post("11", "旧帖") + "]");
		shop.answer("/App/GetSqPicData", "[{\"picture_url\":\"/img/p1.jpg\"},{\"picture_url\":\"/img/p2.jpg\"}]");
		shop.answer("/App/GetSqCommentDtl", "[{\"user_nickname\":\"甲\",\"content\":\"评论一\"},"
				+ "{\"user_nickname\":\"乙\",\"content\":\"评论二\"}]");
		Intent start = new Intent(Robolectric.setupActivity(Activity.class), ShiQuDetailActivity.class)
				.putExtra("id", "11").putExtra("flag", 3);
		final ShiQuDetailActivity activity = Robolectric.buildActivity(ShiQuDetailActivity.class, start).setup().get();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// One child appears per picture in the answer.
				return ((ViewGroup) activity.findViewById(R.id.xcf_content)).getChildCount() == 2;
			}
		});
		waitShown(((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView(), 2);
		return activity;
	}

	@Test
	public void detailShowsThePostItsPicturesAndCommentsAndCountsTheView() throws Exception {
		signIn("u7");
		ShiQuDetailActivity activity = openDetail();
		assertEquals("妈妈11", text(activity, R.id.tv_name));
		assertEquals("旧帖", text(activity, R.id.title));
		assertEquals("内容11", text(activity, R.id.tv_content));
		assertEquals("赞5", text(activity, R.id.tv_zan));
		assertEquals("有2人正在讨论", text(activity, R.id.tv_taolun));
		// Builds the expected time with the same pattern and default zone, so the assertion holds
		// in any zone.
		assertEquals("创建于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1500000000000L), text(activity, R.id.tv_create_time));
		waitSent("/img/a11.jpg", 1);
		// Opening the detail records a view and sends both the post id and the user.
		assertTrue(sent("/App/AddScanCount").contains("sq_id=11") && sent("/App/AddScanCount").contains("user_id=u7"));
		// row throws if no comment row shows the second comment.
		row(((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView(), "评论二");

		((ViewGroup) activity.findViewById(R.id.xcf_content)).getChildAt(1).performClick();
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The first array entry is the tapped second picture as a full address, and the start
		// index is 0.
		assertEquals("http://www.shop.example/img/p2.jpg", pager.getStringArrayExtra("images")[0]);
		assertEquals(0, pager.getIntExtra("image_index", -1));
	}

	@Test
	public void detailLikesForwardsAndReloadsCommentsAfterCommenting() throws Exception {
		signIn("u7");
		ShiQuDetailActivity activity = openDetail();
		activity.findViewById(R.id.tv_zan).performClick();
		// The count updates on screen right away.
		assertEquals("赞6", text(activity, R.id.tv_zan));
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waiting for the latest dialog to close lets the like request finish before its
				// body is checked.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The trailing & pins the id value to exactly 11.
		assertTrue(sent("/App/AddZanCount").contains("id=11&") && sent("/App/AddZanCount").contains("user_id=u7"));

		// A state 1 reply gives the success toast and a state 0 reply the failure toast.
		shop.answer("/App/AddZfCount", "{\"state\":\"1\"}");
		activity.findViewById(R.id.comm_title_right).performClick();
		waitToast("转发成功");
		shop.answer("/App/AddZfCount", "{\"state\":\"0\"}");
		activity.findViewById(R.id.comm_title_right).performClick();
		waitToast("转发失败");

		activity.findViewById(R.id.tv_pinglun).performClick();
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShiQuCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("11", comment.getStringExtra("sq_id"));
		shop.answer("/App/GetSqCommentDtl", "[{\"content\":\"评论一\"},{\"content\":\"评论二\"},{\"content\":\"评论三\"}]");
		// Result code 1 from the comment screen reloads the comment list, which now has three
		// rows.
		shadowOf(activity).receiveResult(comment, 1, null);
		waitShown(((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView(), 3);
	}

	@Test
	public void detailThatFailedToLoadStillSendsTheLike() throws Exception {
		signIn("u7");
		// No detail answer is registered and no flag is given, so loading the post fails.
		Intent start = new Intent(Robolectric.setupActivity(Activity.class), ShiQuDetailActivity.class).putExtra("id", "11");
		ShiQuDetailActivity activity = Robolectric.buildActivity(ShiQuDetailActivity.class, start).setup().get();
		// Waiting for the picture request makes sure the load attempt has run before the tap.
		waitSent("/App/GetSqPicData", 1);
		activity.findViewById(R.id.tv_zan).performClick();
		waitSent("/App/AddZanCount", 1);
		assertTrue(sent("/App/AddZanCount").contains("id=11&"));
	}

	@Test
	public void detailAsksASignedOutUserToSignInAndDoesNothingElse() throws Exception {
		ShiQuDetailActivity activity = openDetail();
		View commentRow = row(((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView(), "评论一");
		// Five taps, on the post and on a comment row, each needing a signed-in user.
		View[] taps = { activity.findViewById(R.id.tv_zan), activity.findViewById(R.id.tv_pinglun),
				activity.findViewById(R.id.comm_title_right), commentRow.findViewById(R.id.tv_zan),
				commentRow.findViewById(R.id.tv_pinglun) };
		for (View v : taps) {
			v.performClick();
			assertStarted(activity, LoginActivity.class);
			// Exactly one start per tap: the login screen and nothing after it.
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		// Runs a second of delayed work, so any queued like or forward request would have gone out
		// before the check.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// The concatenation is empty only if neither endpoint was sent anything.
		assertEquals("", shop.sent("/App/AddZanCount") + shop.sent("/App/AddZfCount"));
		assertEquals("赞5", text(activity, R.id.tv_zan));

		signIn("u7");
		commentRow.findViewById(R.id.tv_pinglun).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShiQuPublishActivity.class.getName(), reply.getComponent().getClassName());
		// A reply to a comment is a publish of type 2, with the detail's flag passed through.
		assertEquals(2, reply.getIntExtra("type", 0));
		assertEquals(3, reply.getIntExtra("flag", 0));
	}

	@Test
	public void commentChecksItsTextPostsAndReturnsOne() throws Exception {
		signIn("u7");
		Intent start = new Intent(Robolectric.setupActivity(Activity.class), ShiQuCommentActivity.class).putExtra("sq_id", "11");
		ShiQuCommentActivity activity = Robolectric.buildActivity(ShiQuCommentActivity.class, start).setup().get();
		activity.findViewById(R.id.btn_send).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		// Empty content is stopped before any request is made.
		assertEquals("", shop.sent("/App/AddComment"));

		((EditText) activity.findViewById(R.id.et_content)).setText("宝宝真可爱");
		activity.findViewById(R.id.btn_send).performClick();
		// With no answer registered, the send still ends in the failure toast and closes its
		// dialog.
		waitToast("评论失败 请重试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Clears the toast so the next wait needs a new toast, not the earlier one with identical
		// text.
		ShadowToast.reset();
		shop.answer("/App/AddComment", "{\"state\":\"0\"}");
		activity.findViewById(R.id.btn_send).performClick();
		waitToast("评论失败 请重试");
		// A state 0 reply leaves the screen open for another attempt.
		assertFalse(activity.isFinishing());

		shop.answer("/App/AddComment", "{\"state\":\"1\"}");
		activity.findViewById(R.id.btn_send).performClick();
		waitToast("评论成功");
		// Success sets result code 1, which the detail screen reloads on, and finishes the screen.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		String sent = sent("/App/AddComment");
		assertTrue(sent, sent.contains("sq_id=11") && sent.contains("user_id=u7") && sent.contains("comment=宝宝真可爱"));
	}

	@Test
	public void publishSendsAPostOrAReplyAsTheSignedInUser() throws Exception {
		signIn("u7");
		shop.answer("/App/PublishShiQu", "{\"state\":\"1\"}");
		Intent post = new Intent(Robolectric.setupActivity(Activity.class), ShiQuPublishActivity.class);
		ShiQuPublishActivity activity = Robolectric.buildActivity(ShiQuPublishActivity.class, post).setup().get();
		((EditText) activity.findViewById(R.id.et_title)).setText("第一次翻身");
		((EditText) activity.findViewById(R.id.et_content)).setText("今天学会了");
		activity.findViewById(R.id.btn_send).performClick();
		waitToast("发布成功");
		String sent = sent("/App/PublishShiQu");
		// With no extras, the post goes to the first type as type 1.
		assertTrue(sent, sent.contains("user_id=u7") && sent.contains("sq_type=拾趣圈") && sent.contains("type=1")
				&& sent.contains("title=第一次翻身") && sent.contains("content=今天学会了"));
		assertEquals(1, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// Copies the first intent and adds flag 3 and type 2, which makes a reply in the third
		// type.
		Intent reply = new Intent(post).putExtra("flag", 3).putExtra("type", 2);
		activity = Robolectric.buildActivity(ShiQuPublishActivity.class, reply).setup().get();
		// Replies hide the title field.
		assertFalse(activity.findViewById(R.id.et_title).isShown());
		((EditText) activity.findViewById(R.id.et_content)).setText("同感");
		ShadowToast.reset();
		activity.findViewById(R.id.btn_send).performClick();
		waitToast("发布成功");
		assertTrue(sent("/App/PublishShiQu").contains("sq_type=互动活动") && sent("/App/PublishShiQu").contains("type=2"));
		assertEquals(1, shadowOf(activity).getResultCode());
	}
}
