/*
 * Robolectric tests drive the profile screens, baby-data forms, settings, address pages and the
 * my-baby tab of the main screen against a local canned-answer server held in `shop`. Each test
 * registers the replies it needs with `shop.answer` before the request goes out, triggers it
 * through clicks or activity results, then polls with `ShopHelper.waitFor` until views or recorded
 * requests change. `shop.sent` returns the matching recorded requests joined by newlines, so tests
 * count or compare them. The signed-in state comes from `signIn`, which writes the user id, login
 * flag and stored credentials the activities read.
 */
package com.fennevio.android.activity.user;

import static com.fennevio.android.activity.user.AccountJobsTest.assertSent;
import static com.fennevio.android.activity.user.AccountJobsTest.click;
import static com.fennevio.android.activity.user.AccountJobsTest.loadingShown;
import static com.fennevio.android.activity.user.AccountJobsTest.prefs;
import static com.fennevio.android.activity.user.AccountJobsTest.started;
import static com.fennevio.android.activity.user.AccountJobsTest.text;
import static com.fennevio.android.activity.user.AccountJobsTest.toast;
import static com.fennevio.android.activity.user.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.activity.product.JiFenShopActivity;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.activity.webview.MeBrowserActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Address;
import com.fennevio.android.view.wheel.WheelView;

