/*
 * A full-screen dialog with one button. newInstance stores the caller's bundle as arguments, and
 * pressing the button passes those same arguments to the listener and closes the dialog. The
 * dialog is made non-cancellable, so the button is the only way to close it.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;

/**
 * Non-cancellable notice that workers matching the project's requirement were found (push code
 * BAN012). Its button hands the arguments to the listener, which opens the confirm screen.
 */
public class NotifyMatchedFragment extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;

    DialogButtonClickListiner listiner;

    public static NotifyMatchedFragment newInstance(Bundle bundle) {
        NotifyMatchedFragment notifyMatchedFragment = new NotifyMatchedFragment();
        notifyMatchedFragment.setArguments(bundle);
        return notifyMatchedFragment;
    }

    /**
     * Must be set before the button is pressed.
     */
    public void setDialogButtonClickListiner(DialogButtonClickListiner listiner) {
        this.listiner = listiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notify_matched_layout, container);
        rootView.findViewById(R.id.btn_see_matched_workers).setOnClickListener(this);
        // Back presses and outside touches no longer dismiss the dialog.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_see_matched_workers:
                // The listener runs before dismiss and receives the arguments exactly as given to
                // newInstance.
                listiner.onDialogButtonClick(getArguments());
                dismiss();
                break;
        }
    }
}
