/*
 * Shows a paged grid of goods fetched from one endpoint. Pulling up appends the next page, and
 * tapping a cell opens the detail screen for that good. getdata loads the first page, makes it the
 * shared datas list and builds a fresh adapter around it. getNextData later adds to that same list
 * and notifies the adapter, so paging works only after a successful first load. The page field
 * moves forward before each page request and moves back when that request yields no list, so a
 * failed page is asked for again on the next pull.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fennevio.android.R;
import com.fennevio.android.adapter.GoodAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class FounGoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshGridView mGridView;
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;
    private GoodAdapter adapter;
    private ImageView iv_title_righ;
    private List<Good> datas;
    private int page = 1;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private MyProgressLoadingDialog dialog;
    private LinearLayout freeshipping_content;


    /**
     * Starts this screen from any Context with no extras, since the list it loads does not depend
     * on the caller.
     */
    public static void active(Context context) {
        Intent intent = new Intent(context, FounGoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_freeshipping);

        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("逛逛");
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);
        dialog = new MyProgressLoadingDialog(this);
        freeshipping_content = (LinearLayout) findViewById(R.id.freeshipping_content);
        mGridView = (PullToRefreshGridView) findViewById(R.id.listview);
        // Image loading pauses during scrolls and flings, so fast scrolling does not start a
        // download for every cell that passes by.
        mGridView.setOnScrollListener(new PauseOnScrollListener(MyApplication.imageLoader, true, true));
        // The (false, true) proxy reaches only the end loading layout, so these labels apply to
        // the pull-up gesture alone.
        ILoadingLayout endLabels = mGridView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拖加载下一页...");
        endLabels.setRefreshingLabel("正在加载中...");
        endLabels.setReleaseLabel("松手加载下一页...");
        mGridView.setOnItemClickListener(this);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                page++;
                // datas stays null until the first load succeeds, and getNextData appends to it,
                // so no next page is requested before then.
                if (datas != null) {
                    getNextData(page);
                }

            }
        });
        // The first-page request goes out as soon as the views and listeners are wired.
        getdata();
    }

    @Override
    public void onClick(View v) {
        // Both the back area and the retry button register this activity as their listener, so the
        // view id picks the action.
        switch (v.getId()) {
            case R.id.comm_title_goback:
                finish();
                break;
            case R.id.comm_fail_tryagain:
                getdata();
                break;
        }


    }
    /**
     * The parameter shadows the field: after one pull the field is 2, and the request URL ends
     * with "&page=2".
     */
    private void getNextData(int page) {
        NewApiClient.getInstance().get(Constant.GUANGGUAN_URL + "&page=" + page, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                // Stops the pull-up spinner whether or not the page parses.
                mGridView.onRefreshComplete();
                List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
                // A null result or an unparsable body leaves the list unchanged and steps the
                // field back, for example from 3 to 2, so the next pull asks for page 3 again.
                if (list == null) {
                    FounGoActivity.this.page--;
                    return;
                }
                // Appends to the list the adapter already wraps, so a notify is enough and no new
                // adapter is needed.
                datas.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getdata() {
        // The content and failure views are both hidden while the dialog shows, and the callback
        // reveals exactly one of them.
        dialog.start();
        CommUtil.hideView(freeshipping_content);

        CommUtil.hideView(comm_fail_content);
        NewApiClient.getInstance().get(Constant.GUANGGUAN_URL, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                dialog.stop();
                List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
                if (list == null) {
                    CommUtil.showFailView(freeshipping_content, comm_fail_content);
                    return;
                }
                // A successful first load restarts paging at 1 and swaps in a new adapter,
                // dropping any pages appended before a retry.
                page = 1;
                datas = list;
                adapter = new GoodAdapter(FounGoActivity.this, datas);
                mGridView.setAdapter(adapter);
                CommUtil.showContentView(freeshipping_content, comm_fail_content);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A grid has no header rows, so position indexes datas directly.
        Good good = datas.get(position);
        int goodId = good.getGoods_id();
        Intent intent = new Intent(this, GoodDetailActivity.class);
        intent.putExtra("good_id", goodId);
        startActivity(intent);
    }
}
