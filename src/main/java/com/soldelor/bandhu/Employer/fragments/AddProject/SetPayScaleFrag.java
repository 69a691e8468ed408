/*
 * Lets the employer set a pay range for each selected worker role and then pick a total budget on
 * a seek bar before moving on to scheduling. The selected categories arrive as a parcelable list
 * in the fragment arguments. DisplayListWithRange attaches each role's allowed minimum and maximum
 * from the session config, zeroes its pay range and hands the list to SelectPayScaleAdapter. The
 * adapter's plus and minus buttons call addSubListiner, which shifts one role's range by 50 within
 * its limits, writes it into that same list and recomputes the totals that bound the seek bar. The
 * forward button stores the list and the parsed budget on the activity's project.
 */
package com.soldelor.bandhu.Employer.fragments.AddProject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.SelectPayScaleAdapter;
import com.soldelor.bandhu.Employer.adapters.SelectSkillAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.PackageScaleRangeModels.PackageScaleResponse;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.Models.addSubButtonClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;

/**
 * The host activity must be AddProjectMain, because every lifecycle and click path casts
 * getActivity() to it without a check.
 */
public class SetPayScaleFrag extends BaseFragment implements SelectPayScaleAdapter.updateUI {

    String TAG = "SetPayScaleFrag";
    private View rootView;
    private TextView txt_max_amount, txt_min_amount;
    private TextView txt_max_budget;
    private AppCompatSeekBar simpleSeekBar;
    private String projectName;
    private Skill selectedProjectCat;
    private String maximum_budget;
    private RecyclerView recycle_list_view;
    ArrayList<SubSkillCategoryWorkers> seletedlist;
    /**
     * Sums over all selected workers of pay scale times head count; totalOfMin also offsets the
     * seek bar, so progress 0 stands for a budget of totalOfMin.
     */
    private int totalOfMin, totalOfMax;
    SessionManager sessionManager;
    Handler handler;

