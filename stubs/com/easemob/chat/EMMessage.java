/*
 * Stand-in for the Easemob chat SDK (com.easemob.chat, 2.x era): a text chat message. Sent
 * messages come from createTxtSendMessage; a received one exists only when a run builds it.
 */
package com.easemob.chat;

public class EMMessage {
	public enum Direct {
		SEND, RECEIVE
	}

	private Direct direct;
	private String from;
	private String to;
	private String text;

	public EMMessage(Direct direct, String from, String to, String text) {
		this.direct = direct;
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** 发给 username 的文字消息（没有登录聊天账号，发送方为空） */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(Direct.SEND, null, username, content);
	}

	public Direct direct() {
		return direct;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
