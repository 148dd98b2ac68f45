/*
 * Builds two popup windows: a full-screen share sheet and a category dropdown anchored below a
 * parent view. The share sheet's four platform buttons hand a link to generateShare, and its fifth
 * button closes the sheet. The category popup lists second-level categories in a ListView. Picking
 * one fills an XCFlowLayout with its children, and picking a child passes the value to the
 * caller's PopuCallBack and closes the popup. The category popup lives in the static spopupWindow,
 * so each new call, the dismiss area and the child pick all act on the latest instance.
 */
package com.fennevio.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.adapter.GoodClassifySecondAdapter;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.view.XCFlowLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class PopuUtil {

	/**
	 * Prefix for the shared text; generateShare appends the link to it, so the text ends with the
	 * same link that is also set as the target URL.
	 */
	private static final String mContent ="我在手机婴幼发现了一个很棒的商品，一起来看看吧：";
	/**
	 * Most recent category popup, shared by showCoodsClassify and its listeners; a second call
	 * dismisses the first, and the dismiss area or a child pick closes whichever popup is current.
	 */
	public static PopupWindow spopupWindow;
	/**
	 * 分享的popuwindow
	 * @param content 分享的链接
	 */
	public static void showSharePopuWindow(final Activity context, final String content) {
		// 加载popu布局
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popuwindow_share_content, null);
		// 创建popupWindow对象,中的宽高必须填
		final PopupWindow popupWindow = new PopupWindow(view);
		// 设置popuwindow宽
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 设置popuwindow高
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// 设置获取焦点
		popupWindow.setFocusable(true);
		// 设置popuwindow动画
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// 设置popuwindow背景颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// Translucent black fill; because the window covers the whole screen, this dims the page
		// beneath it.
		popupWindow.setBackgroundDrawable(dw);
		// 点击空白处消失
		popupWindow.setOutsideTouchable(true);
		// 显示在底部居中
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 添加点击事件
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All five buttons share this listener and are told apart by view id; the four
				// share ids send the same content with a different SHARE_MEDIA target and leave
				// the sheet open.
				switch (v.getId()) {
				case R.id.popu_wechatmoments:
					generateShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, content);
					break;
				case R.id.popu_qq:
					generateShare(context, SHARE_MEDIA.QQ, content);
					break;
				case R.id.popu_wechat:
					generateShare(context, SHARE_MEDIA.WEIXIN, content);
					break;
				case R.id.popu_sinaweibo:
					generateShare(context, SHARE_MEDIA.SINA, content);
					break;
				case R.id.popu_no:
					popupWindow.dismiss();
					break;

				}
				
			}
			
		};
		TextView popu_wechatmoments = (TextView) view.findViewById(R.id.popu_wechatmoments);
		popu_wechatmoments.setOnClickListener(onClickListener);
		TextView popu_qq = (TextView) view.findViewById(R.id.popu_qq);
		popu_qq.setOnClickListener(onClickListener);
		TextView popu_wechat = (TextView) view.findViewById(R.id.popu_wechat);
		popu_wechat.setOnClickListener(onClickListener);
		TextView popu_sinaweibo = (TextView) view.findViewById(R.id.popu_sinaweibo);
		popu_sinaweibo.setOnClickListener(onClickListener);
		TextView popu_no = (TextView) view.findViewById(R.id.popu_no);
		popu_no.setOnClickListener(onClickListener);
	}

	/**
	 * 友盟分享
	 */
	private static void generateShare(final Activity context,SHARE_MEDIA platform,String content) {
		// Sends one share request: content is both appended to the fixed prefix and used as the
		// target URL; only success reaches the user, as a toast naming the platform.
		new ShareAction(context)
				.setPlatform(platform)
				.setCallback(new UMShareListener() {
					public void onResult(SHARE_MEDIA share_media) {
						// Saving to favourites gets a different success text from a share; the
						// check compares the enum constant's name.
						if(share_media.name().equals("WEIXIN_FAVORITE")){
							Toast.makeText(context,share_media + " 收藏成功啦",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context,share_media + " 分享成功啦",
									Toast.LENGTH_SHORT).show();
						}
					}

					// Errors and cancellations show nothing.
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
					}

					public void onCancel(SHARE_MEDIA share_media) {
					}
				}).withTitle("手机婴儿商品分享").withText(mContent+content)
				.withTargetUrl(content).share();
	}
	
	/**
	 * 商品三级分类的popuwindow
	 *  @param parent  popuwindowd 的父控件
	 */
	public static void showCoodsClassify(final Activity context, View parent,
			final List<Classify> list, final PopuCallBack back) {
		// Closes a popup left open by an earlier call before spopupWindow is replaced.
		if(spopupWindow != null && spopupWindow.isShowing()){
			spopupWindow.dismiss();
		}
		// 加载popu布局
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popu_classifyact, null);
		View dismiss = view.findViewById(R.id.dismmiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(spopupWindow != null){
					spopupWindow.dismiss();
				}
			}
		});
		ListView classify_second = (ListView) view
				.findViewById(R.id.classify_second);
		final XCFlowLayout classify_three = (XCFlowLayout) view
				.findViewById(R.id.classify_three);
		GoodClassifySecondAdapter secondAdatper = new GoodClassifySecondAdapter(
				context, list, new GoodClassifySecondAdapter.AdapterCallBack() {

					@Override
					public void callback(int classify_id) {
						// The adapter reports only an id, so list is scanned for the matching
						// second-level entry, whose children become the third-level items.
						for (Classify c : list) {
							if (c.getId() == classify_id) {// 点击的二级分类id
								CommUtil.showXCFlowLayoutByClassify(context,
										classify_three, c.getChildren(),
										R.drawable.selector_three_classify_item,
										new CommUtil.UtilCallBack() {

											// The caller gets the pick first, then the popup
											// closes.
											@Override
											public <T> void back(T t) {
												back.callback(t);
												if(spopupWindow != null){
													spopupWindow.dismiss();
												}
											}
										});
							}
						}
					}
				});
		classify_second.setAdapter(secondAdatper);
		spopupWindow = new PopupWindow(context);
		Display defaultDisplay = context.getWindow().getWindowManager()
				.getDefaultDisplay();
		// Size comes from the default display, so the dropdown is screen-sized even though it is
		// anchored below parent.
		int width = defaultDisplay.getWidth();
		int heigth = defaultDisplay.getHeight();
		// 设置popuwindow宽
		spopupWindow.setWidth(width);
		// 设置popuwindow高
		spopupWindow.setHeight(heigth);
		// 设置获取焦点
		spopupWindow.setFocusable(false);
		// 设置popuwindow背景颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		spopupWindow.setBackgroundDrawable(dw);
		// 点击空白处消失
		spopupWindow.setOutsideTouchable(true);
		// The window is not focusable, so key events keep going to the activity.
		spopupWindow.setContentView(view);
		// 显示在父控件下方
		spopupWindow.showAsDropDown(parent, 0, 0);
	}

	public interface PopuCallBack {
		public <T> void callback(T t);
	}
}
