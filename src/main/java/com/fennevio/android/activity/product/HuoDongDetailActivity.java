/*
 * Shows one activity item's title, date and HTML body, fetched by id from a detail endpoint. The
 * id comes from the launching intent or, after recreation, from saved state, and
 * onSaveInstanceState writes it back. Once the JSON parses into a Story, the body is rendered by
 * loading a bundled index.html page and exposing a JavaScript bridge named toAndroid. When the
 * page calls androidMethod, the escaped content is passed to the page's test function on the main
 * thread.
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

import java.util.List;

public class HuoDongDetailActivity extends BaseActivity {
    private StoryListAdapter adapter;
    private List<Story> datas;
    public static final String EXTRA_STORYID = "huodongid";
    private int activity_id;
    public WebView content;
    private RelativeLayout comm_title_goback, comm_fail_content;
    private Button comm_fail_tryagain;
    private TextView comm_title_name;
    public TextView title, data;
    private LinearLayout content_layout;
    private Handler mHandler = new Handler();


    /**
     * Stores the id under EXTRA_STORYID, the same key that onCreate reads and onSaveInstanceState
     * writes.
     */
    public static void active(Activity context, int storyid) {
        Intent intent = new Intent(context, HuoDongDetailActivity.class);
        intent.putExtra(EXTRA_STORYID, storyid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent, so a recreated screen keeps its id. A
        // missing extra gives 0.
        if (savedInstanceState != null) {
            activity_id = savedInstanceState.getInt(EXTRA_STORYID);
        } else {
            activity_id = getIntent().getIntExtra(EXTRA_STORYID, 0);
        }
        setContentView(R.layout.act_storydetail);
        initView();


    }

    private void initView() {
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("活动");
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);
        content_layout = (LinearLayout) findViewById(R.id.content_detail);
        title = (TextView) findViewById(R.id.title);
        data = (TextView) findViewById(R.id.data);
        content = (WebView) findViewById(R.id.content_web);
        // JavaScript must run because the body reaches the page through a script call, not as a
        // loaded document.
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

    private void getData() {
        // mLoadingDialog is inherited from BaseActivity. Both views stay hidden until the callback
        // picks content or failure.
        mLoadingDialog.start();
        CommUtil.hideView(content_layout);
        CommUtil.hideView(comm_fail_content);
        // The id is appended directly to the endpoint, so id 12 requests HUODONGDETAIL_URL
        // followed by "12".
        NewApiClient.getInstance().get(Constant.HUODONGDETAIL_URL + activity_id, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                mLoadingDialog.stop();
                Story huodong = null;
                // Malformed JSON is caught and leaves huodong null, so it ends in the same failure
                // view as a missing result.
                try {
                    huodong = result == null ? null : new Gson().fromJson(result, Story.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (huodong == null) {
                    CommUtil.showFailView(content_layout, comm_fail_content);
                    return;
                }
                title.setText(huodong.getTitle());
                data.setText(CommUtil.toDate(huodong.getAdd_time()));
                loadWebview(content, huodong.getContent());
                CommUtil.showContentView(content_layout, comm_fail_content);
            }
        });
    }

    public void loadWebview(WebView webview, String message) {
        // The bundled page is loaded first, and the bridge carrying this story's content is
        // registered under the name the page script calls.
        webview.loadUrl("file:///android_asset/index.html");
        webview.addJavascriptInterface(new DemoJavaScriptInterface(webview, message), "toAndroid");
    }

    // 转义后放入 JavaScript 单引号字符串中
    private static String escapeJs(String value) {
        // A null value becomes the bare text null, which the caller wraps in quotes, so the page
        // receives the string 'null'.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the ones added for quotes and line breaks are not
        // doubled again. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Bridge exposed to the page under the name toAndroid. It keeps the WebView and the content to
     * send back.
     */
    final class DemoJavaScriptInterface {

        private WebView mwebview;
        private String message;

        DemoJavaScriptInterface(WebView webview, String message) {
            this.mwebview = webview;
            this.message = message;
        }

        /**
         * The page calls this on a WebView background thread, so the loadUrl call is posted to
         * mHandler, which was created on the main thread with the activity.
         */
        @JavascriptInterface
        public void androidMethod() {
            mHandler.post(new Runnable() {
                public void run() {
                    // The escaped content sits between single quotes, so a quote or line break
                    // inside it cannot end the literal early.
                    mwebview.loadUrl("javascript:test('" + escapeJs(message) + "')");
                }
            });
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the id so that onCreate, after recreation, reads it from saved state instead of
        // the intent.
        outState.putInt(EXTRA_STORYID, activity_id);
        super.onSaveInstanceState(outState);
    }
}
