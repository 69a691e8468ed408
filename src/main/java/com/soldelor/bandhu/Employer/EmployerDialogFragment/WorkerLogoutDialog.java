/*
 * Asks a worker to confirm logging out, in a full-screen dialog: the back button dismisses it and
 * the log-out button calls SessionManager.logoutUser.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.SessionManager;

public class WorkerLogoutDialog extends BaseDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView back_btn,log_out;
    SessionManager manager;
    public static WorkerLogoutDialog newInstance(Bundle bundle) {
        WorkerLogoutDialog settingsProfileDialog = new WorkerLogoutDialog();
        settingsProfileDialog.setArguments(bundle);
        return settingsProfileDialog;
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
        rootView = inflater.inflate(R.layout.worker_logout_dialog_layout, container);
        initaializeView(rootView);
        return rootView;
    }
    private void initaializeView(View view) {
        manager = new SessionManager(getActivity());
        back_btn=view.findViewById(R.id.back_btn);
        log_out=view.findViewById(R.id.log_out);
        // Both buttons route to onClick, which tells them apart by view id.
        back_btn.setOnClickListener(this);
        log_out.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                dismiss();
                break;
            case R.id.log_out:
                SessionManager sessionManager = new SessionManager(getActivity());
                // The dialog does not dismiss itself after logging out; what happens next is up to
                // logoutUser.
                sessionManager.logoutUser();
                break;

        }
    }
}
