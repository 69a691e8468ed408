/*
 * Lets a worker choose skills on one tab per skill category and hands the chosen list to the
 * hosting SetWorkerProfileStepOneActivity, which every cast here assumes is the host. The
 * categories come from the session's config details. Each category becomes a
 * WorkerSkillGridCommonFragment page that receives the category and the activity's earlier
 * selection. Pages report each change through one shared listener, which replaces the static
 * updatedList and shows or hides the activity's forward or save button. Either button then calls
 * setSkillAndSwitch, which passes the list on only when it is not empty.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.soldelor.bandhu.Adapters.TabAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepOneActivity;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.util.ArrayList;
import java.util.List;

public class SetWorkerSkillsTabFragment extends BaseFragment {
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabAdapter adapter;
    SessionManager sessionManager;
    /**
     * Static, so every instance of this fragment and every skill page share one selection. Pages
     * overwrite it through setUpdatedList when they build their grid, and the value outlives this
     * fragment's view.
     */
    static ArrayList<SelectedSkills> updatedList = new ArrayList<>();
    ArrayList<SelectedSkills> selectedSkillsList = new ArrayList<>();

    /**
     * The bundle carries the page's whole current selection, not a single change, so this
     * assignment replaces the shared list before the buttons are refreshed.
     */
    private OnAdapteritemClickListiner onAdapteritemClickListiner = bundle -> {
        updatedList =bundle.getParcelableArrayList(WorkerSkillGridCommonFragment.PRE_SELECTED_LIST);
        setButtonViews();
    };

    public SetWorkerSkillsTabFragment() {

    }

    public static SetWorkerSkillsTabFragment newInstance(Bundle bundle) {
        SetWorkerSkillsTabFragment fragment = new SetWorkerSkillsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static ArrayList<SelectedSkills> getUpdatedList() {
        return updatedList;
    }

    /**
     * Each skill page calls this while building its grid, which resets the shared selection to
     * that page's preselected list.
     */
    public static void setUpdatedList(ArrayList<SelectedSkills> updatedList) {
        SetWorkerSkillsTabFragment.updatedList = updatedList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an earlier selection from the activity, the empty list from the field
        // initializer stays. The value is read here, before the view exists, so it can seed every
        // page's arguments.
        if (((SetWorkerProfileStepOneActivity)getActivity()).getOldList()!=null ){
            selectedSkillsList = ((SetWorkerProfileStepOneActivity)getActivity()).getOldList();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.set_worker_skill_fragment, container, false);
        initializeView(rootView);
        return rootView;
    }
    private void initializeView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        sessionManager = new SessionManager(getActivity());
        SetUpTabViewAndItsFragment(sessionManager.getConfigDetails().getSkills());
        ((SetWorkerProfileStepOneActivity)getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                setSkillAndSwitch();
            }
        });
        ((SetWorkerProfileStepOneActivity)getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                setSkillAndSwitch();
            }
        });

        // In EDIT_MODE the save button is relabelled "next" and cancel is shown; ADD_MODE leaves
        // the button labels unchanged.
        if (((SetWorkerProfileStepOneActivity)getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE){
            ((SetWorkerProfileStepOneActivity)getActivity()).setWorkerButtonModes(CommonConstants.EDIT_MODE);
            ((SetWorkerProfileStepOneActivity)getActivity()).getCancelButton().setText(getString(R.string.cancel));
            ((SetWorkerProfileStepOneActivity)getActivity()).getSaveButton().setText(getString(R.string.next));
        }
        // Seeds the shared list from the earlier selection, so the button shows when returning
        // with skills already chosen, before any new tap. An empty earlier list leaves updatedList
        // at whatever a page or earlier instance last stored.
        if (selectedSkillsList!=null && selectedSkillsList.size()>0){
            updatedList = selectedSkillsList;
            setButtonViews();
        }
    }
    private void setSkillAndSwitch() {
        // With nothing chosen, only a snackbar is shown and the activity stays on this step.
        // Otherwise the list is stored on the activity before ProfileStepOneFragSwitch is called
        // with 1.
        if (!updatedList.isEmpty()) {
            ((SetWorkerProfileStepOneActivity) getActivity()).SetUpdatedList(updatedList);
            ((SetWorkerProfileStepOneActivity) getActivity()).ProfileStepOneFragSwitch(1);
        } else {
            Snackbar.make(rootView, getString(R.string.skill_select_alert), Snackbar.LENGTH_SHORT).show();
        }
    }
    private void SetUpTabViewAndItsFragment(List<Skill> listofSkills) {
        // Five or more categories make the tab row scrollable, while four or fewer (for example 4)
        // use fixed tabs.
        if (listofSkills.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        adapter = new TabAdapter(getChildFragmentManager(), getActivity());
        for (Skill skill : listofSkills) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(WorkerSkillGridCommonFragment.CATEGORY_DETAILS, skill);
            // Every page receives the whole earlier selection, not only the entries for its own
            // category.
            bundle.putParcelableArrayList(WorkerSkillGridCommonFragment.PRE_SELECTED_LIST, selectedSkillsList);
            WorkerSkillGridCommonFragment workerSkillGridCommonFragment = WorkerSkillGridCommonFragment.newInstance(bundle);
            // Set right after creation because the page calls this listener on every tap.
            workerSkillGridCommonFragment.setOnAdapteritemClickListiner(onAdapteritemClickListiner);
            adapter.addFragment(workerSkillGridCommonFragment, skill);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        adapter.executeTabLayout(tabLayout, viewPager);
        // Tab positions match listofSkills indexes because pages were added in list order. The
        // handlers swap a tab's icon between its category's selected and plain image. They need
        // each tab to carry a custom view containing R.id.tab1, since getCustomView() is used
        // without a null check.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ImageView imageView = tab.getCustomView().findViewById(R.id.tab1);
                Glide.with(getActivity())
                        .load(listofSkills.get(tab.getPosition()).getSelectedImage())
                        .into(imageView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ImageView imageView = tab.getCustomView().findViewById(R.id.tab1);
                Glide.with(getActivity())
                        .load(listofSkills.get(tab.getPosition()).getImage())
                        .into(imageView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * ADD_MODE controls the forward button and EDIT_MODE the save button; other modes leave both as
     * they are. A null list counts as empty and hides the button.
     */
    private void setButtonViews() {
        if (updatedList != null && !updatedList.isEmpty()) {
            if (((SetWorkerProfileStepOneActivity)getActivity()).getCurrentMode() == CommonConstants.ADD_MODE){
                // Only a GONE button is made visible, so a button left INVISIBLE elsewhere stays
                // hidden.
                if (((SetWorkerProfileStepOneActivity)getActivity()).getForwordButton().getVisibility() == View.GONE){
                    ((SetWorkerProfileStepOneActivity)getActivity()).getForwordButton().setVisibility(View.VISIBLE);
                }
            }else if(((SetWorkerProfileStepOneActivity)getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE){
                if (((SetWorkerProfileStepOneActivity)getActivity()).getSaveButton().getVisibility() == View.GONE){
                    ((SetWorkerProfileStepOneActivity)getActivity()).getSaveButton().setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (((SetWorkerProfileStepOneActivity)getActivity()).getCurrentMode() == CommonConstants.ADD_MODE){
                ((SetWorkerProfileStepOneActivity)getActivity()).getForwordButton().setVisibility(View.GONE);
            }else if(((SetWorkerProfileStepOneActivity)getActivity()).getCurrentMode() == CommonConstants.EDIT_MODE){
                ((SetWorkerProfileStepOneActivity)getActivity()).getSaveButton().setVisibility(View.GONE);
            }
        }
    }
}
