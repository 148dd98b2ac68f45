package com.fennevio.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.fennevio.android.ShopHelper;

@RunWith(RobolectricTestRunner.class)
public class NewApiClientTest {
	private ShopHelper shop;
	private String result;
	private boolean answered;
	private boolean onMainThread;

	private final NewApiCallback callback = new NewApiCallback() {
		@Override
		public void onResulst(String str) {
			result = str;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			answered = true;
		}
	};

	private final Callable<Boolean> isAnswered = new Callable<Boolean>() {
		@Override
		public Boolean call() {
			return answered;
		}
	};

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	@Test
	public void getHandsTheBodyToTheCallbackOnTheMainThread() throws Exception {
		shop.answer("/App/GetSqList", "[{\"title\":\"宝宝\"}]");
		NewApiClient.getInstance().get(NewConstant.GET_SQ_LIST_URL, callback);
		ShopHelper.waitFor(isAnswered);
		assertEquals("[{\"title\":\"宝宝\"}]", result);
		assertTrue(onMainThread);
	}

	@Test
	public void postSendsFormParameters() throws Exception {
		shop.answer("/index.php/member/login", "{\"state\":\"1\"}");
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_name", "13800000000");
		NewApiClient.getInstance().post(Constant.LOGIN_URL, params, callback);
		ShopHelper.waitFor(isAnswered);
		assertEquals("{\"state\":\"1\"}", result);
		assertTrue(shop.sent("act=login").startsWith(
				"POST http://www.babyshop.example/index.php?app=member&act=login member_name=13800000000"));
	}

	@Test
	public void noAnswerGivesNull() throws Exception {
		result = "not called";
		NewApiClient.getInstance().get(NewConstant.ME_INFO_URL, callback);
		ShopHelper.waitFor(isAnswered);
		assertNull(result);
	}
}
