/*
 * Shows the worker settings help layout as a full-screen dialog; it binds no views and handles no
 * clicks.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;

public class WorkerHelpDialog extends BaseDialogFragment implements View.OnClickListener {
    private View rootView;

    public static WorkerHelpDialog newInstance(Bundle bundle) {
        WorkerHelpDialog workerHelpDialog = new WorkerHelpDialog();
        workerHelpDialog.setArguments(bundle);
        return workerHelpDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the full-screen style is in place before the dialog is built.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a non-null container the layout is attached to it and the container itself is
        // returned.
        rootView = inflater.inflate(R.layout.worker_setting_help_dialog_layout, container);
        return rootView;
    }

    private void initaializeView(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
