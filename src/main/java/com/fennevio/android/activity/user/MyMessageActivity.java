/*
 * Lists the user's messages. Each load shows the loading dialog, hides the list and failure views,
 * fetches the messages, and then shows either the list with a new adapter or the failure view. The
 * failure view's button repeats the load, and the first load starts from initView during onCreate.
 */
package com.fennevio.android.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.MessageListAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.MyMessage;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;

import java.util.List;

public class MyMessageActivity extends BaseActivity {

    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private ListView listview;
    private MessageListAdapter adapter;
    private List<MyMessage> datas;

    /**
     * Takes an Activity, so the intent needs no new-task flag.
     */
    public static void active(Activity context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_story);
        initView();
    }

    private void initView() {
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("我的消息");
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_fail_tryagain:
                getData();
                break;
            case R.id.comm_title_goback:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        mLoadingDialog.start();
        CommUtil.hideView(listview);
        CommUtil.hideView(comm_fail_content);
        NewApiClient.getInstance().get(Constant.MYMESSAGE_URL, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                // The dialog stops on every reply. A null reply, or a null list from JsonUtil,
                // shows the failure view; an empty list still shows the list view with no rows.
                mLoadingDialog.stop();
                datas = result == null ? null : JsonUtil.<MyMessage>getListFromString(result, MyMessage.class);
                if (datas == null) {
                    CommUtil.showFailView(listview, comm_fail_content);
                    return;
                }
                // A new adapter is built on each successful load rather than updating the old one,
                // so a retry replaces the list contents completely.
                adapter = new MessageListAdapter(MyMessageActivity.this, datas);
                listview.setAdapter(adapter);
                CommUtil.showContentView(listview, comm_fail_content);
            }
        });
    }

}
