/*
 * Lets the employer change the pay range of each worker role already chosen for a project, in
 * steps of 50, and shows the project's total minimum and maximum cost with a seek bar for picking
 * a budget. onCreate reads the worker list, category and name from the hosting AddProjectMain's
 * project. Each plus or minus tap edits the matching WorkerRequirement in that list, rewrites the
 * row label and recomputes the totals through updateSeekMinMax. Save reads the budget back out of
 * the text view and writes the list and budget to the project before leaving.
 */
package com.soldelor.bandhu.Employer.fragments.EditProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.SelectPayScaleAdapter;
import com.soldelor.bandhu.Employer.adapters.SelectSkillAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.Models.addSubButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;

public class EditPayScaleFrag extends BaseFragment {
    private RecyclerView recycle_list_view;
    /**
     * Worker list taken from the activity's project in onCreate, or a new empty list; both the pay
     * edits and the totals work on it.
     */
    ArrayList<SubSkillCategoryWorkers> seletedlist ;
    private String maximum_budget;
    private Skill selectedProjectCat;
    private String projectName;
    private View rootView;
    private TextView txt_min_amount, txt_max_amount,txt_max_budget;
    private AppCompatSeekBar simpleSeekBar;
    /**
     * Sums of pay times head count over all worker requirements, rebuilt by updateSeekMinMax;
     * totalOfMin is also the offset the seek bar listener adds to its progress.
     */
    private int totalOfMax, totalOfMin;
    SessionManager sessionManager;
    /**
     * True only when the edited argument was true; then the cancel button reads Back and saving
     * presses back twice instead of once.
     */
    boolean is_count_edited;
    /**
     * Handles a row's plus and minus buttons. The row label must hold the Rs string, the minimum,
     * a hyphen and the maximum, and both numbers must parse, since Integer.valueOf is not guarded
     * here. The bounds come from the session config range.
     */
    private addSubButtonClickListiner addSubListiner=(view, itemView, skillcategory, subSkillCat, workerId, subSkill) -> {
        int minpayScale, newminScale, newmaxScale;
        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());
        }
        // This local maximum_budget hides the String field of the same name, so the handler never
        // touches the budget that Save writes.
        int minimum_amount = Integer.valueOf(sessionManager.getConfigDetails().getRange().getMin());
        int maximum_budget = Integer.valueOf(sessionManager.getConfigDetails().getRange().getMax());
        if (view.getTag().equals(SelectSkillAdapter.TAG_ADD)) {
            String amount = itemView.getText().toString();
            String minScale = betweenString(amount, getString(R.string.Rs), "-");
            String MaxScale = amount.substring(amount.lastIndexOf("-") + 1, amount.length());
            // Add shifts the whole range up by 50 only if the new maximum stays within the config
            // max; with a range of 200 to 1000, 300-500 becomes 350-550, while 300-980 stays as it
            // is because 1030 exceeds 1000.
            if (Integer.valueOf(minScale) >= minimum_amount && Integer.valueOf(MaxScale) + 50 <= maximum_budget) {
                minpayScale = Integer.valueOf(minScale) + 50;
                newminScale = minpayScale;
                newmaxScale = Integer.valueOf(MaxScale) + 50;
                // Only the requirement whose role id equals workerId, inside the sub-skill
                // category with the row's id, is updated; both ids are compared ignoring case.
                if (!seletedlist.isEmpty()) {
                    // add amount
                    for (SubSkillCategoryWorkers selected : seletedlist) {
                        if (selected.getId().equalsIgnoreCase(subSkillCat.getId())) {
                            for (WorkerRequirement workerRequirement : selected.getWorkers()) {
                                if (workerRequirement.getRoleId().equalsIgnoreCase(workerId)) {
                                    workerRequirement.setMinPayScale(String.valueOf(newminScale));
                                    workerRequirement.setMaxPayScale(String.valueOf(newmaxScale));
                                }
                            }
                        }
                    }
                }
                // The label is rebuilt in the same Rs, min, hyphen, max form so the next tap can
                // parse it again.
                itemView.setText(String.format("%s%s-%s", getString(R.string.Rs), String.valueOf(newminScale), String.valueOf(newmaxScale)));
            }
        } else if (view.getTag().equals(SelectSkillAdapter.TAG_SUB)) {
            String amount = itemView.getText().toString();
            String minScale = betweenString(amount, getString(R.string.Rs), "-");
            String MaxScale = amount.substring(amount.lastIndexOf("-") + 1, amount.length());
            // Subtract needs the new minimum to stay at or above the config min; with min 200,
            // 300-500 becomes 250-450, but 220-420 stays because 170 is below 200.
            if (Integer.valueOf(minScale) - 50 >= minimum_amount && Integer.valueOf(MaxScale) <= maximum_budget) {
                minpayScale = Integer.valueOf(minScale) - 50;
                newminScale = minpayScale;
                newmaxScale = Integer.valueOf(MaxScale) - 50;
                if (!seletedlist.isEmpty()) {
                    for (SubSkillCategoryWorkers selected : seletedlist) {
                        if (selected.getId().equalsIgnoreCase(subSkillCat.getId())) {
                            for (WorkerRequirement workerRequirement : selected.getWorkers()) {
                                if (workerRequirement.getRoleId().equalsIgnoreCase(workerId)) {
                                    workerRequirement.setMinPayScale(String.valueOf(newminScale));
                                    workerRequirement.setMaxPayScale(String.valueOf(newmaxScale));
                                }
                            }
                        }
                    }
                }
                itemView.setText(String.format("%s%s-%s", getString(R.string.Rs), String.valueOf(newminScale), String.valueOf(newmaxScale)));
            }
        }
        // Runs after every tap, including taps the bounds rejected, so the totals always follow
        // the list.
        updateSeekMinMax();
    };

    public static EditPayScaleFrag newInstance(Bundle args) {
        EditPayScaleFrag fragment = new EditPayScaleFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The project fields are read only when the project and its worker list are both non-null;
        // otherwise category and name stay null and initializeView skips the image and title.
        if (((AddProjectMain) getActivity()).getNewProject()!=null&&((AddProjectMain) getActivity()).getNewProject().getSelectNumberOfWorkers()!=null) {
            seletedlist = ((AddProjectMain) getActivity()).getNewProject().getSelectNumberOfWorkers();
            selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
            projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
            if (getArguments()!=null) {
                // The edited flag is read once, and a bundle with edited set to false is placed in
                // the activity's mBundlePass.
                is_count_edited = getArguments().getBoolean("edited");
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("edited", false);
                ((AddProjectMain) getActivity()).mBundlePass = mBundle;
            }
        } else
            seletedlist = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_pay_scale_fragment, container, false);
        ((AddProjectMain) getActivity()).setButtonModes(AddProjectMain.EDIT_MODE);
        if (!is_count_edited)
            ((AddProjectMain) getActivity()).getCancelButton().setText(getString(R.string.cancel));
        else
            ((AddProjectMain) getActivity()).getCancelButton().setText(getString(R.string.back));
        ((AddProjectMain) getActivity()).getSaveButton().setText(getString(R.string.save));
        // initializeView must come first, because DisplayListWithRange ends in updateSeekMinMax,
        // which uses the seek bar and text views bound there.
        initializeView(rootView);
        DisplayListWithRange(seletedlist);
        return rootView;
    }

    private void initializeView(View rootView) {
        if (selectedProjectCat != null) {
            ImageView projectCatBackground = rootView.findViewById(R.id.category_Img_Icon);
            Glide.with(getActivity()).load(selectedProjectCat.getImage()).into(projectCatBackground);
        }
        if (!TextUtils.isEmpty(projectName)) {
            TextView txtProjectname = rootView.findViewById(R.id.txt_name_your_project);
            txtProjectname.setText(projectName);
        }
        // Created here, and also lazily in the add/sub handler, which checks for null before using
        // it.
        sessionManager = new SessionManager(getActivity());
        txt_max_budget = rootView.findViewById(R.id.txt_max_budget);
        txt_min_amount = rootView.findViewById(R.id.txt_min_amount);
        txt_max_amount = rootView.findViewById(R.id.txt_max_amount);
        simpleSeekBar = (AppCompatSeekBar) rootView.findViewById(R.id.simpleSeekBar);
        simpleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // budget shown in steps of 25, offset by the minimum total
                int budget=(progress + totalOfMin) / 25 * 25;
                // Integer division floors the sum to a multiple of 25; progress 130 with
                // totalOfMin 1000 gives 1130 / 25 = 45, and 45 × 25 = 1125.
                txt_max_budget.setText(String.format(" %s %d",getString(R.string.Rs),budget));
            }
        });
        ((AddProjectMain) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // If validation fails, a Snackbar is shown but the screen still closes; when
                // is_count_edited is true, back is pressed a second time.
                if (isDataValid()) {
                    ((AddProjectMain) getActivity()).getNewProject().setSelectNumberOfWorkers(seletedlist);
                    ((AddProjectMain) getActivity()).getNewProject().setMaximumBudget(maximum_budget);
                } else
                    Snackbar.make(rootView, getString(R.string.select_worker_count), Snackbar.LENGTH_SHORT).show();
                ((AddProjectMain) getActivity()).onBackPressed();
                if (is_count_edited)
                    ((AddProjectMain) getActivity()).onBackPressed();
            }
        });
    }

    private void DisplayListWithRange(ArrayList<SubSkillCategoryWorkers> skillWithSubLists) {

        recycle_list_view = (RecyclerView) rootView.findViewById(R.id.recycle_list_view);
        recycle_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same list and the add/sub handler, so taps edit the entries that
        // the totals are summed from.
        SelectPayScaleAdapter selectPayScaleAdapter = new SelectPayScaleAdapter(getActivity(), skillWithSubLists, addSubListiner);
        recycle_list_view.setAdapter(selectPayScaleAdapter);
        updateSeekMinMax();


    }

    private void updateSeekMinMax() {
        try {
            totalOfMin = 0;
            totalOfMax = 0;
            for (SubSkillCategoryWorkers selected : seletedlist) {
                for (WorkerRequirement workerRequirements : selected.getWorkers()) {
                    // Each requirement adds pay times head count; 300-500 for 2 workers and
                    // 400-600 for 1 worker give totalOfMin 1000 and totalOfMax 1600.
                    totalOfMin = totalOfMin + Integer.valueOf(workerRequirements.getMinPayScale()) * Integer.valueOf(workerRequirements.getNumberOfEmployeeRequired());
                    totalOfMax = totalOfMax + Integer.valueOf(workerRequirements.getMaxPayScale()) * Integer.valueOf(workerRequirements.getNumberOfEmployeeRequired());
                }
            }
            simpleSeekBar.setProgress(totalOfMin);
            txt_min_amount.setText(getString(R.string.Rs)+String.valueOf(totalOfMin));
            // The bar spans only the difference, 600 in that example, and the listener adds
            // totalOfMin back, so a full bar shows 1600.
            simpleSeekBar.setMax(totalOfMax - totalOfMin);
            txt_max_amount.setText(getString(R.string.Rs)+String.valueOf(totalOfMax));
            txt_max_budget.setText(String.format(" %s %d",getString(R.string.Rs),totalOfMax));
            // This comes after setMax, and SeekBar clamps progress to its max, so the thumb lands
            // at the end and the listener shows the maximum total.
            simpleSeekBar.setProgress(totalOfMax);
        }catch (Exception e) {
            Log.d("Update seek ui error", e.getMessage());
        }
    }

    /**
     * Valid whenever the budget text is non-empty; as a side effect, it stores the number part of
     * that text in maximum_budget for the Save handler.
     */
    private boolean isDataValid() {
        boolean isValid;
        if (!TextUtils.isEmpty(txt_max_budget.getText().toString())
        ) {
            isValid = true;
            String amounts=txt_max_budget.getText().toString();
            amounts = amounts.trim();
            // Keeps what follows one character past the last Rs string, then trims; with a
            // one-character Rs string, the text written by the listener reduces to digits such as
            // 1125.
            amounts = amounts.substring(amounts.lastIndexOf(getString(R.string.Rs)) + 1, amounts.length()).trim();
            maximum_budget = amounts;
        } else {
            isValid = false;
            Toast.makeText(getActivity(), getString(R.string.set_your_budget), Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
    /**
     * Returns the text between startMarker and the first occurrence of endMarker. The substring end
     * is computed as the index of endMarker plus one minus start, which gives the right result only
     * when start is 1, for example a one-character symbol at the start of the text.
     */
    public String betweenString(String text, String startMarker, String endMarker) {
        int start = text.indexOf(startMarker) + startMarker.length();
        int end = text.indexOf(endMarker) + 1;
        // With text R300-500 and start marker R, start is 1 and end is 4 + 1 = 5, so substring(1,
        // 4) gives 300.
        return text.substring(start, end - start);
    }
}
