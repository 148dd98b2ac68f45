/*
 * Contract that supplies a wheel's items as views. It gives the item count and a view for each
 * index or for an empty slot, each given a convertView and parent. It also lets DataSetObserver
 * instances register and unregister for data changes.
 */
package com.fennevio.android.view.wheel.adpter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
	/**
	 * 获取项目数量
	 */
	int getItemsCount();

	/**
	 * 获取指定项目的视图
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取空项目的视图
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册数据集合的观察
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据集合的观察
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
