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
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Worker.fragment.AddNakasFrag;
import com.soldelor.bandhu.Worker.fragment.ChooseAvailabilityFrag;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

/**
 * Step two of the worker profile: the availability (ChooseAvailabilityFrag), then the pickup
 * points (AddNakasFrag), in R.id.container. The shared bottom buttons route clicks to whichever
 * step registered a listener.
 * Extras: "for_edit" 1 edits the availability and 2 the nakas (EDIT_MODE, cancel and save);
 * without it the worker moves forward through both steps (ADD_MODE). "for_add_naka" 2 starts on
 * the nakas. "onBoardWorker" (worker id) or "summmary_edit" (that worker's WorkerProfileDetail)
 * means a contractor sets another worker's profile; "NGOFlow" returns to the NGO registration once
 * the nakas are saved.
 */
public class SetWorkerProfileStepTwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Step ids for profileStepTwoFragSwitch.
     */
    public static final int SET_AVAILABILITY = 1, SET_NAKAS = 2;

    private Button btn_cancel, btn_save;
    private LinearLayout back_btn_layout, front_btn_layout;
    private ActivityButtonClick forwordButtonClickListiner, saveButtonClickListiner;

    private int currentMode = CommonConstants.ADD_MODE;
    private int firstStep = SET_AVAILABILITY;
    private boolean ONBOARD;
    private boolean NGOFLOW;
    private String onBoardWorkerId;
    private WorkerProfileDetail workerSummary;

    public int getCurrentMode() {
        return currentMode;
    }

    public boolean isONBOARD() {
        return ONBOARD;
    }

    public boolean isNGOFLOW() {
        return NGOFLOW;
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

    /**
     * The onboarded worker's profile when a contractor edits it, else null.
     */
    public WorkerProfileDetail getWorkerSummary() {
        return workerSummary;
    }

    public LinearLayout getForwordButton() {
        return front_btn_layout;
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
        setContentView(R.layout.activity_set_worker_profile_step_two);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        TaskHandler.switchLanguage(this);
        handleIntent();
        initializeView();
        setWorkerButtonModes(currentMode);
        profileStepTwoFragSwitch(firstStep);
    }

    private void handleIntent() {
        int forEdit = getIntent().getIntExtra("for_edit", 0);
        if (forEdit != 0) {
            currentMode = CommonConstants.EDIT_MODE;
            if (forEdit == SET_NAKAS)
                firstStep = SET_NAKAS;
        }
        if (getIntent().getIntExtra("for_add_naka", 0) == SET_NAKAS)
            firstStep = SET_NAKAS;
        NGOFLOW = getIntent().getBooleanExtra("NGOFlow", false);
        if (getIntent().hasExtra("summmary_edit"))
            workerSummary = getIntent().getParcelableExtra("summmary_edit");
        ONBOARD = getIntent().hasExtra("onBoardWorker") || workerSummary != null;
        onBoardWorkerId = getIntent().getStringExtra("onBoardWorker");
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
    private void setWorkerButtonModes(int mode) {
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
     * Every step is added to the back stack, so back from the nakas returns to the availability.
     */
    public void profileStepTwoFragSwitch(int step) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (step) {
            case SET_AVAILABILITY:
                transaction.replace(R.id.container, ChooseAvailabilityFrag.newInstance(new Bundle()), "ChooseAvailabilityFrag");
                transaction.addToBackStack("ChooseAvailabilityFrag");
                break;
            case SET_NAKAS:
                transaction.replace(R.id.container, AddNakasFrag.newInstance(new Bundle()), "AddNakasFrag");
                transaction.addToBackStack("AddNakasFrag");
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
