package com.soldelor.bandhu.Worker.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.soldelor.bandhu.Contractor.activities.OnBoardWorker.OnBoardWorkerController;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

/**
 * What both worker profile steps share: the bottom buttons (back and forward in ADD_MODE, cancel
 * and save in EDIT_MODE), whose clicks go to whichever step registered a listener, the steps' back
 * stack in R.id.container, and the onboarding extras: "onBoardWorker" (worker id) or
 * "summmary_edit" (that worker's WorkerProfileDetail) means a contractor sets another worker's
 * profile; "NGOFlow" returns to the NGO registration once the step is saved.
 */
public abstract class WorkerProfileStepActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_cancel, btn_save;
    private LinearLayout back_btn_layout, front_btn_layout;
    private ActivityButtonClick forwordButtonClickListiner, saveButtonClickListiner;

    /**
     * This stays ADD_MODE until a subclass's startStep changes it. startStep then passes it to
     * setWorkerButtonModes.
     */
    protected int currentMode = CommonConstants.ADD_MODE;
    protected boolean ONBOARD;
    protected boolean NGOFlow;
    private String onBoardWorkerId;
    protected WorkerProfileDetail workerSummary;

    /** Reads this step's own extras (mode, first step) and shows the first step. */
    protected abstract void startStep();

    public int getCurrentMode() {
        return currentMode;
    }

    public boolean isONBOARD() {
        return ONBOARD;
    }

    /**
     * The worker id from the intent, else the one the contractor screens left in
     * OnBoardWorkerController.
     */
    public String getOnBoardWorkerId() {
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one.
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
        setContentView(R.layout.activity_set_worker_profile_step);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.blackTransprant));
        }
        TaskHandler.switchLanguage(this);
        NGOFlow = getIntent().getBooleanExtra("NGOFlow", false);
        // The key is matched exactly as written, "summmary_edit", so senders must use the same
        // spelling.
        if (getIntent().hasExtra("summmary_edit"))
            workerSummary = getIntent().getParcelableExtra("summmary_edit");
        // A summary alone marks the onboarding flow, even without an "onBoardWorker" extra. In
        // that case getOnBoardWorkerId falls back to the controller.
        ONBOARD = getIntent().hasExtra("onBoardWorker") || workerSummary != null;
        onBoardWorkerId = getIntent().getStringExtra("onBoardWorker");

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_save = findViewById(R.id.btn_save);
        front_btn_layout = findViewById(R.id.front_btn_layout);
        back_btn_layout = findViewById(R.id.back_btn_layout);
        // All four buttons route to onClick. setWorkerButtonModes decides which of them are
        // visible.
        btn_cancel.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        front_btn_layout.setOnClickListener(this);
        back_btn_layout.setOnClickListener(this);
        // This runs last because startStep calls setWorkerButtonModes, which needs the buttons
        // found above and the extras read above.
        startStep();
    }

    /**
     * ADD_MODE shows back and forward; EDIT_MODE shows cancel and save.
     */
    public void setWorkerButtonModes(int mode) {
        // Any other mode leaves the visibility as the layout set it.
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
            // Cancel behaves exactly like back: it pops a step or closes the activity, and it
            // saves nothing.
            case R.id.btn_cancel:
                onBackPressed();
                break;
            // Save and forward clicks made before a step registers its listener are ignored.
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
