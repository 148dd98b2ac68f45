package com.fennevio.android.entity;

import java.util.List;

/**
 * 拾趣帖子列表（/App/GetSqList）。接口返回顶层数组，经 JsonUtil.JSONArrayToString 包成
 * {"array":[...]} 后解析，所以列表在 array 里。
 */
public class SQEntity {

	private List<ContentEntity> array;

	public List<ContentEntity> getArray() {
		return array;
	}

	public void setArray(List<ContentEntity> array) {
		this.array = array;
	}

	/**
	 * 一个帖子，也单独用于详情（/App/GetSqDtl）。create_time 为毫秒级时间的字符串，
	 * user_photo_url 是接在主机后的路径。
	 */
	public static class ContentEntity {

		private String id;
		private String title;
		private String content;
		private String user_nickname;
		private String user_photo_url;
		private String agree;
		private String comment;
		private String see;
		private String create_time;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUser_nickname() {
			return user_nickname;
		}

		public void setUser_nickname(String user_nickname) {
			this.user_nickname = user_nickname;
		}

		public String getUser_photo_url() {
			return user_photo_url;
		}

		public void setUser_photo_url(String user_photo_url) {
			this.user_photo_url = user_photo_url;
		}

		public String getAgree() {
			return agree;
		}

		public void setAgree(String agree) {
			this.agree = agree;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getSee() {
			return see;
		}

		public void setSee(String see) {
			this.see = see;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}
}
