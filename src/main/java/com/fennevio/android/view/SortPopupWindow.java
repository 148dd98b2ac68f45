/*
 * A full-screen popup that offers sort choices in a radio group. Checking a choice hands the
 * callback a sort clause and a display label joined by a semicolon, then closes the popup. Tapping
 * the translucent backdrop also closes it.
 */
package com.fennevio.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.fennevio.android.R;

public class SortPopupWindow extends PopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Activity mContext;
	private ACallBack callBack;
	private RadioGroup mRadioGroup;

	public SortPopupWindow(Activity context, ACallBack back) {
		super(context);
		this.mContext = context;
		this.callBack = back;
		initView();
	}

	public void initView() {

		View mainView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_sort, null);
		this.setContentView(mainView);
		View view_alpha = mainView.findViewById(R.id.view_alpha);
		mRadioGroup = (RadioGroup) mainView.findViewById(R.id.rg);
		mRadioGroup.setOnCheckedChangeListener(this);

		// The backdrop is drawn at 70% opacity and closes the popup on click, so any tap outside
		// the options cancels without calling the callback.
		view_alpha.setAlpha(0.7f);
		view_alpha.setOnClickListener(this);
		Display display = mContext.getWindow().getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		int heigth = display.getHeight();
		// The popup is sized to the whole display, which lets the backdrop cover the screen below
		// the anchor.
		this.setWidth(width);
		this.setHeight(heigth);
		this.setBackgroundDrawable(new ColorDrawable());
		this.update();
	}

	public void showPopup(View v) {
		this.showAsDropDown(v, 0, 0);
	}

	public void dismissPopup() {
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_alpha) {
			this.dismiss();
		}
	}

	public interface ACallBack {
		public void callBack(String text);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// callBack must be non-null. For example, the new-items button sends "add_time desc;"
		// followed by its label. Unknown ids do nothing and leave the popup open.
		switch (checkedId) {
		case R.id.rb1:
			callBack.callBack("a;" + "综合排序");
			dismiss();
			break;

		case R.id.rb_new:
			callBack.callBack("add_time desc;" + "新品");
			dismiss();
			break;
		case R.id.rb_comment:
			callBack.callBack("comments desc;" + "评论数");
			dismiss();
			break;
		default:
			break;

		}

	}
}
