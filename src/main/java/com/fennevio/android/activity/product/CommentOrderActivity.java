package com.fennevio.android.activity.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.CommentOrderAdapter;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.GoodItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays") public class CommentOrderActivity extends BaseActivity {
	
	public static final int RESULT_CODE = 111;
	
	private ListView listview;
	private CommentOrderAdapter adapter;
	private List<GoodItems> items;
	private int orderId;
	private int type;// 1 订单评价，2 追加评论
	
	private Button btn_submit;
	
	/**
	 * 打开订单评价页面
	 * 
	 * @param context
	 * @param orderId
	 * @param type
	 */
	public static void active(Activity context,int orderId,int type) {
		Intent intent = new Intent(context, CommentOrderActivity.class);
		intent.putExtra(EXTRA_ORDER_ID, orderId);
		intent.putExtra("type", type);
		context.startActivityForResult(intent,RESULT_CODE);
	}
	
	private static final String EXTRA_ORDER_ID="order_id";
	private static final String EXTRA_GOOD="good";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState!=null) {
			this.type = savedInstanceState.getInt("type");
			this.orderId = savedInstanceState.getInt(EXTRA_ORDER_ID);
		}else {
			this.orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
			this.type = getIntent().getIntExtra("type", 0);
		}
		setContentView(R.layout.act_comment_order);
		setBarTitle("评价订单");
		setGoBack();
		initView();
		initData();
	}
	
	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	
	private void initData() {
		mLoadingDialog.start();
		if (type == 1) {
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v==btn_submit) {
			Map<String , String > map = new HashMap<String, String>();
			map.put("order_id", String.valueOf(orderId));
			for (GoodItems g : items) {
				if (type == 1) {
					//评论
					map.put("evaluations["+g.getRec_id()+"][evaluation]", g.getEvaluation());
					map.put("evaluations["+g.getRec_id()+"][comment]", (String) adapter.getMap().get(g.getRec_id()));
				}else {
					//追加评论
					map.put("evaluations["+g.getRec_id()+"][commentadd]", (String) adapter.getMap().get(g.getRec_id()));
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("type", type);
		outState.putInt(EXTRA_ORDER_ID, orderId);
		super.onSaveInstanceState(outState);
	}

}
