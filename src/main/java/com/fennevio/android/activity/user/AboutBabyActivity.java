/*
 * Fetches the about text as JSON from Constant.ABOUTBABY_URL, takes its "content" HTML and shows
 * it in a WebView that first loads the bundled index.html page. The HTML is not put into the page
 * directly: a bridge object registered as "toAndroid" holds it, and when the page calls
 * androidMethod the text is pushed back through a javascript: URL. While a request runs, both the
 * content and the failure layouts are hidden, and the callback then shows one of them. The retry
 * button starts getData again, and mHandler carries bridge calls back to the UI thread.
 */
package com.fennevio.android.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.util.CommUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于手机婴幼
 **/
public class AboutBabyActivity extends BaseActivity {

	public static final String EXTRA_STORYID = "storyid";
	public WebView content;// 内容
	public TextView title, data;
	/**
	 * Created when the activity object is built on the main thread, so Runnables posted to it run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler();

	private LinearLayout content_layout;
	/* 通用标题栏 */
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;
	/* 无网络 */
	private RelativeLayout comm_fail_content;
	/* 重试按钮 */
	private Button comm_fail_tryagain;

	/**
	 * Starts this screen with no extras.
	 */
	public static void active(Activity context) {
		Intent intent = new Intent(context, AboutBabyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_storydetail);
		initView();
	}

	private void initView() {
		/** 初始化标题栏 */
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("关于手机婴幼");

		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		// Clicks on the back area and on the retry button both land in onClick below, which tells
		// them apart by view id.
		comm_title_goback.setOnClickListener(this);
		/** 初始化无网络布局 */
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);

		content_layout = (LinearLayout) findViewById(R.id.content_detail);
		title = (TextView) findViewById(R.id.title);
		data = (TextView) findViewById(R.id.data);
		content = (WebView) findViewById(R.id.content_web);
		WebSettings webSettings = content.getSettings();
		// Needed both for index.html to call toAndroid and for the javascript: URL that
		// androidMethod loads.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Runs last because its callback uses content_layout, comm_fail_content and content, which
		// must be looked up first.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.comm_fail_tryagain:// 重试
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * 取关于我们的内容（{"content":html}），显示在 index.html 中
	 */
	private void getData() {
		mLoadingDialog.start();
		// Both layouts hide during loading, so a retry clears an earlier failure view before the
		// new result arrives.
		CommUtil.hideView(content_layout);
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(Constant.ABOUTBABY_URL, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				String html = null;
				try {
					// A null result, text that is not JSON, or JSON without a "content" key all
					// leave html null; the last two throw JSONException, which is only logged.
					html = result == null ? null : new JSONObject(result).getString("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (html == null) {
					CommUtil.showFailView(content_layout, comm_fail_content);
					return;
				}
				CommUtil.showContentView(content_layout, comm_fail_content);
				loadWebview(content, html);
			}
		});
	}

	/**
	 * The interface is added after loadUrl; the page can call it as "toAndroid", and the bridge
	 * sends html back to it.
	 */
	public void loadWebview(WebView webview, String html) {
		webview.loadUrl("file:///android_asset/index.html");
		webview.addJavascriptInterface(new DemoJavaScriptInterface(webview, html), "toAndroid");
	}

	final class DemoJavaScriptInterface {
		private WebView mwebview;
		private String html;

		DemoJavaScriptInterface(WebView webview, String html) {
			mwebview = webview;
			this.html = html;
		}

		@JavascriptInterface
		public void androidMethod() {
			// The WebView calls bridge methods off the UI thread, but loadUrl has to run on it, so
			// the work is posted through mHandler.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// 转义后再放入脚本字符串
					String escaped = String.valueOf(html).replace("\\", "\\\\").replace("'", "\\'");
					// The html goes inside single quotes in script text, so backslashes are doubled
					// first and then quotes are escaped. For example, a'b becomes a\'b. A null html
					// becomes the text "null".
					mwebview.loadUrl("javascript:test('" + escaped + "')");
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved, so a recreated screen fetches the content again from onCreate.
		super.onSaveInstanceState(outState);
	}
}
