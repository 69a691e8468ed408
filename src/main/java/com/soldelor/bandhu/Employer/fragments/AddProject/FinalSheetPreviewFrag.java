/*
 * Shows a read-only summary of the project being built in AddProjectMain before it is submitted:
 * category icon, name, maximum budget, chosen availability, pickup nakas, per-skill worker
 * requirements and their total. onCreate reads the name and category from the activity's project.
 * onCreateView switches the activity to its final button mode, binds the views and fills them from
 * the same project and from the cities in the session's stored config. Nothing here writes to the
 * project; each edit icon instead sends the activity back to one earlier step through onClick.
 */
package com.soldelor.bandhu.Employer.fragments.AddProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.SiteRequirementsAdapters;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.City;
import com.soldelor.bandhu.Models.Naka;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.Models.SubSkillCategoryWorkers;
import com.soldelor.bandhu.Models.WorkerRequirement;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;

public class FinalSheetPreviewFrag extends BaseFragment implements View.OnClickListener {
    private ArrayList<City> cityLists;
    private ImageView img_edit_day;
    private ImageView img_edit_pay;
    private ImageView img_edit_pickpoint;
    private ImageView img_edit_worker;
    private ImageView img_pickup_point;
    private String projectName;
    private RecyclerView recycle_list_view;
    private View rootView;
    private Skill selectedProjectCat;
    private SessionManager sessionManager;
    private TextView txt_day;
    private TextView txt_pickpoint;
    private TextView txt_roster_amount;
    private TextView txt_total_worker_no;

