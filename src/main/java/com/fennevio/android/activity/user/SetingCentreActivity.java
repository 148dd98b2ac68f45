/*
 * Shows the settings menu: each row opens its own screen, the title back button finishes with
 * result code 101, and the logout button asks the server to end the session. Logout shows the
 * loading dialog until the reply arrives. On any non-null reply it clears the user id, login flag
 * and user object in MyApplication and the "User" preferences, then closes the screen.
 */
package com.fennevio.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.view.MyProgressLoadingDialog;

/**
 * <p>
 *     设置中心界面
 * </p>
 */
public class SetingCentreActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout comm_title_goback, setingcentre_new,
            setingcentre_safety, setingcentre_about,
            setingcentre_personal_data;

    private TextView comm_title_name;

    private Button setingcentre_logout;

    private MyProgressLoadingDialog loading;

    /**
     * Binds every row and button and sends all their taps to onClick; the loading dialog is
     * created here so logout can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setingcentre);

        loading = new MyProgressLoadingDialog(this);
        comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
        comm_title_goback.setOnClickListener(this);
        comm_title_name = (TextView) findViewById(R.id.comm_title_name);
        comm_title_name.setText("设置");
        setingcentre_logout = (Button) findViewById(R.id.setingcentre_logout);
        setingcentre_logout.setOnClickListener(this);

        setingcentre_personal_data = (RelativeLayout) findViewById(R.id.setingcentre_personal_data);
        setingcentre_personal_data.setOnClickListener(this);

        setingcentre_safety = (RelativeLayout) findViewById(R.id.setingcentre_safety);
        setingcentre_safety.setOnClickListener(this);
        setingcentre_new = (RelativeLayout) findViewById(R.id.setingcentre_new);
        setingcentre_new.setOnClickListener(this);

        setingcentre_about = (RelativeLayout) findViewById(R.id.setingcentre_about);
        setingcentre_about.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // One Intent variable is shared, but each branch builds a fresh Intent; the about row uses
        // that activity's static starter instead.
        Intent i;
        switch (v.getId()) {
            case R.id.setingcentre_personal_data:
                i = new Intent();
                i.setClass(this, PersonalDataActivity.class);
                startActivity(i);
                break;
            case R.id.setingcentre_safety:
                i = new Intent();
                i.setClass(this, AccountAndSecureActivity.class);
                startActivity(i);
                break;
            case R.id.setingcentre_new:
                i = new Intent();
                i.setClass(this, NewsSettingActivity.class);
                startActivity(i);
                break;
            case R.id.setingcentre_about:
                AboutBabyActivity.active(this);
                break;
            case R.id.setingcentre_logout:
                logout();
                break;
            case R.id.comm_title_goback:
                // Result code 101 tells the calling screen that the user left through the title
                // back button.
                setResult(101);
                finish();
                break;
        }
    }

    /**
     * The reply body is never inspected: any non-null result counts as success, and only null
     * keeps the user logged in with a failure toast.
     */
    public void logout() {
        loading.start();
        NewApiClient.getInstance().get(Constant.LOGOUT_URL, new NewApiCallback() {
            @Override
            public void onResulst(String result) {
                // The dialog is stopped before branching, so it closes on both the failure and the
                // success path.
                loading.stop();
                if (result == null) {
                    Toast.makeText(SetingCentreActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clears the in-memory session and then the stored "User" preferences written at
                // registration, so neither holds the old user when the screen closes.
                MyApplication.getInstance().setUserId("");
                MyApplication.getInstance().setLogin(false);
                MyApplication.getInstance().setUser(null);
                getSharedPreferences("User", MODE_PRIVATE).edit().clear().commit();
                finish();
            }
        });
    }

}
