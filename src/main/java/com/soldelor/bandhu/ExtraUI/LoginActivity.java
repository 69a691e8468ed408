/*
 * Screen with a forgot-password link that opens a recover-account dialog; that dialog's send
 * button replaces it with a request-sent dialog. A back view closes the screen. Every tap goes
 * through one onClick, which does nothing at all while NetworkUtils reports no connection. The
 * dialogs are kept in fields so that a later tap can dismiss them.
 */
package com.soldelor.bandhu.ExtraUI;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.NetworkUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    Dialog openDialog, requestDialog;
    TextView txt_forgot_password;
    Button dialog_btn_send_otp, dialog_btn_enter_otp,login_btn_send_otp;
    /**
     * Read from the FROM_LOGIN extra in initializeView, and false when that extra is absent.
     */
    Boolean came_from_login=false;
    View back_btn_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        initializeView();
    }

    private void initializeView() {
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
        txt_forgot_password.setOnClickListener(this);

        login_btn_send_otp=(Button)findViewById(R.id.login_btn_send_otp);
        login_btn_send_otp.setOnClickListener(this);

        back_btn_view = findViewById(R.id.back_btn_layout);
        back_btn_view.setOnClickListener(this);

        if (getIntent() != null) {
            came_from_login=getIntent().getBooleanExtra("FROM_LOGIN", false);
        }
    }

    /**
     * Each tap builds a new Dialog into openDialog, so the send button's listener is attached to
     * the fresh layout every time.
     */
    private void showCustomDialogBox() {
        openDialog = new Dialog(this);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setContentView(R.layout.recover_my_account_custom_dialog);
        dialog_btn_send_otp = (Button) openDialog.findViewById(R.id.dialog_btn_send_otp);
        dialog_btn_send_otp.setOnClickListener(this);
        openDialog.show();
    }

    /**
     * Needs openDialog to have been set by showCustomDialogBox first. That holds because the only
     * caller is the send button, which lives inside that dialog.
     */
    private void showCustomRequestDialogBox() {
        openDialog.dismiss();
        requestDialog = new Dialog(this);
        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestDialog.setContentView(R.layout.request_sent_dialog);
        dialog_btn_enter_otp = (Button) requestDialog.findViewById(R.id.dialog_btn_enter_otp);
        requestDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Without a network even the back view is ignored, so the screen can't be left through it
        // while offline.
        if(NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
            switch (v.getId()) {
                case R.id.back_btn_layout:
                    finish();
                    break;

                case R.id.txt_forgot_password:
                    showCustomDialogBox();
                    break;
                case R.id.dialog_btn_send_otp:
                    showCustomRequestDialogBox();
                    break;
                case R.id.dialog_btn_enter_otp:
                    requestDialog.dismiss();
                    break;
            }
        }
    }
}
