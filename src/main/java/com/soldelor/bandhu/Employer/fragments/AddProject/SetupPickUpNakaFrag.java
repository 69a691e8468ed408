/*
 * Lets an employer choose pickup points (nakas) city by city for the project being built. On
 * create it takes the pickup points already on the host's project. The view then loads the city
 * list from the config stored in the session and hands both lists to PickuppointCityAdapter. The
 * adapter reports each choice to onAdapteritemClickListiner, which updates, removes or adds
 * entries in selectedPikpoint by city id. The forward button saves that list on the project and
 * moves to the final preview.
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
import com.google.android.material.snackbar.Snackbar;
import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Employer.adapters.PickuppointCityAdapter;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.City;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;

public class SetupPickUpNakaFrag extends BaseFragment {
    private View rootView;
    Skill selectedProjectCat;
    private String projectName;
    private RecyclerView recycle_list_view;

    SessionManager sessionManager;
    ArrayList<City> cityLists = new ArrayList<>();
    /**
     * Chosen pickup points, at most one per city while the listener keeps them; onCreate replaces
     * it with the project's list when there is one.
     */
    ArrayList<PickupPoint> selectedPikpoint = new ArrayList<>();
    /**
     * Passed to the adapter as its editable flag; it is never changed here.
     */
    private boolean ISEDITABLE = true;

    public SetupPickUpNakaFrag() {
        // Required empty public constructor
    }
    public static SetupPickUpNakaFrag newInstance(Bundle bundle) {
        SetupPickUpNakaFrag selectYourCatFrag = new SetupPickUpNakaFrag();
        selectYourCatFrag.setArguments(bundle);
        return selectYourCatFrag;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(((AddProjectMain)getActivity()).getNewProject() != null &&
                ((AddProjectMain)getActivity()).getNewProject().getPickUpPoints() != null){
            // Reusing the project's list brings back earlier choices when the employer returns to
            // this step.
            selectedPikpoint = ((AddProjectMain)getActivity()).getNewProject().getPickUpPoints();
        }else{
            selectedPikpoint = new ArrayList<>();
        }
        // These calls do not test getNewProject for null, so the host must hold a project.
        projectName = ((AddProjectMain)getActivity()).getNewProject().getProjectsName();
        selectedProjectCat = ((AddProjectMain)getActivity()).getNewProject().getSelectedCatBundle();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout of the fragment
        rootView = inflater.inflate(R.layout.set_pickup_naka_fragment, container, false);
        ((AddProjectMain)getActivity()).setButtonModes(AddProjectMain.ADD_MODE);
        initializeView(rootView);
        // Must run before setPickuoPointAdapter, because the adapter is built with the cityLists
        // reference that it assigns.
        getNakaDataFromConfig();
        initializeView(rootView);
        setPickuoPointAdapter();
        return rootView;
    }
    private void initializeView(View rootView) {
        if(selectedProjectCat!=null){
            ImageView imageView = rootView.findViewById(R.id.category_Img_Icon);
            Glide.with(getActivity()).load(selectedProjectCat.getImage()).into(imageView);
        }

        if(!TextUtils.isEmpty(projectName)){
            TextView textView = rootView.findViewById(R.id.txt_name_your_project);
            textView.setText(projectName);
        }
        recycle_list_view = rootView.findViewById(R.id.recycle_list_view);

        ((AddProjectMain)getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                // Moving forward needs at least one pickup point; otherwise a snackbar asks for
                // one and the step stays.
                if(!selectedPikpoint.isEmpty()) {

                    ((AddProjectMain)getActivity()).getNewProject().setPickUpPoints(selectedPikpoint);
                    ((AddProjectMain)getActivity()).EmpSwitchFragment(AddProjectMain.FINAL_SHEET_PREVIEW);
                }else{
                    Snackbar.make(rootView, getString(R.string.selectPickPoints), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setPickuoPointAdapter() {
        recycle_list_view.setHasFixedSize(true);
        // The adapter gets the city list, the recycler view, the shared selection, the editable
        // flag and a fixed true flag.
        PickuppointCityAdapter pickuppointCityAdapter = new PickuppointCityAdapter(getActivity(), cityLists, recycle_list_view, selectedPikpoint,ISEDITABLE,true);

        LinearLayoutManager dashboard_image_slider_list_layoutManager = new LinearLayoutManager(getActivity());

        recycle_list_view.setNestedScrollingEnabled(true);
        recycle_list_view.setLayoutManager(dashboard_image_slider_list_layoutManager);
        recycle_list_view.setAdapter(pickuppointCityAdapter);
        pickuppointCityAdapter.setOnAdapteritemClickListiner(onAdapteritemClickListiner);
    }

    private void getNakaDataFromConfig() {
        sessionManager = new SessionManager(getActivity());
        ConfigResponseDetails configResponseDetails = sessionManager.getConfigDetails();
        // Replaces the empty default list; the stored config is not checked for null, so it must
        // have been saved earlier.
        cityLists = configResponseDetails.getCities();

    }
    /**
     * Receives a bundle holding a PickupPoint under "pickup_points"; a bundle without it changes
     * nothing.
     */
    private OnAdapteritemClickListiner onAdapteritemClickListiner = bundle -> {

        PickupPoint pickupPoint = bundle.getParcelable("pickup_points");

        if(pickupPoint!=null) {
            boolean isForSimilarCity = false;
            Iterator<PickupPoint> iterator = selectedPikpoint.iterator();
            while(iterator.hasNext()){
                PickupPoint point = iterator.next();
                // Entries are matched by city id ignoring case, so each city is handled as a
                // single entry.
                if(point.getCitiesId().equalsIgnoreCase(pickupPoint.getCitiesId())){
                    // An empty naka id means the city was cleared. Example: a city whose nakas are
                    // all unticked is removed from the selection.
                    if(pickupPoint.getNakasId().isEmpty()){
                        iterator.remove();
                    }else {
                        // Otherwise the existing entry takes the new naka ids, keeping one entry
                        // for that city.
                        point.setNakasId(pickupPoint.getNakasId());
                    }
                    isForSimilarCity = true;
                }
            }

            if (!isForSimilarCity) {
                // A city not yet selected is added only when it has naka ids; null or empty ones
                // are ignored.
                if(pickupPoint.getNakasId()!=null && !pickupPoint.getNakasId().isEmpty()) {
                    selectedPikpoint.add(pickupPoint);
                }
            }
        }
    };
}
