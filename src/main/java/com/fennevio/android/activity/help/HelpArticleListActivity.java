/*
 * Shows the help articles of one category, named by the cate_id and cate_name extras. getData
 * requests the category from the shop API, parses the reply into HelpCate groups and switches
 * between the content view, the failure view and a loading dialog. setData then builds one
 * ListView with a header for each group inside a vertical container. Tapping a row opens
 * HelpDetailActivity with that article's id and title, and the retry button on the failure view
 * runs getData again.
 */
package com.fennevio.android.activity.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.HelpArtcleListAdapter;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Article;
import com.fennevio.android.bean.HelpCate;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.List;

public class HelpArticleListActivity extends BaseActivity implements View.OnClickListener {

    private int cate_id;
    private String cate_name;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;

    private LinearLayout helparticlelist_content;
    private LinearLayout helparticlelist_listcontent;
    private Button helparticlelist_onlinekefu;
    private List<HelpCate> list;
    private MyProgressLoadingDialog loading;
    private Button helparticlelist_tellkefu;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_helparticlelist);

        // This falls back to -1 when the extra is missing, and the value is appended to the
        // request URL unchanged.
        cate_id = getIntent().getIntExtra("cate_id", -1);
        cate_name = getIntent().getStringExtra("cate_name");

        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(HelpArticleListActivity.this);
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText(cate_name);

        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(HelpArticleListActivity.this);
        loading = new MyProgressLoadingDialog(this);

        helparticlelist_content = (LinearLayout)findViewById(R.id.helparticlelist_content);
        helparticlelist_listcontent = (LinearLayout)findViewById(R.id.helparticlelist_listcontent);
        helparticlelist_onlinekefu = (Button)findViewById(R.id.helparticlelist_onlinekefu);
        helparticlelist_onlinekefu.setOnClickListener(HelpArticleListActivity.this);
        helparticlelist_tellkefu = (Button)findViewById(R.id.helparticlelist_tellkefu);
        helparticlelist_tellkefu.setOnClickListener(HelpArticleListActivity.this);

        getData();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helparticlelist_tellkefu:
            CommUtil.toCall(this, "10086");
                break;
            case R.id.comm_fail_tryagain:
                // Retry can only be reached through the failure view that getData shows.
                getData();
                break;
            case R.id.comm_title_goback:
                finish();
                break;
        }
    }

    // 获取数据
    private void getData() {
        // Both panes are hidden during the request, so neither old content nor the failure view
        // shows while loading.
        CommUtil.hideView(helparticlelist_content);
        CommUtil.hideView(comm_fail_content);
        loading.start();
        String url = "http://www.shop.example/index.php?app=api_article&act=showcat&cate_id=" + cate_id;
        NewApiClient.getInstance().get(url, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                loading.stop();
                // A null reply and a reply JsonUtil cannot turn into a list both leave list null
                // and lead to the failure view.
                list = result == null ? null : JsonUtil.<HelpCate>getListFromString(result, HelpCate.class);
                if (list == null) {
                    CommUtil.showFailView(helparticlelist_content, comm_fail_content);
                    return;
                }
                CommUtil.showContentView(helparticlelist_content, comm_fail_content);
                setData(list);
            }
        });
    }

    /**
     * Each HelpCate becomes its own ListView, so a reply with three categories adds three lists,
     * each headed by its cate_name and filled from its articles.
     */
    public void setData(List<HelpCate> list) {
        for (HelpCate h : list) {
            ListView listView = new ListView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, CommUtil.dip2px(this, 10), 0, CommUtil.dip2px(this, 10));
            listView.setLayoutParams(lp);
            listView.setDivider(null);
            View header = LayoutInflater.from(this).inflate(R.layout.item_helparticlelist_list_header, listView, false);
            TextView header_text = (TextView) header.findViewById(R.id.helper_list_header_text);
            header_text.setText(h.getCate_name());

            // Passing false for isSelectable keeps the header from responding to clicks, but it
            // still takes position 0 in the list.
            listView.addHeaderView(header, null, false);
            // This is final so the click listener below reads the articles of this iteration's
            // group.
            final List<Article> articles = h.getArticles();
            HelpArtcleListAdapter adpter = new HelpArtcleListAdapter(this, articles);
            listView.setAdapter(adpter);
            // This is called once the header and adapter are attached, so it works on the full
            // list.
            CommUtil.setListViewHeightBasedOnChildren(listView);
            helparticlelist_listcontent.addView(listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                    // position 0 is the header view
                    int id = articles.get(postion - 1).getArticle_id();
                    // For example, tapping the first article row gives postion 1, which reads
                    // articles.get(0).
                    HelpDetailActivity.active(HelpArticleListActivity.this, id, articles.get(postion - 1).getTitle());
                }
            });
        }
    }
}
