/*
 * Stand-in for the Easemob chat SDK (com.easemob, 2.x era): an event handed to an
 * EMEventListener. The chat service is not rebuilt, so an event exists only when a run makes one.
 */
package com.easemob;

public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventNewCMDMessage
	}

	private Event event;
	private Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	/** 新消息事件时为 EMMessage */
	public Object getData() {
		return data;
	}
}
