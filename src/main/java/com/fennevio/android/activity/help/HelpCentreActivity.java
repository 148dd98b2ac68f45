/*
 * Lists the help categories fetched from Constant.HELPCENTRE_URL and opens HelpArticleListActivity
 * for the one tapped. getData shows a loading dialog, parses the reply into HelpCate objects kept
 * in list, and fills the ListView with their names. On failure it shows the failure view instead,
 * whose retry button calls getData again. The names are added in the same order as list, so a row
 * position indexes list directly.
 */
package com.fennevio.android.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.HelpCate;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public  class HelpCentreActivity extends BaseActivity implements
        View.OnClickListener,  AdapterView.OnItemClickListener {

    public RelativeLayout comm_fail_content;
    public Button comm_fail_tryagain;
    public RelativeLayout comm_title_goback;
    public TextView comm_title_name;

    public ListView helpcentre_list;
    private List<HelpCate> list;
    public MyProgressLoadingDialog loading;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_helpcentre);
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(HelpCentreActivity.this);
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("帮助与反馈");
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(HelpCentreActivity.this);
        loading = new MyProgressLoadingDialog(this);
        helpcentre_list = (ListView) findViewById(R.id.helpcentre_list);
        helpcentre_list.setOnItemClickListener(HelpCentreActivity.this);
        getData();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_fail_tryagain:
                getData();
                break;
            case R.id.comm_title_goback:
                finish();
                break;
        }
    }

    public void onItemClick(AdapterView<?> arg0, View v, int postion,
            long arg3) {

        // This list has no header, so postion maps straight onto list. Rows exist only after a
        // successful load has set list, so list is not null when a row is clicked.
        HelpCate h = list.get(postion);
        Intent i = new Intent();
        i.setClass(this, HelpArticleListActivity.class);
        // The keys cate_id and cate_name must match what HelpArticleListActivity reads in
        // onCreate.
        i.putExtra("cate_id", h.getCate_id());
        i.putExtra("cate_name", h.getCate_name());
        startActivity(i);
    }

    // 获取数据
    private void getData() {
        // The list and the failure view stay hidden while the request runs.
        CommUtil.hideView(helpcentre_list);
        CommUtil.hideView(comm_fail_content);
        loading.start();
        NewApiClient.getInstance().get(Constant.HELPCENTRE_URL, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                loading.stop();
                // A null reply and an unparseable one both give a null list and the failure view.
                list = result == null ? null : JsonUtil.<HelpCate>getListFromString(result, HelpCate.class);
                if (list == null) {
                    CommUtil.showFailView(helpcentre_list, comm_fail_content);
                    return;
                }
                List<String> names = new ArrayList<String>();
                for (HelpCate h : list) {
                    names.add(h.getCate_name());
                }
                // Each row inflates item_help_article and puts the category name into its tv_title
                // view.
                helpcentre_list.setAdapter(new ArrayAdapter<String>(HelpCentreActivity.this, R.layout.item_help_article, R.id.tv_title, names));
                CommUtil.showContentView(helpcentre_list, comm_fail_content);
            }
        });
    }
}
