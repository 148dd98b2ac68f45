/*
 * Shows a list of posts, binding each row's avatar, name, title, content, counters and creation
 * time from a SQEntity.ContentEntity, and fetching the row's pictures with a separate request. The
 * constructor computes one square LayoutParams from the screen width, and every thumbnail shares
 * it. getView reuses rows through an Item holder, clears the picture strip, then posts the post id
 * as sq_id to the picture endpoint. When the reply arrives, it adds one clickable ImageView for
 * each returned picture_url. update swaps in a new list and redraws.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.ImagePagerActivity;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.entity.SQEntity;
import com.fennevio.android.util.DateTimeUtils;
import com.fennevio.android.view.XCFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSQAdapter extends BaseAdapter{
    private static final String TAG = "ShiQuAdapter";
    private LayoutInflater inflater;
    /**
     * Side of each square thumbnail in pixels, set once in the constructor and also used to size
     * the picture strip.
     */
    private int imageWidth=0;
    private List<SQEntity.ContentEntity> shiquList;
    private RelativeLayout.LayoutParams params;
    private Context mContext;

    public NewSQAdapter(Context context, List<SQEntity.ContentEntity> list) {
        mContext=context;
        this.inflater=LayoutInflater.from(context);
        // Five thumbnails across the screen, less 20 pixels each; for a 1080-pixel screen, 1080 /
        // 5 = 216, then 196.
        imageWidth = MyApplication.getInstance().getScreenWidth() /5;
        imageWidth=imageWidth-20;
        // One instance shared by every thumbnail ImageView this adapter creates, so each is
        // imageWidth square with 5-pixel margins.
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
        // Ids are just positions, so they change when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SQEntity.ContentEntity bean=shiquList.get(position);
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

            // The strip is one thumbnail plus 20 pixels tall, e.g. 216 for a 196-pixel thumbnail,
            // which fits the 5-pixel top and bottom margins of a single row.
            LinearLayout.LayoutParams xfparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageWidth+20);
            item.xcFlowLayout.setLayoutParams(xfparams);
            convertView.setTag(item);
        }else{
            item=(Item)convertView.getTag();
        }

        // A recycled row still holds the previous post's pictures; they are dropped before the new
        // request so only this post's pictures appear.
        item.xcFlowLayout.removeAllViews();
        final XCFlowLayout xlView = item.xcFlowLayout;


        final Map<String, String> map = new HashMap<String, String>();
        map.put("sq_id", bean.getId());
        // This bind's request is tagged on the strip, so only the reply to the row's latest bind
        // adds pictures, even when the row was bound to the same post again meanwhile.
        xlView.setTag(map);
        NewApiClient.getInstance().post("http://www.shop.example/App/GetSqPicData", map, new NewApiCallback() {

            @Override
            public void onResulst(String result) {
                // The reply is expected as a JSON array of objects, each with a picture_url path
                // that is appended to the server host.
                JSONArray arr = null;
                try {
                    if (result != null) {
                        arr = new JSONArray(result);
                        // A null result adds nothing; a JSONException stops at the failing element
                        // and leaves the pictures already added in place.
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject jObj = arr.getJSONObject(j);
                            final String url = "http://www.shop.example" + jObj.getString("picture_url");
                            ImageView imageView = new ImageView(mContext);
                            imageView.setLayoutParams(params);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The viewer gets just this one URL at index 0, so tapping a
                                    // thumbnail never pages to the post's other pictures.
                                    Intent i = new Intent(mContext, ImagePagerActivity.class);
                                    i.putExtra("images", new String[]{url});
                                    i.putExtra("image_index", 0);
                                    mContext.startActivity(i);
                                }
                            });
                            ImageLoader.getInstance().displayImage(url, imageView, MyApplication.commOptionsCache);
                            // the row may have been recycled for another post meanwhile
                            if (xlView.getTag() == map) {
                                xlView.addView(imageView);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        ImageLoader.getInstance().displayImage("http://www.shop.example" + bean.getUser_photo_url(), item.ivAvatar, MyApplication.commOptionsCache);

        item.tvName.setText(bean.getUser_nickname());
        item.tvTitle.setText(bean.getTitle());
        item.tvContent.setText(bean.getContent());
        item.tvZan.setText("赞"+bean.getAgree());
        item.tvPinglun.setText("评论"+bean.getComment());
        item.tvLiulang.setText(bean.getSee()+"人浏览");
        try {
            // create_time is parsed as a number and formatted by DateTimeUtils.toStr2; if it is
            // not numeric, the raw string is shown instead.
            item.tvTime.setText("" + DateTimeUtils.toStr2(Long.parseLong(bean.getCreate_time())));
        }catch(NumberFormatException e) {
            item.tvTime.setText(""+bean.getCreate_time());
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holder kept in the row view's tag so a recycled row skips the findViewById lookups.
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

    /**
     * Keeps the given list reference itself and asks the list view to redraw; later changes to
     * that same list show up on the next redraw.
     */
    public void update(List list){
        this.shiquList=list;
        notifyDataSetChanged();
    }
}
