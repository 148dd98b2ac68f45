/*
 * Lets the user rate and review each good in an order, or add a follow-up review, and posts the
 * result. The order id and type come through active() or from saved state. initData fetches the
 * order's goods and hands them to CommentOrderAdapter. onClick reads back the adapter's text,
 * keyed by rec_id, to build the form. submit posts the form and, on success, returns RESULT_CODE
 * to the caller and closes.
 */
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
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.GoodItems;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays") public class CommentOrderActivity extends BaseActivity {
	
	/**
	 * Used both as the request code in active() and as the result code in submit, so the caller
	 * sees 111 in both places.
	 */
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
		// Saved state is preferred over the intent, so a recreated page keeps its order and type.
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
		NewApiClient.getInstance().get(Constant.COMMENT_ORDER + orderId, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				items = JsonUtil.getListFromString(result, GoodItems.class);
				// With no goods there is nothing to review, so the page closes after the toast.
				if (items == null) {
					CommUtil.t(CommentOrderActivity.this, "获取订单商品失败");
					finish();
					return;
				}
				adapter = new CommentOrderAdapter(CommentOrderActivity.this, items);
				listview.setAdapter(adapter);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// While items is still null the list has not loaded, and the tap does nothing beyond the
		// base handling.
		if (v==btn_submit && items != null) {
			Map<String , String > map = new HashMap<String, String>();
			map.put("order_id", String.valueOf(orderId));
			for (GoodItems g : items) {
				// Any type other than 1 takes the follow-up branch. For rec_id 5, type 1 sends
				// "evaluations[5][evaluation]" and "evaluations[5][comment]", while the other
				// branch sends only "evaluations[5][commentadd]".
				if (type == 1) {
					//评论
					map.put("evaluations["+g.getRec_id()+"][evaluation]", g.getEvaluation());
					// The adapter's map is keyed by rec_id; a good with no text entered puts a
					// null value here.
					map.put("evaluations["+g.getRec_id()+"][comment]", adapter.getMap().get(g.getRec_id()));
				}else {
					//追加评论
					map.put("evaluations["+g.getRec_id()+"][commentadd]", adapter.getMap().get(g.getRec_id()));
				}
			}
			submit(this, mLoadingDialog, type == 1 ? Constant.GETCOMMORDER_URL : Constant.GETCOMMORDERADD_URL, map);
		}
	}

	/**
	 * 提交评价或追加评价（AppendCommentActivity 也从这里提交），成功后带 RESULT_CODE 关闭页面
	 */
	static void submit(final Activity activity, final MyProgressLoadingDialog loading, String url, Map<String, String> map) {
		// Success means getOkJSONObject returns non-null; otherwise the page stays open for
		// another try.
		loading.start();
		NewApiClient.getInstance().post(url, map, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				loading.stop();
				boolean ok = JsonUtil.getOkJSONObject(result) != null;
				if (ok) {
					CommUtil.t(activity, "评价成功");
					activity.setResult(RESULT_CODE);
					activity.finish();
				} else {
					CommUtil.t(activity, "评价失败 请重试");
				}
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved with the same keys onCreate reads back.
		outState.putInt("type", type);
		outState.putInt(EXTRA_ORDER_ID, orderId);
		super.onSaveInstanceState(outState);
	}

}
