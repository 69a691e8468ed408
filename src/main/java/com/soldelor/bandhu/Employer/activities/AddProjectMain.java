/*
 * Runs a multi-step wizard that builds one ProjectDetailsMain and submits it to the server. Each
 * step is a fragment swapped into R.id.container by EmpSwitchFragment and pushed on the back
 * stack. Fragments can read and replace the shared project through getNewProject and
 * setNewProject. The activity owns the footer buttons: forward and save call listeners registered
 * from outside, while submit validates the project and posts it. A successful post leads to the
 * extras dialog and then to a confirmation dialog that returns to the dashboard. Results from the
 * dialogs and the location screen come back through WhatDialogSaid and onActivityResult, keyed by
 * request codes.
 */
package com.soldelor.bandhu.Employer.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.AddEditExtraFacilitiesForWorkerDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.ProjectRequirementSubmitDialog;
import com.soldelor.bandhu.Employer.fragments.AddProject.AddProjectManagerFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.FinalSheetPreviewFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.NameAndSetProjectCategFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.ScheduleProjectWorkFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.SetPayScaleFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.SetWorkPriorityFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.SetWorkerCountFrag;
import com.soldelor.bandhu.Employer.fragments.AddProject.SetupPickUpNakaFrag;
import com.soldelor.bandhu.Employer.fragments.EditProject.EditPayScaleFrag;
import com.soldelor.bandhu.Employer.fragments.EditProject.EditPickUpNakaFrag;
import com.soldelor.bandhu.Employer.fragments.EditProject.EditScheduleProjectWorkFrag;
import com.soldelor.bandhu.Employer.fragments.EditProject.EditWorkerCountFrag;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.ProjectDetailsMain;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProjectMain extends BaseActivity implements View.OnClickListener, DialogCommunicator {

    private static final String TAG = "AddProjectMain";
    /**
     * Intent extra key holding a ProjectDetailsMain to reopen; when present the wizard starts on
     * the final preview.
     */
    public static final String REPEAT ="repeat" ;
    /**
     * Step ids understood only by EmpSwitchFragment; 8 to 11 select the edit variants of the
     * count, pay, schedule and pickup steps.
     */
    public static final int  NAME_A_PROJECT=0,
            ADD_PROJECT_MANAGER=1,
            SETUP_WORK_PRIORITY=2,
            WORKER_COUNT_SELECT=3,
            SET_PAY_SCALE=4,
            SCHEDULE_WORK_FROM=5,
            SETUP_PICKUP_NAKAS=6,
            FINAL_SHEET_PREVIEW=7,
            EDIT_WORKER_COUNT_SELECT=8,
            EDIT_PAY_SCALE=9,
            EDIT_SCHEDULE_WORK_FROM=10,
            EDIT_PICKUP_NAKAS=11;

    private Button btn_submit,btn_cancel,btn_save;
    LinearLayout back_btn_layout,front_btn_layout;
    ActivityButtonClick ForwordButtonClickListiner,saveButtonClickListiner;
    /**
     * Handed unchanged to every step fragment's newInstance; it is null until something assigns
     * this public field.
     */
    public Bundle mBundlePass;
    private View parentview;
    private final int locationRequestIdentifier=2387;
    SessionManager sessionManager;
    /**
     * Request code for the extras dialog, routed back through WhatDialogSaid.
     */
    private final int addExtrasIdentifier=234;
    /**
     * Request code shared by the no-internet and retry dialogs; a positive answer to either
     * re-runs submit_addProject.
     */
    private final int addProjectDialogIdentifier=887;

    private ProjectDetailsMain newProject;
    /**
     * Footer modes for setButtonModes; they form a separate set from the step ids, even though
     * ADD_MODE and EDIT_PICKUP_NAKAS are both 11.
     */
    public static final int ADD_MODE=11;
    public static final int EDIT_MODE=22;
    public static final int FINAL_MODE=33;

    /**
     * Set only when the activity starts from a REPEAT extra; it makes the back button leave for
     * the dashboard instead of stepping back.
     */
    boolean forEdit;

    public LinearLayout getForwordButton() {
        return front_btn_layout;
    }
    public Button getCancelButton() {
        return btn_cancel;
    }
    public Button getSaveButton() {
        return btn_save;
    }
    /**
     * The forward button calls whatever listener was set last, so one must be set before that
     * button is tapped.
     */
    public void setForwordButtonClickListiner(ActivityButtonClick forwordButtonClickListiner) {
        ForwordButtonClickListiner = forwordButtonClickListiner;
    }

    public void setSaveButtonClickListiner(ActivityButtonClick saveButtonClickListiner) {
        this.saveButtonClickListiner = saveButtonClickListiner;
    }

    public ProjectDetailsMain getNewProject() {
        return newProject;
    }

    public void setNewProject(ProjectDetailsMain newProject) {
        this.newProject = newProject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }

        initializeView();
        // A repeated project starts at the preview step; a new one starts from an empty project at
        // the naming step.
        if(getIntent().hasExtra(REPEAT)){
            newProject = getIntent().getParcelableExtra(REPEAT);
            EmpSwitchFragment(FINAL_SHEET_PREVIEW);
            forEdit=true;
        }else {
            newProject=new ProjectDetailsMain();
            EmpSwitchFragment(NAME_A_PROJECT);
        }
    }

    private void initializeView() {

        TaskHandler.switchLanguage(this);
        parentview=findViewById(R.id.parentview);

        sessionManager=new SessionManager(this);
        // Clearing the stored coordinates means the first submit in this activity always goes
        // through LocationPermissionActivity before posting.
        sessionManager.setLongitude("");
        sessionManager.setLattitude("");

        btn_submit=findViewById(R.id.btn_submit);
        btn_cancel=findViewById(R.id.btn_cancel);
        btn_save=findViewById(R.id.btn_save);
        front_btn_layout=findViewById(R.id.front_btn_layout);
        back_btn_layout=findViewById(R.id.back_btn_layout);

        btn_submit.setOnClickListener(this);
        front_btn_layout.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        back_btn_layout.setOnClickListener(this);
        findViewById(R.id.back_btn_layout).setOnClickListener(this);
    }

    /**
     * Builds one replace-and-push transaction for the given step id; an id outside the known steps
     * commits an empty transaction.
     */
    public void EmpSwitchFragment(int blueprintFragment) {
        // Submit is hidden first, so only the preview branch ends with it visible.
        btn_submit.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(blueprintFragment==NAME_A_PROJECT){
            transaction.replace(R.id.container, NameAndSetProjectCategFrag.newInstance(mBundlePass), "NameAndSetProjectCategFrag");
            transaction.addToBackStack("NameAndSetProjectCategFrag");
        }else if(blueprintFragment==ADD_PROJECT_MANAGER){
            transaction.replace(R.id.container, AddProjectManagerFrag.newInstance(mBundlePass), "AddProjectManagerFrag");
            transaction.addToBackStack("AddProjectManagerFrag");
        }else if(blueprintFragment==SETUP_WORK_PRIORITY){
            transaction.replace(R.id.container, SetWorkPriorityFrag.newInstance(mBundlePass),"SetWorkPriorityFrag");
            transaction.addToBackStack("SetWorkPriorityFrag");
        }else if(blueprintFragment==WORKER_COUNT_SELECT){
            transaction.replace(R.id.container, SetWorkerCountFrag.newInstance(mBundlePass),"SetWorkerCountFrag");
            transaction.addToBackStack("SetWorkerCountFrag");
        }else if(blueprintFragment==SET_PAY_SCALE){
            transaction.replace(R.id.container, SetPayScaleFrag.newInstance(mBundlePass),"SetPayScaleFrag");
            transaction.addToBackStack("SetPayScaleFrag");
        }else if(blueprintFragment==SCHEDULE_WORK_FROM){
            transaction.replace(R.id.container, ScheduleProjectWorkFrag.newInstance(mBundlePass),"ScheduleProjectWorkFrag");
            transaction.addToBackStack("ScheduleProjectWorkFrag");
        }else if(blueprintFragment==SETUP_PICKUP_NAKAS){
            transaction.replace(R.id.container, SetupPickUpNakaFrag.newInstance(mBundlePass),"SetupPickUpNakaFrag");
            transaction.addToBackStack("SetupPickUpNakaFrag");
        }else if(blueprintFragment==FINAL_SHEET_PREVIEW){
            transaction.replace(R.id.container, FinalSheetPreviewFrag.newInstance(mBundlePass),"FinalSheetPreviewFrag");
            transaction.addToBackStack("FinalSheetPreviewFrag");
            btn_submit.setVisibility(View.VISIBLE);
            // Only the preview hides the forward layout; the other branches leave it as it was, so
            // setButtonModes(ADD_MODE) is what shows it again.
            front_btn_layout.setVisibility(View.GONE);
        }else if(blueprintFragment==EDIT_WORKER_COUNT_SELECT){
            transaction.replace(R.id.container, EditWorkerCountFrag.newInstance(mBundlePass),"EditWorkerCountFrag");
            transaction.addToBackStack("EditWorkerCountFrag");
        }else if(blueprintFragment==EDIT_PAY_SCALE){
            transaction.replace(R.id.container, EditPayScaleFrag.newInstance(mBundlePass),"EditPayScaleFrag");
            transaction.addToBackStack("EditPayScaleFrag");
        }else if (blueprintFragment==EDIT_SCHEDULE_WORK_FROM){
            transaction.replace(R.id.container, EditScheduleProjectWorkFrag.newInstance(mBundlePass),"EditScheduleProjectWorkFrag");
            transaction.addToBackStack("EditScheduleProjectWorkFrag");
        }else if(blueprintFragment==EDIT_PICKUP_NAKAS){
            transaction.replace(R.id.container, EditPickUpNakaFrag.newInstance(mBundlePass),"EditPickUpNakaFrag");
            transaction.addToBackStack("EditPickUpNakaFrag");
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager=getSupportFragmentManager();
        // The first step is also on the back stack, so popping the last entry would leave an empty
        // container. For example, with name then manager the count is 2, a pop returns to naming,
        // and at count 1 the activity finishes.
        if(fragmentManager.getBackStackEntryCount()>1){
            btn_submit.setVisibility(View.GONE);
            fragmentManager.popBackStack();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn_layout:
                // In repeat mode there are no earlier steps to return to, so back opens the
                // dashboard and closes this screen.
                if(!forEdit)
                    onBackPressed();
                else {
                    startActivity(new Intent(AddProjectMain.this,EmployerDashboardActivity.class));
                    finish();
                }
                break;
            case R.id.btn_submit:
                if(hasValidData(newProject)){
                    submit_addProject();
                }
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Like the forward button, save needs its listener set beforehand.
                saveButtonClickListiner.onButtonClicked();
                break;
            case R.id.front_btn_layout:
                ForwordButtonClickListiner.onButtonClicked();
                break;
            default:break;
        }
    }

    /**
     * Returns true only when the project exists and has a name, category, manager, priorities,
     * worker count, availability, maximum budget and at least one pickup point; a null project
     * also shows a toast.
     */
    private boolean hasValidData(ProjectDetailsMain newProject){
        boolean isvalid=false;
        if(newProject==null){
            Toast.makeText(this, getString(R.string.project_has_not_initailize), Toast.LENGTH_SHORT).show();
        }else if(!TextUtils.isEmpty(newProject.getProjectsName())&&
                !TextUtils.isEmpty(newProject.getCategoryId())&&
                !TextUtils.isEmpty(newProject.getManagerName())&&
                !newProject.getPriorities().isEmpty()&&
                newProject.getPickUpPoints()!=null&&
                !newProject.getSelectNumberOfWorkers().isEmpty()&&
                newProject.getAvailability()!=null&&
                !TextUtils.isEmpty(newProject.getMaximumBudget())&&
                newProject.getPickUpPoints()!=null&&
                !newProject.getPickUpPoints().isEmpty()){
            isvalid=true;
        }
        // Whatever the validity result, the logged-in user's id is copied onto the project when
        // the session has one.
        if(sessionManager==null) sessionManager=new SessionManager(this);
        if(sessionManager.getUserDetails()!=null&&!TextUtils.isEmpty(sessionManager.getUserDetails().getUserId())){
            newProject.setUser_id(sessionManager.getUserDetails().getUserId());
        }

        return isvalid;
    }

    /**
     * ADD_MODE shows forward and back, FINAL_MODE swaps forward for submit, and EDIT_MODE shows
     * only cancel and save; other values change nothing.
     */
    public void setButtonModes(int modenum){
        switch (modenum){
            case ADD_MODE:
                btn_submit.setVisibility(View.GONE);
                front_btn_layout.setVisibility(View.VISIBLE);
                back_btn_layout.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                break;
            case FINAL_MODE:
                btn_submit.setVisibility(View.VISIBLE);
                front_btn_layout.setVisibility(View.GONE);
                back_btn_layout.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                break;
            case EDIT_MODE:
                btn_submit.setVisibility(View.GONE);
                front_btn_layout.setVisibility(View.GONE);
                back_btn_layout.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void submit_addProject() {
        // The location screen opens only when both latitude and longitude are empty; it returns on
        // request code 645, and onActivityResult retries the submit.
        if(CommonMethods.IsEmpty(sessionManager.getLattitude())&&CommonMethods.IsEmpty(sessionManager.getLongitude())){
            startActivityForResult(new Intent(this, LocationPermissionActivity.class),645);
            return;
        }
        // With no network the dialog uses addProjectDialogIdentifier, so confirming it calls this
        // method again from the top.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonValidations.NoInternetDialog(this, this,addProjectDialogIdentifier);
            return;
        }
        // Coordinates are copied onto the project just before sending, after both checks above
        // have passed.
        newProject.setLongitude(sessionManager.getLongitude());
        newProject.setLatitude(sessionManager.getLattitude());

        showProgress();
        final APIInterface mapiinterface = APIClient.getClient().create(APIInterface.class);

        Call<ResponseBody> call = mapiinterface.addManagerProject(APIClient.getAuthRequestHeader(AddProjectMain.this), newProject);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only HTTP 200 is parsed. The body must be a JSON object with "success" and
                    // "message", and a successful reply must also carry "data.projects_id".
                    if (response.code() == 200) {
                        String response_string = response.body().string();
                        Gson gson = new Gson();
                        JsonObject object = gson.fromJson(response_string, JsonObject.class);
                        boolean status= object.get("success").getAsBoolean();
                        String message=object.get("message").toString();
                        JsonObject data_object=(JsonObject)object.get("data");
                        if(status){
                            String projectId= data_object.get("projects_id").getAsString();
                            // After a successful post the session records that the employer has
                            // added a project, and the new id goes to the extras dialog under
                            // addExtrasIdentifier.
                            sessionManager.setHasProjectAddedByEmployee(true);
                            AddEditExtraFacilitiesForWorkerDialog.getInstance()
                                    .getDialog(AddProjectMain.this,
                                            AddProjectMain.this,
                                            getBundle(projectId),
                                            addExtrasIdentifier,AddProjectMain.this);
                        }else {
                            Toast.makeText(AddProjectMain.this, message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AddProjectMain.this, "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddProjectMain.this, "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                    CommonValidations.RetryDialog(AddProjectMain.this,AddProjectMain.this,addProjectDialogIdentifier);
                }finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure also offers a retry through addProjectDialogIdentifier.
                hideProgress();
                CommonValidations.RetryDialog(AddProjectMain.this,AddProjectMain.this,addProjectDialogIdentifier);
            }
        });
    }

    /**
     * Arguments for the extras dialog: the current language code, the fixed type "employer" and
     * the id of the project just created.
     */
    private Bundle getBundle(String  projectiId){
        Bundle bundle=new Bundle();
        SessionManager sessionManager=new SessionManager(this);
        bundle.putString("language_code",sessionManager.getCurrentLang());
        bundle.putString("type","employer");
        bundle.putString("project_id",projectiId);
        return bundle;
    }

    /**
     * Shown after the extras dialog answers with continue_back; its data callback sends the user
     * to the dashboard and ends the wizard, and its plain button callback does nothing.
     */
    private void triggerBackToProjectDialog() {
        ProjectRequirementSubmitDialog dialog=
                ProjectRequirementSubmitDialog.newInstance(new Bundle());

        dialog.show(AddProjectMain.this.getSupportFragmentManager(),"ProjectRequirementSubmitDialog");
        dialog.setDialogClickListiner(new CommonDialogButtonClickListiner() {
            @Override
            public void onDialogButtonClickedwithData(Bundle bundle) {
                Intent i=new Intent(getApplicationContext(),EmployerDashboardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
            @Override public void onDialogButtonClicked(int i) {}
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, or with another request code, is ignored and does not retry.
        if(data!=null&&requestCode==645){
            submit_addProject();
        }
    }

    /**
     * Dialog answers are routed by request code, and each acts only when continue_back is true.
     */
    @Override
    public void WhatDialogSaid(Serializable response, boolean continue_back, int requestcode) {
        switch (requestcode) {
            case addExtrasIdentifier:
                if(continue_back){
                    triggerBackToProjectDialog();
                }
                break;
            case addProjectDialogIdentifier:
                if (continue_back)
                    submit_addProject();
                break;
        }
    }
}
