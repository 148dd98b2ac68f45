/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat, 2.x era): the chat service is not rebuilt.
 * Conversations live in memory; a sent message is kept in the local conversation with its
 * receiver and goes nowhere else; nothing arrives unless a run adds it.
 */
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	private Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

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
}
