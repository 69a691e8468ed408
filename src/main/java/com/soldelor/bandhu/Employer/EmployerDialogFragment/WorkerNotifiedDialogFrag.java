/*
 * Offers two choices in a full-screen dialog, reported to the caller as the BackToProject or
 * GoToWorkPickup code through CommonDialogButtonClickListiner before the dialog dismisses itself.
 * The caller must register the listener with setDialogClickListiner before a button is pressed,
 * because onClick calls it without a null check.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

public class WorkerNotifiedDialogFrag extends BaseDialogFragment implements View.OnClickListener {
    private View rootView;

    CommonDialogButtonClickListiner listiner;
    /**
     * Codes passed to the listener; callers compare the received value against these fields.
     */
    public static int BackToProject = 0b1011;
    public static int GoToWorkPickup = 0b10110;

    public static WorkerNotifiedDialogFrag newInstance(Bundle bundle) {
        WorkerNotifiedDialogFrag settingsProfileDialog = new WorkerNotifiedDialogFrag();
        settingsProfileDialog.setArguments(bundle);
        return settingsProfileDialog;
    }

    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner) {
        this.listiner = listiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.worker_notified_layout, container);
        rootView.findViewById(R.id.btn_back_to_project).setOnClickListener(this);
        rootView.findViewById(R.id.btn_worker_pickup).setOnClickListener(this);
        // Back presses and outside touches cannot close it, so only the two buttons end the
        // dialog.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_to_project:
                // The listener is called before dismiss, while the dialog is still showing.
                listiner.onDialogButtonClicked(BackToProject);
                dismiss();
                break;
            case R.id.btn_worker_pickup:
                listiner.onDialogButtonClicked(GoToWorkPickup);
                dismiss();
                break;

        }
    }
}
