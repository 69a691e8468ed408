/*
 * Hosts two tabs, range and calendar, each showing its own fragment in one container. setupTabs
 * adds the range tab first and selected, and building that tab already highlights it and shows the
 * range fragment, because the listener is attached only after both tabs exist. Selecting a tab
 * highlights its custom view and puts a fresh fragment chosen by the tab's tag in the container;
 * unselecting turns its background grey. Building the tabs reads context, so it must run after
 * onViewCreated sets it.
 */
package com.soldelor.bandhu.Worker.fragment.AvailabilityFrags;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.fragment.AvailabilityFrags.SelectRangeOrCalanderFrags.SelectAvailabilityViaCalender;
import com.soldelor.bandhu.Worker.fragment.AvailabilityFrags.SelectRangeOrCalanderFrags.SelectAvailabilityViaRangeFragment;

public class SelectAvailabilityFromRangeOrCalendarFragment extends Fragment implements
        TabLayout.BaseOnTabSelectedListener {



     View rootView;
     Context context;


    TabLayout tabLayout;
    /**
     * Container id used by every replace in ReplaceFragment.
     */
    int frameHolder = R.id.frame_range_calander_holder;

    /**
     * Tag values are stored on the tabs and used as switch labels in onTabSelected; they must stay
     * compile-time constant strings to be valid case labels.
     */
    private final String CalenderTag = "calender_tag";
    private final String RangeTag = "range_tag";



    public SelectAvailabilityFromRangeOrCalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_select_availability_from_range_or_calendar, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = view.getContext();
        initViews();
        initVariables();
        initListeners();
        setupTabs();
    }

    private void initViews() {
        tabLayout =  rootView.findViewById(R.id.tabLayout);
    }



    void setupTabs() {
        // Selecting the range tab here does not reach onTabSelected, since the listener is added
        // two lines later; getRangeTab therefore does the highlight and fragment swap itself.
        tabLayout.addTab(getRangeTab(), true);
        tabLayout.addTab(getCalanderTab());
        tabLayout.addOnTabSelectedListener(this);
    }

    private TabLayout.Tab getCalanderTab() {
        TabLayout.Tab calanderTab =  tabLayout.newTab();
        calanderTab.setCustomView(R.layout.availability_calenger_range_tab_itm);
        calanderTab.setTag(CalenderTag);
        if (calanderTab.getCustomView() != null)
        {
            AppCompatImageView imgTab = calanderTab.getCustomView().
                    findViewById(R.id.img_tab);
            imgTab.setImageDrawable(context.getResources().getDrawable(R.drawable.calendar_icon));
        }


        return calanderTab;
    }

    private TabLayout.Tab getRangeTab() {
        TabLayout.Tab rangeTaba = tabLayout.newTab();
        rangeTaba.setCustomView(R.layout.availability_calenger_range_tab_itm);
        rangeTaba.setTag(RangeTag);
        if (rangeTaba.getCustomView() != null) {
            AppCompatImageView imgTab = rangeTaba.getCustomView().findViewById(R.id.img_tab);
            imgTab.setImageDrawable(context.getResources().getDrawable(R.drawable.range_icon));
        }

        // the range tab starts selected, so highlight it and show its fragment
        if (rangeTaba.getCustomView() != null){
            rangeTaba.getCustomView().findViewById(R.id.constrain).setBackground(
                    context.getResources().getDrawable(R.drawable.skyblue_edges));
            // The range fragment is shown only if the custom view was inflated; otherwise the
            // container stays empty until a tab is selected.
            ReplaceFragment(new SelectAvailabilityViaRangeFragment());
        }
        return rangeTaba;
    }


    @Override
    public void onTabSelected (TabLayout.Tab tab){
        if (tab != null && tab.getTag() != null) {

            if (tab.getCustomView() != null) {
                tab.getCustomView().findViewById(R.id.constrain).setBackground(
                        context.getResources().getDrawable(R.drawable.skyblue_edges));
            }
            // Unknown or changed tags match no case and leave the shown fragment as it is.
            switch (tab.getTag().toString()){
                case CalenderTag:
                    ReplaceFragment(new SelectAvailabilityViaCalender());
                    break;
                case RangeTag:
                    ReplaceFragment(new SelectAvailabilityViaRangeFragment());
                    break;
            }
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null ){
            tab.getCustomView().findViewById(R.id.constrain).setBackground(
                    context.getResources().getDrawable(R.drawable.grey_edges));
        }
    }

    /**
     * Tapping the current tab again keeps its fragment and state.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Without a back stack, Back does not return to the previous tab, and each switch creates a
     * new instance, dropping the old tab's fragment state.
     */
    void ReplaceFragment(Fragment targetFragment){

        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(frameHolder,targetFragment)
                .disallowAddToBackStack()
                .commit();
    }


    private void initListeners() {

    }

    private void initVariables() {

    }
}
