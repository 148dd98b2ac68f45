/*
 * Shows a list of comments handed over by active() as a Serializable extra. onCreate reads the
 * list back under the same key. initView sets the title with the comment count and binds a
 * CommentAdapter to the pull-to-refresh list. Nothing is fetched from the network.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.adapter.CommentAdapter;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Comment;

import java.io.Serializable;
import java.util.List;

public class AllCommentActivity extends BaseActivity {
	
	private static final String EXTRA_LIST = "list";
	
	private PullToRefreshListView mListView;
	private CommentAdapter mAdapter;
	private List<Comment> mList;
	
	private TextView tv_comment_title;
	
	public static void active(Context context, List<Comment> list) {
		Intent intent = new Intent(context, AllCommentActivity.class);
		// The list travels under EXTRA_LIST, the key onCreate reads it back from.
		intent.putExtra(EXTRA_LIST, (Serializable) list);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_all_comment);
		Intent intent = getIntent();
		mList = (List<Comment>) intent.getExtras().getSerializable(EXTRA_LIST);
		initView();
		setGoBack();
	}
	
	private void initView() {
		setBarTitle("所有评论");
		// A null list leaves the title and list unset; three comments give the title "宝贝评价(3)".
		if(mList != null){
			tv_comment_title = (TextView) findViewById(R.id.tv_comment_title);
			tv_comment_title.setText("宝贝评价(" + mList.size() + ")");
			
			mListView = (PullToRefreshListView) findViewById(R.id.listview);
			mAdapter = new CommentAdapter(this, mList);
			mListView.setAdapter(mAdapter);
		}
	}
}
