/*
 * Shows one store's details. onCreate takes the store id and name from saved state or the launch
 * intent, wires the title bar, failure panel and a JavaScript-enabled WebView, then calls getData,
 * which GETs the store JSON by appending the id to a fixed URL. A parsed Store fills the banner,
 * name, address and phone, and its description goes to loadWebview. loadWebview loads a bundled
 * asset page and registers a bridge named "toAndroid". When the page calls androidMethod, the
 * saved description is pushed back into the page's test() function. Retry runs getData again.
 */
package com.fennevio.android.activity.product;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Store;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * 商户详情
 */
public class AboutStoreActivity extends BaseActivity {

	/**
	 * Id sent to the server; it is 0 when the intent carries no extra, and that 0 is still
	 * requested.
	 */
	private int store_id;
	private String store_name;
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback,comm_fail_content;
	private Button comm_fail_tryagain;
	private MyProgressLoadingDialog dialog;
	private ScrollView aboutstore_content;

	private ImageView aboutstore_banner,iv_title_righ;
	private TextView aboutstore_name, aboutstore_address, aboutstore_phone;
	private WebView webview;
	/**
	 * Last parsed response; null until a load succeeds, and reset to null whenever a response
	 * fails to parse. The phone click reads its tel.
	 */
	private Store store;
	/**
	 * Created on the main thread with the activity; bridge calls arrive on a WebView thread, so
	 * they post here before touching the WebView.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Holds the description between loadWebview and the page's later bridge call, because the page
	 * asks for it only after it has loaded.
	 */
	private String stor_description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aboutstore);

		// Saved state wins over the intent, so a recreated activity keeps the same store; the keys
		// match onSaveInstanceState.
		if (savedInstanceState != null) {
			store_id = savedInstanceState.getInt("store_id");
			store_name = savedInstanceState.getString("store_name");
		} else {
			store_id = getIntent().getIntExtra("store_id", 0);
			store_name = getIntent().getStringExtra("store_name");
		}

		iv_title_righ = (ImageView) findViewById(R.id.iv_title_righ);
		iv_title_righ.setImageResource(R.drawable.stor_share_icon);
		iv_title_righ.setVisibility(View.VISIBLE);
		iv_title_righ.setOnClickListener(this);
		
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText(store_name);
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);

		dialog = new MyProgressLoadingDialog(this);
		aboutstore_content = (ScrollView) findViewById(R.id.aboutstore_content);
		aboutstore_banner = (ImageView) findViewById(R.id.aboutstore_banner);
		aboutstore_name = (TextView) findViewById(R.id.aboutstore_name);

		webview = (WebView) findViewById(R.id.webview);
		// JavaScript must be on for the asset page to reach the "toAndroid" bridge and for the
		// later javascript: URL to run test().
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		aboutstore_address = (TextView) findViewById(R.id.aboutstore_address);
		aboutstore_phone = (TextView) findViewById(R.id.aboutstore_phone);
		aboutstore_phone.setOnClickListener(this);
		
		// Appending "" turns the int into the path segment, e.g. 42 becomes "42".
		getData(store_id + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.aboutstore_phone:
			CommUtil.toCall(AboutStoreActivity.this,  store.getTel());
			break;
		case R.id.comm_fail_tryagain:
			getData(store_id + "");
			break;
		default:
			break;
		}
	}

	/**
	 * Both panels are hidden while the request runs so only the loading dialog shows; the callback
	 * then reveals exactly one of them.
	 */
	private void getData(String store_id) {
		dialog.start();
		CommUtil.hideView(aboutstore_content);
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(Constant.ABOUTSTORE_URL + store_id, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				try {
					// A null result and malformed JSON both end as a null store, which shows the
					// failure panel whose button calls getData again.
					store = result == null ? null : new Gson().fromJson(result, Store.class);
				} catch (JsonSyntaxException e) {
					store = null;
				}
				if (store == null) {
					CommUtil.showFailView(aboutstore_content, comm_fail_content);
					return;
				}
				CommUtil.showContentView(aboutstore_content, comm_fail_content);
				// The banner field is a relative path joined to a fixed host prefix.
				MyApplication.imageLoader.displayImage("http://www.shop.example/" + store.getStore_banner(), aboutstore_banner, MyApplication.commOptionsCache);
				aboutstore_name.setText(store.getStore_name());
				aboutstore_address.setText(store.getAddress());
				aboutstore_phone.setText(store.getTel());
				loadWebview(store.getDescription());
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("store_id", store_id);
		outState.putString("store_name", store_name);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The html is stored before the page loads so the bridge reads the newest description; every
	 * call registers a new bridge object under the same name.
	 */
	public void loadWebview(String html) {
		stor_description = html;
		webview.loadUrl("file:///android_asset/index.html");
		webview.addJavascriptInterface(new DemoJavaScriptInterface(),
				"toAndroid");
	}

	final class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {
		}


		@JavascriptInterface
		public void androidMethod() {
			// String.valueOf turns a null description into the text null, which quote then wraps
			// as the JS string "null" rather than a JS null.
			mHandler.post(new Runnable() {
				public void run() {
					// pass the description as a properly escaped JS string literal
					webview.loadUrl("javascript:test("
							+ JSONObject.quote(String.valueOf(stor_description))
							+ ")");
				}
			});
		}

	}
}
