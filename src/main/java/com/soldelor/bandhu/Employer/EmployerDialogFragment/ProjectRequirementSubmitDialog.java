/*
 * Shows a full-screen dialog inflated from the matching-workers layout with a single back button.
 * Pressing the button sends null data to the listener set by setDialogClickListiner and then
 * dismisses the dialog. The listener is called unchecked, so it must be set before the button can
 * be pressed.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProjectRequirementSubmitDialog extends BaseDialogFragment implements View.OnClickListener{


    public ProjectRequirementSubmitDialog() {
        // Required empty public constructor
    }

    public static ProjectRequirementSubmitDialog newInstance(Bundle args) {
        ProjectRequirementSubmitDialog fragment = new ProjectRequirementSubmitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;

    CommonDialogButtonClickListiner listiner;

    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner) {
        this.listiner = listiner;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.activity_matching_workers,container);
        rootView.findViewById(R.id.btn_back_project).setOnClickListener(this);

        // The dialog is made non-cancellable here rather than in onCreate. Either way, only the
        // back button closes it.
        setCancelable(false);
        return rootView;
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The listener hears about the close before dismiss runs. This is the only case, so
            // the missing break has no effect.
            case R.id.btn_back_project: listiner.onDialogButtonClickedwithData(null);
                dismiss();
        }
    }
}