/** Profile, baby data, settings pages, addresses and the my-baby tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Created fresh for each test, so canned answers and recorded requests never carry over from
	 * one test to the next.
	 */
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		// The filter accepts every request, so anything still pending from this test is dropped
		// before the server helper is stopped.
		NewApiClient.mQueue.cancelAll(r -> true);
		shop.stop();
	}

	/** The state LoginActivity leaves after a good login. */
	private static void signIn() {
		// The credentials are written to both the "User" and "loginInfo" preference files, and the
		// screens log in again with them; tests check this through "user_name=mama" and
		// "password=123456" in the sent login request.
		MyApplication.getInstance().setUserId("42");
		MyApplication.getInstance().setLogin(true);
		prefs("User").edit().putString("user_name", "mama").putString("password", "123456").commit();
		prefs("loginInfo").edit().putString("username", "mama").putString("password", "123456").commit();
	}

	/**
	 * The gender value goes straight into the JSON reply: 2 makes the profile show "女" and 1 shows
	 * "男". The portrait path "data/p.jpg" is what the image requests in the tests look for.
	 */
	private void answerUser(int gender) throws Exception {
		shop.answer("/index.php/member/login", "{\"user_id\":42,\"user_name\":\"mama\",\"real_name\":\"小米妈妈\","
				+ "\"gender\":" + gender + ",\"phone_mob\":\"13800000000\",\"portrait\":\"data/p.jpg\"}");
	}

	/**
	 * Request bodies are form-encoded in UTF-8, so expected values with Chinese text must be
	 * encoded the same way to match the recorded body.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Opens the birthday dialog and confirms it unchanged; the tests show that this default yields
	 * "2015-3-29".
	 */
	private static void pickBirthday(Activity a) {
		click(a, R.id.etShengRi);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_birth_sure).performClick();
	}

	@Test
	public void personalData_showsUser_genderDialogTicksItAndSaves_addressRowOpensList() throws Exception {
		signIn();
		answerUser(2);
		final PersonalDataActivity pd = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		// The user arrives through the asynchronous login reply, so the test polls until the
		// nickname from that reply is shown.
		ShopHelper.waitFor(() -> "小米妈妈".equals(text(pd, R.id.personaldata_nick_text)));
		assertEquals("女", text(pd, R.id.personaldata_sex_text));
		assertSent(shop, "act=login", "user_name=mama", "password=123456", "apilog=1");
		assertFalse(loadingShown());
		// The portrait path from the reply is fetched from the image host, and that fetch shows up
		// as a recorded request.
		ShopHelper.waitFor(() -> shop.sent("www.babyshop.example/data/p.jpg").length() > 0);

		click(pd, R.id.personaldata_sex);
		Dialog sex = ShadowDialog.getLatestDialog();
		// The tick under the women row shows the dialog starts from gender 2.
		assertEquals(View.VISIBLE, sex.findViewById(R.id.choosesexdialog_women_choose).getVisibility());
		// The login answer is switched to gender 1 before the save, so any user reload after the
		// profile update also reports a man.
		answerUser(1);
		shop.answer("/index.php/api_member/profile", "{\"state\":\"1\"}");
		sex.findViewById(R.id.choosesexdialog_man).performClick();
		ShopHelper.waitFor(() -> "男".equals(text(pd, R.id.personaldata_sex_text)));
		assertSent(shop, "act=profile", "gender=1");
		assertFalse(loadingShown());

		click(pd, R.id.personaldata_address);
		assertEquals(MyAddressActivity.class.getName(), started(pd));
	}

	@Test
	public void personalData_croppedPhotoIsUploadedAsThePortraitThenShown_noPicturesFolderSendsNothing() throws Exception {
		signIn();
		answerUser(1);
		final PersonalDataActivity pd = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		ShopHelper.waitFor(() -> shop.sent("data/p.jpg").length() > 0);
		click(pd, R.id.personaldata_portrait);
		// Item 1 of the chooser starts an activity for a result. Feeding back RESULT_OK with no
		// data makes the screen start a crop request whose "output" Uri names the file to upload.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(pd).receiveResult(shadowOf(pd).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent crop = shadowOf(pd).getNextStartedActivityForResult().intent;
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		// The crop is only simulated, so the bytes are written into the output file here; the
		// multipart body must then carry exactly this content.
		Files.write(cropped.toPath(), "头像数据".getBytes("UTF-8"));
		shop.answer("/index.php/api_member/profile", "{\"state\":\"1\"}");
		shadowOf(pd).receiveResult(crop, Activity.RESULT_OK, null);
		// Two portrait fetches mean the picture was reloaded after the upload succeeded.
		ShopHelper.waitFor(() -> shop.sent("data/p.jpg").split("\n").length == 2);
		assertEquals("修改成功", toast());
		assertSent(shop, "act=profile", "name=\"portrait\"; filename=\"" + cropped.getName() + "\"", "\r\n\r\n头像数据\r\n");

		// storage that takes no new folder: the pictures folder cannot be made
		String sent = shop.sent("index.php");
		Path storage = Files.createTempDirectory("storage");
		// The pictures folder is a symlink into a procfs directory, where creating the folder
		// fails.
		Files.createSymbolicLink(storage.resolve(Environment.DIRECTORY_PICTURES), Paths.get("/proc/self/fdinfo"));
		ShadowEnvironment.setExternalStoragePublicDirectory(storage);
		click(pd, R.id.personaldata_portrait);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The failure is reported as soon as the chooser item is picked.
		assertEquals("找不到SD卡", toast());
		shadowOf(pd).receiveResult(shadowOf(pd).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// Both results are fed anyway, to show that neither the picker nor the crop result starts
		// an upload.
		shadowOf(pd).receiveResult(shadowOf(pd).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals(sent, shop.sent("index.php"));
	}

	@Test
	public void personalData_signedOutOpensLoginOnceAndStopsItsSpinner() throws Exception {
		PersonalDataActivity pd = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		// `started` pops the next started activity, so the null that follows proves the login
		// screen was opened once.
		assertEquals(LoginActivity.class.getName(), started(pd));
		assertNull(started(pd));
		assertEquals(View.VISIBLE, pd.findViewById(R.id.comm_fail_content).getVisibility());
		assertFalse(loadingShown());
	}

	@Test
	public void personalData_babyPartNeedsBirthdayThenSavesInSeconds() throws Exception {
		signIn();
		answerUser(2);
		final PersonalDataActivity pd = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		ShopHelper.waitFor(() -> pd.findViewById(R.id.personaldata_content).getVisibility() == View.VISIBLE);
		click(pd, R.id.btnConfirm);
		// Saving is refused before any request while the birthday is empty.
		assertEquals("请填写生日", toast());

		pickBirthday(pd);
		assertEquals("2015-3-29", text(pd, R.id.etShengRi));
		type(pd, R.id.etName, "小米");
		click(pd, R.id.btn_gongzhu);
		shop.answer("/secondPhase/interface/index.php/HsetData/updateBabyData", "{\"state\":\"1\"}");
		click(pd, R.id.btnConfirm);
		ShopHelper.waitFor(() -> "保存成功".equals(toast()));
		// The expected birthday is in seconds: the date "2015-3-29" is parsed in the default time
		// zone and its milliseconds divided by 1000. The "&" after it keeps a longer number from
		// matching as a prefix.
		long seconds = new SimpleDateFormat("yyyy-M-d").parse("2015-3-29").getTime() / 1000;
		// The state value follows the button tapped: btn_gongzhu sends 2 here, while btn_taier
		// sends 3 in the archives test.
		assertSent(shop, "updateBabyData", "state=2", "birthday=" + seconds + "&", "user_id=42",
				"babyname=" + enc("小米"), "phone=13800000000");
	}

	@Test
	public void babyArchives_needsBirthdayThenSaves_skipFinishes() throws Exception {
		Intent intent = new Intent().putExtra("phone", "13800000000");
		final BabyArchivesActivity ba = Robolectric.buildActivity(BabyArchivesActivity.class, intent).setup().get();
		click(ba, R.id.btnConfirm);
		assertEquals("请填写生日", toast());

		click(ba, R.id.etShengRi);
		Dialog birth = ShadowDialog.getLatestDialog();
		// February 2015 has 28 days, so the dialog's 29th becomes the 28th.
		((WheelView) birth.findViewById(R.id.wheel_birth_month)).setCurrentItem(1);
		birth.findViewById(R.id.btn_birth_sure).performClick();
		assertEquals("2015-2-28", text(ba, R.id.etShengRi));
		click(ba, R.id.btn_taier);
		shop.answer("/secondPhase/interface/index.php/HsetData/set_babydata", "{\"state\":\"1\"}");
		click(ba, R.id.btnConfirm);
		// A successful save finishes the screen, so the test waits on `isFinishing` rather than a
		// toast.
		ShopHelper.waitFor(ba::isFinishing);
		assertSent(shop, "set_babydata", "state=3", "phone=13800000000");

		BabyArchivesActivity skip = Robolectric.buildActivity(BabyArchivesActivity.class, intent).setup().get();
		// The title's right button skips the form and finishes at once, without any request.
		click(skip, R.id.comm_title_right);
		assertTrue(skip.isFinishing());
	}

	@Test
	public void newsSetting_switchesShowAndSaveTheirState() throws Exception {
		NewsSettingActivity ns = Robolectric.buildActivity(NewsSettingActivity.class).setup().get();
		assertTrue(((CheckBox) ns.findViewById(R.id.newssetting_bell_checkbox)).isChecked());
		// A single click turns the bell off and saves it. The new instance reads the saved state,
		// while the shake switch keeps its default of on, so each switch is stored separately.
		click(ns, R.id.newssetting_bell_checkbox);
		NewsSettingActivity again = Robolectric.buildActivity(NewsSettingActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.newssetting_bell_checkbox)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.newssetting_shake_checkbox)).isChecked());
	}

	@Test
	public void aboutBaby_failureShowsPanel_retryLoadsTextIntoAssetPage() throws Exception {
		final AboutBabyActivity ab = Robolectric.buildActivity(AboutBabyActivity.class).setup().get();
		// No answer is registered yet, so the first load of the about text fails and the failure
		// panel appears.
		ShopHelper.waitFor(() -> ab.findViewById(R.id.comm_fail_content).getVisibility() == View.VISIBLE);

		shop.answer("/index.php/api_article/about", "{\"content\":\"<p>母婴商城</p>\"}");
		click(ab, R.id.comm_fail_tryagain);
		ShopHelper.waitFor(() -> ab.findViewById(R.id.content_detail).getVisibility() == View.VISIBLE);
		WebView web = (WebView) ab.findViewById(R.id.content_web);
		// The content is not loaded directly; the screen loads a bundled asset page that fetches
		// the text through the JavaScript bridge.
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("toAndroid");
		// The bridge method is called by reflection, as the page would call it. `setAccessible`
		// lets the call go through even if the bridge class is not public.
		java.lang.reflect.Method m = bridge.getClass().getMethod("androidMethod");
		m.setAccessible(true);
		m.invoke(bridge);
		// The bridge posts its work to the main thread, so the looper must run before the injected
		// `javascript:` URL is loaded.
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:test('<p>母婴商城</p>')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void myAddress_refusedReLoginFails_retryListsAddresses_addReloadsOn101_tapReturnsAddress() throws Exception {
		signIn();
		shop.answer("/index.php/member/login", "{\"state\":\"0\"}");
		shop.answer("/index.php/api_member/myaddress", "[{\"addr_id\":\"1\",\"consignee\":\"张三\",\"region_name\":"
				+ "\"北京市\",\"address\":\"建国路1号\",\"phone_mob\":\"13800000000\"},{\"addr_id\":\"2\",\"consignee\":"
				+ "\"李四\",\"region_name\":\"上海市\",\"address\":\"南京路2号\",\"phone_mob\":\"13900000000\"}]");
		final MyAddressActivity ma = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		final ListView list = (ListView) ma.findViewById(R.id.myaddress_listview);
		ShopHelper.waitFor(() -> ma.findViewById(R.id.comm_fail_content).getVisibility() == View.VISIBLE);
		assertEquals("", shop.sent("act=myaddress"));
		// Registering the user again replaces the refused login answer, so the retry logs in and
		// then fetches the two addresses.
		answerUser(2);
		click(ma, R.id.comm_fail_tryagain);
		ShopHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertSent(shop, "act=login", "user_name=mama", "password=123456");
		assertEquals(View.VISIBLE, ma.findViewById(R.id.myaddress_content).getVisibility());

		click(ma, R.id.myaddress_add);
		Intent add = shadowOf(ma).getNextStartedActivityForResult().intent;
		assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
		// Result code 101 is what AddAddressActivity returns after a save, and it makes the list
		// fetch the addresses again: two myaddress requests in all.
		shadowOf(ma).receiveResult(add, 101, null);
		ShopHelper.waitFor(() -> shop.sent("act=myaddress").split("\n").length == 2 && !loadingShown());

		// Tapping the second row finishes the screen and returns that Address under
		// "result_object".
		list.getAdapter().getView(1, null, list).findViewById(R.id.content).performClick();
		assertTrue(ma.isFinishing());
		Address picked = (Address) shadowOf(ma).getResultIntent().getSerializableExtra("result_object");
		assertEquals("李四", picked.getConsignee());
	}

	@Test
	public void addAddress_checksFieldsPicksRegionSavesAndReturns101() throws Exception {
		final AddAddressActivity aa = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		click(aa, R.id.btnConfirm);
		// The phone number is checked first, so an empty form reports a bad phone.
		assertEquals("手机号码不正确", toast());

		type(aa, R.id.addaddres_phone_edit, "13800000000");
		type(aa, R.id.addaddress_name_edit, "张三");
		type(aa, R.id.addaddres_address_edit, "建国路1号");
		click(aa, R.id.setingcentre_new);
		// Confirming the city picker unchanged fills in its default region. That text is read back
		// and must appear encoded in the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.citypick_surebtn).performClick();
		final String region = text(aa, R.id.addaddres_region_name_edit);
		assertEquals("北京市 县 密云县", region);
		shop.answer("/index.php/api_member/add_address", "{\"state\":\"1\"}");
		click(aa, R.id.btnConfirm);
		ShopHelper.waitFor(aa::isFinishing);
		// 101 is the result code MyAddressActivity treats as "reload the list".
		assertEquals(101, shadowOf(aa).getResultCode());
		assertSent(shop, "act=add_address", "consignee=" + enc("张三"), "region_name=" + enc(region),
				"phone_mob=13800000000", "address=" + enc("建国路1号"));
	}

	private ProductMainActivity myBabyTab() throws Exception {
		// The home tab loads new goods when the main screen starts; an empty list answers it so
		// only my-baby requests matter afterwards.
		shop.answer("/App/GetIndexNewGoods", "[]");
		ProductMainActivity main = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		main.findViewById(R.id.rb_my_baby).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private void answerMyBaby() throws Exception {
		// Replies map into the tab as follows: goodscount 3 to collected goods, shopcount 2 to
		// stores, visitcount 9 to footprints, 待付款 1 to pending and 待发货 4 to shipped.
		shop.answer("/App/GetUserInfo", "[{\"user_nickname\":\"小米妈妈\",\"user_photo_url\":\"/p.jpg\"}]");
		shop.answer("/App/GetUserVisitSummary", "[{\"goodscount\":\"3\",\"shopcount\":\"2\",\"visitcount\":\"9\"}]");
		shop.answer("/App/GetUserOrderSummary", "[{\"待付款\":\"1\",\"待发货\":\"4\"}]");
	}

	@Test
	public void myBaby_signedOutOpensLogin_onLoginSuccessShowsUserAndCounts() throws Exception {
		answerMyBaby();
		final ProductMainActivity main = myBabyTab();
		assertEquals(LoginActivity.class.getName(), started(main));

		signIn();
		// The broadcast stands in for the login screen reporting success, and makes the tab load
		// the user and counts.
		main.sendBroadcast(new Intent("com.fennevio.android.loginSuccess"));
		ShopHelper.waitFor(() -> "4".equals(text(main, R.id.mybaby_shipped_num))
				&& "9".equals(text(main, R.id.mybaby_collect_footprint)) && "小米妈妈".equals(text(main, R.id.mybaby_nickname)));
		assertNull(started(main));
		assertEquals("小米妈妈", text(main, R.id.mybaby_nickname));
		assertEquals("3", text(main, R.id.mybaby_collect_goods));
		assertEquals("2", text(main, R.id.mybaby_collect_store));
		assertEquals("9", text(main, R.id.mybaby_collect_footprint));
		assertEquals("1", text(main, R.id.mybaby_pending__num));
		assertEquals(View.VISIBLE, main.findViewById(R.id.mybaby_content).getVisibility());
		assertSent(shop, "/App/GetUserInfo", "user_id=42");
		ShopHelper.waitFor(() -> shop.sent("www.shop.example/p.jpg").length() > 0);
	}

	@Test
	public void myBaby_aFailedUserInfoIsAskedAgainWhenTheTabShowsAgain() throws Exception {
		signIn();
		shop.answer("/App/GetUserVisitSummary", "[{\"goodscount\":\"3\",\"shopcount\":\"2\",\"visitcount\":\"9\"}]");
		shop.answer("/App/GetUserOrderSummary", "[{\"待付款\":\"1\",\"待发货\":\"4\"}]");
		final List<String> finished = new CopyOnWriteArrayList<String>();
		// Creating the client first ensures `mQueue` exists before the listener is added.
		NewApiClient.getInstance();
		NewApiClient.mQueue.addRequestFinishedListener(r -> finished.add(r.getUrl()));
		final ProductMainActivity main = myBabyTab();
		// The "/App/GetUser" prefix matches the info, visit-summary and order-summary requests, so
		// a count of 3 means all three finished, including the unanswered info request.
		ShopHelper.waitFor(() -> finished.stream().filter(u -> u.contains("/App/GetUser")).count() == 3);
		// The failed info request leaves the nickname empty, while the counts from the other two
		// requests still show.
		assertEquals("", text(main, R.id.mybaby_nickname));
		assertEquals("4", text(main, R.id.mybaby_shipped_num));

		shop.answer("/App/GetUserInfo", "[{\"user_nickname\":\"小米妈妈\",\"user_photo_url\":\"/p.jpg\"}]");
		// Leaving the tab and coming back asks for the user info again, and this time it is
		// answered.
		click(main, R.id.rb_home);
		click(main, R.id.rb_my_baby);
		ShopHelper.waitFor(() -> "小米妈妈".equals(text(main, R.id.mybaby_nickname)));
	}

	private static Intent tap(Activity main, int id) {
		click(main, id);
		return shadowOf(main).getNextStartedActivity();
	}

	private static void assertPage(Intent i, Class<?> cls, String path, String title) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals("http://www.shop.example" + path, i.getStringExtra("url"));
		assertEquals(title, i.getStringExtra("title"));
	}

	@Test
	public void myBaby_rowsOpenTheirPagesUnderTheirTitles() throws Exception {
		signIn();
		answerMyBaby();
		final ProductMainActivity main = myBabyTab();
		ShopHelper.waitFor(() -> "4".equals(text(main, R.id.mybaby_shipped_num)));
		assertPage(tap(main, R.id.mybaby_portrait_img), BrowserActivity.class, "/Home/personalinfo", "个人资料");
		assertPage(tap(main, R.id.layout_collect_good), BrowserActivity.class, "/Home/mycollection/1", "收藏宝贝");
		assertPage(tap(main, R.id.layout_collect_store), BrowserActivity.class, "/Home/mycollection/2", "收藏店铺");
		assertPage(tap(main, R.id.layout_collect_foot), BrowserActivity.class, "/Home/myfootprint", "我的足迹");
		assertPage(tap(main, R.id.mybaby_allorder), MeBrowserActivity.class, "/Home/allorder", "所有订单");
		assertPage(tap(main, R.id.mybaby_pending), MeBrowserActivity.class, "/Home/obligation/0", "待付款");
		assertPage(tap(main, R.id.mybaby_shipped), BrowserActivity.class, "/Home/obligation/2", "待发货");
		assertPage(tap(main, R.id.mybaby_finished), BrowserActivity.class, "/Home/obligation/5", "待评价");
		// The Java literal holds a real backslash, so the expected title is 退, a backslash, then
		// 换货.
		assertPage(tap(main, R.id.mybaby_return), BrowserActivity.class, "/Home/obligation/7", "退\\换货");
		assertPage(tap(main, R.id.mybaby_mycoupon), BrowserActivity.class, "/Home/myCoupon", "优惠券");
		assertPage(tap(main, R.id.mybaby_myhelpcentre), BrowserActivity.class, "/Home/more", "帮助与反馈");
		// The title's right icon opens the same help page as the help-centre row.
		assertPage(tap(main, R.id.iv_title_righ), BrowserActivity.class, "/Home/more", "帮助与反馈");
		assertPage(tap(main, R.id.baby_btn_store_enroll), BrowserActivity.class, "/Home/merchantssettled", "商家入驻");
		Intent jifen = tap(main, R.id.mybaby_myjifen);
		assertEquals(JiFenShopActivity.class.getName(), jifen.getComponent().getClassName());
		// The points shop is opened with flag 1 rather than a URL.
		assertEquals(1, jifen.getIntExtra("flag", 0));
		assertEquals(MyMessageActivity.class.getName(), tap(main, R.id.mybaby_mynews).getComponent().getClassName());
	}
}
