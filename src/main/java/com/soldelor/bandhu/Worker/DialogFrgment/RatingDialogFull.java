/*
 * Shows rating details for a project: the company name, average rating and per-category ratings
 * passed in the arguments, plus a grid of project facilities fetched from the server. onCreate
 * reads the arguments, onCreateView inflates the layout and fills the header and rating list, and
 * onViewCreated starts the "get-project-extras" request. Success parses the facilities and marks
 * each one as present or absent; an empty list or a parse failure hides the facilities section. An
 * error or a parse failure also opens a retry dialog, and a positive answer, delivered through
 * WhatDialogSaid, sends the request again.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList.FacilitiesExtrasItem;
import com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList.FacilitiesResponse;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.model.RatingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RatingDialogFull extends BaseDialogFragment implements View.OnClickListener, ResponseStringCarrier, DialogCommunicator {

    private static final String TAG = "RatingDialogFull";
    private View rootView;
    private Context context;
    /**
     * Sent as project_id in the facilities request; it starts empty and is replaced by the
     * argument, which is null if that key is absent.
     */
    String ProjectId = "";
    SessionManager manager;
    LinearLayoutCompat has_facilities;
    private List<FacilitiesExtrasItem> facilitiesList;

    public static RatingDialogFull newInstance(Bundle bundle) {
        RatingDialogFull fragmentFirst = new RatingDialogFull();
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            dismiss();
        }
    }

    RecyclerView recycler_facilities;

    private void initializeView() {

        company_name = rootView.findViewById(R.id.company_name);
        has_facilities = rootView.findViewById(R.id.has_facilities);
        recycler_facilities = rootView.findViewById(R.id.recycler_facilities);
        avg_rating = rootView.findViewById(R.id.avg_rating);


        // A name or average missing from the arguments shows as empty text.
        company_name.setText(compantName == null ? "" : compantName);
        avg_rating.setText(averageRating == null ? "" : averageRating);
        avg_rating.setText((averageRating == null ? "" : averageRating));

        // manager is created here, during onCreateView, and getJsonBody reads it, so the
        // facilities request must not start before the view exists.
        manager = new SessionManager<>(context);

    }

    TextView company_name, avg_rating;
    String averageRating, compantName;
    List<RatingModel> otherRatingDetails = new ArrayList<>();

    private void setQualityRecycleView() {

        RecyclerView rating_detailsRv = rootView.findViewById(R.id.rating_detailsRv);
        rating_detailsRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // When the argument list is null, no adapter is set; when it is empty, the adapter shows
        // the default entries from Constants.getRatingData instead.
        if (otherRatingDetails != null) {
            rating_detailsRv.setAdapter(new RatingDetailAdapter(getActivity(), otherRatingDetails != null && !otherRatingDetails.isEmpty() ? otherRatingDetails : Constants.getRatingData(getActivity())));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if (getArguments() != null) {
            // Each value is null when its key is absent from the arguments.
            otherRatingDetails = getArguments().getParcelableArrayList("other-rating");
            compantName = getArguments().getString("company_name");
            averageRating = getArguments().getString("avg-rating");
            ProjectId = getArguments().getString("project_id");
        } else {
            dismiss();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts here, not in onCreate, because it needs context and manager, which
        // onCreateView sets.
        getFacilities();
    }


    /**
     * extrasIdentifier tags the network request and getResponseJsonDialogIdentifier tags the retry
     * dialog. This lets Success and Error react only to this request, and WhatDialogSaid only to
     * this dialog.
     */
    private final int extrasIdentifier = 8372;
    private final int getResponseJsonDialogIdentifier = 3214;

    private void getFacilities() {

        GetData.instance().getResponse(context, "get-project-extras", getJsonBody(), extrasIdentifier, this, true);
    }

    /**
     * Builds the body from the session language, the fixed type "worker" and ProjectId.
     */
    private JsonObject getJsonBody() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("language_code", manager.getCurrentLang());
        jsonObject.addProperty("type", "worker");
        jsonObject.addProperty("project_id", ProjectId);
        Log.d(TAG, "getJsonBody:jsonObject" + jsonObject);
        return jsonObject;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.worker_rating_dialog_layout, container);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        context = rootView.getContext();
        initializeView();
        setQualityRecycleView();
        return rootView;
    }

    @Override
    public void Success(String responseString, int Identifier) {
        // A response with another identifier, or one that ResponseValidator rejects, is ignored
        // and leaves the facilities section as the layout set it.
        if (Identifier == extrasIdentifier && ResponseValidator.getInstance().IsValid(context, responseString, false)) {
            ExtractDataForExtras(responseString);
        }
    }


    private void ExtractDataForExtras(String responseString) {
        try {

            Log.d(TAG, "ExtractDataForExtras:response " + responseString);
            FacilitiesResponse result = new Gson().fromJson(responseString, FacilitiesResponse.class);
            // The section is shown only when data.extras holds at least one item; a null result,
            // missing data or an empty list hides it.
            if (result != null && result.getData() != null && result.getData().getExtras() != null && result.getData().getExtras().size() > 0) {
                showFacilities();
                facilitiesList = result.getData().getExtras();
                setNonEmptyDataToFacilitiesList();
            } else {
                hideFacilities();
            }
        } catch (Exception ex) {
            // A malformed response hides the section and offers a retry, which calls getFacilities
            // again through WhatDialogSaid.
            hideFacilities();
            Log.d(TAG, "ExtractDataForExtras: Error Extracting data" + ex.getLocalizedMessage());
            CommonValidations.RetryDialog(context, this, getResponseJsonDialogIdentifier);
        }
    }

    private void setNonEmptyDataToFacilitiesList() {
        if (facilitiesList.size() > 0) {

            // Each successful response replaces the grid's two-column layout manager and adapter,
            // so a retried request rebuilds the grid rather than adding to it.
            recycler_facilities.removeAllViews();
            recycler_facilities.setLayoutManager(new GridLayoutManager(context, 2));
            FacilityDetailsAdapter adapter = new FacilityDetailsAdapter(context, facilitiesList);
            recycler_facilities.setAdapter(adapter);
        } else {
            Log.d(TAG, "setNonEmptyDataToFacilitiesList: facilities size 0");
        }
    }

    private void showFacilities() {
        has_facilities.setVisibility(View.VISIBLE);
        recycler_facilities.setVisibility(View.VISIBLE);
    }

    @Override
    public void Error(Throwable t, int Identifier) {
        // Only failures of the extras request hide the section and offer a retry.
        if (Identifier == extrasIdentifier) {
            hideFacilities();
            CommonValidations.RetryDialog(context, this, getResponseJsonDialogIdentifier);
        }
    }

    private void hideFacilities() {
        has_facilities.setVisibility(View.GONE);
        recycler_facilities.setVisibility(View.GONE);
    }

    @Override
    public void WhatDialogSaid(Serializable serializable, boolean status, int DialogIdentifier) {
        if (DialogIdentifier == getResponseJsonDialogIdentifier && status) {
            getFacilities();
        }
    }

    /**
     * Shows each facility's name and optional image, in the two-column grid filled by
     * setNonEmptyDataToFacilitiesList.
     */
    private class FacilityDetailsAdapter extends RecyclerView.Adapter<FacilityDetailsAdapter.ViewHolder> {

        private Context context;
        private List<FacilitiesExtrasItem> facilityList;

        public FacilityDetailsAdapter(Context context, List<FacilitiesExtrasItem> facilityList) {
            this.context = context;
            this.facilityList = facilityList;
        }

        @Override
        public FacilityDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.worker_side_facilities_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(FacilityDetailsAdapter.ViewHolder holder, int position) {

            FacilitiesExtrasItem item = facilityList.get(position);
            holder.txt_name_facility.setText(item.getName());

            // Glide loads an image only for a non-null, non-empty path.
            if (item.getImagePath() != null && !item.getImagePath().equalsIgnoreCase("")) {
                Glide.with(context).load(item.getImagePath()).into(holder.img_facility_itm);
            }
            // isSelected equal to 1 gives a green background with a check icon; any other value
            // gives a red background with a cancel icon.
            if (item.getIsSelected() == 1) {
                holder.linear_facility.setBackground(context.getResources().getDrawable(R.drawable.green_rounded_background_text));
                holder.img_has_facility.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_verify_success));
            } else {
                holder.linear_facility.setBackground(context.getResources().getDrawable(R.drawable.rounded_red_background_button));
                holder.img_has_facility.setImageDrawable(context.getResources().getDrawable(R.drawable.cancel_img));
            }

        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return facilityList != null ? facilityList.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            public ViewHolder(View itemView) {
                super(itemView);

                linear_facility = itemView.findViewById(R.id.linear_facility);
                img_has_facility = itemView.findViewById(R.id.img_has_facility);
                img_facility_itm = itemView.findViewById(R.id.img_facility_itm);
                txt_name_facility = itemView.findViewById(R.id.txt_name_facility);

            }

            CardView linear_facility;
            CircularImageView img_has_facility;
            AppCompatImageView img_facility_itm;
            AppCompatTextView txt_name_facility;

        }
    }


    /**
     * Shows one row per rating category, with its rating value and title, for the list chosen in
     * setQualityRecycleView.
     */
    private class RatingDetailAdapter extends RecyclerView.Adapter<RatingDetailAdapter.ViewHolder> {

        private Context context;
        private List<RatingModel> ratingtypeList;

        public RatingDetailAdapter(Context context, List<RatingModel> ratingtypeList) {
            this.context = context;
            this.ratingtypeList = ratingtypeList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.rating_view, parent, false);
            return new ViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            RatingModel ratingtype = ratingtypeList.get(position);

            holder.ratingTv.setText(ratingtype.getRating());
            holder.text_schedu.setText(ratingtype.getTitle());
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return ratingtypeList != null ? ratingtypeList.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView ratingTv, text_schedu;

            public ViewHolder(View view) {
                super(view);
                ratingTv = (TextView) view.findViewById(R.id.ratingTv);
                text_schedu = (TextView) view.findViewById(R.id.text_schedu);
            }
        }
    }
}
