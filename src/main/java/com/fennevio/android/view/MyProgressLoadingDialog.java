/*
 * Shows a title-less loading dialog over a translucent panel. start shows it and stop cancels it
 * only while it is showing. The back key cancels it because cancelable is true, but touches
 * outside do not.
 */
package com.fennevio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.fennevio.android.R;

public class MyProgressLoadingDialog extends Dialog {
	private AnimationDrawable ad;
	private boolean cancelable = true;

	public MyProgressLoadingDialog(Context context) {
		super(context, R.style.loadingdialog);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = LayoutInflater.from(context).inflate(R.layout.comm_loading,
				null);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.laodinglayout);
		// 获取整个布局的背景
		layout.getBackground().setAlpha(100);// （0~255）透明度

		setContentView(v);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}

	public void start() {
		// Calls show without checking isShowing, unlike stop, which checks before cancelling.
		show();
	}

	public void stop() {
		if (isShowing())
			cancel();
	}
}
