/*
 * Lets the user pick an after-sales request type from a fixed list shown in a dialog, and the
 * chosen entry's text replaces the label that opened it. Clicks arrive through onClick, which
 * passes each click on to BaseActivity before checking for the label.
 */
package com.fennevio.android.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;

public class CustomerServiceActivity extends BaseActivity {
    private TextView tv_classly;
    /**
     * Index 0 is a heading entry. The adapter draws it in black, but it can still be picked like
     * the other entries.
     */
    private String[] datas = {"申请类型","商品破损","商品错发","商品漏发"
            ,"商品需要维修","商品质量问题","末收到货","商家迟不发货"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_service);
        setBarTitle("申请售后");
        tv_classly=(TextView)findViewById(R.id.tv_classly);
        tv_classly.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v==tv_classly){
            showDialog();
        }

    }

    private void showDialog() {
        // A new dialog, list and adapter are built on each tap. The item listener reads datas at
        // the clicked position and then closes the dialog.
        final Dialog dialog=new Dialog(this,R.style.ordinary_dialog);
        ListView listView=new ListView(this);
        listView.setBackground(getResources().getDrawable(R.drawable.dialog_bg));
        CustomerServiceAdapter mAdapter=new CustomerServiceAdapter(this,datas);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_classly.setText(datas[position]);
                dialog.dismiss();
            }
        });
        dialog.setContentView(listView);
        dialog.show();

    }
    private class CustomerServiceAdapter extends BaseAdapter {
        private Context context;
        private String[] datas;

        private CustomerServiceAdapter(Context context, String[] datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the string; the click handler reads
            // datas[position] directly instead.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
        @Override
        public View getView(int position, View conventView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing conventView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_customer_service_listview, null);
            TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
            if (position==0){
                nameTv.setTextColor(getResources().getColor(android.R.color.black));
            }
            nameTv.setText(datas[position]);
            return view;
        }
    }
}
