/*
 * Drives the account screens under Robolectric. Each test starts real activities through start,
 * types into and clicks their views, and lets a ShopHelper answer the HTTP paths they call with
 * canned JSON. Assertions then read the latest toast, the next started intent, the request text
 * ShopHelper captured, MyApplication's login state and the User shared preferences. Every
 * controller that start builds is kept in started, so tearDown can destroy it. tearDown then
 * cancels the queued NewApiClient requests, stops the helper and clears the QQ and SINA platform
 * data, so no test leaves its state to the next.
 */
package com.fennevio.android.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Sign-in, registration, passwords, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Built anew in setUp for each test and stopped in tearDown, so answers registered in one test
	 * do not carry into another.
	 */
	private ShopHelper shop;
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		// the 60 s code countdowns keep updating their button: a destroyed screen no longer lays it out
		for (ActivityController<?> c : started) {
			c.destroy();
		}
		// The filter accepts every request, so nothing this test queued is delivered after it
		// ends.
		NewApiClient.mQueue.cancelAll(r -> true);
		shop.stop();
		// The sign-in tests set this data through static calls, so it has to be reset here rather
		// than inside each test.
		UMShareAPI.setPlatformData(SHARE_MEDIA.QQ, null);
		UMShareAPI.setPlatformData(SHARE_MEDIA.SINA, null);
	}

	/**
	 * setup() creates, starts and resumes the activity, so its views can be clicked as soon as
	 * this returns. The controller is recorded for tearDown.
	 */
	private <T extends Activity> T start(Class<T> c) {
		ActivityController<T> controller = Robolectric.buildActivity(c).setup();
		started.add(controller);
		return controller.get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Dialogs that were shown and then dismissed stay in getShownDialogs, so isShowing is what
	 * tells whether the spinner is still up.
	 */
	static boolean loadingShown() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MyProgressLoadingDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each call consumes one started intent, so checking right after each click pairs every click
	 * with the screen it opened. Returns null when nothing was started.
	 */
	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The requests to part hold each of the params. */
	static void assertSent(ShopHelper shop, String part, String... params) {
		// The captured text is also the failure message, so a missing param shows what actually
		// went out.
		String sent = shop.sent(part);
		for (String p : params) {
			assertTrue(sent, sent.contains(p));
		}
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Empty fields are refused locally. Login state 0 keeps the screen open, and state 1 takes msg
	 * as the user id.
	 */
	@Test
	public void login_emptyRefusedThenGoodSignsInAndFormRemembersIt() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_lgbtn);
		assertEquals("账号或密码不能为空", toast());

		type(login, R.id.login_username, "mama");
		type(login, R.id.login_password, "123456");
		shop.answer("/App/Login", "{\"state\":\"0\",\"msg\":\"\"}");
		click(login, R.id.login_lgbtn);
		ShopHelper.waitFor(() -> "登陆失败".equals(toast()));
		assertFalse(login.isFinishing());

		// Registering the path again replaces the earlier answer, as the different outcome of the
		// next click shows.
		shop.answer("/App/Login", "{\"state\":\"1\",\"msg\":\"42\"}");
		click(login, R.id.login_lgbtn);
		ShopHelper.waitFor(login::isFinishing);
		assertSent(shop, "/App/Login", "member_name=mama", "member_passwd=123456");
		assertEquals("42", MyApplication.getInstance().getLoginUserId());
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals("mama", prefs("User").getString("user_name", ""));
		// Result code 1 and the user_id extra are what the screen that opened login receives back.
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("42", shadowOf(login).getResultIntent().getStringExtra("user_id"));
		// get(0) means the success broadcast must be the first broadcast sent in this test.
		assertEquals("com.fennevio.android.loginSuccess",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		// A new LoginActivity reads the saved name and password back into its fields.
		LoginActivity again = start(LoginActivity.class);
		assertEquals("mama", text(again, R.id.login_username));
		assertEquals("123456", text(again, R.id.login_password));
		click(again, R.id.login_register);
		assertEquals(RegisterActivity.class.getName(), started(again));
		click(again, R.id.login_forget_password);
		assertEquals(ForgetPwActivity.class.getName(), started(again));
	}

	/**
	 * The weixin button is pressed while no platform data is set. The empty string from sent means
	 * no OutSys_Login request was captured.
	 */
	@Test
	public void login_qqThroughUmengThenOutSysLogin_weixinCancelledSendsNothing() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_weixin_login);
		ShopHelper.waitFor(() -> true);
		assertEquals("", shop.sent("OutSys_Login"));

		// With uid qq-7 in the QQ data, the flow posts out_id and a login type, then opens
		// ProductMainActivity.
		UMShareAPI.setPlatformData(SHARE_MEDIA.QQ, Collections.singletonMap("uid", "qq-7"));
		shop.answer("/App/OutSys_Login", "{\"state\":\"1\",\"msg\":\"77\"}");
		click(login, R.id.btn_qq_login);
		ShopHelper.waitFor(login::isFinishing);
		assertTrue(shop.sent("OutSys_Login").contains("{\"out_id\":\"qq-7\",\"outsys_login_type\":\"QQ\"}"));
		assertEquals("77", MyApplication.getInstance().getLoginUserId());
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals(ProductMainActivity.class.getName(), started(login));
	}

	@Test
	public void login_sinaUidGoesToOutSysLoginAsSina() throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		UMShareAPI.setPlatformData(SHARE_MEDIA.SINA, Collections.singletonMap("uid", "sina-9"));
		shop.answer("/App/OutSys_Login", "{\"state\":\"1\",\"msg\":\"79\"}");
		click(login, R.id.btn_sina_login);
		ShopHelper.waitFor(login::isFinishing);
		// The SINA type goes out as a display label rather than as the enum name.
		assertTrue(shop.sent("OutSys_Login").contains("{\"out_id\":\"sina-9\",\"outsys_login_type\":\"新浪微博\"}"));
		assertEquals("79", MyApplication.getInstance().getLoginUserId());
	}

	/** Presses the code button; the countdown thread it starts skips its 1 s waits; it must end and put the button back. */
	static void countdownEnds(Activity a, int phone, int button) throws Exception {
		// Snapshot of the threads alive before the click, so the countdown thread can be told
		// apart from them.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		type(a, phone, "13800000000");
		click(a, button);
		Thread countdown = null;
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s for a new thread whose stack holds a frame of one of the activity's
		// inner classes (its name followed by $).
		while (countdown == null && System.currentTimeMillis() < end) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(t) && Arrays.toString(t.getStackTrace()).contains(a.getClass().getName() + "$")) {
					countdown = t;
				}
			}
			Thread.sleep(2);
		}
		assertNotNull("no countdown thread started", countdown);
		end = System.currentTimeMillis() + 10000;
		while (countdown.isAlive() && System.currentTimeMillis() < end) {
			// Interrupts only while the thread is inside Thread.sleep, which cuts each 1 s wait
			// short. This relies on the thread going on after an interrupted sleep, so 60 waits
			// end after 60 interrupts instead of a minute.
			if (Arrays.toString(countdown.getStackTrace()).contains("Thread.sleep")) {
				countdown.interrupt();
			}
			Thread.sleep(2);
		}
		assertFalse(countdown.isAlive());
		// Once the thread is gone, the button must show its idle label again.
		ShopHelper.waitFor(() -> "获取验证码".equals(text(a, button)));
	}

	@Test
	public void codeCountdowns_endTheirThreadAndPutTheButtonBack() throws Exception {
		// All three code-sending screens are checked in turn, each with its own phone field and
		// button.
		countdownEnds(start(RegisterActivity.class), R.id.register_phone, R.id.register_getverification);
		countdownEnds(start(ForgetPwActivity.class), R.id.forgetpw_phone, R.id.forgetpw_getverification);
		countdownEnds(start(BindPhoneActivity.class), R.id.bindphone_phone, R.id.bindphone_getverification);
	}

	@Test
	public void register_sendsCodeChecksItAndRegisters_refusalShowsServerMessage() throws Exception {
		final RegisterActivity reg = start(RegisterActivity.class);
		// Seven digits fail the phone check before any request is sent.
		type(reg, R.id.register_phone, "1380000");
		click(reg, R.id.register_getverification);
		assertEquals("手机号码不正确", toast());

		type(reg, R.id.register_phone, "13800000000");
		shop.answer("/Common/SendVerifyCode", "{\"state\":\"1\"}");
		click(reg, R.id.register_getverification);
		ShopHelper.waitFor(() -> "发送短信成功".equals(toast()));
		assertSent(shop, "SendVerifyCode", "phone=13800000000");
		// After a sent code, the button shows a countdown label.
		assertTrue(text(reg, R.id.register_getverification).endsWith("秒后再获取"));

		type(reg, R.id.register_username, "mama");
		type(reg, R.id.register_verification, "5678");
		type(reg, R.id.register_password, "12345");
		click(reg, R.id.register_lgbtn);
		// Five characters fail the password length check locally.
		assertEquals("密码长度不能少于6", toast());

		type(reg, R.id.register_password, "123456");
		// On state 0, the server's msg itself is what gets toasted.
		shop.answer("/Common/CheckMsgCode", "{\"state\":\"0\",\"msg\":\"验证码已过期\"}");
		click(reg, R.id.register_lgbtn);
		ShopHelper.waitFor(() -> "验证码已过期".equals(toast()));

		// Success chains three calls: the code check, the register call and then a login that
		// yields the new id 88.
		shop.answer("/Common/CheckMsgCode", "{\"state\":\"1\",\"msg\":\"\"}");
		shop.answer("/App/Register", "{\"state\":\"1\",\"msg\":\"88\"}");
		shop.answer("/App/Login", "{\"state\":\"1\",\"msg\":\"88\"}");
		click(reg, R.id.register_lgbtn);
		ShopHelper.waitFor(() -> MyApplication.getInstance().isLogin());
		assertSent(shop, "CheckMsgCode", "Code=5678");
		assertSent(shop, "/App/Register", "userName=mama", "user_ps=123456", "phone=13800000000");
		assertEquals("88", MyApplication.getInstance().getLoginUserId());
		assertEquals(ProductMainActivity.class.getName(), started(reg));
		assertTrue(reg.isFinishing());
	}

	@Test
	public void forgetPw_codeFromTheAnswerIsComparedThenResetGoesOut() throws Exception {
		// Here the code arrives in the msg of the sendMsg answer, and the screen compares it
		// locally.
		final ForgetPwActivity fp = start(ForgetPwActivity.class);
		type(fp, R.id.forgetpw_phone, "13800000000");
		shop.answer("/index.php/api_index/sendMsg", "{\"state\":\"1\",\"msg\":\"2468\"}");
		click(fp, R.id.forgetpw_getverification);
		ShopHelper.waitFor(() -> "发送短信成功".equals(toast()));
		assertSent(shop, "act=sendMsg", "mp=13800000000");

		type(fp, R.id.forgetpw_verification, "1111");
		type(fp, R.id.forgetpw_pw, "abcdef");
		type(fp, R.id.forgetpw_pwagain, "abcdef");
		click(fp, R.id.forgetpw_lgbtn);
		// Code 1111 does not match 2468, so the screen toasts and sends no reset request.
		assertEquals("验证码不正确", toast());

		type(fp, R.id.forgetpw_verification, "2468");
		shop.answer("/index.php/api_index/find_pwd", "{\"state\":\"1\"}");
		click(fp, R.id.forgetpw_lgbtn);
		ShopHelper.waitFor(fp::isFinishing);
		assertEquals("密码重置成功", toast());
		assertSent(shop, "act=find_pwd", "captcha=2468", "passwords=abcdef", "phone_mob=13800000000");
	}

	@Test
	public void bindPhone_badPhoneLeavesNoSpinner_goodCodeBinds() throws Exception {
		final BindPhoneActivity bp = start(BindPhoneActivity.class);
		// The empty phone is refused, and the loading dialog must not be left showing.
		click(bp, R.id.bindphone_surebtn);
		assertEquals("手机号码不正确", toast());
		assertFalse(loadingShown());

		type(bp, R.id.bindphone_phone, "13900000000");
		shop.answer("/index.php/api_index/sendMsg", "{\"state\":\"1\",\"msg\":\"1357\"}");
		click(bp, R.id.bindphone_getverification);
		ShopHelper.waitFor(() -> "发送短信成功".equals(toast()));
		type(bp, R.id.bindphone_verification, "1357");
		shop.answer("/index.php/api_member/profile", "{\"state\":\"1\"}");
		click(bp, R.id.bindphone_surebtn);
		ShopHelper.waitFor(bp::isFinishing);
		assertEquals("绑定成功", toast());
		// Phone and code both go to the profile call.
		assertSent(shop, "act=profile", "phone_mob=13900000000", "captcha=1357");
		assertFalse(loadingShown());
	}

	@Test
	public void changePw_emptyGivesOneToast_goodOnesGoOut() throws Exception {
		final ChangePwActivity cp = start(ChangePwActivity.class);
		// Both fields are empty, yet exactly one toast must appear.
		click(cp, R.id.changepw_surebtn);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("密码不能为空", toast());

		type(cp, R.id.changepw_oldpw, "123456");
		type(cp, R.id.changepw_newpw, "1234");
		click(cp, R.id.changepw_surebtn);
		assertEquals("密码长度不能少于6", toast());

		type(cp, R.id.changepw_newpw, "654321");
		shop.answer("/index.php/api_index/password", "{\"state\":\"1\"}");
		click(cp, R.id.changepw_surebtn);
		ShopHelper.waitFor(cp::isFinishing);
		assertEquals("密码修改成功", toast());
		assertSent(shop, "act=password", "orig_password=123456", "new_password=654321");
	}

	@Test
	public void settings_rowsOpenTheirScreens_logoutSignsOut() throws Exception {
		// Marks a user as signed in before the settings screen starts.
		MyApplication.getInstance().setUserId("42");
		MyApplication.getInstance().setLogin(true);
		final SetingCentreActivity set = start(SetingCentreActivity.class);
		click(set, R.id.setingcentre_personal_data);
		assertEquals(PersonalDataActivity.class.getName(), started(set));
		click(set, R.id.setingcentre_safety);
		assertEquals(AccountAndSecureActivity.class.getName(), started(set));
		click(set, R.id.setingcentre_new);
		assertEquals(NewsSettingActivity.class.getName(), started(set));
		click(set, R.id.setingcentre_about);
		assertEquals(AboutBabyActivity.class.getName(), started(set));

		AccountAndSecureActivity acc = start(AccountAndSecureActivity.class);
		click(acc, R.id.accountandsecurce_updat_phone);
		assertEquals(BindPhoneActivity.class.getName(), started(acc));
		click(acc, R.id.accountandsecurce_updat_pw);
		assertEquals(ChangePwActivity.class.getName(), started(acc));

		// Seeds the User prefs so that the logout can be seen to clear every key.
		SharedPreferences user = MyApplication.getInstance().getSharedPreferences("User", Context.MODE_PRIVATE);
		user.edit().putString("user_name", "mama").putString("password", "123456").putString("user_id", "42").commit();
		shop.answer("/index.php/member/api_logout", "{\"state\":\"1\"}");
		click(set, R.id.setingcentre_logout);
		ShopHelper.waitFor(set::isFinishing);
		// The logout call is expected to be a GET.
		assertTrue(shop.sent("act=api_logout").startsWith("GET"));
		assertEquals("", MyApplication.getInstance().getLoginUserId());
		assertFalse(MyApplication.getInstance().isLogin());
		assertNull(MyApplication.getInstance().getLoginUser());
		assertTrue(user.getAll().isEmpty());
		// Starting the main screen afterwards must not sign the user back in from anything left
		// behind.
		start(ProductMainActivity.class);
		assertFalse(MyApplication.getInstance().isLogin());
	}
}
