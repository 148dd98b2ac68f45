/*
 * Shows goods matching a search keyword in a pull-to-refresh grid, with sort, sales and filter
 * controls that rebuild the query. The keyword comes from the launching intent's "keyword" extra,
 * or from saved state after recreation, and onSaveInstanceState writes it back. getData posts the
 * keyword and the current order, price, category and brand fields, resets paging to 1 and replaces
 * the adapter. Pulling up increments page, and getNextData appends the next page to the same list.
 * The popup callbacks and onActivityResult update the shared filter fields and then call getData,
 * so any change of filter restarts from the first page.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fennevio.android.view.CfZongHePopupWindow;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.fennevio.android.view.SortPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Used both as the intent extra name and as the saved-state key, so the keyword survives
     * recreation under the same name.
     */
    public static final String KEY = "keyword";
    private LinearLayout go_search;
    private String key;
    private String shiYongID;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private LinearLayout weekgood_content;
    private RadioButton sortTv;
    private TextView saleTv, selectTv;
    /**
     * Current query filters, all null until chosen; getData and getNextData turn a null order or
     * price into an empty string, while a null or empty category or brand is left out of the
     * request.
     */
    private String mClassify_id, order, price, brand_id;
    private GoodAdapter mAdapter;
    //分页
    private int page = 1;
    /**
     * List shared with the adapter: getData replaces it and getNextData appends to it in place. It
     * stays null until the first successful load, and the pull-up handler checks it before loading
     * another page.
     */
    private List<Good> datas;
    //进度条
    private MyProgressLoadingDialog dialog;
    private SortPopupWindow sortPopupWindow;
    private CfZongHePopupWindow cfZongHePopupWindow;
    private PullToRefreshGridView mGridView;

    public static void active(Context context) {
        final Intent intent = new Intent(context, SearchResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the keyword is taken from the saved bundle, because the saved state is
        // read in preference to the intent.
        if (savedInstanceState != null) {
            key = savedInstanceState.getString(KEY);
        } else {
            key = getIntent().getStringExtra(KEY);
        }
        setContentView(R.layout.act_search_result);
        initView();
        // The first load runs with every filter still null, so only the keyword and empty order
        // and price are sent.
        getData(key, mClassify_id, order, price, brand_id, false);
    }

    /**
     * 初始化View
     */
    private void initView() {
        go_search = (LinearLayout) findViewById(R.id.go_search);
        go_search.setOnClickListener(this);

        mGridView = (PullToRefreshGridView) findViewById(R.id.listview);
        // The listener goes on the inner GridView because PullToRefreshGridView wraps it, and
        // clicks arrive at onItemClick.
        mGridView.getRefreshableView().setOnItemClickListener(this);
        sortTv = (RadioButton) findViewById(R.id.tv_sort);
        saleTv = (RadioButton) findViewById(R.id.tv_sale);
        selectTv = (RadioButton) findViewById(R.id.tv_select);
        sortTv.setOnClickListener(this);
        saleTv.setOnClickListener(this);
        selectTv.setOnClickListener(this);

        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);
        weekgood_content = (LinearLayout) findViewById(R.id.weekgood_content);

        dialog = new MyProgressLoadingDialog(this);

        //列表刷新
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request, and getNextData's callback rolls it
                // back on failure. If datas is null nothing is requested, and the next getData
                // resets page to 1 anyway.
                page++;
                if (datas != null) {
                    getNextData(mClassify_id, order, price, brand_id, page);
                }
            }
        });
        // Starts the sort button with the down arrow, the closed-popup state that the click and
        // dismiss handlers toggle.
        Drawable drawable = getResources().getDrawable(R.drawable.bottom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sortTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 获取数据
     *
     * @param isDistanceOrder 距离最近 排序
     */
    private void getData(String key, String cate_id, String order, String price, String brand_id, boolean isDistanceOrder) {
        Map<String, String> map = new HashMap<>();
        //距离排序
        if (isDistanceOrder) {
            map.put("distance", "1");
            map.put("lat", String.valueOf(MyApplication.getInstance().latitude));
            map.put("lng", String.valueOf(MyApplication.getInstance().longitdue));
        } else {
            map.put("keyword", key);
            // Category and brand are added only when non-empty, while order and price are always
            // put, empty when not chosen.
            if (!TextUtils.isEmpty(cate_id)) {
                map.put("cate_id", cate_id);
            }
            map.put("order", order == null ? "" : order);//排序
            map.put("price", price == null ? "" : price);//价格
            if (!TextUtils.isEmpty(brand_id)) {
                map.put("brand_id", brand_id);
            }
        }
        // Resetting here means the next pull-up asks for page 2, whatever page the previous query
        // had reached.
        page = 1;
        dialog.start();
        // Both the content and the failure panels are hidden while loading, and the callback shows
        // exactly one of them.
        CommUtil.hideView(weekgood_content);
        CommUtil.hideView(comm_fail_content);
        NewApiClient.getInstance().post(Constant.SEARCHGOODS_URL, map, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                dialog.stop();
                // A null result or a null list from JsonUtil counts as failure and shows the retry
                // panel; an empty list is treated as success.
                List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
                if (list == null) {
                    CommUtil.showFailView(weekgood_content, comm_fail_content);
                    return;
                }
                datas = list;
                // A new adapter is built for each query so the grid shows only the new results and
                // scrolls back to the top.
                mAdapter = new GoodAdapter(SearchResultActivity.this, datas);
                mGridView.setAdapter(mAdapter);
                CommUtil.showContentView(weekgood_content, comm_fail_content);
            }
        });
    }

    /**
     * 获取下一页数据
     */
    private void getNextData(String id, String order, String price, String brand_id, int page) {
        // Builds the same non-distance parameters as getData plus a page number; the keyword is
        // read from the field rather than passed in.
        Map<String, String> map = new HashMap<>();
        map.put("keyword", key);
        if (!TextUtils.isEmpty(id)) {
            map.put("cate_id", id);
        }
        map.put("order", order == null ? "" : order);//排序
        map.put("price", price == null ? "" : price);//价格
        if (!TextUtils.isEmpty(brand_id)) {
            map.put("brand_id", brand_id);
        }
        // Only follow-up pages send "page"; getData sends no page parameter.
        map.put("page", String.valueOf(page));
        NewApiClient.getInstance().post(Constant.SEARCHGOODS_URL, map, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                // The pull-up indicator is stopped before the result is checked, so it ends on
                // both success and failure.
                mGridView.onRefreshComplete();
                List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
                if (list == null) {
                    // Rolls back the optimistic increment so the next pull retries the same page:
                    // if page 3 fails, page returns to 2 and the next pull asks for 3 again.
                    SearchResultActivity.this.page--;
                    return;
                }
                // Appending to the list the adapter already holds and then notifying keeps the
                // scroll position.
                datas.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.comm_title_goback) {
            finish();
        } else if (v.getId() == R.id.comm_fail_tryagain) {
            // The retry repeats the last query with the current filters.
            getData(key, mClassify_id, order, price, brand_id, false);
        } else if (v == sortTv) {
            // The sort popup is created once, on first click, and its callback and dismiss
            // listener are attached at that time.
            if (sortPopupWindow == null) {
                sortPopupWindow = new SortPopupWindow(this, new SortPopupWindow.ACallBack() {
                    @Override
                    public void callBack(String value) {
                        // The value is split into a key and a label on ";": for "a;Label" the
                        // button shows "Label" and order becomes "".
                        String[] array = value.split(";");
                        sortTv.setText(array[1]);
                        String keystr = array[0];
                        // The key "a" clears the order.
                        if ("a".equals(keystr)) {
                            order = "";
                        } else {
                            order = array[0];
                        }
                        getData(key, mClassify_id, order, price, brand_id, false);
                    }
                });
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Drawable drawable = getResources().getDrawable(R.drawable.bottom);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        sortTv.setCompoundDrawables(null, null, drawable, null);
                    }
                });
            }
            // Each click toggles the popup and flips the arrow. The dismiss listener restores the
            // down arrow when the popup closes some other way.
            if (sortPopupWindow.isShowing()) {
                sortPopupWindow.dismissPopup();
                Drawable drawable = getResources().getDrawable(R.drawable.bottom);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sortTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                sortPopupWindow.showPopup(sortTv);
                Drawable drawable = getResources().getDrawable(R.drawable.top);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sortTv.setCompoundDrawables(null, null, drawable, null);
            }
            // Opening or closing the sort popup puts the filter button's icon back to its default.
            Drawable drawable = getResources().getDrawable(R.drawable.sort_def);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            selectTv.setCompoundDrawables(null, null, drawable, null);
        }
        //销量
        else if (v == saleTv) {
            // The sales button closes the sort popup if it is open, fixes order to "sales desc",
            // resets both icons and reloads from page 1.
            if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                sortPopupWindow.dismissPopup();
            }
            Drawable drawable = getResources().getDrawable(R.drawable.bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sortTv.setCompoundDrawables(null, null, drawable, null);
            order = "sales desc";
            Drawable drawable1 = getResources().getDrawable(R.drawable.sort_def);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            sortTv.setCompoundDrawables(null, null, drawable1, null);
            selectTv.setCompoundDrawables(null, null, drawable1, null);
            getData(key, mClassify_id, order, price, brand_id, false);
        } else if (v == selectTv) {
            // An open sort popup is closed first so that the two popups are not shown together.
            if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                sortPopupWindow.dismissPopup();
            }
            if (cfZongHePopupWindow == null) {
                cfZongHePopupWindow = new CfZongHePopupWindow(SearchResultActivity.this, new CfZongHePopupWindow.ACallBack() {
                    @Override
                    public void callBack(String classifyId, String priceId, String shiYong) {
                        mClassify_id = classifyId;
                        price = priceId;
                        shiYongID = shiYong;

                        Log.d("筛选返回：", "mClassify_id:" + mClassify_id + ",brand_id:" + brand_id + ",price:" + price);
                        getData(key, mClassify_id, order, price, brand_id, false);
                    }
                });
                cfZongHePopupWindow.setFocusable(true);
                cfZongHePopupWindow.setOutsideTouchable(true);
            }

            // Toggles the filter popup and its arrow in the same way as the sort popup above.
            if (cfZongHePopupWindow.isShowing()) {
                cfZongHePopupWindow.dismissPopup();
                Drawable drawable = getResources().getDrawable(R.drawable.bottom);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                selectTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                cfZongHePopupWindow.showAsDropDown(selectTv);
                Drawable drawable = getResources().getDrawable(R.drawable.top);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                selectTv.setCompoundDrawables(null, null, drawable, null);
            }

            Drawable drawable = getResources().getDrawable(R.drawable.sort_def);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sortTv.setCompoundDrawables(null, null, drawable, null);

            // Runs on every filter click and replaces the previous dismiss listener; it restores
            // the down arrow however the popup closes.
            cfZongHePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Drawable drawable = getResources().getDrawable(R.drawable.bottom);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    selectTv.setCompoundDrawables(null, null, drawable, null);
                }
            });
        } else if (v == go_search) {
            // The search bar finishes this screen and returns to the previous one.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes directly into the adapter's list, and the goods id is passed on to
        // the detail screen.
        Good good = mAdapter.getItem(position);
        int goodId = good.getGoods_id();
        GoodDetailActivity.active(SearchResultActivity.this, goodId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request with result code 1 replaces category, brand and price from the returned
        // extras; a missing extra reads as null, which removes that filter from the reload.
        if (resultCode == 1) {
            mClassify_id = data.getStringExtra("classify_id");
            brand_id = data.getStringExtra("brand_id");
            price = data.getStringExtra("price");
            Log.d("筛选返回：", "mClassify_id:" + mClassify_id + ",brand_id:" + brand_id + ",price:" + price);
            getData(key, mClassify_id, order, price, brand_id, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the keyword is saved; the filters and the loaded list are rebuilt by the fresh
        // query in onCreate.
        outState.putString(KEY, key);
        super.onSaveInstanceState(outState);
    }

}