    public static FinalSheetPreviewFrag newInstance(Bundle bundle) {
        FinalSheetPreviewFrag viewPreviewFrag = new FinalSheetPreviewFrag();
        Bundle args = bundle;
        viewPreviewFrag.setArguments(args);
        return viewPreviewFrag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's project must already exist when this fragment is created, as it is used
        // here without a null check.
        this.projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
        this.selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.final_sheet_preview_fragment, container, false);
        ((AddProjectMain) getActivity()).setButtonModes(AddProjectMain.FINAL_MODE);
        // initializeView must run first, because displayFinalContent writes into the text views
        // and the list that it looks up.
        initializeView(this.rootView);
        displayFinalContent();
        return this.rootView;
    }

    private void initializeView(View v) {
        this.sessionManager = new SessionManager(getActivity());
        if (this.selectedProjectCat != null) {
            // When no category was chosen, the layout keeps its default icon.
            Glide.with(getActivity()).load(this.selectedProjectCat.getImage()).into((ImageView) v.findViewById(R.id.category_Img_Icon));
        }
        if (!TextUtils.isEmpty(this.projectName)) {
            ((TextView) v.findViewById(R.id.txt_name_your_project)).setText(this.projectName);
        }
        this.txt_roster_amount = v.findViewById(R.id.txt_roster_amount);
        this.txt_total_worker_no = (TextView) v.findViewById(R.id.txt_total_worker_no);
        this.img_edit_worker = (ImageView) v.findViewById(R.id.img_edit_worker);
        this.img_edit_worker.setOnClickListener(this);
        this.img_edit_pay = (ImageView) v.findViewById(R.id.img_edit_pay);
        this.img_edit_pay.setOnClickListener(this);
        this.txt_day = (TextView) v.findViewById(R.id.txt_day);
        this.img_edit_day = (ImageView) v.findViewById(R.id.img_edit_day);
        this.img_edit_day.setOnClickListener(this);
        this.txt_pickpoint = (TextView) v.findViewById(R.id.txt_pickpoint);
        this.img_edit_pickpoint = (ImageView) v.findViewById(R.id.img_edit_pickpoint);
        this.img_edit_pickpoint.setOnClickListener(this);
        this.recycle_list_view = v.findViewById(R.id.recycle_list_view);
    }

    private void displayFinalContent() {
        ArrayList<SubSkillCategoryWorkers> siteRequirement = ((AddProjectMain) getActivity()).getNewProject().getSelectNumberOfWorkers();
        String maxBudget = ((AddProjectMain) getActivity()).getNewProject().getMaximumBudget();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.Rs));
        stringBuilder.append(" ");
        // An empty budget is shown as zero, so the label reads the Rs string followed by " 0". A
        // budget of "5000" gives the Rs string followed by " 5000".
        stringBuilder.append(maxBudget.isEmpty() ? "0" : maxBudget);
        this.txt_roster_amount.setText(stringBuilder.toString());
        String dayName = getSelectedAvailabilityName(((AddProjectMain) getActivity()).getNewProject().getAvailability());
        this.txt_day.setText(dayName);
        // The project's pickup points carry only naka ids, so the naka names are looked up in the
        // cities of the stored config.
        this.cityLists = this.sessionManager.getConfigDetails().getCities();
        this.txt_pickpoint.setText(getSelectedNakasName(((AddProjectMain) getActivity()).getNewProject().getPickUpPoints(), this.cityLists));
        this.txt_day.setText(dayName);
        // With no requirements, the list gets no adapter and the total keeps whatever text the
        // layout gives it.
        if (siteRequirement != null && !siteRequirement.isEmpty()) {
            SiteRequirementsAdapters siteRequirementsAdapters = new SiteRequirementsAdapters(getActivity(), siteRequirement);
            this.recycle_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recycle_list_view.setAdapter(siteRequirementsAdapters);
            this.txt_total_worker_no.setText(getTotalsWorkers(siteRequirement));
        }
    }

    /**
     * Builds the pickup label by matching every naka id of every pickup point, case-insensitively,
     * against every naka of every city, and appends "name, " for each hit. An id that appears in
     * two pickup points, or that matches nakas in two cities, is named twice. An id with no match
     * adds nothing.
     */
    private String getSelectedNakasName(ArrayList<PickupPoint> pts, ArrayList<City> cityArrayList) {
        String pickupPoints = "";
        if (pts != null && !pts.isEmpty()) {
            Iterator it = pts.iterator();
            while (it.hasNext()) {
                for (String poin : ((PickupPoint) it.next()).getNakasId()) {
                    Iterator it2 = cityArrayList.iterator();
                    while (it2.hasNext()) {
                        for (Naka ts : ((City) it2.next()).getNakas()) {
                            if (poin.equalsIgnoreCase(ts.getId())) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(pickupPoints);
                                stringBuilder.append(ts.getName());
                                stringBuilder.append(", ");
                                pickupPoints = stringBuilder.toString();
                            }
                        }
                    }
                }
            }
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        // Strings of 10 or fewer characters lose only the trailing ", "; longer ones are cut at
        // 10, e.g. "Andheri, Dadar, " becomes "Andheri, D..". With no matches only ".." is shown.
        stringBuilder2.append(pickupPoints.substring(0, pickupPoints.length() <= 10 ? Math.max(0, pickupPoints.length() - 2) : 10));
        stringBuilder2.append("..");
        return stringBuilder2.toString();
    }

    /**
     * Joins every availability name with ", " in list order, then applies the same trimming used
     * for the pickup label.
     */
    private String getSelectedAvailabilityName(ArrayList<Availability> availabilityList) {
        String days = "";
        if (availabilityList != null && !availabilityList.isEmpty()) {
            Iterator it = availabilityList.iterator();
            while (it.hasNext()) {
                Availability availabilityvlues = (Availability) it.next();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(days);
                stringBuilder.append(availabilityvlues.getName());
                stringBuilder.append(", ");
                days = stringBuilder.toString();
            }
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        // Same truncation as for pickup points: an empty or null availability list gives "" and
        // only ".." is shown.
        stringBuilder2.append(days.substring(0, days.length() <= 10 ? Math.max(0, days.length() - 2) : 10));
        stringBuilder2.append("..");
        return stringBuilder2.toString();
    }

    /**
     * Adds up the required employee counts of every worker requirement under every skill; for
     * example, requirements of "3" and "2" give "5". Each count must be a decimal integer string,
     * or Integer.valueOf throws NumberFormatException. The sum is returned as text because an int
     * passed to setText is read as a string resource id.
     */
    private String getTotalsWorkers(ArrayList<SubSkillCategoryWorkers> workers) {
        int tottal_count = 0;
        Iterator<SubSkillCategoryWorkers> workerList = workers.iterator();
        while (workerList.hasNext()) {
            for (WorkerRequirement worker : workerList.next().getWorkers()) {
                tottal_count += Integer.valueOf(worker.getNumberOfEmployeeRequired()).intValue();
            }
        }
        return String.valueOf(tottal_count);
    }

    /**
     * Each edit icon sends the activity back to the matching edit step.
     */
    public void onClick(View v) {
        // Each icon maps to one EDIT_ step constant of the activity, and any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.img_edit_day:
                ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.EDIT_SCHEDULE_WORK_FROM);
                return;
            case R.id.img_edit_pay:
                ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.EDIT_PAY_SCALE);
                return;
            case R.id.img_edit_pickpoint:
                ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.EDIT_PICKUP_NAKAS);
                return;
            case R.id.img_edit_worker:
                ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.EDIT_WORKER_COUNT_SELECT);
                return;
            default:
                return;
        }
    }
}
