/*
 * Shows a list of committed jobs handed in through the fragment arguments under the key
 * "history-job-list". newInstance attaches the bundle, onCreate reads the list out of it, and
 * onCreateView inflates the layout and calls initHistoryList. initHistoryList then shows either
 * the RecyclerView with an adapter or the "no jobs" layout. ProfileHistoryFragment creates one of
 * these for each of its upcoming and completed tabs.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.adapter.AdapterCommitedJobList;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;

import java.util.ArrayList;

public class JobHistoryFragment extends BaseFragment implements View.OnClickListener
{
    private View rootView;
    RecyclerView recyclerView;
    LinearLayout ll_noJobs;
    private AdapterCommitedJobList mAdapter;
    /**
     * Starts empty, but onCreate overwrites it with whatever the bundle holds, which is null when
     * the key is absent or was stored as null. initHistoryList therefore tests for both null and
     * empty before using it.
     */
    ArrayList<CommitedJobModel> getJobHistoryList = new ArrayList<>();

    public static JobHistoryFragment newInstance(Bundle args)
    {
        JobHistoryFragment fragment = new JobHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one ProfileHistoryFragment uses with putParcelableArrayList,
            // or this fragment always falls back to the empty view.
            getJobHistoryList = getArguments().getParcelableArrayList("history-job-list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_job_history, container, false);
        initHistoryList();
        return rootView;
    }

    private void initHistoryList()
    {
        ll_noJobs=rootView.findViewById(R.id.ll_noJobs);
        recyclerView =rootView.findViewById(R.id.history_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Exactly one of the two views is visible after this branch, and the adapter is attached
        // only when there is at least one job.
        if(Tools.notNullAndEmpty(getJobHistoryList))
        {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noJobs.setVisibility(View.GONE);
            // Rows get a click listener whose body is empty, so tapping a job changes nothing in
            // this fragment.
            mAdapter = new AdapterCommitedJobList(getActivity(), getJobHistoryList, null, new OnAdapteritemClickListiner()
            {
                @Override
                public void OnItemClicked(Bundle mBundle)
                {

                }
            });
            recyclerView.setAdapter(mAdapter);
        }
        else
        {
            ll_noJobs.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        }
    }
}
