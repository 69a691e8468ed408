/*
 * Lets the employer change a project's pickup points, one entry per city, each holding the chosen
 * naka ids. onCreate takes the current list, name and category from the hosting AddProjectMain's
 * project. onCreateView binds the views, loads the city list from the session config and then
 * builds the adapter, which needs both. The adapter reports each change through
 * onAdapteritemClickListiner, which adds, updates or removes the city's entry in selectedPikpoint,
 * and Save writes that list back to the project when it is non-empty.
 */
package com.soldelor.bandhu.Employer.fragments.EditProject;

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
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.PickupPoint;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;

public class EditPickUpNakaFrag extends BaseFragment {

    private RecyclerView recycle_list_view;
    private String projectName;
    private View rootView;

    SessionManager sessionManager;
    Skill selectedProjectCat;
    /**
     * Replaced by the session config's cities before the adapter is built.
     */
    ArrayList<City> cityLists= new ArrayList<>();
    ArrayList<PickupPoint> selectedPikpoint=new ArrayList<>();
    /**
     * Passed to the adapter as its editable flag and never changed in this class.
     */
    private boolean ISEDITABLE=true;
    public static EditPickUpNakaFrag newInstance(Bundle args) {
        EditPickUpNakaFrag fragment = new EditPickUpNakaFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Merges one city's selection. An entry with the same city id, ignoring case, gets the new
     * naka ids, or is dropped when they are empty. A city not yet listed is added only with
     * non-null, non-empty naka ids, so an empty pick for an unlisted city changes nothing.
     */
    private OnAdapteritemClickListiner onAdapteritemClickListiner = bundle -> {
        PickupPoint mpickupPoints = bundle.getParcelable("pickup_points");
        if (mpickupPoints != null) {
            boolean already_present = false;
            // Iterator.remove lets an entry be dropped inside the loop without a
            // ConcurrentModificationException.
            for (Iterator<PickupPoint> iterator = selectedPikpoint.iterator(); iterator.hasNext(); ) {
                PickupPoint selected = iterator.next();
                if (selected.getCitiesId().equalsIgnoreCase(mpickupPoints.getCitiesId())) {
                    if (mpickupPoints.getNakasId().isEmpty())
                        iterator.remove();
                    else
                        selected.setNakasId(mpickupPoints.getNakasId());
                    already_present = true;
                }
            }
            if (!already_present)
                if (mpickupPoints.getNakasId() != null && !mpickupPoints.getNakasId().isEmpty())
                    selectedPikpoint.add(mpickupPoints);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list, name and category are taken only when the project and its pickup points are
        // both non-null; otherwise the selection starts empty with no title or image.
        if (((AddProjectMain) getActivity()).getNewProject() != null && ((AddProjectMain) getActivity()).getNewProject().getPickUpPoints() != null) {
            selectedPikpoint = ((AddProjectMain) getActivity()).getNewProject().getPickUpPoints();
            projectName = ((AddProjectMain) getActivity()).getNewProject().getProjectsName();
            selectedProjectCat = ((AddProjectMain) getActivity()).getNewProject().getSelectedCatBundle();
        } else
            selectedPikpoint = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_pickup_naka_fragment, container, false);
        ((AddProjectMain) getActivity()).setButtonModes(AddProjectMain.EDIT_MODE);
        initializeView(rootView);
        // Cities must be loaded before setPickuoPointAdapter hands cityLists to the adapter, and
        // initializeView must already have bound recycle_list_view.
        getavailDataFromSharedPreference();
        setPickuoPointAdapter();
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
        recycle_list_view = (RecyclerView) rootView.findViewById(R.id.recycle_list_view);

        ((AddProjectMain) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                if (!selectedPikpoint.isEmpty()) {
                    ((AddProjectMain) getActivity()).getNewProject().setPickUpPoints(selectedPikpoint);
                } else
                    Snackbar.make(rootView, getString(R.string.selectPickPoints), Snackbar.LENGTH_SHORT).show();
                // Back is pressed whether or not the list was saved; with an empty selection, the
                // Snackbar shows and setPickUpPoints is not called.
                getActivity().onBackPressed();
            }
        });
    }

    private void setPickuoPointAdapter() {
        recycle_list_view.setHasFixedSize(true);
        // The adapter gets selectedPikpoint itself, the same list that the listener edits and Save
        // writes.
        PickuppointCityAdapter pickuppointCityAdapter = new PickuppointCityAdapter(getActivity(), cityLists, recycle_list_view, selectedPikpoint,ISEDITABLE, true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycle_list_view.setNestedScrollingEnabled(true);
        recycle_list_view.setLayoutManager(llm);
        recycle_list_view.setAdapter(pickuppointCityAdapter);
        pickuppointCityAdapter.setOnAdapteritemClickListiner(onAdapteritemClickListiner);
    }

    private void getavailDataFromSharedPreference() {
        sessionManager = new SessionManager(getActivity());
        cityLists = sessionManager.getConfigDetails().getCities();
    }


}
