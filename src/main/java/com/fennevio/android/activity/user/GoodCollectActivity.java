/*
 * Lists the user's favourite goods. A tap opens that good's detail screen, and a long press asks
 * for confirmation, removes the favourite and then fetches the whole list again. The list field
 * holds the goods from the last fetch, and both click handlers index into it after shifting the
 * position down by one. Opening the screen also sets MyBabyFragment.ref.
 */
package com.fennevio.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.activity.product.GoodDetailActivity;
import com.fennevio.android.adapter.GoodCollectAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Good;
import com.fennevio.android.fragment.MyBabyFragment;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodCollectActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private GoodCollectAdapter mAdapter;
    /**
     * Goods from the last successful getData; null until the first reply, so taps before then do
     * nothing.
     */
    List<Good> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_good_collect);
        initView();
        getData();
        //刷新我的宝贝页面
        MyBabyFragment.ref = true;
    }

    private void initView() {
        setBarTitle("收藏的宝贝");
        setGoBack();
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are turned off; the list reloads only through getData.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                if (list != null) {
                    // Positions are shifted down by one, with 0 held at 0, to map onto list; a tap
                    // reported at position 3 opens list.get(2).
                    int p = 0;
                    if (postion - 1 < 0) {
                        p = 0;
                    } else {
                        p = postion - 1;
                    }
                    GoodDetailActivity.active(GoodCollectActivity.this, list.get(p).getGoods_id());
                }
            }
        });
        // The long-click listener is set on the inner ListView that PullToRefreshListView wraps.
        mListView.getRefreshableView().setOnItemLongClickListener(mOnItemLongClickListener);
    }

    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same shift as the tap handler. Returning true consumes the long press, so
            // the tap handler does not also fire.
            int p = 0;
            if (position - 1 < 0) {
                p = 0;
            } else {
                p = position - 1;
            }
            final Good good = list.get(p);
            DialogUtil.showDeletDialog(GoodCollectActivity.this, new DialogUtil.DialogCallBack() {

                @Override
                public void callBack(String str) {
                    // The callback's string is ignored; any confirmation deletes this good.
                    deleteCollect(good);
                }
            });

            return true;
        }

    };

    /**
     * A null result or a null parsed list leaves the current adapter and list unchanged.
     */
    private void getData() {
        mLoadingDialog.start();
        NewApiClient.getInstance().get(Constant.COLLECTION_URL + "&type=goods", new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                mLoadingDialog.stop();
                List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
                if (list != null) {
                    initData(list);
                }
            }
        });
    }

    /**
     * Replaces the adapter with a fresh one on each load.
     */
    protected void initData(List<Good> list) {
        this.list = list;
        mAdapter = new GoodCollectAdapter(this, list);
        mListView.setAdapter(mAdapter);
    }

    private void deleteCollect(final Good good) {
        mLoadingDialog.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "goods");
        params.put("item_id", String.valueOf(good.getGoods_id()));
        // Posts the type and the goods id. Any reply reloads the list, so what is shown afterwards
        // comes from the server.
        NewApiClient.getInstance().post(Constant.DELETE_MY_FAVORITE, params, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                mLoadingDialog.stop();
                getData();
            }
        });
    }


}
