package com.fennevio.android.bean;

/**
 * 拾趣评论（点赞、回复回调的参数）。
 */
public class ShiQuComment {
}
