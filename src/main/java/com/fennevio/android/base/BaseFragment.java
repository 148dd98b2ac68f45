/*
 * Gives each fragment a loading dialog built on its host activity in onCreate, so subclasses can
 * use mLoadingDialog from that point on.
 */
package com.fennevio.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fennevio.android.view.MyProgressLoadingDialog;

/**
 * 所有页签的基类：加载框
 */
public class BaseFragment extends Fragment {
	protected MyProgressLoadingDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new MyProgressLoadingDialog(getActivity());
	}
}
