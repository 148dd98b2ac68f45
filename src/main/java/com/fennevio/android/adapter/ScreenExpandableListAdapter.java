/*
 * Feeds an expandable list from a two-level category tree. Each top-level Classify becomes a
 * group, and the entries of its children list become the rows under it. Group rows and child rows
 * come from separate layouts, and each shows only the item's value text. A recycled row keeps its
 * TextView in the view's tag, so it is not looked up again.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.Classify;

import java.util.List;

/**
 * 筛选页的类目：一级分类为组，其 children 为子项（ScreeningActivity 按组、子项位置取 id）
 */
public class ScreenExpandableListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<Classify> list;

	public ScreenExpandableListAdapter(Context context, List<Classify> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Classify> children = list.get(groupPosition).getChildren();
		// A group whose children list is null reports zero rows, so it can still be shown and
		// expanded. The list asks for child rows only up to this count.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions within the list or within the group, so the same child id
		// repeats across groups. Because hasStableIds returns false, the list does not rely on
		// these ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv_group_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_group, null);
			tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			// The TextView itself is stored as the tag, so the else branch casts the tag straight
			// back to a TextView rather than to a holder object.
			convertView.setTag(tv_group_name);
		} else {
			tv_group_name = (TextView) convertView.getTag();
		}
		tv_group_name.setText(list.get(groupPosition).getValue());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv_child_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screen_child, null);
			tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			convertView.setTag(tv_child_name);
		} else {
			tv_child_name = (TextView) convertView.getTag();
		}
		// The text is looked up by both positions. For example, group 1, child 0 shows the first
		// child of the second category.
		tv_child_name.setText(list.get(groupPosition).getChildren().get(childPosition).getValue());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 子项可点，ScreeningActivity 的 OnChildClickListener 才会收到点击
		return true;
	}
}
