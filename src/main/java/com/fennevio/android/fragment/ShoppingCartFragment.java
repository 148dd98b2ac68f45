/*
 * Shows the shopping cart as a web page inside a WebView built in code, reloading it on resume and
 * whenever the fragment is shown. A stored session cookie is set for shop-host URLs before they
 * load. The page can call pay through a JavaScript object named "android" to open the native
 * payment screen. shouldOverrideUrlLoading routes each navigation: home broadcast, native login, a
 * cart reload, the system browser for other hosts, or an in-view load with the cookie.
 */
package com.fennevio.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.fennevio.android.base.BaseFragment;
import com.fennevio.android.base.MyApplication;

public class ShoppingCartFragment extends BaseFragment
{
	private Intent mOrderActivityIntent;
	private WebView mWebView;
	/**
	 * Cached on the first addCookie call that finds a cookie; while it is null, each call asks
	 * MyApplication again.
	 */
	private String mCookie;
	private String mOriginalUrl;
	private static final String KEY_URL = "key_url";

	/**
	 * Holds the last checkout URL the page navigated to.
	 */
	private String mOrderUrl;

	public ShoppingCartFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The WebView is the fragment's entire view.
		mWebView = new WebView(getActivity());
		initWebView();
		return mWebView;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if (!hidden){
			mWebView.loadUrl("http://www.babyshop.example/Home/cart");
		}
		super.onHiddenChanged(hidden);
	}

	private void initWebView()
	{
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true); // 设置支持Javascript

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setBackgroundResource(R.color.transparent);
		// Every @JavascriptInterface method of IJavascript becomes callable from page script as
		// android.<method>.
		mWebView.addJavascriptInterface(new IJavascript(), "android");
		mWebView.setWebChromeClient(new MyWebChromeClient()); // 设置WebChromeClient类
		mWebView.setWebViewClient(new MyWebViewClient()); // 设置WebViewClient类

		String url = addCookie("http://www.babyshop.example/Home/cart");
		mWebView.loadUrl(url);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mWebView.loadUrl("http://www.babyshop.example/Home/cart");
	}

	/**
	 * Sets the cookie only for URLs on the shop host and returns the URL unchanged, so callers can
	 * load the result directly.
	 */
	private String addCookie(String url)
	{
		if (mCookie == null)
		{
			mCookie = MyApplication.getInstance().getCookie();
		}

		if (mCookie != null && isShopUrl(url))
		{
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(url, mCookie);
		}

		return url;
	}

	/**
	 * Null URLs and URLs without a host return false; the host match ignores case.
	 */
	private boolean isShopUrl(String url)
	{
		if (url == null)
		{
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase("www.babyshop.example");
	}

	public class IJavascript
	{
		@JavascriptInterface
		public void pay(String str)
		{
			System.out.println("pay 支付回调 = " + str);

			mOrderActivityIntent = new Intent(getActivity(), PayOrderActivity.class);
			// Example: "123?x=1" gives "123"; a string without '?' is used whole.
			mOrderActivityIntent.putExtra("order_id", str.split("\\?")[0]);
			getActivity().startActivity(mOrderActivityIntent);
		}
	}

	private class MyWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			// Shows the alert text as a toast and confirms it, so the page script continues;
			// returning true suppresses the WebView's own dialog.
			Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			return super.onJsConfirm(view, url, message, result);

		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
		{
			Log.e("admin", "onJsPrompt " + url);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			System.out.println(url);

			// Only the exact site root matches and sends the home broadcast.
			if (url.equals("http://www.babyshop.example/"))
			{
				getActivity().sendBroadcast(new Intent("com.fennevio.android.home"));
			}
			else if (url.contains("/Home/login"))
			{

				// 登陆
				Intent i = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(i);

			}
			else if (url.contains("/home/checkstand/"))
			{
				// Instead of opening the checkout page, the URL is stored and the cart is
				// reloaded.
				mOrderUrl = url;
				view.loadUrl("http://www.babyshop.example/Home/cart");
			}
			else if (!isShopUrl(url))
			{
				// 站外链接交给系统浏览器打开，不在带支付接口的页面里加载
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			else
			{
				// Shop-host links get the cookie and are loaded explicitly.
				url = addCookie(url);
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Calls the page function App_Hide after every load.
			mWebView.loadUrl("javascript:App_Hide()");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
