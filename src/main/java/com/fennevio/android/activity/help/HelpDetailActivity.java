/*
 * Shows one help article. Its id and title arrive through active() or are restored from saved
 * state, and getData fetches the article JSON from Constant.HELPDETAIL_URL. On success the JSON
 * title goes into a TextView, and the HTML content goes to a WebView that loads a local asset
 * page. That page calls back into DemoJavaScriptInterface, registered as toAndroid, which passes
 * the stored HTML to the page on the main thread. A failed or unparseable reply shows the failure
 * view, whose retry button runs getData again.
 */
package com.fennevio.android.activity.help;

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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HelpDetailActivity extends BaseActivity {

    private StoryListAdapter adapter;
    private int article_id;
    private String article_title;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;
    private List<Story> datas;
    private LinearLayout content_layout;
    public WebView content;
    public static final String EXTRA_ARTICLE_TITLE = "article_title";
    public static final String EXTRA_ARTICLE_ID = "article_id";
    public TextView data;

    private Handler mHandler = new Handler();

    public TextView title;

    /**
     * Starts this screen with the id and title under the EXTRA_ constants that onCreate reads
     * back.
     */
    public static void active(Activity context, int article_id, String article_title) {
        Intent intent = new Intent(context, HelpDetailActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, article_id);
        intent.putExtra(EXTRA_ARTICLE_TITLE, article_title);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved bundle takes priority over the launching intent; a missing id
        // extra falls back to 0.
        if (savedInstanceState != null) {
            article_id = savedInstanceState.getInt(EXTRA_ARTICLE_ID);
            article_title = savedInstanceState.getString(EXTRA_ARTICLE_TITLE);
        } else {
            article_id = getIntent().getIntExtra(EXTRA_ARTICLE_ID, 0);
            article_title = getIntent().getStringExtra(EXTRA_ARTICLE_TITLE);
        }
        setContentView(R.layout.act_storydetail);
        initView();
    }

    private void initView() {
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("帮助中心");
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);

        content_layout = (LinearLayout) findViewById(R.id.content_detail);
        title = (TextView) findViewById(R.id.title);
        data = (TextView) findViewById(R.id.data);
        content = (WebView) findViewById(R.id.content_web);
        // JavaScript must be enabled for the asset page to call toAndroid.androidMethod() and for
        // the javascript: URL that later runs test().
        content.getSettings().setJavaScriptEnabled(true);// 很多时候需要开启js功能
        content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕布局
        // The id is turned into a String because getData appends it to the query string.
        getData(article_id + "");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_fail_tryagain:
                getData(article_id + "");
                break;
            case R.id.comm_title_goback:
                finish();
                break;
        }
    }

    private void getData(String id) {
        // mLoadingDialog is inherited, not declared here, and the callback stops it first whatever
        // the outcome.
        mLoadingDialog.start();
        CommUtil.hideView(content_layout);
        CommUtil.hideView(comm_fail_content);
        NewApiClient.getInstance().get(Constant.HELPDETAIL_URL + "&article_id=" + id, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                mLoadingDialog.stop();
                JSONObject json = null;
                try {
                    // A malformed body throws JSONException, which is printed and leaves json
                    // null, so it takes the same failure path as a null result.
                    json = result == null ? null : new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    CommUtil.showFailView(content_layout, comm_fail_content);
                    return;
                }
                // optString returns an empty string for a missing key, so an object without title
                // or content still shows the content view, with blank fields.
                title.setText(json.optString("title"));
                CommUtil.showContentView(content_layout, comm_fail_content);
                loadWebview(content, json.optString("content"));
            }
        });
    }

    public void loadWebview(WebView webview, String html) {
        // The article HTML is not loaded directly; the asset page gets it through the interface
        // registered on the next line.
        webview.loadUrl("file:///android_asset/index.html");
        webview.addJavascriptInterface(new DemoJavaScriptInterface(webview, html), "toAndroid");
    }

    /**
     * Saving both values lets onCreate restore them after recreation without the intent extras.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_ARTICLE_ID, article_id);
        outState.putString(EXTRA_ARTICLE_TITLE, article_title);
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds the WebView and the HTML for one load. Each successful getData registers a new
     * instance, which replaces the previous one under the same name.
     */
    final class DemoJavaScriptInterface {
        private WebView mwebview;
        private String html;

        DemoJavaScriptInterface(WebView webview, String html) {
            mwebview = webview;
            this.html = html;

        }

        /**
         * Only methods with this annotation can be called from page JavaScript on API 17 and
         * later. WebView calls them on a background thread, so the work is posted to mHandler,
         * which was created on the main thread, before the WebView is touched.
         */
        @JavascriptInterface
        public void androidMethod() {
            // JSONObject.quote wraps the HTML in double quotes and escapes quotes, backslashes and
            // control characters, so it forms a valid JavaScript string literal inside the URL.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // hands the stored content to the page's test() function
                    mwebview.loadUrl("javascript:test(" + JSONObject.quote(html) + ")");
                }
            });
        }
    }

}
