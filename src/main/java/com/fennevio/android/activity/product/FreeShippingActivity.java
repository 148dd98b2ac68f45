/*
 * Lists goods from a single endpoint in a pull-to-refresh list topped by a header image. Pulling
 * up appends further pages, and tapping a row opens that good's detail screen. getdata fetches the
 * first page, stores it in datas and wraps it in the inner FreeShippingAdapter. getNextData
 * appends later pages to that same list, so it depends on a successful first load. The page field
 * is bumped before each page request and stepped back when the request fails. The adapter draws
 * each good with its image, name and sale count, plus either a single price or a sale price beside
 * a struck-through regular price.
 */
package com.fennevio.android.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class FreeShippingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;
    private FreeShippingAdapter adapter;
    private ImageView iv_title_righ;
    private List<Good> datas;

    private int page = 1;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private MyProgressLoadingDialog dialog;
    private LinearLayout freeshipping_content;
    private String url_seckill_pic;
    private ImageView iv_seckill_pic;


    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void active(Context context) {
        Intent intent = new Intent(context, FreeShippingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_freeshipping);

        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("妈妈精选");
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);
        dialog = new MyProgressLoadingDialog(this);
        freeshipping_content = (LinearLayout) findViewById(R.id.freeshipping_content);
        mListView = (PullToRefreshListView) findViewById(R.id.coupon_listview);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_free_shipping_header, null);

        iv_seckill_pic = (ImageView) headerView.findViewById(R.id.iv_seckill_pic);
        // Passing null data with isSelectable false keeps the header from being clicked as an
        // item. It still takes up list positions, which onItemClick subtracts.
        mListView.getRefreshableView().addHeaderView(headerView, null, false);

        // Pauses image loading while the list scrolls or flings, so passing rows do not each start
        // a download.
        mListView.setOnScrollListener(new PauseOnScrollListener(MyApplication.imageLoader, true, true));
        // Only the end (pull-up) loading layout gets these labels.
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拖加载下一页...");
        endLabels.setRefreshingLabel("正在加载中...");
        endLabels.setReleaseLabel("松手加载下一页...");
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                // No page request is made until the first load has created datas for getNextData
                // to append to.
                if (datas != null) {
                    getNextData(page);
                }

            }
        });
        // The first-page request starts as soon as the header and listeners are in place.
        getdata();
    }

    @Override
    public void onClick(View v) {
        // The back area and the retry button both route here, and the view id picks between
        // closing the screen and reloading.
        switch (v.getId()) {
            case R.id.comm_title_goback:
                finish();
                break;
            case R.id.comm_fail_tryagain:
                getdata();
                break;
        }


    }

    private void getNextData(int page) {
        // The page number is appended to the base query, so the second page requests
        // FREESHIPPING_URL followed by "&page=2".
        NewApiClient.getInstance().get(Constant.FREESHIPPING_URL + "&page=" + page, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                // The footer spinner is released before parsing, so it stops even when the page
                // fails.
                mListView.onRefreshComplete();
                List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
                // A missing or unparsable page moves the field back one step, so the next pull
                // requests the same page again.
                if (list == null) {
                    FreeShippingActivity.this.page--;
                    return;
                }
                // datas is the very list the adapter holds, so adding to it and notifying shows
                // the new rows.
                datas.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getdata() {
        // While loading, both the content and failure views are hidden, and the callback shows
        // exactly one of them.
        dialog.start();
        CommUtil.hideView(freeshipping_content);
        CommUtil.hideView(comm_fail_content);
        NewApiClient.getInstance().get(Constant.FREESHIPPING_URL, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                dialog.stop();
                List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
                if (list == null) {
                    CommUtil.showFailView(freeshipping_content, comm_fail_content);
                    return;
                }
                // A successful first load resets paging to 1 and installs a new adapter, dropping
                // any rows appended earlier.
                page = 1;
                datas = list;
                adapter = new FreeShippingAdapter(FreeShippingActivity.this, datas);
                mListView.setAdapter(adapter);
                CommUtil.showContentView(freeshipping_content, comm_fail_content);
            }
        });
    }

    /**
     * With the single header added in onCreate the header count is 1, so tapping position 1 reads
     * datas.get(0), the first good.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In a ListView, the position includes header rows.
        Good good = datas.get(position - mListView.getRefreshableView().getHeaderViewsCount());
        int goodId = good.getGoods_id();
        Intent intent = new Intent(this, GoodDetailActivity.class);
        intent.putExtra("good_id", goodId);
        startActivity(intent);
    }

    /**
     * Adapter over the list handed in by the activity. It keeps that reference, so rows the
     * activity appends to the list appear after notifyDataSetChanged.
     */
    public class FreeShippingAdapter extends BaseAdapter {
        private List<Good> list;

        private Context context;

        public FreeShippingAdapter(Activity context, List<Good> list) {
            super();
            this.list = list;
            this.context = context;
        }

        /**
         * Sets the flag read in getView; rows bound after the call get a visible buy button. The
         * flag starts false.
         */
        public void isShowButton(boolean isShow) {
            this.mIsShow = isShow;
        }

        private boolean mIsShow;

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows, so getItem is not reached for an absent
            // list.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Good getItem(int positon) {
            return list.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            // The row id is just the position.
            return positon;
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Each row view is inflated once and then recycled. The holder stored as its tag saves
            // repeated findViewById lookups.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(R.layout.item_free_shipping, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_good);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_good_name);
                viewHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_good_price);
                viewHolder.tv_shopping_count = (TextView) convertView.findViewById(R.id.tv_shopping_count);
                viewHolder.button = (Button) convertView.findViewById(R.id.btn_limit_buy);
                viewHolder.tv_juli_km = (TextView) convertView.findViewById(R.id.tv_juli_km);
                viewHolder.tv_price_kill = (TextView) convertView.findViewById(R.id.tv_price_kill);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // When the flag is false, the button's visibility is left as the layout or the
            // recycled row set it.
            if (mIsShow) viewHolder.button.setVisibility(View.VISIBLE);
            Good newGood = getItem(positon);
            // The image address is the good's default_image path appended to a fixed base address,
            // and loading uses the shared cache options.
            ImageLoader.getInstance().displayImage("http://www.shop.example/" + newGood.getDefault_image(), viewHolder.imageView, MyApplication.commOptionsCache);
            viewHolder.nameTv.setText(newGood.getGoods_name());
            // A nonzero price_kill is treated as a sale: it fills the main price field, and the
            // regular price shows struck through beside it. A zero means no sale, so only the
            // regular price shows and the second field is removed from the layout.
            if (newGood.getPrice_kill() != 0) {
                viewHolder.priceTv.setText("¥ " + String.valueOf(newGood.getPrice_kill()));
                viewHolder.tv_price_kill.setText("¥ " + String.valueOf(newGood.getPrice()));
                viewHolder.tv_price_kill.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
                viewHolder.tv_price_kill.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceTv.setText("¥ " + String.valueOf(newGood.getPrice()));
                viewHolder.tv_price_kill.setVisibility(View.GONE);
            }
            // A null or empty sales string shows as 0, so the count label never has a blank
            // number.
            viewHolder.tv_shopping_count.setText("已抢购" + (TextUtils.isEmpty(newGood.getSales()) ? "0" : newGood.getSales()) + "件");

            return convertView;
        }

        /**
         * Caches one row's child views so a recycled row can be rebound without looking them up
         * again.
         */
        class ViewHolder {
            private ImageView imageView;
            // 商品名
            private TextView nameTv;
            // 价格
            private TextView priceTv;
            // 前多少千米
            private TextView tv_juli_km;
            //抢购的数量
            private TextView tv_shopping_count;
            //价格
            private TextView tv_price_kill;
            //立即抢购
            private Button button;

        }
    }
}
