/*
 * Shows a tabbed availability screen whose content comes from child fragments swapped into
 * frame_holder according to the selected tab. Tabs are told apart by their string tags, and the
 * selected tab gets a grey rounded background that is removed when it is unselected. setupTabs
 * adds the list tab already selected, and only then attaches the listener, so the list tab's
 * builder has to load its own fragment and background.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Worker.fragment.AvailabilityFrags.ListAvaibilitiesFragment;
import com.soldelor.bandhu.Worker.fragment.AvailabilityFrags.SelectAvailabilityFromRangeOrCalendarFragment;

public class ChooseAvailabilityFrag extends BaseFragment implements TabLayout.BaseOnTabSelectedListener {
    private View rootView;
    Context context;
    TabLayout tab_schedule;
    /**
     * These are final fields set from literals, which makes them constant expressions that the
     * switch case labels in onTabSelected can use.
     */
    private final String DatesTag = "Calendar";
    private final String ListTag = "List";
    int FragmentHolder = R.id.frame_holder;
    private static final String TAG = "ChooseAvailabilityFrag";

    public static ChooseAvailabilityFrag newInstance(Bundle bundle) {
        ChooseAvailabilityFrag fragment = new ChooseAvailabilityFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.choose_availability_frag_layout, container, false);

        context = rootView.getContext();
        initViews();
        initVariables();
        initListeners();
        setupTabs();

        return rootView;
    }

    private void initListeners() {

    }

    private void initVariables() {

    }

    private void initViews() {
        tab_schedule = rootView.findViewById(R.id.tab_schedule);
    }

    ///Tabs

    private void setupTabs() {
        tab_schedule.addTab(getAvailablityFromListTab(), true);

        tab_schedule.addOnTabSelectedListener(this);
    }

    /**
     * Builds the calendar tab with the date icon. It sets no background and loads no fragment, so
     * its content appears only once onTabSelected handles its tag.
     */
    private Tab getAvailabilityThroughRangeOrCalenderTab() {
        Tab tab1 = tab_schedule.newTab();
        tab1.setCustomView(R.layout.tab);
        tab1.setTag(DatesTag);
        if (tab1.getCustomView() != null)
            ((AppCompatImageView) tab1.getCustomView().findViewById(R.id.img_tab)).setImageDrawable(context.getResources().getDrawable(R.drawable.schedule_date));
        return tab1;
    }

    private Tab getAvailablityFromListTab() {
        Tab tab2 = tab_schedule.newTab();
        tab2.setTag(ListTag);
        tab2.setCustomView(R.layout.tab);
        if (tab2.getCustomView() != null)
            ((AppCompatImageView) tab2.getCustomView().findViewById(R.id.img_tab)).setImageDrawable(context.getResources().getDrawable(R.drawable.schedule_list));
        if (tab2.getCustomView() != null) {
            // The background is set by hand because the tab is selected before the listener
            // exists, so onTabSelected does not style it.
            tab2.getCustomView().setBackground(context.getResources().getDrawable(R.drawable.gry_round));
        }
        // The child fragment is loaded at build time for the same reason: no tab event will load
        // it.
        ReplaceFragment(new ListAvaibilitiesFragment());

        return tab2;
    }


    @Override
    public void onTabSelected(Tab tab) {

        if (tab.getCustomView() != null) {
            tab.getCustomView().setBackground(context.getResources().getDrawable(R.drawable.gry_round));
        }
        if (tab.getTag() != null) {
            // A tag that is neither constant falls through the switch and leaves the current child
            // fragment in place.
            switch (tab.getTag().toString()) {
                case DatesTag:
                    ReplaceFragment(new SelectAvailabilityFromRangeOrCalendarFragment());
                    break;
                case ListTag:
                    ReplaceFragment(new ListAvaibilitiesFragment());
                    break;
            }
        }
    }


    @Override
    public void onTabUnselected(Tab tab) {
        if (tab.getCustomView() != null) {
            // Clearing the background on unselect means only the selected tab keeps the highlight.
            tab.getCustomView().setBackground(null);
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    void ReplaceFragment(Fragment fragment) {
        // This uses the activity's fragment manager, not the child fragment manager, and keeps no
        // back stack entry, so Back does not undo a tab swap. requireActivity throws if the
        // fragment is no longer attached.
        requireActivity()
                .getSupportFragmentManager().beginTransaction().replace(FragmentHolder, fragment).disallowAddToBackStack().commit();
    }
}
