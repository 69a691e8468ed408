/*
 * Shows a full-screen dialog where the employer rates one worker on every category from the
 * session config and answers whether they would hire the worker again. onClick first checks that
 * every category has stars. It then posts the rating with is_prefer "0" for no or "1" for yes.
 * After a successful "no", the dialog closes and sends null. After a "yes", PerformNextTask
 * decides between null and a bundle holding the "PROJECT_AVAILABLE_KEY" value. The last request
 * and the yes/no choice are kept in fields. That lets a positive answer to the no-internet or
 * retry dialog, arriving through WhatDialogSaid, resend exactly the same submission.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Adapters.RatingTypeListAdapter;
import com.soldelor.bandhu.Employer.models.NakaWorkerResponse;
import com.soldelor.bandhu.Employer.models.PickupWorkerResult;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.WorkerEmployerRating;
import com.soldelor.bandhu.Worker.model.WorkerEmployerRatingRequest;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class RateWorkFragDialog extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator {

    Context context;
    private View rootView;
    private SessionManager manager;


    private RecyclerView rating_list_rv;
    private TextView headingText;
    private TextView rate_question_txt;
    private RatingTypeListAdapter adapter;
    private WorkerEmployerRatingRequest ratingRequest;
    /**
     * Request code shared by the no-internet and retry dialogs. It lets WhatDialogSaid recognise
     * replies meant for the rating submission.
     */
    private final int setRatingWorkerDialogIdentifier = 64654;
    /**
     * This default is replaced in onCreate whenever arguments exist. If the
     * "PROJECT_AVAILABLE_KEY" key is absent, getParcelable returns null.
     */
    private NakaWorkerResponse nakaWorkerResponse  = new NakaWorkerResponse();
    private DialogButtonClickListiner listiner;
    private ProjectWorkerModel projectworker = new ProjectWorkerModel();
    WorkerEmployerRatingRequest request;
    boolean todo;

    public void setListiner(DialogButtonClickListiner listiner)  {
        this.listiner = listiner;
    }

    public static RateWorkFragDialog newInstance(Bundle args) {
        RateWorkFragDialog fragment = new RateWorkFragDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if (getArguments() != null){
            projectworker = getArguments().getParcelable("worker_details");
            nakaWorkerResponse = getArguments().getParcelable("PROJECT_AVAILABLE_KEY");
            // The session manager is created only when arguments are present. initilizeView reads
            // it, so the dialog expects to be built through newInstance with a bundle.
            manager = new SessionManager(getActivity());
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rate_worker_dialog_frag, container);
        context = rootView.getContext();

        initilizeView();

        return rootView;
    }

    private void initilizeView() {


        rootView.findViewById(R.id.Img_btn_no).setOnClickListener(this);
        rootView.findViewById(R.id.Img_btn_yes).setOnClickListener(this);

        headingText = rootView.findViewById(R.id.headingText);
        rate_question_txt = rootView.findViewById(R.id.rate_question_txt);


        // The worker name fills both format strings. An empty or null name inserts "" rather than
        // the literal "null".
        headingText.setText(String.format(getString(R.string.how_was_your_experience_nwith_raju),
                TextUtils.isEmpty(projectworker.getWorkerName()) ? "" : projectworker.getWorkerName()));

        rate_question_txt.setText(String.format(getString(R.string.would_you_hire_s_again), TextUtils.isEmpty(projectworker.getWorkerName()) ?
                "" : projectworker.getWorkerName()));


        rating_list_rv = rootView.findViewById(R.id.rating_list_rv);

        rating_list_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets one row per category returned by getRatingForWorker from the session
        // config. It also holds the stars the user enters.
        adapter = new RatingTypeListAdapter(getActivity(), new SessionManager(getActivity()).getConfigDetails().getRatingForWorker());
        rating_list_rv.setAdapter(adapter);

        // The request is created once with the applied-job id and the user type. Ratings and
        // is_prefer are filled in later on each button press.
        ratingRequest = new WorkerEmployerRatingRequest();
        ratingRequest.setJobAppliedByWorkerId(TextUtils.isEmpty(projectworker.getWorker_applied_job_id()) ? "" : projectworker.getWorker_applied_job_id());
        ratingRequest.setType(TextUtils.isEmpty(manager.getUserDetails().getUserType()) ? "" : manager.getUserDetails().getUserType());
    }


    @Override
    public void onClick(View view) {

        Bundle bundle = new Bundle();

        // Both buttons run the same validation. If any category is unrated, nothing is sent and
        // only a toast appears.
        if (ValidateRatingList(adapter.getRatingList())) {

            // The adapter's current ratings are copied into the request on every press, so a
            // second press sends the latest stars.
            ratingRequest.setRating(adapter.getRatingList());
            switch (view.getId()) {
                case R.id.Img_btn_no:
                    ratingRequest.setIs_prefer("0");
                    SetRatingforWorker(ratingRequest,false);

                    break;

                case R.id.Img_btn_yes:
                    ratingRequest.setIs_prefer("1");
                    SetRatingforWorker(ratingRequest,true);

                    break;


            }
        }

    }


    /**
     * A rating counts as missing when its star text is empty or equals "0.0". The check compares
     * text, not numbers. Missing titles are joined with trailing commas. Example: two unrated
     * categories A and B give the toast "Please Rate ( A,B,)". A null or empty list is also
     * invalid, and its toast lists no names. Any exception returns false with no toast.
     */
    private boolean ValidateRatingList(ArrayList<WorkerEmployerRating> ratings) {
        boolean isRatingGiven = true;

        try {
            StringBuilder NotRatingName = new StringBuilder("");

            if (Tools.notNullAndEmpty(ratings)) {
                for (WorkerEmployerRating rating : ratings) {
                    if (TextUtils.isEmpty(rating.getNumberOfStar()) || rating.getNumberOfStar().equalsIgnoreCase("0.0")) {
                        NotRatingName.append(rating.getTitle() + ",");
                        isRatingGiven = false;

                    }
                }
            } else {
                isRatingGiven = false;
            }

            if (!isRatingGiven)
                Toast.makeText(getActivity(), "Please Rate ( " + NotRatingName.toString() + ")", Toast.LENGTH_SHORT).show();


            return isRatingGiven;

        } catch (Exception ex) {
            return false;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);


    }

    /**
     * Arguments are saved in fields before the offline check, so a retry after a no-internet
     * prompt still has something to resend.
     */
    private void SetRatingforWorker( WorkerEmployerRatingRequest ratingRequest, boolean todo) {
        request =  ratingRequest ;
        this.todo = todo;
        if (!NetworkUtils.isNetworkAvailable(context)) {

            CommonValidations.NoInternetDialog(context, this, setRatingWorkerDialogIdentifier);
            return;
        }

        showProgress();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The request object is posted as the body with the no-auth header, not the auth header.
        Call<ResponseBody> call = apiService.setWorkerEmployerRating(APIClient.getNoAuthRequestHeader(getActivity()), ratingRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A status other than 200, or "success" false, only hides progress. The dialog
                    // stays open with no message.
                    if (response.code() == 200) {

                        JsonObject responseObject = new Gson().fromJson(response.body().string(), JsonObject.class);

                        if (responseObject.get("success").getAsBoolean()) {

                            // The server's "message" text is toasted before the branch, on both
                            // the yes and the no path.
                            Toast.makeText(getActivity(), responseObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            if (todo){
                                PerformNextTask();
                            } else {
                                // On the "no" path the listener gets null and the dialog closes.
                                listiner.onDialogButtonClick(null);
                                dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parsing failure, such as a null body or a missing "success" or "message"
                    // key, ends up in the retry dialog.
                    Log.d("Error Message", "" + e.getMessage());
                    CommonValidations.RetryDialog(context, RateWorkFragDialog.this, setRatingWorkerDialogIdentifier);


                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(context, RateWorkFragDialog.this, setRatingWorkerDialogIdentifier);
            }
        });
    }

    /**
     * A bundle is passed on only when Is_last_date is "1" and isAllWorkerHasBeenPaid returns true.
     * Every other case sends null. Each path dismisses the dialog after notifying the listener.
     */
    private void PerformNextTask() {
        if (nakaWorkerResponse.getIs_last_date().equalsIgnoreCase("1")) {

            if (isAllWorkerHasBeenPaid(nakaWorkerResponse)) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("PROJECT_AVAILABLE_KEY", nakaWorkerResponse);

                listiner.onDialogButtonClick(bundle);
                dismiss();


            } else {

                listiner.onDialogButtonClick(null);
                dismiss();


            }
        }
        else {
            listiner.onDialogButtonClick(null);
            dismiss();
        }
    }

    /**
     * Counts workers whose is_paid is "0" across every group and returns true when that count is 0
     * or 1. Example: groups with paid flags [1, 0] and [1] give a count of 1, so true. Flags [0,
     * 0] give 2, so false.
     */
    private boolean isAllWorkerHasBeenPaid(NakaWorkerResponse nakaWorkerResponse) {

        int count = 0;
        boolean AllWorkerHasBeenPaid = false;

        ArrayList<PickupWorkerResult> pickupWorkerResults = nakaWorkerResponse.getNakaWorkerList();

        for (PickupWorkerResult pickupWorkerResult : pickupWorkerResults) {

            ArrayList<ProjectWorkerModel> workerModel = pickupWorkerResult.getWorkerList();

            for (ProjectWorkerModel projectWorkerModel : workerModel) {
                if (projectWorkerModel.getIs_paid().equalsIgnoreCase("0"))
                    count++;

            }
        }

        if (count <= 1)
            AllWorkerHasBeenPaid = true;

        return AllWorkerHasBeenPaid;
    }

    @Override
    public void WhatDialogSaid(Serializable serializable, boolean todo, int identifier) {
        if (identifier == setRatingWorkerDialogIdentifier && todo) {
            SetRatingforWorker(request,this.todo);

        }
    }

}
