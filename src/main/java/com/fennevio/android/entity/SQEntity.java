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

		public String getUser_nickname() {
			return user_nickname;
		}

		public String getUser_photo_url() {
			return user_photo_url;
		}

		public String getAgree() {
			return agree;
		}

		public String getComment() {
			return comment;
		}

		public String getSee() {
			return see;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
