/*
 * Hosts the in-person worker sign-up flow by placing a single sign-up fragment in the container.
 * onCreate fills a shared bundle before the view is built: handleIntent first adds any summary
 * passed in and switches to edit mode, then initializeView adds the worker role. The fragment is
 * created from that bundle, so both steps must run before switchFragment. If no worker role exists
 * in the session's config, only a toast is shown and no fragment is added.
 */
package com.soldelor.bandhu.Contractor.activities.OnBoardWorker;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soldelor.bandhu.Fragment.SignUpFragment;
import com.soldelor.bandhu.Models.Role;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

public class WorkerRegistration extends BaseActivity implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private LinearLayout back_btn_layout;
    public static final String REGISTER_WORKER = "register_worker";
    /**
     * Step code passed to switchFragment; it is the only step that switchFragment handles.
     */
    public static final int SIGNUP_SCREEN = 2;
    /**
     * Arguments handed to the sign-up fragment; it is filled in onCreate before the fragment is
     * built.
     */
    public Bundle mBundlePass;
    /**
     * Starts at ADD_MODE for a new registration; handleIntent switches it to EDIT_MODE when a
     * summary to edit is passed in.
     */
    int CurrentMode = CommonConstants.ADD_MODE;
    public int getCurrentMode() {
        return CurrentMode;
    }
    WorkerProfileDetail workerSummary;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_home);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        mBundlePass = new Bundle();
        handleIntent();
        initializeView();
    }
    /**
     * With the summary extra present, the parcelable is copied into mBundlePass under the same
     * key, so the fragment receives it, and the screen switches to edit mode.
     */
    private void handleIntent(){
        if (getIntent().hasExtra("summmary_edit")){

            workerSummary = getIntent().getParcelableExtra("summmary_edit");
            mBundlePass.putParcelable("summmary_edit", workerSummary);
            CurrentMode=CommonConstants.EDIT_MODE;
        }
    }
    SessionManager sessionManager;
    private  void initializeView()    {
        sessionManager = new SessionManager(this);
        back_btn_layout = (LinearLayout) findViewById(R.id.back_btn_layout);
        back_btn_layout.setOnClickListener(this);
        // Every registration is tied to the worker role from the stored config; without it there
        // is nothing to register against.
        Role mRole = getWorkerRole();
        if(mRole!=null){
        mBundlePass.putParcelable(REGISTER_WORKER, mRole);
            // After a restart the fragment manager may already hold the restored fragment, so a
            // second copy is added only when none is found under this tag.
            if (getSupportFragmentManager().findFragmentByTag("SignUpFragment") == null)
                switchFragment(SIGNUP_SCREEN);
        }else{
            Toast.makeText(this,"Undefined Role Id",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Scans the session's configured roles and returns the first whose code name equals "worker",
     * ignoring case. It returns null when none matches.
     */
    private Role getWorkerRole(){
        for(Role role: sessionManager.getConfigDetails().getRoles()){
            if(role.getCode_name().equalsIgnoreCase("worker")){
                return role;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The back button acts only while a network is available; otherwise the tap does nothing.
        if (NetworkUtils.isNetworkAvailable(this))
            switch (v.getId()) {
                case R.id.back_btn_layout:
                    onBackPressed();
                    break;
            }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The sign-up fragment is itself put on the back stack, so a count of 1 means only it is
        // showing. In that case the activity finishes instead of popping to an empty container.
        if (fm.getBackStackEntryCount() > 1)
            fm.popBackStack();
        else
            finish();
    }

    public void switchFragment(int step) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (step) {
            case SIGNUP_SCREEN:
                ft.replace(R.id.container, SignUpFragment.newInstance(mBundlePass), "SignUpFragment");
                ft.addToBackStack("SignUpFragment");
                break;
        }
        ft.commit();
    }


}
