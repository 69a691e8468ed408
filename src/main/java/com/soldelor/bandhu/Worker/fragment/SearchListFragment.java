/*
 * Runs the worker's job search and shows the results as an expandable list, opening a rating
 * dialog when a result row is tapped. A search starts either from the launch arguments or from the
 * parent SearchWorkerFragment, which calls back through the listener registered in onCreateView
 * whenever its sort or preference dialog is confirmed. searchRequest is the single entry point: it
 * needs stored coordinates (going through LocationPermissionActivity and coming back via
 * onActivityResult), then network, then posts the request and switches between the list and the
 * no-result view. The request field keeps the last search so the location return and both dialogs
 * can repeat it.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.location.LocationPermissionActivity;
import com.soldelor.bandhu.Worker.DialogFrgment.RatingDialogFull;
import com.soldelor.bandhu.Worker.adapter.SearchResultExpandableViewAdapter;
import com.soldelor.bandhu.Worker.model.AvailableJob;
import com.soldelor.bandhu.Worker.model.RatingModel;
import com.soldelor.bandhu.Worker.model.SearchJobDetail;
import com.soldelor.bandhu.Worker.model.SearchRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DialogCommunicator so the no-internet and retry dialogs report back through
 * WhatDialogSaid.
 */
public class SearchListFragment extends BaseFragment implements DialogCommunicator {
    /**
     * Key under which the SearchRequest parcelable travels, both in the launch arguments built by
     * SearchWorkerFragment and in the bundles its dialogs pass to the listener.
     */
    public static final String SEARCH_REQUEST_DATA = "search_request";
    //region Constants
    private static final String TAG = "SearchListFragment";
    private final int locationRequestIdentifier = 343;
    /**
     * Given to both the no-internet dialog and the retry dialog, so WhatDialogSaid treats a
     * confirmation from either one as a request to repeat the last search.
     */
    private final int searchDialogIdentifier = 97132;

    //endregion
    //region Declaration
    SessionManager sessionManager;
    RecyclerView search_Rv;
    View no_result_view;
    Button btn_req_permission;
    SearchResultExpandableViewAdapter adapter;
    /**
     * Details of the last tapped child row; they persist between taps, so a tap whose bundle
     * carries no job reuses the previous row's ratings, company name and average.
     */
    AvailableJob selected_availableJob;
    SearchRequest request;
    ArrayList<RatingModel> otherratingModel = new ArrayList<>();
    LinearLayout linear_has_permission, linear_no_permission;
    /**
     * These initial strings are what the rating dialog receives if the first tapped row carries no
     * job.
     */
    private String companyName = "company-name";
    private String averagerating = "average-rating";
    private String Longitude = "";
    private String Lattittude = "";
    private View rootView; //root
    private Context context; // Context;
    //endregion

    public static SearchListFragment newInstance(Bundle args) {
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        context = rootView.getContext();

        no_result_view = rootView.findViewById(R.id.no_result_view);
        search_Rv = (RecyclerView) rootView.findViewById(R.id.search_Rv);
        btn_req_permission = (Button) rootView.findViewById(R.id.btn_req_permission);
        linear_has_permission = (LinearLayout) rootView.findViewById(R.id.linear_has_permission);
        linear_no_permission = (LinearLayout) rootView.findViewById(R.id.linear_no_permission);
        // The stored coordinates are blanked each time the view is built; searchRequest tests them
        // before every search and starts LocationPermissionActivity when both are empty.
        sessionManager = new SessionManager(context);
        sessionManager.setLattitude("");
        sessionManager.setLongitude("");
        // With the map flag set the child does not search at once and waits for a listener
        // callback; every call in the shown parent passes false, so a search starts here.
        if (getArguments() != null)
            if (!getArguments().getBoolean(SearchWorkerFragment.SEARCH_REQUEST_ISMAP)) {
                request = getArguments().getParcelable(SEARCH_REQUEST_DATA);
                searchRequest(request);
            }

        ((SearchWorkerFragment) getParentFragment()).setOnAdapteritemClickListiner(new OnAdapteritemClickListiner() {
            // The parent's dialogs call this with a bundle holding the updated request; the
            // registration overwrites the parent's single listener field, so only the most
            // recently created child receives the callbacks.
            @Override
            public void OnItemClicked(Bundle mbundle) {
                request = mbundle.getParcelable(SEARCH_REQUEST_DATA);
                searchRequest(request);
            }
        });


        return rootView;
    }


    void HasPermission() {
        linear_has_permission.setVisibility(View.VISIBLE);
        linear_no_permission.setVisibility(View.GONE);

    }

    void NoPermission() {
        linear_has_permission.setVisibility(View.GONE);
        linear_no_permission.setVisibility(View.VISIBLE);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();


    }

