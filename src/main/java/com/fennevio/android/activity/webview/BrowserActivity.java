/*
 * Shows a web page in a WebView, with the application's login cookie attached. Every load, the
 * first and each link followed, goes through addCookie, which reads the cookie from the
 * application when it has none yet and sets it for that URL. Page script can call pay on the
 * "android" object to open the payment screen. Alerts become toasts, and links to the login path
 * open the native login screen. Each page start and finish shows and hides the loading dialog, and
 * then the page's App_Hide function is called.
 */
package com.fennevio.android.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.PayOrderActivity;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;

/**
 * 网页：带标题栏的 WebView，带上登录 cookie；网页里支付调 android.pay，登录页打开登录界面
 */
public class BrowserActivity extends BaseActivity {
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";

	private WebView mWebView;
	private String mCookie;

	public static void active(Context context, String url, String title) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		// Starting an activity from a context that is not an Activity requires the new-task flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_browser);
		setBarTitle(getIntent().getStringExtra(EXTRA_TITLE));
		setGoBack();
		mWebView = (WebView) findViewById(R.id.browser_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Exposes IJavascript's annotated methods to page script as window.android, so a page
		// calls android.pay(...).
		mWebView.addJavascriptInterface(new IJavascript(), "android");
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(addCookie(getIntent().getStringExtra(EXTRA_URL)));
	}

	private String addCookie(String url) {
		// The cookie is cached after the first non-null read; while it stays null, each call asks
		// the application again.
		if (mCookie == null) {
			mCookie = MyApplication.getInstance().getCookie();
		}
		if (mCookie != null) {
			// Setting the cookie before the URL loads means the request carries it.
			CookieManager.getInstance().setCookie(url, mCookie);
		}
		// Returns the URL unchanged, so a call can wrap the argument passed to loadUrl.
		return url;
	}

	public class IJavascript {
		@JavascriptInterface
		public void pay(String str) {
			Intent i = new Intent(BrowserActivity.this, PayOrderActivity.class);
			// Only the text before the first "?" is used as the order id; for example, "123?x=1"
			// gives "123".
			i.putExtra("order_id", str.split("\\?")[0]);
			startActivity(i);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			// Confirming lets the page's script continue, and returning true tells the WebView the
			// alert was handled, so it shows no dialog of its own.
			result.confirm();
			return true;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mLoadingDialog.start();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The match ignores case, and returning true keeps the WebView on its current page
			// while the native login screen opens.
			if (url.toLowerCase().contains("/home/login")) {
				startActivity(new Intent(BrowserActivity.this, LoginActivity.class));
				return true;
			}
			// Every other link loads in this same WebView, with the cookie set first; returning
			// true stops the default handling.
			view.loadUrl(addCookie(url));
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mLoadingDialog.stop();
			// Runs after every finished load, including pages reached by links.
			view.loadUrl("javascript:App_Hide()");
		}
	}
}
