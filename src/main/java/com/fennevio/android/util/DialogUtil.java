/*
 * Builds the app's modal choice dialogs. Each show method creates a dialog, puts its layout into
 * the window and sizes it through setDialogWithAndHightFromWindow. It then wires clicks that close
 * the dialog and pass one string to a DialogCallBack. That string is a code, a label, region text
 * or a list index, depending on the dialog. Closing a dialog any way other than through its choice
 * items gives no callback.
 */
package com.fennevio.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.adapter.ChooseKuaiDiAdapter;
import com.fennevio.android.bean.ShippingMethods;
import com.fennevio.android.view.citypicker.CityPickerWidget;

import java.util.List;
import java.util.Map;

public class DialogUtil {

	/**
	 * When sex == 1 the first row's check mark is shown; any other value, including 0, shows the
	 * second row's. Tapping a row cancels the dialog first and then reports "1" or "2".
	 */
	public static void showChooseSexDialog(final Activity context,int sex,final DialogCallBack callback) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// show() comes before setContentView because AlertDialog builds its own layout when it is
		// first shown. Setting the content afterwards replaces that layout, and the window exists
		// from this point on.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置布局
		window.setContentView(R.layout.view_choosesexdialog);
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
		RelativeLayout man = (RelativeLayout) window.findViewById(R.id.choosesexdialog_man);
		man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
				callback.callBack("1");
			}
		});
		RelativeLayout women = (RelativeLayout) window.findViewById(R.id.choosesexdialog_women);
		women.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
				callback.callBack("2");
			}
		});
		ImageView man_choose = (ImageView) window.findViewById(R.id.choosesexdialog_man_choose);
		ImageView women_choose = (ImageView) window.findViewById(R.id.choosesexdialog_women_choose);
		if(sex == 1){
			man_choose.setVisibility(View.VISIBLE);
			women_choose.setVisibility(View.GONE);
		}else{
			man_choose.setVisibility(View.GONE);
			women_choose.setVisibility(View.VISIBLE);
		}
	}
	
	public static void showEditNickDialog(final Activity context,final DialogCallBack callback) {
		final Dialog dlg = new Dialog(context, R.style.ordinary_dialog);
		dlg.show();
		
		Window window = dlg.getWindow();
		// 设置布局
		window.setContentView(R.layout.view_editnickdialog);
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
		final EditText nickname = (EditText) window.findViewById(R.id.editnickdialog_nickname);
		Button btn =(Button) window.findViewById(R.id.editnickdialog_sure);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Spaces are stripped only to test for emptiness, so "  " is rejected with a toast
				// and the dialog stays open. " ab " passes, and the callback gets " ab " unchanged
				// because it rereads the raw text; tabs are not stripped.
				String nick = nickname.getText().toString().replace(" ", "");
				if(nick.length() == 0){
					Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
				}else{
					dlg.cancel();
					callback.callBack(nickname.getText().toString());
				}
			}
		});
	}
	
	public static void showCityPickerDialog(final Activity context,final DialogCallBack callback) {
		final Dialog dlg = new Dialog(context, R.style.ordinary_dialog);
		dlg.show();
		
		Window window = dlg.getWindow();
		// 设置布局
		window.setContentView(R.layout.view_citypickerdialog);
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
		Button citypick_surebtn =(Button) window.findViewById(R.id.citypick_surebtn);
		final CityPickerWidget picker =(CityPickerWidget) window.findViewById(R.id.citypicker);
		citypick_surebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the picker's string before cancelling. No cancel button is wired in this
				// variant, so closing with back or an outside touch gives no callback.
				callback.callBack(picker.getCity_string());
				dlg.cancel();
			}
		});
	}
	
	/**
	 * 获取门店专用的选择省市
	 * @param context
	 * @param callback
	 */
	public static void showCityPickerDialogUseByStore(final Activity context,final DialogCallBack callback) {
		final Dialog dlg = new Dialog(context, R.style.ordinary_dialog);
		dlg.show();
		
		Window window = dlg.getWindow();
		// 设置布局
		window.setContentView(R.layout.view_citypickerdialog);
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
		Button citypick_surebtn =(Button) window.findViewById(R.id.citypick_surebtn);
		final CityPickerWidget picker =(CityPickerWidget) window.findViewById(R.id.citypicker);
		citypick_surebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Key "c" must be non-empty. The result joins "a" and "b" directly and puts "c"
				// after a semicolon, so a="P", b="Q", c="R" gives "PQ;R".
				Map<String,String> map = picker.getCity_map();
				String area = picker.getCity_map().get("c");
				if(TextUtils.isEmpty(area)){
					Toast.makeText(context, "请选择辖区或县", Toast.LENGTH_SHORT).show();
				}else{
					String region = map.get("a")+map.get("b")+";"+map.get("c");
					callback.callBack(region);
					dlg.cancel();
				}
				
			}
		});
		 //取消  
	    Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);  
	    // Closes without calling back.
	    btn_cancel.setOnClickListener(new OnClickListener() {  
	        public void onClick(View v) {  
	        	dlg.cancel();  
	        }  
	    }); 
	}
	
	/**
	 * Centres the dialog and sizes it as a fraction of the default display; a scale of 0 leaves
	 * that dimension as it is. With a 1080-pixel-wide display and width_scale 0.8, the width
	 * becomes (int)(1080 * 0.8) = 864, with the cast truncating any fraction. Every caller here
	 * passes height 0 and width 0.8 after show() and setContentView, so only the width changes.
	 */
	public static void setDialogWithAndHightFromWindow(Activity context,Dialog dlg,float height_scale,float width_scale){  
		Window dialogWindow = dlg.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		//获取屏幕尺寸  
		WindowManager m=context.getWindowManager();
		Display d=m.getDefaultDisplay();
		//获取对话框当前的参数值  
		LayoutParams p=dialogWindow.getAttributes();
		
		if(height_scale!=0){
			p.height=(int)(d.getHeight()*height_scale);
		}
		if(width_scale!=0){
			p.width=(int)(d.getWidth()*width_scale);
		}
		//设置对话框的值  
		dialogWindow.setAttributes(p);  
	}  
	
	/**
	 * Only the yes item reports, with the string "true"; the no item and any other way of closing
	 * dismiss without a callback.
	 */
	public static void showDeletDialog(final Activity context,final DialogCallBack callback) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置布局
		window.setContentView(R.layout.dialogdelet);
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
		TextView sure = (TextView) window.findViewById(R.id.delet_yes);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callback.callBack("true");
				dlg.dismiss();
			}
		});
		TextView no = (TextView) window.findViewById(R.id.delet_no);
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 显示支付方式的dialog
	 * @param context
	 * @param callback
	 */
	public static void showPayTypeDialog(final Activity context,final DialogCallBack callback) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置布局
		window.setContentView(R.layout.dialog_paytype);
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
		// Row codes are "1" and "2" here. The third and fourth rows would report "3" and "4", but
		// both are set GONE below, so only "1" and "2" can be chosen.
		RelativeLayout alipay = (RelativeLayout) window.findViewById(R.id.alipay);
		alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("1");
				dlg.dismiss();
			}
		});
		RelativeLayout weixin = (RelativeLayout) window.findViewById(R.id.weixin);
		weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("2");
				dlg.dismiss();
			}
		});
		RelativeLayout yinlianzifu = (RelativeLayout) window.findViewById(R.id.yinlianzifu);
		yinlianzifu.setVisibility(View.GONE);
		yinlianzifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("3");
				dlg.dismiss();
			}
		});
		RelativeLayout hudaofukuan = (RelativeLayout) window.findViewById(R.id.hudaofukuan);
		hudaofukuan.setVisibility(View.GONE);
		hudaofukuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("4");
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 显示售后种类对话框
	 * @param context
	 * @param callback
	 */
	public static void showAftersalesTypeDialog(final Activity context,final DialogCallBack callback){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_aftersales);
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
		// Each row passes its label text itself rather than a numeric code, so callers receive the
		// literal label string.
		RelativeLayout a = (RelativeLayout) window.findViewById(R.id.a);
		a.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("商品破损");
				dlg.dismiss();
			}
		});
		RelativeLayout b = (RelativeLayout) window.findViewById(R.id.b);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("商品错发");
				dlg.dismiss();
			}
		});
		RelativeLayout c = (RelativeLayout) window.findViewById(R.id.c);
		c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("商品漏发");
				dlg.dismiss();
			}
		});
		RelativeLayout d = (RelativeLayout) window.findViewById(R.id.d);
		d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("商品需要维修");
				dlg.dismiss();
			}
		});
		RelativeLayout e = (RelativeLayout) window.findViewById(R.id.e);
		e.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.callBack("商品质量问题");
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 选择物流方式
	 * @param context
	 * @param list 物流数据数组
	 * @param callback
	 */
	public static void showKuaiDichoose(final Activity context,List<ShippingMethods> list,final DialogCallBack callback) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置布局
		window.setContentView(R.layout.dialog_kuaidichoose);
		ListView kuaidichoose_listview = (ListView) window.findViewById(R.id.kuaidichoose_listview);
		kuaidichoose_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reports the adapter position of the tapped row as a decimal string, e.g. "2" for
				// the third row.
				callback.callBack(String.valueOf(position));
				dlg.dismiss();
			}
		});
		ChooseKuaiDiAdapter adapter = new ChooseKuaiDiAdapter(context, list);
		kuaidichoose_listview.setAdapter(adapter);
		
		// Sized last, after the adapter is attached; as in the other dialogs, only the width is
		// set, to 80% of the display.
		setDialogWithAndHightFromWindow(context,dlg,0f,0.8f);
	}
	
	/**
	 * Single-method result channel shared by every dialog here; what result means depends on the
	 * dialog that calls it.
	 */
	public static interface DialogCallBack{
		public void callBack(String result);
	}
	
	
}
