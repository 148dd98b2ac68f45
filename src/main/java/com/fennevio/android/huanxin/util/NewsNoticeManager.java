package com.fennevio.android.huanxin.util;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息监听管理：界面注册监听，收到聊天消息时逐个通知
 */
public class NewsNoticeManager {
	private static NewsNoticeManager instance;

	private List<OnNewsSmsListener> listeners = new ArrayList<OnNewsSmsListener>();

	public interface OnNewsSmsListener {
		void onNewMsg(EMMessage message);
	}

	public static NewsNoticeManager getInstance() {
		if (instance == null) {
			instance = new NewsNoticeManager();
		}
		return instance;
	}

	public void addNewsListener(OnNewsSmsListener listener) {
		listeners.add(listener);
	}

	/** 通知所有监听者有新消息 */
	public void notifyNewMsg(EMMessage message) {
		for (OnNewsSmsListener listener : new ArrayList<OnNewsSmsListener>(listeners)) {
			listener.onNewMsg(message);
		}
	}
}
