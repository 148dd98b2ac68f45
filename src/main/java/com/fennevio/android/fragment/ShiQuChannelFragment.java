/*
 * Shows one channel of community posts in a pull-to-refresh list. The channel number (1, 2 or 3)
 * goes in through the constructor, is stored in the arguments as "flag", and is read back in
 * onCreateView, so a fragment rebuilt through the no-arg constructor keeps its channel. loadData
 * sends the number to one of three loaders that post to the same list endpoint and differ only in
 * the sq_type value. Each callback parses the reply into SQEntity, reverses the list and hands it
 * to the adapter. Tapping a row opens the detail page with the post id and the channel number.
 */
package com.fennevio.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.activity.product.ShiQuDetailActivity;
import com.fennevio.android.adapter.NewSQAdapter;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseFragment;
import com.fennevio.android.entity.SQEntity;
import com.fennevio.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 育儿社区 子页面 分类的fragment
 */
@SuppressLint("ValidFragment")
public class ShiQuChannelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "ShiQuChannelFragment";
    private PullToRefreshListView mListView;
    /**
     * Replaced as a whole by each successful response, so onItemClick indexes the same list the
     * adapter was last given.
     */
    private List<SQEntity.ContentEntity> mShiQuList = new ArrayList<SQEntity.ContentEntity>();
    private NewSQAdapter mAdapter;
    private int pageIndex = 1;
    /**
     * Channel number, 1 to 3; any other value makes loadData send nothing.
     */
    private int index;

    /**
     * 系统重建页面时使用，flag 从 arguments 取回
     */
    public ShiQuChannelFragment() {
    }

    /**
     * 构造方法 用来传入fragment flag，对应几个请求
     *
     * @param flag 1 拾趣
     *             2 育儿有方
     *             3 互动活动
     */
    public ShiQuChannelFragment(int flag) {
        // The field is set here, but onCreateView overwrites it from the arguments, which are the
        // lasting copy.
        this.index = flag;
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken from the arguments rather than the field, so recreation through the empty
        // constructor still finds the channel.
        index = getArguments().getInt("flag");
        View mView = inflater.inflate(R.layout.fragment_shiqu_channel, container, false);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks. Both reload the whole
        // channel list rather than fetching a further page.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(TAG, "onPullDownToRefresh");
                loadData();
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(TAG, "onPullUpToRefresh");
                loadData();
                refreshView.onRefreshComplete();
            }
        });
        // The adapter starts on the empty initial list and is refreshed through update() when data
        // arrives.
        mAdapter = new NewSQAdapter(getActivity(), mShiQuList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // First load on view creation; later loads come only from pulls.
        loadData();
        return mView;
    }

    private void loadData() {
        // No default branch: an index outside 1..3 issues no request.
        switch (index) {
            case 1:
                getShiQuData();
                break;
            case 2:
                getYuErYouFangData();
                break;
            case 3:
                getHuoDongData();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShiQuDetailActivity.class);
        // The pull-to-refresh view adds a header row ahead of the items, so tapping the first post
        // gives position 1, which maps to list index 0.
        intent.putExtra("id", mShiQuList.get(position - 1).getId());
        // Tells the detail page which channel the id belongs to.
        intent.putExtra("flag", index);
        startActivity(intent);
    }


    /**
     * 访问拾趣数据
     */
    private void getShiQuData() {
        Map<String, String> params = new HashMap<>();
        // This sq_type value is the only input that varies among the three loaders and selects the
        // channel's posts.
        params.put("sq_type", "拾趣圈");
        NewApiClient.getInstance().post("http://www.shop.example/App/GetSqList", params, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                if (result != null) {
                    // The helper's null return is treated as nothing to show, and the current list
                    // stays on screen.
                    String json = JsonUtil.JSONArrayToString(result);
                    if (json != null) {
                        Gson g = new Gson();
                        SQEntity sq = g.fromJson(json, SQEntity.class);
                        mShiQuList = sq.getArray();
                        // Reversed in place, so a response [A, B, C] is displayed as C, B, A.
                        Collections.reverse(mShiQuList);
                        mAdapter.update(mShiQuList);
                    }
                }
            }
        });
    }

    /**
     * 育儿有方
     */
    private void getYuErYouFangData() {
        Map<String, String> params = new HashMap<>();
        // Same flow as getShiQuData; only the sq_type label differs.
        params.put("sq_type", "育儿有方");
        NewApiClient.getInstance().post("http://www.shop.example/App/GetSqList", params, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                if (result != null) {
                    String json = JsonUtil.JSONArrayToString(result);
                    if (json != null) {
                        Gson g = new Gson();
                        SQEntity sq = g.fromJson(json, SQEntity.class);
                        mShiQuList = sq.getArray();
                        Collections.reverse(mShiQuList);
                        mAdapter.update(mShiQuList);
                    }
                }
            }
        });
    }

    /**
     * 互动活动
     */
    private void getHuoDongData() {
        Map<String, String> params = new HashMap<>();
        // Same flow again, for the third channel's sq_type label.
        params.put("sq_type", "互动活动");
        NewApiClient.getInstance().post("http://www.shop.example/App/GetSqList", params, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                if (result != null) {
                    String json = JsonUtil.JSONArrayToString(result);
                    if (json != null) {
                        Gson g = new Gson();
                        SQEntity sq = g.fromJson(json, SQEntity.class);
                        mShiQuList = sq.getArray();
                        Collections.reverse(mShiQuList);
                        mAdapter.update(mShiQuList);
                    }
                }
            }
        });
    }

}
