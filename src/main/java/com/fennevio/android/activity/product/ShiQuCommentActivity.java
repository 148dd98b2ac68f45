/*
 * Lets the user write a comment on one item, identified by the "sq_id" extra, and post it. When
 * the send button is tapped, empty text only shows a prompt. Otherwise sq_id, the logged-in user
 * id and the text are posted. A JSON reply whose "state" is "1" sets result code 1 and closes the
 * screen. Any other state, a null reply or unparsable JSON shows a failure toast and leaves the
 * screen open with the text kept.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.util.CommUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拾趣评论
 */

public class ShiQuCommentActivity extends BaseActivity {
    /**
     * log标签
     */
    private static final String TAG = "ShiQuPublishActivity";
    private Context mContext;
    /**
     * 标题栏
     */
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;
    private RelativeLayout comm_fail_content;
    /**
     * 拾趣ID
     */
    private String mShiQuId;

    private EditText et_content;
    private Button btn_send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shiqu_comment);
        // The launching intent must carry extras, since getExtras is dereferenced directly; the id
        // is sent unchanged with each post.
        mShiQuId = getIntent().getExtras().getString("sq_id");
        mContext = this;
        //标题栏
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("发布");
        et_content = (EditText) findViewById(R.id.et_content);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendPublish();
                break;
            case R.id.comm_title_goback:
                finish();
                break;
        }
    }

    /**
     * 评论
     */
    private void sendPublish() {
        // The loading dialog starts before validation, so the empty-text branch stops it again,
        // and the network callback stops it on every outcome.
        mLoadingDialog.start();
        String content = et_content.getText().toString();
        // Only a completely empty string is rejected; text made of spaces is still posted.
        if (TextUtils.isEmpty(content)) {
            CommUtil.show(mContext, "请填写内容");
            mLoadingDialog.stop();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("sq_id", mShiQuId);
            map.put("user_id", MyApplication.getInstance().getLoginUserId());
            map.put("comment", content);
            NewApiClient.getInstance().post("http://www.shop-api.example/App/AddComment", map, new NewApiCallback() {
                @Override
                public void onResulst(String result) {
                    mLoadingDialog.stop();
                    try {
                        if (result != null) {
                            JSONObject jo = new JSONObject(result);
                            // A reply without "state" throws JSONException and ends in the catch
                            // below, so it is treated as a failure.
                            if (jo.getString("state").equals("1")) {
                                CommUtil.t(ShiQuCommentActivity.this, "评论成功");
                                // Result code 1 tells the launching screen that a comment was
                                // added before this screen closes.
                                setResult(1);
                                ShiQuCommentActivity.this.finish();
                            } else {
                                CommUtil.t(ShiQuCommentActivity.this, "评论失败 请重试");
                            }
                        } else {
                            CommUtil.t(ShiQuCommentActivity.this, "评论失败 请重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommUtil.t(ShiQuCommentActivity.this, "评论失败 请重试");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
