package com.fennevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.product.AfterSalesActivity;
import com.fennevio.android.activity.user.CustomerServiceActivity;
import com.fennevio.android.base.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {
	/**
	 * Created anew in setUp on a fresh temporary folder, so answers written by one test do not
	 * carry over to the next.
	 */
	private ShopHelper shop;
	/**
	 * The second test replaces this with a screen built without extras, so later clicks in that
	 * test go to the newer screen.
	 */
	private AfterSalesActivity activity;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		// as BackOrdersAdapter starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSalesActivity.class);
		// The posted form must echo these extras back as store_id=7 and order_id=101, as the first
		// test checks.
		intent.putExtra("store_id", 7);
		intent.putExtra("order_id", 101);
		activity = Robolectric.buildActivity(AfterSalesActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/** Signed in as LoginActivity leaves it. */
	private static void signIn() {
		// Sets the user id that the post must carry as user_id=66, plus the login flag. Without
		// this, submit is refused with the missing-parameter toast, as the second test shows.
		MyApplication app = MyApplication.getInstance();
		app.setUserId("66");
		app.setLogin(true);
		app.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("user_name", "mama")
				.putString("password", "123456").commit();
	}

	/**
	 * row is a view id inside the latest alert dialog, such as R.id.c, not a list position.
	 */
	private void chooseReason(int row) {
		activity.findViewById(R.id.choose_why).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(row).performClick();
	}

	/**
	 * Idling the main looper lets the toast post. A loading dialog left showing would mean a
	 * request was started, so the final check requires that none is showing.
	 */
	private void submitIsRefused(String toast) {
		activity.findViewById(R.id.btn_submit).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		Dialog latest = ShadowDialog.getLatestDialog();
		// A null latest dialog counts as none showing.
		assertFalse(latest != null && latest.isShowing());
	}

	@Test
	public void signedInRequestWithKindAndReasonIsPostedAndTheScreenFinishes() throws Exception {
		signIn();
		// A state of 1 is the reply the screen treats as success: it toasts and finishes.
		shop.answer("/index.php/api_after_sales/add", "{\"state\":\"1\"}");
		activity.findViewById(R.id.woyaohuanhuo).performClick();
		// Row c writes its label into the choose view, which the next assertion reads.
		chooseReason(R.id.c);
		assertEquals("商品漏发", ((TextView) activity.findViewById(R.id.choose)).getText().toString());
		((EditText) activity.findViewById(R.id.suoming)).setText("少了一包");
		activity.findViewById(R.id.btn_submit).performClick();
		// The post runs off the main thread, so the test polls until the screen finishes.
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// The log line is URL-decoded so the Chinese values match as plain text. Each field is
		// checked with a trailing & so that a value cannot match as a prefix of a longer one.
		String post = URLDecoder.decode(shop.sent("api_after_sales&act=add"), "UTF-8");
		assertTrue(post, post.startsWith("POST") && post.contains("store_id=7&") && post.contains("order_id=101&"));
		assertTrue(post, post.contains("user_id=66&") && post.contains("title=我要换货&"));
		assertTrue(post, post.contains("reason=商品漏发&") && post.contains("content=少了一包&"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitIsRefusedSignedOutOrWithoutKindOrReason() throws Exception {
		// Kind and reason are both chosen here, yet with no sign-in the refusal is the
		// missing-parameter one.
		activity.findViewById(R.id.weixiu).performClick();
		chooseReason(R.id.a);
		submitIsRefused("缺少必要参数");

		signIn();
		// A fresh screen has nothing chosen, so the refusals come in order: first no kind, then,
		// after a kind is picked, no reason.
		activity = Robolectric.buildActivity(AfterSalesActivity.class).setup().get();
		submitIsRefused("请选择申请类型");
		activity.findViewById(R.id.woyaotuihuo).performClick();
		submitIsRefused("请选择申请原因");
		assertEquals("", shop.sent("api_after_sales"));
	}

	/**
	 * Item 1 of the source dialog is the camera. Returning RESULT_OK with no data is how a camera
	 * that wrote to the given file answers, so the screen takes its own planned path as the photo.
	 */
	private void takePhoto() {
		activity.findViewById(R.id.uploadimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void removingThePhotoDropsItsPath_aKeptPhotoGoesWithTheRequest() throws Exception {
		takePhoto();
		View delete = activity.findViewById(R.id.delet_uploadimg);
		assertTrue(delete.isShown());
		// The planned .jpg path is set even though no bytes were written to it yet.
		assertTrue(activity.uploadFilePath.endsWith(".jpg"));

		delete.performClick();
		assertFalse(delete.isShown());
		// Deleting clears the path to the empty string, not to null.
		assertEquals("", activity.uploadFilePath);

		signIn();
		shop.answer("/index.php/api_after_sales/add", "{\"state\":\"1\"}");
		takePhoto();
		// Known bytes go into the planned file so the multipart body can be searched for them.
		Files.write(new File(activity.uploadFilePath).toPath(), "照片数据".getBytes("UTF-8"));
		activity.findViewById(R.id.woyaohuanhuo).performClick();
		chooseReason(R.id.c);
		activity.findViewById(R.id.btn_submit).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// Not decoded: with a photo the request is multipart, so each field is a part separated by
		// CRLF lines rather than a url-encoded pair.
		String post = shop.sent("api_after_sales&act=add");
		assertTrue(post, post.contains("name=\"reason\"\r\n\r\n商品漏发\r\n"));
		assertTrue(post, post.contains("name=\"pic\"; filename=\"") && post.contains("\r\n\r\n照片数据\r\n"));
	}

	@Test
	public void galleryPickWithoutAPathAndCameraWithoutAPicturesFolderGiveNoPhoto() throws Exception {
		// no provider here answers the gallery's DATA column
		activity.findViewById(R.id.uploadimg).performClick();
		// Item 0 is the gallery. The returned document URI gives the screen no file path, so it
		// toasts that the picture is unusable and keeps the path empty.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A12")));
		assertEquals("图片不可用", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.uploadFilePath);

		// storage that takes no new folder: the pictures folder cannot be made
		Path storage = Files.createTempDirectory("storage");
		// The pictures entry is a link into a proc directory, where a new folder cannot be
		// created, so the screen's attempt to make the folder fails.
		Files.createSymbolicLink(storage.resolve(Environment.DIRECTORY_PICTURES), Paths.get("/proc/self/fdinfo"));
		ShadowEnvironment.setExternalStoragePublicDirectory(storage);
		activity.findViewById(R.id.uploadimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The toast appears on the camera click itself, yet the camera intent is still started,
		// and its OK result then gives no photo.
		assertEquals("找不到SD卡", ShadowToast.getTextOfLatestToast());
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("图片不可用", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.uploadFilePath);
	}

	@Test
	public void customerServicePickedTypeShowsAndClosesTheList() throws Exception {
		// The type picker shows a dialog whose content view holds a ListView as its first child.
		CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		TextView type = (TextView) screen.findViewById(R.id.tv_classly);
		type.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Idling lets the list lay out its rows, so getChildAt(2) returns a view.
		ShadowLooper.idleMainLooper();
		// Picking position 2 writes that type into the text and dismisses the dialog.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("商品错发", type.getText().toString());
		assertFalse(dialog.isShowing());
	}
}
