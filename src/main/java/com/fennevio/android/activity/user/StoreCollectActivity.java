/*
 * Lists the stores the user has collected, fetched from the collection endpoint with the type set
 * to store, in a pull-to-refresh list with pulling turned off. A tap opens that store's details; a
 * long press asks for confirmation and then posts a delete, after which the whole list is fetched
 * again. The list field is replaced on each successful load, and both click handlers index into
 * it. Opening the screen also sets the static MyBabyFragment.ref flag.
 */
package com.fennevio.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.activity.product.StoreDetailsActivity;
import com.fennevio.android.adapter.StoreCollectAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Store;
import com.fennevio.android.fragment.MyBabyFragment;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCollectActivity extends BaseActivity {

    private PullToRefreshListView mListView;

    private StoreCollectAdapter mAdapter;

    protected int storeId;

    /**
     * Backs the adapter and both click handlers; it stays null until the first successful load.
     */
    List<Store> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_good_collect);

        initView();
        getData();

        // Set on every creation, right after the fetch is started rather than when it finishes.
        MyBabyFragment.ref = true;
    }

    private void initView() {
        setGoBack();
        setBarTitle("我收藏的店铺");
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.getRefreshableView().setOnItemLongClickListener(
                mOnItemLongClickListener);
        // DISABLED turns off the pull gestures, so new data arrives only through getData.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
                                    long arg3) {
                if (list != null) {
                    int p = 0;
                    // List positions are shifted down by one to index the data, with 0 kept at 0:
                    // a tap at position 3 opens list.get(2), and position 0 opens the first store.
                    if (postion - 1 < 0) {
                        p = 0;
                    } else {
                        p = postion - 1;
                    }

                    StoreDetailsActivity.active(StoreCollectActivity.this,
                            list.get(p).getStore_id());
                }
            }
        });
    }

    private void getData() {
        mLoadingDialog.start();
        NewApiClient.getInstance().get(Constant.COLLECTION_URL + "&type=store", new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                mLoadingDialog.stop();
                // This local list shadows the field; a null result or a null parse result leaves
                // the field and adapter showing the previous data.
                List<Store> list = result == null ? null : JsonUtil.<Store>getListFromString(result, Store.class);
                if (list != null) {
                    initData(list);
                }
            }
        });
    }

    protected void initData(List<Store> list) {
        this.list = list;
        // A new adapter is built on each load rather than updating the old one, so the view always
        // shows the latest list.
        mAdapter = new StoreCollectAdapter(this, list);
        mListView.setAdapter(mAdapter);
    }

    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Same position-to-index mapping as the tap handler, e.g. position 1 selects
            // list.get(0).
            int p = 0;
            if (position - 1 < 0) {
                p = 0;
            } else {
                p = position - 1;
            }
            final Store store = list.get(p);
            DialogUtil.showDeletDialog(StoreCollectActivity.this, new DialogUtil.DialogCallBack() {

                @Override
                public void callBack(String text) {
                    // store was captured before the dialog opened, so the delete targets the
                    // pressed item even if the list is reloaded meanwhile.
                    deleteCollect(store);
                }
            });
            // Returning true consumes the long press, so it is not also handled as a tap.
            return true;
        }
    };

    /**
     * The reply is ignored: the list is reloaded after any answer, so a failed delete just leaves
     * the item in the refreshed list.
     */
    private void deleteCollect(Store store) {
        mLoadingDialog.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "store");
        params.put("item_id", String.valueOf(store.getStore_id()));
        NewApiClient.getInstance().post(Constant.DELETE_MY_FAVORITE, params, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                mLoadingDialog.stop();
                getData();
            }
        });
    }

}
