package com.fennevio.android.entity;

import java.util.List;

/**
 * 拾趣帖子的评论（/App/GetSqCommentDtl）。顶层数组经 JsonUtil.JSONArrayToString 包成
 * {"array":[...]} 后解析。
 */
public class SqCommentEntity {

	private List<Content> array;

	public List<Content> getArray() {
		return array;
	}

	/**
	 * 一条评论。
	 */
	public static class Content {

		private String user_nickname;
		private String content;
		private String create_time;

		public String getUser_nickname() {
			return user_nickname;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
