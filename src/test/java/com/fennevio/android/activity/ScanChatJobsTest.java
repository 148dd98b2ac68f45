/*
 * Covers the QR capture screen, the chat conversation and talking screens, and the image pager,
 * each built under Robolectric. The capture test feeds raw luminance frames straight into
 * onPreviewFrame, first blank and then with a drawn QR code, and follows the result to the
 * scanned-page WebView. The chat test fills the EMChatManager singleton with two received
 * messages, then goes from the conversation list into one talk and sends from it. The pager test
 * reads the requests recorded by ShopHelper to see which images were fetched.
 */
package com.fennevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.huanxin.ChatAllHistoryActivity;
import com.fennevio.android.huanxin.HXTalkingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;
import com.zxing.activity.ScanCodeSuccessActivity;

/** Scanning, the chat screens and the image pager. */
@RunWith(RobolectricTestRunner.class)
public class ScanChatJobsTest {
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/**
	 * Builds a fresh row view from the adapter instead of reading the list's laid-out children, so
	 * the row can be read whether or not it is on screen.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void decodedCodeOpensTheScannedPage() throws Exception {
		// The camera permission must be granted before CaptureActivity opens the camera in setup.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 frame has a full-size luminance plane plus half as many bytes again for
		// colour. A 640x480 preview, for example, gives 307200 × 3 / 2 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		capture.onPreviewFrame(frame, camera);
		// An all-white frame holds no code, so nothing is started.
		assertNull(shadowOf(capture).getNextStartedActivity());

		String url = "http://www.shop.example/Home/product/42";
		// The code is a square of side equal to the preview height. It is written row-major into
		// the luminance plane at y * width + x, with set modules black (0) and the rest white
		// (255).
		BitMatrix code = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		capture.onPreviewFrame(frame, camera);
		Intent scanned = shadowOf(capture).getNextStartedActivity();
		assertEquals(ScanCodeSuccessActivity.class.getName(), scanned.getComponent().getClassName());
		// The decoded text reaches the success screen as the resultString extra, which that screen
		// loads into its WebView.
		assertEquals(url, scanned.getStringExtra("resultString"));

		ScanCodeSuccessActivity page = Robolectric.buildActivity(ScanCodeSuccessActivity.class, scanned).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void conversationsOpenTheSellerChat_typedTextIsSentAndEmptyIsNot() {
		EMChatManager chat = EMChatManager.getInstance();
		// EMChatManager is a shared singleton, so conversations left by other tests are cleared
		// first.
		chat.getAllConversations().clear();
		chat.receiveMessage(new EMMessage(EMMessage.Direct.RECEIVE, "seller_a", null, "欢迎光临"));
		chat.receiveMessage(new EMMessage(EMMessage.Direct.RECEIVE, "seller_b", null, "已发货"));
		ChatAllHistoryActivity all = Robolectric.buildActivity(ChatAllHistoryActivity.class).setup().get();
		ListView conversations = (ListView) all.findViewById(R.id.chat_history_list);
		assertEquals(2, conversations.getAdapter().getCount());
		// Row 1 is seller_b's conversation, with its last message text in text2.
		assertEquals("已发货", row(conversations, 1, android.R.id.text2));
		// Item clicks here pass a null view; position 1 opens seller_b's talk with that name as
		// the username extra.
		conversations.performItemClick(null, 1, 1);
		Intent open = shadowOf(all).getNextStartedActivity();
		assertEquals("seller_b", open.getStringExtra("username"));

		HXTalkingActivity talking = Robolectric.buildActivity(HXTalkingActivity.class, open).setup().get();
		ListView messages = (ListView) talking.findViewById(R.id.talking_list);
		assertEquals("seller_b", ((TextView) talking.findViewById(R.id.comm_title_name)).getText().toString());
		assertEquals(1, messages.getAdapter().getCount());
		// Sending with an empty edit adds no message; the count stays 1.
		talking.findViewById(R.id.talking_send).performClick();
		assertEquals(1, messages.getAdapter().getCount());
		EditText edit = (EditText) talking.findViewById(R.id.talking_edit);
		edit.setText("还有小号吗");
		talking.findViewById(R.id.talking_send).performClick();
		assertEquals(2, messages.getAdapter().getCount());
		// Own messages are labelled 我 in text1, the text lands in the conversation, and the edit
		// is emptied after sending.
		assertEquals("我", row(messages, 1, android.R.id.text1));
		assertEquals("还有小号吗", chat.getConversation("seller_b").getLastMessage().getText());
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void imagePagerStartsAtTheGivenImageAndPagesOn() throws Exception {
		String[] images = { "http://www.shop.example/img/p0.jpg", "http://www.shop.example/img/p1.jpg",
				"http://www.shop.example/img/p2.jpg", "http://www.shop.example/img/p3.jpg" };
		// Four image URLs, with index 1 as the starting page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
				.putExtra("images", images).putExtra("image_index", 1);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.image_pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// A ViewPager keeps one page on each side loaded by default, so moving to item 2 makes the
		// pager fetch p3. The wait is on that request being recorded.
		pager.setCurrentItem(2);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shop.sent("/img/p3.jpg").isEmpty();
			}
		});
		assertEquals(2, pager.getCurrentItem());
	}
}
