/*
 * Shows a scanned code or a passed address in a WebView under a fixed title bar. A "resultString"
 * extra is loaded only when it is an http or https address. Otherwise a "URL" extra is loaded the
 * same way, and JavaScript is enabled for it. Any other extras, or text that is not a network
 * address, leave the web view empty.
 */
package com.zxing.activity;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;

public class ScanCodeSuccessActivity extends BaseActivity {
	private String resultString;
	/* 标题下面显示部分 */
	private RelativeLayout comm_fail_content;

	// 返回键布局
	private RelativeLayout comm_title_goback;
	// 标题
	private TextView comm_title_name;
	private WebView webView1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_code_success); 

		Bundle bundle = getIntent().getExtras();

		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		setGoBack();
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("扫一扫");
		// When both extras are present, resultString wins and URL is ignored.
		if (bundle != null) {
			if (bundle.containsKey("resultString")) {
				resultString = bundle.getString("resultString");

				loadTitleBar();
				webView1 = (WebView) findViewById(R.id.webView1);
				// URLUtil.isNetworkUrl accepts only http and https addresses, so plain-text scan
				// results are kept in resultString but not displayed.
				if (URLUtil.isNetworkUrl(resultString)) {
					webView1.loadUrl(resultString);
				}
			} else if (bundle.containsKey("URL")) {
				loadTitleBar();
				webView1 = (WebView) findViewById(R.id.webView1);
				String url = bundle.getString("URL");
				if (URLUtil.isNetworkUrl(url)) {
					webView1.loadUrl(url);
					// JavaScript is turned on only in the URL branch; scanned results load with
					// the WebView's default settings.
					webView1.getSettings().setJavaScriptEnabled(true);
				}
			}
		}

	}

	private void loadTitleBar() {
	}
}
