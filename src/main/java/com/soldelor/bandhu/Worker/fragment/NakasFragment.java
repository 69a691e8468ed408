/*
 * Shows the worker's chosen pickup points, grouped by city, in a RecyclerView. On every resume it
 * reloads the city list from the stored config and the worker's pickup points from SessionManager.
 * It also shows the help dialog on first visit, hooks the dashboard's help button and then builds
 * a new adapter from those lists. While ISEDITABLE is false, taps in the adapter are merged into
 * selectedPikpoint by onAdapteritemClickListiner. The edit button opens
 * SetWorkerProfileStepTwoActivity.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Employer.adapters.PickuppointCityAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.City;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class NakasFragment extends BaseFragment implements View.OnClickListener
{
    private View rootView;
    SessionManager sessionManager;
    FirstTimeState firstTimeState;
    boolean stateIsFirstTime;
    private RecyclerView nakas_recycleView;
    PickuppointCityAdapter adapter;
    ArrayList<City> cityLists = new ArrayList<>();
    ArrayList<PickupPoint> selectedPikpoint = new ArrayList<>();
    /**
     * This flag is passed to the adapter as-is. While it is false, setPickuoPointAdapter also
     * attaches the merge listener below.
     */
    public boolean ISEDITABLE=false;

    public static NakasFragment newInstance()
    {
        Bundle arguments = new Bundle();
        NakasFragment fragment = new NakasFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nakas, container, false);
        initializeView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists must be loaded before the adapter is built, because the adapter receives
        // cityLists and selectedPikpoint at construction.
        getSelelctedNakasSharedPreference();
        setPickuoPointAdapter();
    }

    private void initializeView(View view)
    {
        view.findViewById(R.id.edit_avail_btn).setOnClickListener(this);
        nakas_recycleView = view.findViewById(R.id.nakas_recycleView);
    }

    private void getSelelctedNakasSharedPreference()
    {
        sessionManager = new SessionManager(getActivity());
        ConfigResponseDetails mConfigResponseDetails = sessionManager.getConfigDetails();
        if(mConfigResponseDetails!=null && mConfigResponseDetails.getCities()!= null)
        {
            // When the config has no cities, cityLists keeps its previous value: the empty list on
            // first resume, or the cities loaded on an earlier resume.
            cityLists = mConfigResponseDetails.getCities();
        }

        firstTimeState = sessionManager.getIsFirstTimeState();
        // A false nakas flag opens the help dialog on this resume. The dialog's listener sets the
        // flag to true and saves it, so later resumes skip the automatic dialog.
        stateIsFirstTime = sessionManager.getIsFirstTimeState().getNakas();

        if(stateIsFirstTime == false){
            showInfDialog();
        }

        ((WorkerDashboardActivity)getActivity()).setHelpNavigationBarClick(new ActivityButtonClick()
        {
            @Override
            public void onButtonClicked()
            {
                showInfDialog();
            }
        });

        // The pickup points are copied only when they are present.
        if(sessionManager.getWorkerProfileDetails()!=null && sessionManager.getWorkerProfileDetails().getPickupPoints()!= null)
        {
            selectedPikpoint = sessionManager.getWorkerProfileDetails().getPickupPoints();
        }
    }

    private void setPickuoPointAdapter()
    {
        // A fresh adapter is built on every resume from the lists just read, so it reflects
        // whatever the session holds at that moment.
        PickuppointCityAdapter adapter = new PickuppointCityAdapter(getActivity(), cityLists, nakas_recycleView, selectedPikpoint,ISEDITABLE,true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        nakas_recycleView.setNestedScrollingEnabled(true);
        nakas_recycleView.setLayoutManager(mLayoutManager);
        nakas_recycleView.setAdapter(adapter);
        if(ISEDITABLE==false)
        {
            adapter.setOnAdapteritemClickListiner(onAdapteritemClickListiner);
        }

    }

    /**
     * Merges one tapped selection into selectedPikpoint, matching by city id with case ignored. An
     * empty nakas id removes that city's entry, and a non-empty one overwrites its nakas id.
     * Example: with the list holding city "5" and the tap carrying city "5" with an empty nakas
     * id, the entry is removed. With city "7" and nakas id "X" and no entry for "7", nothing
     * matches, so the point is appended.
     */
    private OnAdapteritemClickListiner onAdapteritemClickListiner = mBundle ->
    {
        PickupPoint points = mBundle.getParcelable("pickup_points");
        if (points != null)
        {
            boolean fountInList = false;
            // Removal goes through the Iterator because removing from the list itself during this
            // loop would throw ConcurrentModificationException.
            Iterator<PickupPoint> mIterator = selectedPikpoint.iterator();
            while (mIterator.hasNext())
            {
                PickupPoint tempPoint = mIterator.next();
                if (tempPoint.getCitiesId().equalsIgnoreCase(points.getCitiesId()))
                {
                    if (points.getNakasId().isEmpty())
                    {
                        mIterator.remove();
                        fountInList = true;
                    }
                    else{
                        tempPoint.setNakasId(points.getNakasId());
                        fountInList = true;
                    }
                }
            }

            // A point for a city not yet in the list is added only when it carries a non-empty
            // nakas id, so empty selections never create entries.
            if (!fountInList && points.getNakasId() != null && !points.getNakasId().isEmpty())
                selectedPikpoint.add(points);
        }
    };

    private void showInfDialog()
    {
        Tools.showInfDialogobox(getActivity(), getString(R.string.nakas), getString(R.string.nakas_view), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTimeState.setNakas(true);
                sessionManager.setIsFirstTimeState(firstTimeState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.edit_avail_btn:
                // The for_edit extra is sent as an int here, whereas ProfileSkillFragment sends a
                // String under the same key, so each target activity reads its own type.
                Intent intent=new Intent(getActivity(), SetWorkerProfileStepTwoActivity.class);
                intent.putExtra("for_edit",2);
                startActivity(intent);
                break;
        }
    }
}