    public static SetPayScaleFrag newInstance(Bundle args) {
        SetPayScaleFrag fragment = new SetPayScaleFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list read under selected_list is the same object that the adapter,
            // addSubListiner and updateSeekMinMax read and mutate.
            seletedlist = getArguments().getParcelableArrayList("selected_list");
        }
        if (((AddProjectMain) getActivity()).getNewProject() != null && ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle() != null) {
            selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
            projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.set_pay_scale_fragment, container, false);
        ((AddProjectMain) getActivity()).setButtonModes(AddProjectMain.ADD_MODE);
        handler = new Handler(Looper.getMainLooper());
        // initializeView must run before DisplayListWithRange, because sessionManager and
        // recycle_list_view are only assigned inside initializeView and DisplayListWithRange
        // dereferences both.
        initializeView(rootView);
        DisplayListWithRange(seletedlist);
        return rootView;
    }

    /**
     * @param view To initialize whole UI
     */
    private void initializeView(View view) {
        // The category icon and the project name are set independently, so either can appear
        // without the other.
        if (selectedProjectCat != null) {
            ImageView categoryIcon = view.findViewById(R.id.category_Img_Icon);
            Glide.with(getActivity()).load(selectedProjectCat.getImage()).into(categoryIcon);
        }
        if (!TextUtils.isEmpty(projectName)) {
            TextView heading = view.findViewById(R.id.txt_name_your_project);
            heading.setText(projectName);
        }
        sessionManager = new SessionManager(getActivity());
        txt_max_budget = view.findViewById(R.id.txt_max_budget);
        recycle_list_view = view.findViewById(R.id.recycle_list_view);
        txt_min_amount = view.findViewById(R.id.txt_min_amount);
        txt_max_amount = view.findViewById(R.id.txt_max_amount);
        simpleSeekBar = view.findViewById(R.id.simpleSeekBar); // initiate the seek bar
        simpleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // round the budget down to a multiple of 25
                int seekMin = (progress + totalOfMin) / 25;
                // Progress is offset by totalOfMin and then rounded down by integer division: with
                // totalOfMin 250 and progress 130, 380 / 25 is 15, so 375 is shown.
                int seekCal = seekMin * 25;
                txt_max_budget.setText(String.format(" %s %d", getString(R.string.Rs), seekCal));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ((AddProjectMain) getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // On success the list and budget go onto the activity's project and the flow
                // switches to the schedule step; when the budget text is empty, isDataValid has
                // already shown a toast, so both the toast and this snackbar appear.
                if (isDataValid()) {
                    ((AddProjectMain) getActivity()).getNewProject().setSelectNumberOfWorkers(seletedlist);
                    ((AddProjectMain) getActivity()).getNewProject().setMaximumBudget(maximum_budget);
                    ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.SCHEDULE_WORK_FROM);
                } else {
                    Snackbar.make(rootView, getString(R.string.select_worker_count), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Attaches each worker role's allowed pay bounds to the selected list, then builds the adapter
     * over that same list, with addSubListiner for the buttons and this fragment as the update
     * callback.
     */
    private void DisplayListWithRange(ArrayList<SubSkillCategoryWorkers> seletedlist) {
        showProgress();
        String roleIdKarigar = Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), "karigar");
        String roleIdHelper = Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), "helper");
        ArrayList<PackageScaleResponse> packageScaleResponses = sessionManager.getConfigDetails().getPackageScaleResponses();
        for (SubSkillCategoryWorkers sub : seletedlist) {
            for (PackageScaleResponse range : packageScaleResponses) {
                // A category matches a configured scale when the scale type id, turned into a
                // string, equals the category id ignoring case; categories with no match keep
                // their existing bounds.
                if (String.valueOf(range.getType().getId()).equalsIgnoreCase(sub.getId())) {
                    for (WorkerRequirement workers : sub.getWorkers()) {
                        if (workers.getRoleId().equalsIgnoreCase(roleIdKarigar)) {
                            workers.setGlobalMax(range.getType().getKarigar().getMax());
                            workers.setGlobalMin(range.getType().getKarigar().getMin());
                            // Each matched karigar or helper role starts at 0-0, so the totals
                            // stay zero until the employer adjusts a range.
                            workers.setMinPayScale("0");
                            workers.setMaxPayScale("0");
                        } else if (workers.getRoleId().equalsIgnoreCase(roleIdHelper)) {
                            workers.setGlobalMax(range.getType().getHelper().getMax());
                            workers.setGlobalMin(range.getType().getHelper().getMin());
                            workers.setMinPayScale("0");
                            workers.setMaxPayScale("0");
                        }
                    }
                }
            }
        }
        // The loop runs synchronously on the calling thread, so the progress indicator is shown
        // and hidden within this one call.
        hideProgress();
        recycle_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        SelectPayScaleAdapter adapter = new SelectPayScaleAdapter(getActivity(), seletedlist, addSubListiner, this);
        recycle_list_view.setAdapter(adapter);
    }

    /**
     * Handles a plus or minus tap for one role row: finds that role's bounds, parses the current
     * range from the row's text, moves both ends by 50 if the result stays inside the bounds, and
     * then recomputes the seek bar totals.
     */
    private addSubButtonClickListiner addSubListiner = (view, itemview, subSkill, subSkillCategoryWorkers, skillId, smsDto) -> {
        String roleIdKarigar = Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), "karigar");
        String roleIdHelper = Constants.getRoleIDFromCode(sessionManager.getConfigDetails().getRoles(), "helper");
        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());
        }
        // The app-wide range from the config is the fallback when no worker in the category
        // matches the role below.
        int min = Integer.valueOf(sessionManager.getConfigDetails().getRange().getMin());
        int max = Integer.valueOf(sessionManager.getConfigDetails().getRange().getMax());
        int increment_decrement_value = 50;
        if (subSkillCategoryWorkers != null)
            for (WorkerRequirement workers : subSkillCategoryWorkers.getWorkers()) {
                // Matching here uses contains rather than equals, and a later matching worker
                // overrides an earlier one.
                if (workers.getRoleId().contains(roleIdKarigar) && workers.getRoleId().contains(skillId)) {
                    min = Integer.parseInt(workers.getGlobalMin());
                    max = Integer.parseInt(workers.getGlobalMax());
                } else if (workers.getRoleId().contains(roleIdHelper) && workers.getRoleId().contains(skillId)) {
                    min = Integer.parseInt(workers.getGlobalMin());
                    max = Integer.parseInt(workers.getGlobalMax());
                }
            }
        if (view.getTag().equals(SelectSkillAdapter.TAG_ADD)) {
            String rangeText = itemview.getText().toString();
            // The row text is expected as currency marker, minimum, a hyphen, then maximum; the
            // maximum is everything after the last hyphen.
            String currentMin = betweenString(rangeText, getString(R.string.Rs), "-");
            String currentMax = rangeText.substring(rangeText.lastIndexOf("-") + 1);
            // Example with bounds 50-300: 100-200 becomes 150-250, then 200-300, and the next tap
            // leaves it unchanged because 300 + 50 exceeds 300.
            if (Integer.valueOf(currentMin) >= min && Integer.valueOf(currentMax) + increment_decrement_value <= max) {
                int IncreaseBy50Min = Integer.valueOf(currentMin) + increment_decrement_value;
                int IncreaseBy50Max = Integer.valueOf(currentMax) + increment_decrement_value;
                String New_Min = String.valueOf(IncreaseBy50Min);
                String New_Max = String.valueOf(IncreaseBy50Max);
                if (!seletedlist.isEmpty()) {
                    for (SubSkillCategoryWorkers selectedWorker : seletedlist) {
                        // Only workers whose role id equals skillId inside the tapped category get
                        // the new range; the row's text view is rewritten separately below.
                        if (selectedWorker.getId().equalsIgnoreCase(subSkillCategoryWorkers.getId())) {
                            for (WorkerRequirement workers : selectedWorker.getWorkers()) {
                                if (workers.getRoleId().equalsIgnoreCase(skillId)) {
                                    workers.setMinPayScale(New_Min);
                                    workers.setMaxPayScale(New_Max);
                                }
                            }
                        }
                    }
                }
                itemview.setText(String.format("%s%s-%s", getString(R.string.Rs), New_Min, New_Max));
            }
        } else if (view.getTag().equals(SelectSkillAdapter.TAG_SUB)) {
            String rangeText = itemview.getText().toString();
            String currentMin = betweenString(rangeText, getString(R.string.Rs), "-");
            String currentMax = rangeText.substring(rangeText.lastIndexOf("-") + 1);
            // Mirrors the add branch downward: with bounds 50-300, 100-200 becomes 50-150, and the
            // next tap is refused because 50 - 50 falls below 50.
            if (Integer.valueOf(currentMin) - increment_decrement_value >= min && Integer.valueOf(currentMax) <= max) {
                int IncreaseBy50Min = Integer.valueOf(currentMin) - increment_decrement_value;
                int IncreaseBy50Max = Integer.valueOf(currentMax) - increment_decrement_value;
                String New_Min = String.valueOf(IncreaseBy50Min);
                String New_Max = String.valueOf(IncreaseBy50Max);
                if (!seletedlist.isEmpty()) {
                    for (SubSkillCategoryWorkers selectedWorker : seletedlist) {
                        if (selectedWorker.getId().equalsIgnoreCase(subSkillCategoryWorkers.getId())) {
                            for (WorkerRequirement workers : selectedWorker.getWorkers()) {
                                if (workers.getRoleId().equalsIgnoreCase(skillId)) {
                                    workers.setMinPayScale(New_Min);
                                    workers.setMaxPayScale(New_Max);
                                }
                            }
                        }
                    }
                }
                itemview.setText(String.format("%s%s-%s", getString(R.string.Rs), New_Min, New_Max));
            }
        }
        // Runs after every tap, including taps refused by the bounds, so the totals always reflect
        // the current list.
        updateSeekMinMax();
    };

    /**
     * Recomputes both totals from every worker's pay scale times required head count and resets
     * the seek bar and its labels. Example: 100-200 for 2 workers plus 50-100 for 1 gives totals
     * 250 and 500, a seek bar max of 250 and a budget label of 500.
     */
    private void updateSeekMinMax() {
        try {
            totalOfMin = 0;
            totalOfMax = 0;
            for (SubSkillCategoryWorkers categoryWorkers : seletedlist) {
                for (WorkerRequirement workers : categoryWorkers.getWorkers()) {
                    // A non-numeric pay scale or head count throws here; the catch logs it and
                    // leaves the seek bar and labels as they were.
                    totalOfMin += Integer.valueOf(workers.getMinPayScale()) * Integer.valueOf(workers.getNumberOfEmployeeRequired());
                    totalOfMax += Integer.valueOf(workers.getMaxPayScale()) * Integer.valueOf(workers.getNumberOfEmployeeRequired());
                }
            }
            simpleSeekBar.setProgress(totalOfMin);
            txt_min_amount.setText(getString(R.string.Rs) + totalOfMin);
            int maxProgress = totalOfMax - totalOfMin;
            // The seek bar range is the gap between the totals, since onProgressChanged adds
            // totalOfMin back to the progress.
            simpleSeekBar.setMax(maxProgress);
            txt_max_amount.setText(String.format("%s%s", getString(R.string.Rs), totalOfMax));
            txt_max_budget.setText(String.format(" %s %d",getString(R.string.Rs), totalOfMax));
            // ProgressBar clamps progress to its max, so this puts the thumb at the right end; a
            // change in progress also fires onProgressChanged, which rewrites the budget label
            // rounded down to a multiple of 25.
            simpleSeekBar.setProgress(totalOfMax);
        } catch (Exception ex) {
            Log.d("Update seek ui error", ex.getMessage());
        }
    }

    /**
     * Reads the budget back from the label rather than from the seek bar; an empty label shows a
     * toast and fails validation.
     */
    private boolean isDataValid() {
        boolean isValidData = true;
        if (!TextUtils.isEmpty(txt_max_budget.getText().toString())) {
            String maxBudget = txt_max_budget.getText().toString().trim();
            // Takes the text one character past the last currency marker and trims it, so a label
            // of marker, space and 375 yields 375.
            maximum_budget = maxBudget.substring(maxBudget.lastIndexOf(getString(R.string.Rs)) + 1).trim();
            isValidData = true;
        } else {
            Toast.makeText(getActivity(), getString(R.string.set_your_budget), Toast.LENGTH_SHORT).show();
            isValidData = false;
        }
        return isValidData;
    }

    /**
     * The second substring argument is end minus start, which reduces to the hyphen's index when
     * start is 1. Example: for X100-200 with the one-character marker X, start is 1, end is 5, and
     * substring(1, 4) gives 100.
     */
    public String betweenString(String text, String startMarker, String endMarker) {
        int start = text.indexOf(startMarker) + startMarker.length();
        int end = text.indexOf(endMarker) + 1;
        return text.substring(start, end - start);
    }

    @Override
    public void PostUpdates(ArrayList<SubSkillCategoryWorkers> mData) {
        // Adopts the list the adapter passes in and recomputes the totals from it.
        this.seletedlist = mData;
        updateSeekMinMax();
    }

}
