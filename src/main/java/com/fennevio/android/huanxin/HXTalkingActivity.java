package com.fennevio.android.huanxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;

/**
 * 与商家聊天：显示会话中的消息，发送文字消息
 */
public class HXTalkingActivity extends BaseActivity {
	public static final String EXTRA_USERNAME = "username";
	public static final String EXTRA_TITLE = "title";

	private String mUserName;
	private String mTitle;
	private EMConversation mConversation;
	private ListView mListView;
	private EditText mEditText;
	private MessageAdapter mAdapter;

	/**
	 * @param userName 聊天对象（商家）
	 * @param title 标题栏显示的名字
	 */
	public static void active(Context context, String userName, String title) {
		Intent intent = new Intent(context, HXTalkingActivity.class);
		intent.putExtra(EXTRA_USERNAME, userName);
		intent.putExtra(EXTRA_TITLE, title);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hx_talking);
		mUserName = getIntent().getStringExtra(EXTRA_USERNAME);
		mTitle = getIntent().getStringExtra(EXTRA_TITLE);
		setBarTitle(mTitle);
		setGoBack();
		mConversation = EMChatManager.getInstance().getConversation(mUserName);
		mListView = (ListView) findViewById(R.id.talking_list);
		mEditText = (EditText) findViewById(R.id.talking_edit);
		Button send = (Button) findViewById(R.id.talking_send);
		send.setOnClickListener(this);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.talking_send) {
			sendText();
		} else {
			super.onClick(v);
		}
	}

	private void sendText() {
		String content = mEditText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, mUserName);
		EMChatManager.getInstance().sendMessage(message);
		mEditText.setText("");
		mAdapter.notifyDataSetChanged();
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mConversation.getAllMessages().size();
		}

		@Override
		public Object getItem(int position) {
			return mConversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			EMMessage message = mConversation.getAllMessages().get(position);
			String who = message.direct() == EMMessage.Direct.SEND ? "我" : mTitle;
			((TextView) convertView.findViewById(android.R.id.text1)).setText(who);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(message.getText());
			return convertView;
		}
	}
}
