/*
 * Shows a full-screen, non-cancellable dialog with a red horizontal progress bar and a
 * cancellation message naming a worker. The worker is passed to newInstance, stored as the
 * "details" parcelable argument, read back in onCreate, and used when the view is built. No code
 * in this class advances the bar or dismisses the dialog, so both are up to whoever shows it.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchWorkProgressFragDialog extends BaseDialogFragment implements View.OnClickListener {


    ProgressBar progress_horizontal;
    ProjectWorkerModel projectworker;

    public SearchWorkProgressFragDialog() {

    }

    /**
     * Wrapping the worker in the argument bundle under "details" lets Android restore it with the
     * fragment. The key must match the one read in onCreate.
     */
    public static SearchWorkProgressFragDialog newInstance(ProjectWorkerModel details) {

        SearchWorkProgressFragDialog fragment = new SearchWorkProgressFragDialog();
        Bundle bundle  = new Bundle();
        bundle.putParcelable("details", details);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close this dialog.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);

        if (getArguments() != null){
            // This runs before onCreateView, so projectworker is set by the time initaializeView
            // reads the worker name.
            projectworker = getArguments().getParcelable("details");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_worker_cancellation, container);
        initaializeView(rootView);
        return rootView;
    }

    private void initaializeView(View rootView) {

        TextView cancellationText = (TextView) rootView.findViewById(R.id.txt_cancellation);
        progress_horizontal = rootView.findViewById(R.id.progress_horizontal);
        // SRC_IN keeps the drawable's shape and alpha but paints its pixels red. This affects both
        // the track and the filled part of the bar.
        progress_horizontal.getProgressDrawable().setColorFilter(
                Color.RED, PorterDuff.Mode.SRC_IN);
        // If there is no worker name, the cancellation string is shown with a leading space;
        // otherwise the name is shown followed by it. A missing "details" argument leaves projectworker null
        // and throws here.
        cancellationText.setText(TextUtils.isEmpty(projectworker.getWorkerName()) ? (" "+ getString(R.string.text_cancellation)):
                projectworker.getWorkerName() + " " + getString(R.string.text_cancellation));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {


    }




}