    /**
     * Builds a new adapter on each successful search; a null list, as Gson returns when the data
     * field is JSON null, leaves the previous adapter in place.
     */
    private void DisplaySearchList(ArrayList<SearchJobDetail> searchJobDetailArrayList) {
        search_Rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (searchJobDetailArrayList != null) {
            adapter = new SearchResultExpandableViewAdapter(getActivity(), searchJobDetailArrayList, search_Rv, new OnAdapteritemClickListiner() {
                @Override
                public void OnItemClicked(Bundle mbundle) {
                    // When the adapter's bundle has no child_details entry, the fields keep the
                    // values from the previous tap and project_id is sent as null.
                    selected_availableJob = mbundle.getParcelable("child_details");
                    if (selected_availableJob != null) {
                        otherratingModel = selected_availableJob.getOtherRating();
                        companyName = selected_availableJob.getCompanyName();
                        averagerating = selected_availableJob.getAverageRating();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("other-rating", otherratingModel);
                    bundle.putString("company_name", companyName);
                    bundle.putString("avg-rating", averagerating);
                    // The project id is sent only when the child row supplied a job.
                    bundle.putString("project_id", selected_availableJob != null ? selected_availableJob.getId() : null);
                    RatingDialogFull.newInstance(bundle).show(getChildFragmentManager(), "web_dialog_fragment");
                }
            });
            search_Rv.setAdapter(adapter);
        }
    }

    /**
     * Also re-entered from onActivityResult and WhatDialogSaid with the stored request, so it
     * assigns the field first; every pass runs the location check, then the network check, and
     * only then sends the search.
     */
    private void searchRequest(SearchRequest request) {
        this.request = request;
        // The location activity is started only when both coordinates are empty; if just one is
        // set the search goes ahead with it. Request code 645 is the one onActivityResult matches.
        if (CommonMethods.IsEmpty(sessionManager.getLattitude()) && CommonMethods.IsEmpty(sessionManager.getLongitude())) {
            startActivityForResult(new Intent(context, LocationPermissionActivity.class), 645);
        } else {
            // Without network the search stops here; confirming the no-internet dialog comes back
            // through WhatDialogSaid, which reruns this method.
            if (!NetworkUtils.isNetworkAvailable(getActivity()))
                CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, searchDialogIdentifier);
            else {
                request.setLatitude(sessionManager.getLattitude());
                request.setLongitude(sessionManager.getLongitude());
                // The language code is read through a separate SessionManager bound to the
                // activity; this local hides the field for the rest of the block.
                SessionManager sessionManager = new SessionManager(getActivity());
                request.setLanguage_code(sessionManager.getCurrentLang());
                // Balanced by hideProgress in either the finally block of onResponse or in
                // onFailure.
                showProgress();
                APIInterface apii = APIClient.getClient().create(APIInterface.class);
                Log.d(TAG, "searchRequest:setRequest " + request.toString());
                apii.searchJobs(APIClient.getNoAuthRequestHeader(getActivity()), request).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A response arriving after the fragment has left its activity is
                            // dropped; the return still passes through the finally block, so the
                            // progress indicator is hidden.
                            if (getActivity() == null) {
                                return;
                            }
                            if (response.code() == 200) {
                                String data = response.body().string();
                                JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
                                // The body must be a JSON object whose boolean success field
                                // chooses between a data array of SearchJobDetail and a message
                                // shown as a toast.
                                if (jsonObject.get("success").getAsBoolean()) {
                                    no_result_view.setVisibility(View.GONE);
                                    search_Rv.setVisibility(View.VISIBLE);
                                    String dataJson = jsonObject.get("data").toString();
                                    ArrayList<SearchJobDetail> searchJobDetails = new Gson().fromJson(dataJson, new TypeToken<ArrayList<SearchJobDetail>>() {
                                    }.getType());
                                    DisplaySearchList(searchJobDetails);
                                } else {
                                    no_result_view.setVisibility(View.VISIBLE);
                                    search_Rv.setVisibility(View.GONE);
                                    String message = jsonObject.get("message").toString();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                no_result_view.setVisibility(View.VISIBLE);
                                search_Rv.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any parse or view failure, including a missing success field, lands
                            // here and offers the retry dialog, unlike the non-200 branch, which
                            // only shows a toast.
                            no_result_view.setVisibility(View.VISIBLE);
                            search_Rv.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Somethings Went Wrong", Toast.LENGTH_LONG).show();
                            CommonValidations.RetryDialog(getActivity(), SearchListFragment.this, searchDialogIdentifier);
                        } finally {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures show no toast and go straight to the retry dialog
                        // after hiding progress.
                        no_result_view.setVisibility(View.VISIBLE);
                        search_Rv.setVisibility(View.GONE);
                        hideProgress();
                        CommonValidations.RetryDialog(getActivity(), SearchListFragment.this, searchDialogIdentifier);
                    }
                });
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search is repeated only when LocationPermissionActivity returned an Intent; a result
        // with null data leaves the list as it was.
        if (data != null)
            switch (requestCode) {
                case 645:
                    searchRequest(request);
                    break;
            }
    }


    @Override
    public void WhatDialogSaid(Serializable serializableObject, boolean confirmed, int Identifier) {
        // A cancelled dialog does nothing; a confirmed one reruns the stored request from the
        // start, including the location check.
        if (Identifier == searchDialogIdentifier) {
            if (confirmed)
                searchRequest(request);
        }
    }

}
