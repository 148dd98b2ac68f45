/*
 * Shows one story's title, date and body for a story id taken from saved state or the launching
 * intent. getData requests the story by appending the id to a fixed URL, parses the reply with
 * Gson, and fills the title and date views. It then hands the body to a WebView that loads a
 * bundled HTML page. The page pulls the body through a JavaScript bridge named "toAndroid", which
 * posts back to the main thread to call the page's test function. The loading dialog, content area
 * and failure view are switched around each request, and the retry button runs the same request
 * again.
 */
package com.fennevio.android.activity.product;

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
import com.fennevio.android.adapter.StoryListAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Story;
import com.fennevio.android.util.CommUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.util.List;

/**
 * 文章详情
 *
 */
public class StoryDetailActivity extends BaseActivity {
	/**
	 * Used as the key for both the launch intent extra and the saved-state bundle, so both paths
	 * restore the same id.
	 */
	public static final String EXTRA_STORYID = "storyid";
	private List<Story> datas;
	private StoryListAdapter adapter;
	private int story_id;
	private RelativeLayout comm_fail_content;
	private Button comm_fail_tryagain;
	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private LinearLayout content_layout;
	public WebView content;
	public TextView title, data;
	/**
	 * Created while the activity is built on the main thread, so posted runnables run there.
	 */
	private Handler mHandler = new Handler();
	
	public static void active(Activity context, int storyid) {
		Intent intent = new Intent(context, StoryDetailActivity.class);
		intent.putExtra(EXTRA_STORYID, storyid);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent so a recreated activity reloads the same story; a
		// missing extra gives 0, which still goes into the URL as "0".
		if(savedInstanceState != null) {
			story_id = savedInstanceState.getInt(EXTRA_STORYID);
		} else {
			story_id = getIntent().getIntExtra(EXTRA_STORYID, 0);
		}
		setContentView(R.layout.act_storydetail);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("故事");
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);
		content_layout = (LinearLayout) findViewById(R.id.content_detail);
		title = (TextView) findViewById(R.id.title);
		data = (TextView) findViewById(R.id.data);
		content = (WebView) findViewById(R.id.content_web);
		// JavaScript must be on both for the page to call the bridge and for the "javascript:" URL
		// the bridge loads.
		content.getSettings().setJavaScriptEnabled(true);
		content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.comm_fail_tryagain:
			getData();
			break;
		}
	}
	/**
	 * 显示加载框，隐藏内容和失败提示
	 */
	private void getData() {
		// Content and failure views are both hidden until the callback picks one of them.
		mLoadingDialog.start();
		CommUtil.hideView(content_layout);
		CommUtil.hideView(comm_fail_content);
		// The id is appended directly, e.g. id 42 gives the base URL followed by "42".
		NewApiClient.getInstance().get(Constant.GUSHIDETAIL_URL + story_id, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// Stopped before parsing so the dialog closes on both success and failure.
				mLoadingDialog.stop();
				Story story = null;
				try {
					// A null reply or malformed JSON both leave story null and lead to the failure
					// view; the parse exception is only printed.
					story = result == null ? null : new Gson().fromJson(result, Story.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (story == null) {
					CommUtil.showFailView(content_layout, comm_fail_content);
					return;
				}
				title.setText(story.getTitle());
				data.setText(CommUtil.toDate(story.getAdd_time()));
				loadWebview(content, story.getContent());
				CommUtil.showContentView(content_layout, comm_fail_content);
			}
		});
	}
	/**
	 * 加载webview
	 * 
	 * @param webview
	 * @param message
	 */
	public void loadWebview(WebView webview, String message) {
		// 加载一个html5页面
		webview.loadUrl("file:///android_asset/index.html");
		// The page loads asynchronously, so the body is held in the bridge for the page to fetch
		// once it is running, rather than pushed before the page exists.
		webview.addJavascriptInterface(new DemoJavaScriptInterface(webview, message), "toAndroid");
	}

	final class DemoJavaScriptInterface {
		private WebView mwebview;
		private String message;

		DemoJavaScriptInterface(WebView webview, String message) {
			mwebview = webview;
			this.message = message;
		}

		@JavascriptInterface
		public void androidMethod() {
			// Bridge methods are called off the main thread, while WebView calls must happen on
			// it, hence the post.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// 内容作为JS字符串字面量传入，避免注入
					mwebview.loadUrl("javascript:test(" + JSONObject.quote(message) + ")");
				}

			});
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored so onCreate can prefer it over the intent after recreation.
		outState.putInt(EXTRA_STORYID, story_id);
		super.onSaveInstanceState(outState);
	}
}
