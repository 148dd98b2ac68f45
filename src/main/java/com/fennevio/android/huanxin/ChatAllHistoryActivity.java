package com.fennevio.android.huanxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：所有聊天会话，点一项进入与该商家的聊天
 */
public class ChatAllHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private List<EMConversation> mConversations = new ArrayList<EMConversation>();
	private ConversationAdapter mAdapter;

	public static void active(Activity context) {
		Intent intent = new Intent(context, ChatAllHistoryActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chat_all_history);
		setBarTitle("消息");
		setGoBack();
		mListView = (ListView) findViewById(R.id.chat_history_list);
		mListView.setEmptyView(findViewById(R.id.chat_history_empty));
		mAdapter = new ConversationAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从聊天界面回来时显示最新的消息
		mConversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getLastMessage() != null) {
				mConversations.add(conversation);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String userName = mConversations.get(position).getUserName();
		HXTalkingActivity.active(this, userName, userName);
	}

	private class ConversationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mConversations.size();
		}

		@Override
		public Object getItem(int position) {
			return mConversations.get(position);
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
			EMConversation conversation = mConversations.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(conversation.getUserName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(conversation.getLastMessage().getText());
			return convertView;
		}
	}
}
