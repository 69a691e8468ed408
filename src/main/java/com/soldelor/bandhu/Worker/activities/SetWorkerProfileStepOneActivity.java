package com.soldelor.bandhu.Worker.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.OnBoardWorkerController;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Worker.fragment.ChooseRoleFrag;
import com.soldelor.bandhu.Worker.fragment.SetWorkerSkillsTabFragment;
import com.soldelor.bandhu.Worker.model.SelectedSkills;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.util.ArrayList;

/**
 * Step one of the worker profile: the skills (SetWorkerSkillsTabFragment), then a role for each
 * chosen skill (ChooseRoleFrag), in R.id.container. The shared bottom buttons route clicks to
 * whichever step registered a listener.
 * Extras: "for_edit" opens it to edit the worker's own skills (EDIT_MODE, cancel and save);
 * without it the worker sets up a profile and moves forward (ADD_MODE). "onBoardWorker" (worker id)
 * or "summmary_edit" (that worker's WorkerProfileDetail) means a contractor sets another worker's
 * skills; "NGOFlow" returns to the NGO registration once the roles are saved.
 */
public class SetWorkerProfileStepOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Step ids for ProfileStepOneFragSwitch.
     */
    public static final int SET_SKILLS = 0, CHOOSE_ROLE = 1;

    private Button btn_cancel, btn_save;
    private LinearLayout back_btn_layout, front_btn_layout;
    private ActivityButtonClick forwordButtonClickListiner, saveButtonClickListiner;

    private int currentMode = CommonConstants.ADD_MODE;
    private boolean ONBOARD;
    private boolean NGOFlow;
    private String onBoardWorkerId;
    private WorkerProfileDetail workerSummary;

    /**
     * The skills chosen so far: the saved ones when the screen opens, then the list the skills step
     * hands over, whose roles ChooseRoleFrag fills in place.
     */
    private ArrayList<SelectedSkills> oldList;

    public int getCurrentMode() {
        return currentMode;
    }

    public boolean isONBOARD() {
        return ONBOARD;
    }

    public boolean isNGOFlow() {
        return NGOFlow;
    }

    /**
     * The worker id from the intent, else the one the contractor screens left in
     * OnBoardWorkerController.
     */
    public String getOnBoardWorkerId() {
        if (TextUtils.isEmpty(onBoardWorkerId))
            return OnBoardWorkerController.getInstance().getOnBoardWorkerId();
        return onBoardWorkerId;
    }

    public ArrayList<SelectedSkills> getOldList() {
        return oldList;
    }

    public void SetUpdatedList(ArrayList<SelectedSkills> updatedList) {
        oldList = updatedList;
    }

    public LinearLayout getForwordButton() {
        return front_btn_layout;
    }

    public Button getCancelButton() {
        return btn_cancel;
    }

    public Button getSaveButton() {
        return btn_save;
    }

    public void setForwordButtonClickListiner(ActivityButtonClick forwordButtonClickListiner) {
        this.forwordButtonClickListiner = forwordButtonClickListiner;
    }

    public void setSaveButtonClickListiner(ActivityButtonClick saveButtonClickListiner) {
        this.saveButtonClickListiner = saveButtonClickListiner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_worker_profile_step_one);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        TaskHandler.switchLanguage(this);
        handleIntent();
        initializeView();
        setWorkerButtonModes(currentMode);
        ProfileStepOneFragSwitch(SET_SKILLS);
    }

    private void handleIntent() {
        if (getIntent().hasExtra("for_edit"))
            currentMode = CommonConstants.EDIT_MODE;
        NGOFlow = getIntent().getBooleanExtra("NGOFlow", false);
        if (getIntent().hasExtra("summmary_edit"))
            workerSummary = getIntent().getParcelableExtra("summmary_edit");
        ONBOARD = getIntent().hasExtra("onBoardWorker") || workerSummary != null;
        onBoardWorkerId = getIntent().getStringExtra("onBoardWorker");

        // A contractor starts from the onboarded worker's skills, never from the session's own
        // profile.
        if (ONBOARD) {
            if (workerSummary != null && workerSummary.getSkills() != null)
                oldList = workerSummary.getSkills();
        } else {
            WorkerProfileDetail profileDetail = new SessionManager(this).getWorkerProfileDetails();
            if (profileDetail != null && profileDetail.getSkills() != null)
                oldList = profileDetail.getSkills();
        }
        if (oldList == null)
            oldList = new ArrayList<>();
    }

    private void initializeView() {
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_save = findViewById(R.id.btn_save);
        front_btn_layout = findViewById(R.id.front_btn_layout);
        back_btn_layout = findViewById(R.id.back_btn_layout);

        btn_cancel.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        front_btn_layout.setOnClickListener(this);
        back_btn_layout.setOnClickListener(this);
    }

    /**
     * ADD_MODE shows back and forward; EDIT_MODE shows cancel and save.
     */
    public void setWorkerButtonModes(int mode) {
        switch (mode) {
            case CommonConstants.ADD_MODE:
                front_btn_layout.setVisibility(View.VISIBLE);
                back_btn_layout.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                break;
            case CommonConstants.EDIT_MODE:
                front_btn_layout.setVisibility(View.GONE);
                back_btn_layout.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Every step is added to the back stack, so back from the roles returns to the skills.
     */
    public void ProfileStepOneFragSwitch(int step) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (step) {
            case SET_SKILLS:
                transaction.replace(R.id.container, SetWorkerSkillsTabFragment.newInstance(new Bundle()), "SetWorkerSkillsTabFragment");
                transaction.addToBackStack("SetWorkerSkillsTabFragment");
                break;
            case CHOOSE_ROLE:
                transaction.replace(R.id.container, ChooseRoleFrag.newInstance(new Bundle()), "ChooseRoleFrag");
                transaction.addToBackStack("ChooseRoleFrag");
                break;
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Backing out of the first step closes the activity instead of leaving an empty container.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_layout:
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_save:
                if (saveButtonClickListiner != null)
                    saveButtonClickListiner.onButtonClicked();
                break;
            case R.id.front_btn_layout:
                if (forwordButtonClickListiner != null)
                    forwordButtonClickListiner.onButtonClicked();
                break;
        }
    }
}
