/*
 * Lets the user write a post or a reply and submit it. onCreate reads type and flag from the
 * Intent and hides the title field for replies. The send button leads to sendPublish, which checks
 * the content and posts the form with the logged-in user's id. If state is "1" it sets result 1
 * and closes; a null response, another state or unparseable JSON shows a failure toast and leaves
 * the screen open for another try.
 */
package com.fennevio.android.activity.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennevio.android.R;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.api.NewConstant;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.util.CommUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布拾趣；type 为 2 时为回复，flag 为频道（1 拾趣圈，2 育儿有方，3 互动活动）
 */
public class ShiQuPublishActivity extends BaseActivity {
	/**
	 * Indexed by flag minus one, so flags 1 to 3 pick these channel names in order.
	 */
	private static final String[] SQ_TYPES = { "拾趣圈", "育儿有方", "互动活动" };

	private EditText et_title;
	private EditText et_content;
	private Button btn_send;
	private int mType;
	private int mFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shiqu_publish);
		// Defaults to 1 (publish); 2 switches the screen to reply mode.
		mType = getIntent().getIntExtra("type", 1);
		mFlag = getIntent().getIntExtra("flag", 1);
		setGoBack();
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		if (mType == 2) {
			setBarTitle("回复");
			CommUtil.hideView(et_title);
		} else {
			setBarTitle("发布");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			sendPublish();
		} else {
			super.onClick(v);
		}
	}

	private void sendPublish() {
		String content = et_content.getText().toString();
		// Returns before the loading dialog starts, so nothing is left to stop on this path.
		if (TextUtils.isEmpty(content)) {
			CommUtil.show(this, "请填写内容");
			return;
		}
		mLoadingDialog.start();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", MyApplication.getInstance().getLoginUserId());
		// For example, flag 2 gives index 1, the second name, while flag 0 or 4 falls back to
		// index 0.
		map.put("sq_type", SQ_TYPES[mFlag >= 1 && mFlag <= 3 ? mFlag - 1 : 0]);
		map.put("type", String.valueOf(mType));
		// In reply mode the title field is hidden but still read, so whatever text it holds is
		// sent.
		map.put("title", et_title.getText().toString());
		map.put("content", content);
		NewApiClient.getInstance().post(NewConstant.PUBLISH_SHIQU_URL, map, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// Stopped before any branch, so the dialog closes whatever the outcome.
				mLoadingDialog.stop();
				if (result == null) {
					CommUtil.t(ShiQuPublishActivity.this, "发布失败 请重试");
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					if (jo.getString("state").equals("1")) {
						CommUtil.t(ShiQuPublishActivity.this, "发布成功");
						// Result code 1 tells the calling screen that a post was made.
						setResult(1);
						finish();
					} else {
						CommUtil.t(ShiQuPublishActivity.this, "发布失败 请重试");
					}
				} catch (JSONException e) {
					CommUtil.t(ShiQuPublishActivity.this, "发布失败 请重试");
				}
			}
		});
	}
}
