/*
 * Employer welcome screen: it tints the status bar, then on add-project opens AddProjectMain and
 * closes itself, while the back control simply closes it.
 */
package com.soldelor.bandhu.Employer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.SessionManager;

public class WelcomeEmployerActivity extends BaseActivity implements View.OnClickListener {
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_qualified_workers);
         // Window.setStatusBarColor exists only from API 21, so older devices keep the default bar
         // color.
         if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        initializeView();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    private void initializeView(){
        findViewById(R.id.btn_add_project).setOnClickListener(this);
        findViewById(R.id.btn_sample).setOnClickListener(this);
        findViewById(R.id.back_btn_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_project:
                Intent intent = new Intent(this, AddProjectMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing here removes the welcome screen, so backing out of the add-project
                // screen does not return to it.
                finish();
                break;
            case R.id.back_btn_layout:
                finish();
                break;
        }
    }
}
