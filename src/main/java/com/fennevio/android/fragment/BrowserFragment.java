/*
 * Shows a web page inside a WebView built in code and steers the page's navigation back into
 * native screens. newInstance stores the URL in the arguments; onCreateView builds the WebView,
 * and initWebView wires the JavaScript bridge and both clients and then loads that URL after
 * attaching the application cookie. The WebViewClient intercepts link clicks: chosen paths open
 * login, reload the original page or are ignored, and any other new URL opens in a separate
 * BrowserActivity. After loading, non-product pages get the page script App_Hide() called.
 */
package com.fennevio.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.PayOrderActivity;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.base.BaseFragment;
import com.fennevio.android.base.MyApplication;

public class BrowserFragment extends BaseFragment {
	/**
	 * Bundle key shared by newInstance, which writes the URL, and initWebView, which reads it
	 * back.
	 */
	private static final String KEY_URL = "key_url";

	/**
	 * Putting the URL into the arguments bundle keeps it available when Android recreates the
	 * fragment.
	 */
	public static BrowserFragment newInstance(String url) {
		BrowserFragment fragment = new BrowserFragment();

		Bundle b = new Bundle();
		b.putString(KEY_URL, url);
		fragment.setArguments(b);

		return fragment;
	}

	public BrowserFragment() {
	}

	private WebView mWebView;
	/**
	 * The only URL that shouldOverrideUrlLoading lets load inside this WebView; any other URL goes
	 * to a new activity.
	 */
	private String mOriginalUrl;
	/**
	 * Cached application cookie; it stays null until addCookie finds one.
	 */
	private String mCookie;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh WebView is created on each view creation, using the activity as context with no
		// layout file.
		mWebView = new WebView(getActivity());
		initWebView();

		return mWebView;
	}

	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setBackgroundResource(R.color.transparent);

		// The page can call android.pay(...) from its scripts, which runs IJavascript.pay.
		mWebView.addJavascriptInterface(new IJavascript(), "android");
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());

		// Requires arguments set through newInstance; a fragment built with the bare constructor
		// has none, so getArguments() returns null here.
		mOriginalUrl = getArguments().getString(KEY_URL);
		if (mOriginalUrl != null) {
			mWebView.loadUrl(addCookie(mOriginalUrl));
		}
	}

	/**
	 * Despite returning the URL unchanged, its effect is to store the cached cookie in
	 * CookieManager for that URL. While the application has no cookie, mCookie stays null and the
	 * lookup is repeated on the next call.
	 */
	private String addCookie(String url) {
		if (mCookie == null) {
			mCookie = MyApplication.getInstance().getCookie();
		}

		if (mCookie != null) {
			CookieManager manager = CookieManager.getInstance();
			manager.setCookie(url, mCookie);
		}
		return url;
	}

	private boolean praseUrl(String url) {
		return true;
	}

	public class IJavascript {
		@JavascriptInterface
		public void pay(String str) {
			System.out.println("pay 支付回调 = " + str);
			Intent i = new Intent(getActivity(), PayOrderActivity.class);
			i.putExtra("order_id", str.split("\\?")[0]);
			BrowserFragment.this.startActivity(i);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress > 50
					&& !view.getUrl().contains(
							"http://www.storefront.example/home/product/")) {
				mWebView.loadUrl("javascript:App_Hide()");
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Shows the alert text as a short toast instead of a dialog; confirming at once lets
			// the page script continue, and returning true tells the WebView the alert was
			// handled.
			Toast.makeText(getActivity().getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			Log.e("admin", "onJsPrompt " + url);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Starts the loading indicator; onPageFinished stops it.
			mLoadingDialog.start();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println(url);
			String lowerUrl = url.toLowerCase();
			if (lowerUrl.equals("http://www.storefront.example/")) {
				return true;
			} else if (lowerUrl.contains("/home/login")) {
				Intent i = new Intent(getActivity(), LoginActivity.class);
				BrowserFragment.this.startActivity(i);
				return true;
			} else if (lowerUrl.contains("/home/checkstand/")) {
				view.loadUrl(mOriginalUrl);
				return true;
			} else if (lowerUrl.contains("/home/my")) {
				return true;
			}

			// Exact, case-sensitive match; a URL differing only in case opens a new
			// BrowserActivity titled "浏览".
			if (!url.equals(mOriginalUrl)) {
				BrowserActivity.active(getActivity(), url, "浏览");
				return true;
			}
			// Only the original URL reaches this point, where its cookie is refreshed and the URL
			// is loaded in place.
			url = addCookie(url);
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading indicator before any script runs; App_Hide() is then called on
			// every page whose lowercased URL is not under the product path.
			mLoadingDialog.stop();
			if (url.toLowerCase().contains(
					"http://www.storefront.example/home/product/")) {
			} else {
				mWebView.loadUrl("javascript:App_Hide()");
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
