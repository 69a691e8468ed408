/*
 * Shows a completed project's finished amount and its accepted workers, using a
 * ProjectDetailChildModel read from the "site_summary" argument. Tapping a worker row opens
 * WorkerRatingDetailsDialogFrag with the bundle the row adapter supplies.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerRatingDetailsDialogFrag;
import com.soldelor.bandhu.Employer.adapters.MyProjectsSiteSummaryAdapter;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;

public class CompletedOrderFragment extends BaseFragment {

    private View rootview;
    private TextView txt_completed_amount;
    MyProjectsSiteSummaryAdapter adapter;

    RecyclerView completed_view_rv;
    ProjectDetailChildModel projectDetails;

    /**
     * The bundle should hold a Parcelable ProjectDetailChildModel under "site_summary", and
     * onCreate reads it from there.
     */
    public static CompletedOrderFragment newInstance(Bundle bundle) {
        CompletedOrderFragment fragment = new CompletedOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The model is read in onCreate, so it is already set when onCreateView builds the
            // views from it.
            projectDetails = (ProjectDetailChildModel) getArguments().getParcelable("site_summary");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_completed_order, container, false);
        initilizeView();
        return rootview;
    }

    private void initilizeView() {

        txt_completed_amount = rootview.findViewById(R.id.txt_completed_amount);

        // Completed amount is total budget minus pending, e.g. total "5000" and pending "1200"
        // give 3800. Both strings must parse as integers, or Integer.valueOf throws
        // NumberFormatException.
        if (projectDetails != null && !TextUtils.isEmpty(projectDetails.getPendingAmount())) {
            Integer completed_amount = Integer.valueOf(projectDetails.getTotalBudgetAmount()) -
                    Integer.valueOf(projectDetails.getPendingAmount());
            // Shows the Rs string resource, a space, then the whole-number amount.
            txt_completed_amount.setText(String.format("%s %d", getText(R.string.Rs), completed_amount));
        }

        //completed Order Rv
        completed_view_rv = rootview.findViewById(R.id.completed_view_rv);
        // When a model is present, its accepted worker list must be non-null, because isEmpty is
        // called on it directly.
        if ((projectDetails != null && !projectDetails.getAccepted_worker_list().isEmpty())) {

            adapter = new MyProjectsSiteSummaryAdapter(getActivity(), projectDetails.getAccepted_worker_list(), null
                    , new
                    OnAdapteritemClickListiner() {
                        @Override
                        public void OnItemClicked(Bundle bundle) {
                            // The bundle comes from the row adapter and is passed on to the dialog
                            // unchanged.
                            WorkerRatingDetailsDialogFrag myfrag = WorkerRatingDetailsDialogFrag.newInstance(bundle);
                            // Using the child fragment manager ties the dialog to this fragment's
                            // lifecycle.
                            myfrag.show(getChildFragmentManager(), "WorkerRatingDetailsDialogFrag");

                        }
                    });

        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        completed_view_rv.setLayoutManager(layoutManager);
        // With no model or no accepted workers the adapter is still null, and the RecyclerView
        // shows no rows.
        completed_view_rv.setAdapter(adapter);

    }
}
