/*
 * Shows the signed-in user's delivery addresses and returns the tapped one to the caller. Each
 * load first logs in again with the account and password that LoginActivity saved in the "User"
 * preferences and stores the returned User in MyApplication; only then does it fetch the list. If
 * the app is not marked logged in, it opens LoginActivity instead. A loading dialog covers the
 * requests, and the failure view's button retries the whole sequence.
 */
package com.fennevio.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fennevio.android.R;
import com.fennevio.android.adapter.MyAddressAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Address;
import com.fennevio.android.bean.User;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra key under which the picked Address is returned with RESULT_OK.
     */
    public static final String RESULT_OBJECT = "result_object";
    public static final int RESULT_CODE = 2001;
    private RelativeLayout comm_title_goback;
    private TextView comm_title_name;
    private RelativeLayout comm_fail_content;
    private Button comm_fail_tryagain;
    private MyProgressLoadingDialog dialog;
    private RelativeLayout myaddress_content, myaddress_add;
    private ListView myaddress_listview;
    private List<Address> list;
    private Address checked_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myaddress);
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("收货地址");
        comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
        comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
        comm_fail_tryagain.setOnClickListener(this);
        dialog = new MyProgressLoadingDialog(this);
        myaddress_content = (RelativeLayout) findViewById(R.id.myaddress_content);
        myaddress_listview = (ListView) findViewById(R.id.myaddress_listview);
        myaddress_listview.setOnItemClickListener(this);
        myaddress_add = (RelativeLayout) findViewById(R.id.myaddress_add);
        myaddress_add.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myaddress_add:
                Intent intent = new Intent();
                intent.setClass(this, AddAddressActivity.class);
                // Uses request code 101. onActivityResult reloads only when the result code is
                // 101, so the add screen must finish with that code for the list to refresh.
                startActivityForResult(intent, 101);
                break;
            case R.id.comm_fail_tryagain:
                getData();
                break;
            case R.id.comm_title_goback:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions come from the adapter built over list, so list is set whenever a row can be
        // tapped.
        Address address = list.get(position);
        Intent intent = new Intent();
        intent.putExtra(RESULT_OBJECT, address);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hides both the content and failure views first, so only the view for the outcome reappears.
     * When not logged in, it stops the dialog, opens LoginActivity and clears the stored User,
     * leaving both views hidden here.
     */
    private void getData() {
        dialog.start();
        CommUtil.hideView(myaddress_content);
        CommUtil.hideView(comm_fail_content);
        if (MyApplication.getInstance().isLogin()) {
            // Reads the keys written by LoginActivity.saveUser for password logins. After an
            // OAuth-only login they may be absent and default to empty strings.
            String userName = getSharedPreferences("User", MODE_PRIVATE).getString("user_name", "");
            String password = getSharedPreferences("User", MODE_PRIVATE).getString("password", "");
            sendLogin(userName, password, new ILoginListener() {
                @Override
                public void loginSuccess() {
                    getAddress();
                }
            });
        } else {
            dialog.stop();
            LoginActivity.active(this);
            MyApplication.getInstance().setUser(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 101) {
            getData();
        }
    }

    /**
     * Posts user_name, password and apilog=1 and parses the reply into a User with Gson. A parse
     * error, a null reply (Gson returns null for null input) or a user id of 0 stops the dialog
     * and shows the failure view. The listener runs only after the User is stored in
     * MyApplication.
     */
    private void sendLogin(final String username, final String password, final ILoginListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("user_name", username);
        params.put("password", password);
        params.put("apilog", "1");
        NewApiClient.getInstance().post(Constant.LOGIN_URL, params, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                User user = null;
                try {
                    user = new Gson().fromJson(result, User.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (user == null || user.getUser_id() == 0) {
                    dialog.stop();
                    CommUtil.showFailView(myaddress_content, comm_fail_content);
                    return;
                }
                MyApplication.getInstance().setUser(user);
                listener.loginSuccess();
            }
        });
    }

    /** 我的收货地址列表 */
    private void getAddress() {
        // Stops the dialog as soon as any reply arrives. A null reply, or one for which JsonUtil
        // returns null, shows the failure view; otherwise a new adapter is built over the fresh
        // list.
        NewApiClient.getInstance().get(Constant.MYADDRESS_URL, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                dialog.stop();
                list = result == null ? null : JsonUtil.<Address>getListFromString(result, Address.class);
                if (list == null) {
                    CommUtil.showFailView(myaddress_content, comm_fail_content);
                    return;
                }
                myaddress_listview.setAdapter(new MyAddressAdapter(MyAddressActivity.this, list, myaddress_listview));
                CommUtil.showContentView(myaddress_content, comm_fail_content);
            }
        });
    }

    /**
     * Lets sendLogin continue with getAddress once the re-login succeeds. It has no failure method
     * because sendLogin shows the failure view itself.
     */
    interface ILoginListener {
        void loginSuccess();
    }

}
