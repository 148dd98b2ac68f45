package com.fennevio.android.bean;

import java.io.Serializable;

/**
 * 首页秒杀区（Index 的 "seckill"）。
 */
public class Seckill implements Serializable {
	private static final long serialVersionUID = 1L;
}
