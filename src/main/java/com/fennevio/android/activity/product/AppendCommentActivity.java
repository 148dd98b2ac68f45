/*
 * Adds follow-up comments to an order's goods. onCreate reads the order id, and initData GETs the
 * order's goods and shows them with ConfirmOrderGoodAdapter, closing the screen if the reply can't
 * be parsed into a list. On submit, the typed text is attached as a commentadd entry to every
 * good, keyed by rec_id. Posting and the result handling are left to CommentOrderActivity.submit.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.ConfirmOrderGoodAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.GoodItems;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有订单评论打星和评价
 */
public class AppendCommentActivity extends BaseActivity {
	
	private static final String EXTRA_ORDER_ID="order_id";
	
	private int orderId;
	
	private ListView mListView;
	private List<GoodItems> items;
	
	private ImageView iv_good;
	private TextView tv_good_desc;
	private TextView tv_price_and_count;
	private RatingBar ratingbar;
	private EditText et_content;
	private Button btn_submit;
	
	public static void active(Context context,int orderId){
		Intent intent =new Intent(context, CommentOrderActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_append_comment_listview);
        // The id is 0 when the intent has no extra, and that 0 is still requested.
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        mListView = (ListView) findViewById(R.id.listview);
        initView();
        initData();
	}
	
	private void initView(){
		iv_good = (ImageView) findViewById(R.id.iv_good);
		tv_good_desc = (TextView) findViewById(R.id.tv_good_desc);
		tv_price_and_count = (TextView) findViewById(R.id.tv_price_and_count);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	
	private void initData(){
		// The order id is appended to the query string.
		String url = "http://www.shop.example/index.php?app=api_order&act=evaluate&order_id=" + orderId;
		mLoadingDialog.start();
		NewApiClient.getInstance().get(url, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				items = JsonUtil.getListFromString(result, GoodItems.class);
				// A null list means the reply did not parse; a toast is shown and the screen
				// closes.
				if (items == null) {
					CommUtil.t(AppendCommentActivity.this, "获取订单商品失败");
					finish();
					return;
				}
				mListView.setAdapter(new ConfirmOrderGoodAdapter(AppendCommentActivity.this, items));
			}
		});
	}

	/**
	 * 追加评价：同一段文字追加给订单里的每件商品，和评价订单页的追加评价一样提交
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// items stays null until loading succeeds, so a tap before then does nothing.
		if (v == btn_submit && items != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("order_id", String.valueOf(orderId));
			for (GoodItems g : items) {
				// Each good gets the same text under a key such as evaluations[17][commentadd] for
				// rec_id 17; duplicate rec_ids overwrite one HashMap entry.
				map.put("evaluations[" + g.getRec_id() + "][commentadd]", et_content.getText().toString());
			}
			// This screen's loading dialog is passed along so submit can show progress while it
			// posts.
			CommentOrderActivity.submit(this, mLoadingDialog, Constant.GETCOMMORDERADD_URL, map);
		}
	}

}
