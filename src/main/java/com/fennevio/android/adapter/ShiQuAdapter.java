/*
 * Shows a list of ShiQuBean posts, each row with avatar, name, title, content, counters, creation
 * time and a strip of four thumbnails taken from the bean's img1 to img4 fields. Rows are reused
 * through an Item holder kept in the view's tag. The thumbnails are rebuilt on each bind, all
 * sharing one square LayoutParams computed once in the constructor.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.ShiQuBean;
import com.fennevio.android.util.DateTimeUtils;
import com.fennevio.android.view.XCFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 时趣文章列表适配器
 */
public class ShiQuAdapter extends BaseAdapter {
	private static final String TAG = "ShiQuAdapter";
	private LayoutInflater inflater;
	private int imageWidth = 0;
	private List<ShiQuBean> shiquList;
	private RelativeLayout.LayoutParams params;
	private Context mContext;
	
	public ShiQuAdapter(Context context,List<ShiQuBean> list) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(context);

		// Four thumbnails across the screen, less 20 pixels each; for a 1080-pixel screen, 1080 /
		// 4 = 270, then 250.
		imageWidth = MyApplication.getInstance().getScreenWidth() / 4;
		imageWidth = imageWidth - 20;

		// The same LayoutParams instance is given to every thumbnail, each 250 pixels square with
		// 5-pixel margins in that example.
		params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
		params.setMargins(5, 5, 5, 5);
		this.shiquList=list;
	}
	@Override
	public int getCount() {
		return shiquList.size();
	}
	@Override
	public Object getItem(int position) {
		return shiquList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShiQuBean bean=shiquList.get(position);
		Item item=null;
		if(convertView==null){
			item=new Item();
			convertView=inflater.inflate(R.layout.item_shiqu, null);
			item.ivAvatar=(ImageView)convertView.findViewById(R.id.iv_avatar);
			item.tvName=(TextView)convertView.findViewById(R.id.tv_name);
			item.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
			item.tvDetail=(TextView)convertView.findViewById(R.id.tv_detail);
			item.tvContent=(TextView)convertView.findViewById(R.id.tv_content);
			item.tvZan=(TextView)convertView.findViewById(R.id.tv_zan);
			item.tvLiulang=(TextView)convertView.findViewById(R.id.tv_liulang);
			item.tvZhuanFa=(TextView)convertView.findViewById(R.id.tv_zhuanfa);
			item.tvPinglun=(TextView)convertView.findViewById(R.id.tv_pinglun);
			item.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
			item.xcFlowLayout=(XCFlowLayout)convertView.findViewById(R.id.ll_images);
			
			// Strip height is one thumbnail plus 20, e.g. 270, leaving room for the 5-pixel top
			// and bottom margins.
			LinearLayout.LayoutParams xfparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageWidth+20);
			item.xcFlowLayout.setLayoutParams(xfparams);
			convertView.setTag(item);
		}else{
			item=(Item)convertView.getTag();
		}

		// Old thumbnails are removed because a recycled row would otherwise keep them and gain
		// four more.
		item.xcFlowLayout.removeAllViews();

		// Always adds four ImageViews, one per img field in order, whether or not the bean has
		// that many pictures; CENTER_CROP fills each square without stretching.
		for(int i=0;i<4;i++){
			String imgUrl="";
			ImageView imageView=new ImageView(mContext);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			switch (i) {
			case 0:
				imgUrl=bean.getImg1();
				break;
			case 1:
				imgUrl=bean.getImg2();
				break;
			case 2:
				imgUrl=bean.getImg3();
				break;
			case 3:
				imgUrl=bean.getImg4();
				break;
			default:
				break;
			}
			ImageLoader.getInstance().displayImage(imgUrl, imageView,MyApplication.commOptionsCache);
			item.xcFlowLayout.addView(imageView);
		}
		
		// The avatar path is joined to the host with a slash in between.
		ImageLoader.getInstance().displayImage("http://www.shop.example/"+bean.getPersonpic(), item.ivAvatar,MyApplication.commOptionsCache);
		
		item.tvName.setText(bean.getPname());
		item.tvTitle.setText(bean.getMytitle());
		item.tvContent.setText(bean.getMycontent());
		item.tvZan.setText("赞"+bean.getMyclick());
		item.tvPinglun.setText("评论"+bean.getMycomment());
		item.tvLiulang.setText(bean.getMycheck()+"人浏览");
		// mytime is parsed as a number for DateTimeUtils.toStr2; a non-numeric value is shown
		// unchanged.
		try {
			item.tvTime.setText("" + DateTimeUtils.toStr2(Long.parseLong(bean.getMytime())));
		}catch(NumberFormatException e) {
			item.tvTime.setText(""+bean.getMytime());
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Holder for one row's views, filled when the row is first inflated.
	 */
	class Item{
		ImageView ivAvatar;
		TextView tvName;
		TextView tvTitle;
		TextView tvDetail;
		TextView tvContent;
		TextView tvZan;
		TextView tvLiulang;
		TextView tvZhuanFa;
		TextView tvPinglun;
		TextView tvTime;
		XCFlowLayout xcFlowLayout;
		 
	}

}
