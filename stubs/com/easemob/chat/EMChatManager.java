/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat, 2.x era): the chat service is not rebuilt.
 * Conversations live in memory; a sent message is kept in the local conversation with its
 * receiver and goes nowhere else; nothing arrives unless a run hands it to receiveMessage, which
 * keeps it in the sender's conversation and tells the registered event listeners.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	private Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private List<EMEventListener> listeners = new ArrayList<EMEventListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 与 username 的会话，没有就新建 */
	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public Map<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).addMessage(message);
	}

	public void registerEventListener(EMEventListener listener) {
		listeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	/** 聊天服务送来一条消息（替身的入口，由运行或测试调用）：存入发送方的会话，通知监听者 */
	public void receiveMessage(EMMessage message) {
		getConversation(message.getFrom()).addMessage(message);
		for (EMEventListener listener : new ArrayList<EMEventListener>(listeners)) {
			listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		}
	}
}
