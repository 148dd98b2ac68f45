package com.fennevio.android.entity;

/**
 * 首页头部设置（GetIndexSetting）。HomeFragment 手工读出 pic1..3 / link1..3，每组做成一张轮播图。
 */
public class HomeHeadPageEntity {

	/**
	 * 一张轮播图：图片地址与点击打开的链接。
	 */
	public static class HomePicEntity {

		private String pic;
		private String link;

		public HomePicEntity(String pic, String link) {
			this.pic = pic;
			this.link = link;
		}

		public String getPic() {
			return pic;
		}

		public String getLink() {
			return link;
		}
	}
}
