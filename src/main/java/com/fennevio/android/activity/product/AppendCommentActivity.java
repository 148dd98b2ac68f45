package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;

/**
 * 所有订单评论打星和评价
 */
public class AppendCommentActivity extends BaseActivity {
	
	/**
	 * Extra key used by active() and read in onCreate.
	 */
	private static final String EXTRA_ORDER_ID="order_id";
	
	private int orderId;
	
	private ListView mListView;
	
	private ImageView iv_good;
	private TextView tv_good_desc;
	private TextView tv_price_and_count;
	private RatingBar ratingbar;
	private EditText et_content;
	private Button btn_submit;
	
	/**
	 * Puts orderId under EXTRA_ORDER_ID and starts CommentOrderActivity, not this class.
	 */
	public static void active(Context context,int orderId){
		Intent intent =new Intent(context, CommentOrderActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_append_comment_listview);
        // 0 when the intent carries no order id.
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        mListView = (ListView) findViewById(R.id.listview);
        initData();
	}
	
	/**
	 * Binds the single-item views and routes the submit click to this activity.
	 */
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
		// The order id is appended as the last query parameter.
		String url = "http://www.shop.example/index.php?app=api_order&act=evaluate&order_id=" + orderId;
	}

}
