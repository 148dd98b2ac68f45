package com.fennevio.android.util;

import android.content.Context;

/**
 * 我的足迹：浏览过的商品 id 存在 SharedPreferUtil 的 "goods_ids" 里，逗号分隔、最近的在前
 * （即 Constant.MYFOOT_URL 的 goods_id= 参数）。
 */
public class BeanUtil {

	public static void setGoodIds(Context context, String goodsId) {
		String ids = SharedPreferUtil.getStr(context, "goods_ids", "");
		StringBuilder sb = new StringBuilder(goodsId);
		for (String id : ids.split(",")) {
			if (id.length() != 0 && !id.equals(goodsId)) {
				sb.append(",").append(id);
			}
		}
		SharedPreferUtil.putString(context, "goods_ids", sb.toString());
	}
}
