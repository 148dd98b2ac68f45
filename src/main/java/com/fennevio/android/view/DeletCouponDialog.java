/*
 * Shows a title-less dialog with a translucent panel, a progress bar and a status line for
 * claiming a coupon. start shows it in the in-progress state, success and fail hide the bar and
 * swap the text without closing, and stop cancels it.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennevio.android.R;

public class DeletCouponDialog extends Dialog {
    private TextView text;
    private AnimationDrawable ad;
    private ProgressBar bar;
    private boolean cancelable;

    public DeletCouponDialog(Context context) {
        super(context, R.style.loadingdialog);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.deletcoupon, null);
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.laodinglayout);
        // 获取整个布局的背景
        layout.getBackground().setAlpha(150);// （0~255）透明度
        text = (TextView) v.findViewById(R.id.loadingtext);
        bar = (ProgressBar) v.findViewById(R.id.bar);

        setContentView(v);
        // cancelable is never assigned, so it is false here and the back key does not cancel the
        // dialog; touches outside do not either.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public void success() {
        bar.setVisibility(View.GONE);
        text.setText("领取成功");
    }

    public void fail() {
        bar.setVisibility(View.GONE);
        text.setText("领取失败");
    }

    public void start() {
        bar.setVisibility(View.VISIBLE);
        text.setText("领取中...");
        // Only shows when hidden, so repeated start calls just reset the bar and text.
        if (!isShowing())
            show();
    }

    public void stop() {
        // Uses cancel rather than dismiss, so a registered cancel listener would also fire.
        if (isShowing())
            cancel();
    }
}
