/*
 * Shows the workers matched to a project, grouped by skill, and lets the employer swap single
 * workers, reset the match or confirm all of it. onCreate reads the matched response and project
 * details from the arguments and goes back when there is nothing to edit. onCreateView labels the
 * buttons, fills the header and total, and builds the skill list. Swapping a worker goes through
 * ChooseWorkersDialogFrag; its result replaces the list item and makes getWagesSum recompute the
 * total. Confirming hands the full list to the listener set through setDialogButtonClickListiner,
 * which must be set before confirm-all is pressed.
 */
package com.soldelor.bandhu.Employer.fragments.matchWorkerConfirmation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.ChooseWorkersDialogFrag;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.DialogButtonClickListiner;
import com.soldelor.bandhu.Employer.activities.MatchedWorkersConfirmActivity;
import com.soldelor.bandhu.Employer.adapters.ConfirmedSkillListAdapter;
import com.soldelor.bandhu.Employer.adapters.ConfirmedWorkerListAdapter;
import com.soldelor.bandhu.Employer.models.MatchedSkillWorker;
import com.soldelor.bandhu.Employer.models.MatchedWorkerResponse;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

import java.util.ArrayList;

public class EditMatchedWorkerFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    MatchedWorkerResponse matchedWorkerResponse;
    ArrayList<MatchedSkillWorker> matchedSkilledWorkerList;
    private ImageView category_Img_Icon;
    private TextView txt_name_your_project, txt_order_amount;
    private RecyclerView skill_workers_rv;
    private ProjectDetailChildModel projectDetails;
    String projectId = "";
    /**
     * Order total kept as a decimal string. It is seeded from the order budget in iniitailizeView
     * and rewritten by getWagesSum.
     */
    private String WageSum = "0";
    private SessionManager sessionManager;
    private FirstTimeState firstTimeState;

    public static EditMatchedWorkerFragment newInstance(Bundle args) {
        EditMatchedWorkerFragment fragment = new EditMatchedWorkerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the final list on confirm-all. This class never sets it itself, so it must be
     * provided through the setter.
     */
    DialogButtonClickListiner dialogButtonClickListiner;

    public void setDialogButtonClickListiner(DialogButtonClickListiner dialogButtonClickListiner) {
        this.dialogButtonClickListiner = dialogButtonClickListiner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both parcelables are required: matchedWorkerResponse is dereferenced just below, and
            // projectDetails is dereferenced in iniitailizeView.
            matchedWorkerResponse = getArguments().getParcelable("matched_list");
            projectDetails = getArguments().getParcelable("matched_worker_details");

            if (Tools.notNullAndEmpty(matchedWorkerResponse.getRequiredWorkerList()))
                matchedSkilledWorkerList = matchedWorkerResponse.getRequiredWorkerList();
            else {
                // With no workers to edit, the fragment asks to go back and shows a toast.
                // matchedSkilledWorkerList stays null, so onCreateView skips building the list.
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), getString(R.string.no_list_to_edit), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_matched_worker, container, false);
        Button btn_edit = (Button) rootView.findViewById(R.id.btn_edit);
        rootView.findViewById(R.id.btn_confirm_all).setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        // On this screen the edit button is reused as Reset.
        btn_edit.setText(getString(R.string.reset));
        iniitailizeView();

        if (matchedSkilledWorkerList != null && !matchedSkilledWorkerList.isEmpty())
            DisplaySelectedWorker();
        return rootView;
    }

    private void iniitailizeView() {
        if (sessionManager == null)
            sessionManager = new SessionManager(getActivity());
        firstTimeState = sessionManager.getIsFirstTimeState();
        // The explanatory dialog appears until the user taps its button once. The flag is then
        // persisted through SessionManager, so the dialog is skipped afterwards.
        if (!firstTimeState.getOrder_worker_reset())
            Tools.showInfDialogobox(getActivity(), getString(R.string.order_workers), getString(R.string.reset_to_re), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstTimeState.setOrder_worker_reset(true);
                    sessionManager.setIsFirstTimeState(firstTimeState);
                }
            });

        category_Img_Icon = (ImageView) rootView.findViewById(R.id.category_Img_Icon);
        txt_name_your_project = (TextView) rootView.findViewById(R.id.txt_name_your_project);
        txt_name_your_project.setText(projectDetails.getProjectName());
        Glide.with(getActivity()).load(projectDetails.getSkillImage()).into(category_Img_Icon);

        txt_order_amount = (TextView) rootView.findViewById(R.id.txt_order_amount);
        if (matchedWorkerResponse.getOrderBudget() != null && !matchedWorkerResponse.getOrderBudget().equalsIgnoreCase("")) {
            // The budget must be an integer string. Parsing and reformatting turns "0500" into
            // "500", while a value like "500.5" throws. A null or empty budget shows 0.
            WageSum = String.valueOf(Integer.parseInt(matchedWorkerResponse.getOrderBudget()));
        } else {
            WageSum = String.valueOf(0);
        }

        txt_order_amount.setText(String.format("%s%s", getString(R.string.Rs), WageSum));
    }

    private void DisplaySelectedWorker() {
        skill_workers_rv = (RecyclerView) rootView.findViewById(R.id.skill_workers_rv);
        skill_workers_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ConfirmedSkillListAdapter skillListAdapter = new ConfirmedSkillListAdapter(getActivity(), matchedSkilledWorkerList, skill_workers_rv, true, editworkerclickListiner, true);
        skill_workers_rv.setAdapter(skillListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset stores "1" on the activity first and then pops back, so the value is already
            // set when the fragment leaves.
            case R.id.btn_edit:
                ((MatchedWorkersConfirmActivity) getActivity()).setReset("1");
                getActivity().onBackPressed();
                break;
            case R.id.btn_confirm_all:
                // Confirming proceeds only when the response reports that all workers have
                // applied; otherwise the tap is ignored.
                if (matchedWorkerResponse.isAllWorkerApplied()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("final_list", matchedSkilledWorkerList);
                    dialogButtonClickListiner.onDialogButtonClick(bundle);
                }
                break;
        }
    }

    ConfirmedWorkerListAdapter.EditItemClickListiner editworkerclickListiner = new ConfirmedWorkerListAdapter.EditItemClickListiner() {
        @Override
        public void onitemClickForEdit(ConfirmedWorkerListAdapter mAdapter, ConfirmedWorkerListAdapter.ChildViewHolder holder,
                                            int position, ArrayList<ProjectWorkerModel> childItemList, ProjectWorkerModel model, MatchedSkillWorker parent) {
            // The dialog receives the project id, the worker's skill group and the worker being
            // replaced.
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectDetails.getProjectId());
            bundle.putParcelable("parent", parent);
            bundle.putParcelable("worker", model);
            ChooseWorkersDialogFrag chooseWorkersFrag = ChooseWorkersDialogFrag.newInstance(bundle);

            chooseWorkersFrag.setDialogClickListiner(new CommonDialogButtonClickListiner() {
                @Override
                public void onDialogButtonClickedwithData(Bundle mBundle) {
                    // The chosen worker replaces the tapped one at the same position, the whole
                    // adapter redraws, and the total is then recalculated.
                    ProjectWorkerModel updatedModel = mBundle.getParcelable("worker");
                    childItemList.set(position, updatedModel);
                    mAdapter.notifyDataSetChanged();
                    getWagesSum(childItemList);
                }

                @Override
                public void onDialogButtonClicked(int ProjectPosition) {
                }
            });

            chooseWorkersFrag.show(getChildFragmentManager(), "ChooseWorkersDialogFrag");
        }
    };

    /**
     * The total is recalculated from the lists of all skills, the swapped one included. An empty
     * or null list keeps the previous total. Every wage must parse as an integer.
     */
    private void getWagesSum(ArrayList<ProjectWorkerModel> childItemList) {
        // The recalculation is posted to the main looper, so it runs on the UI thread after the
        // current message finishes. For example, one skill with wages 400 and 500 and another with
        // 300 give a total of 1200.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int SUM = Integer.parseInt(WageSum);
                if (childItemList != null && childItemList.size() > 0) {
                    SUM = 0;
                    for (MatchedSkillWorker group : matchedSkilledWorkerList)
                    for (ProjectWorkerModel mModel : group.getWorkerList()) {
                        SUM = SUM + Integer.parseInt(mModel.getWorkerWages());
                    }
                }
                WageSum = String.valueOf(SUM);
                txt_order_amount.setText(getResources().getString(R.string.Rs) + WageSum);
            }
        });
    }

}
