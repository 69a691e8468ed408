/*
 * Shows the pending amount and pending workers of one project. The project is a
 * ProjectDetailChildModel passed in the arguments under "site_summary", the same key that
 * EmpMyProjectsFragments.SITE_SUMMARY_DETAILS holds. Tapping a worker opens
 * WorkerRatingDetailsDialogFrag with the bundle that the adapter supplies.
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

public class PendingOrderFragment extends BaseFragment {
    TextView txt_pending_amount;
    RecyclerView pending_view_rv;
    MyProjectsSiteSummaryAdapter adapter;
    private View rootview;
    ProjectDetailChildModel projectDetails;

    public PendingOrderFragment() {
    }

    public static PendingOrderFragment newInstance(Bundle bundle) {
        PendingOrderFragment pendingOrderFragment = new PendingOrderFragment();
        pendingOrderFragment.setArguments(bundle);
        return pendingOrderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, projectDetails stays null, and the amount and the list are left
        // empty.
        if(getArguments()!=null){
            projectDetails = getArguments().getParcelable("site_summary");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_pending_order, container, false);
        initilizeView();
        return rootview;
    }

    private void initilizeView() {
        txt_pending_amount = rootview.findViewById(R.id.txt_pending_amount);
        if(projectDetails!=null && !TextUtils.isEmpty(projectDetails.getPendingAmount())){
            // The text is the rupee string resource followed by the amount; for example, a pending
            // amount of "1500" shows as that label, a space, then 1500.
            txt_pending_amount.setText(String.format("%s %s",getText(R.string.Rs),projectDetails.getPendingAmount()));
        }
        pending_view_rv = rootview.findViewById(R.id.pending_view_rv);
        // The adapter is created only when the project has pending workers; otherwise adapter
        // stays null and the recycler shows nothing.
        if(projectDetails!=null && !projectDetails.getPendingWorkerList().isEmpty()){
            adapter = new MyProjectsSiteSummaryAdapter(getActivity(),
                    projectDetails.getPendingWorkerList(),
                    null,
                    new OnAdapteritemClickListiner() {
                        @Override
                        public void OnItemClicked(Bundle bundle) {
                            WorkerRatingDetailsDialogFrag.newInstance(bundle).show(getChildFragmentManager(),"WorkerRatingDetailsDialogFrag");
                        }
                    });
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        pending_view_rv.setLayoutManager(layoutManager);
        // The adapter may be null here, and the recycler then shows no rows.
        pending_view_rv.setAdapter(adapter);



    }
}
