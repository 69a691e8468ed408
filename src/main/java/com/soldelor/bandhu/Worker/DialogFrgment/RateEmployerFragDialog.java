/*
 * Lets a worker rate an employer for a committed job and send that rating to the server. onCreate
 * reads the job from the arguments. initilizeView fills the header and the rating list, and builds
 * a request holding the job id and user type. onClick checks every star rating, then records
 * whether the worker would prefer the employer again. setRatingByWorkerAfterPaymentConf sends the
 * request and, once the thank-you dialog is confirmed, hands a bundle with UPDATE_AVAILABILITY to
 * the registered listener. The request and the availability flag are kept in fields so that a
 * retry from the no-internet or retry dialog resends them unchanged.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Adapters.RatingTypeListAdapter;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;
import com.soldelor.bandhu.Worker.model.WorkerEmployerRating;
import com.soldelor.bandhu.Worker.model.WorkerEmployerRatingRequest;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateEmployerFragDialog extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator
{

    View rootView;
    Context context;
    /**
     * Key of the boolean placed in the bundle given to the listener: true after the yes or no
     * button, false after the continue button.
     */
    public static final String UPDATE_AVAILABILITY = "want_to_do_it";
    RecyclerView rating_list_rv;
    CommonDialogButtonClickListiner listiner;
    private WorkerEmployerRatingRequest ratingRequest;
    SessionManager manager;

    /**
     * listiner is called directly on the success path, so it must be set before a rating request
     * completes.
     */
    public void setDialogClickListiner(CommonDialogButtonClickListiner clickListiner)
    {
        this.listiner = clickListiner;
    }

    private RatingTypeListAdapter adapter;
    private View btn_continue;
    private View hire_text;

    public static RateEmployerFragDialog newInstance(Bundle bundle){
        RateEmployerFragDialog fragmentFirst = new RateEmployerFragDialog();
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle( STYLE_NORMAL, R.style.FullScreenDialogStyle);
        if(getArguments()!=null){
            // When the job item is missing, the dialog is dismissed but onCreate keeps running.
            // Later steps skip the view setup that reads the job item.
            commitedJobItem = getArguments().getParcelable("selected-commited-job-child");
            if(commitedJobItem==null){
                dismiss();
                Log.d("error","commitedjobitem null");
            }
            // manager is created only when arguments exist, and initilizeView runs only when the
            // job item was found in them, so manager is set whenever initilizeView reads the user
            // type.
            manager = new SessionManager<>(getActivity());
        }
    }

    CommitedJobModel commitedJobItem;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.experience_give_rating, container);
        context = rootView.getContext();
        if (commitedJobItem != null)
            initilizeView();
        return rootView;
    }

    private void initilizeView()
    {
        String text = getString(R.string.experience_with_Emp);
        ((TextView)rootView.findViewById(R.id.ratingHeadTxt)).setText(String.format(text,commitedJobItem.getCompanyName()));
        rootView.findViewById(R.id.Img_btn_no).setOnClickListener(this);
        rootView.findViewById(R.id.Img_btn_yes).setOnClickListener(this);

        rating_list_rv = (RecyclerView) rootView.findViewById(R.id.rating_list_rv);
        rating_list_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rating categories come from the stored configuration's employer ratings; the adapter
        // holds the stars the worker sets, and onClick reads them back through getRatingList.
        adapter = new RatingTypeListAdapter(getActivity(),new SessionManager<>(getActivity()).getConfigDetails().getRatingForEmployer());
        rating_list_rv.setAdapter(adapter);

        ratingRequest = new WorkerEmployerRatingRequest();
        // A null job id or user type becomes an empty string, so both fields are filled before any
        // click can send the request.
        ratingRequest.setJobAppliedByWorkerId(commitedJobItem.getId()!=null ? commitedJobItem.getId() : "");
        ratingRequest.setType(manager.getUserDetails().getUserType()!=null ? manager.getUserDetails().getUserType() : "");

        btn_continue = rootView.findViewById(R.id.btn_continue);
        hire_text = rootView.findViewById(R.id.hire_text);
        // When the job's last-date flag is "1", the continue button is hidden and gets no click
        // listener, so only yes and no can submit; any other value, including empty, shows
        // continue and hides hire_text.
        if(!TextUtils.isEmpty(commitedJobItem.getIsLastDate()) && commitedJobItem.getIsLastDate().equalsIgnoreCase("1")){
            btn_continue.setVisibility(View.GONE);
            hire_text.setVisibility(View.VISIBLE);
        }else {
            btn_continue.setOnClickListener(this);
            btn_continue.setVisibility(View.VISIBLE);
            hire_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onClick(View v)
    {
        // Validation runs first on every click, so no button sends anything until each category
        // has a non-zero star count.
        if(ValidateRatingList(adapter.getRatingList()))
        {
            ratingRequest.setRating(adapter.getRatingList());
            switch (v.getId())
            {
                // Each button fixes is_prefer and the availability flag: no gives "0" with true,
                // yes gives "1" with true, and continue gives "1" with false.
                case R.id.Img_btn_no:
                    ratingRequest.setIs_prefer("0");
                    setRatingByWorkerAfterPaymentConf(ratingRequest, true);
                    break;
                case R.id.Img_btn_yes:
                    ratingRequest.setIs_prefer("1");
                    setRatingByWorkerAfterPaymentConf(ratingRequest, true);
                    break;
                case R.id.btn_continue:
                    ratingRequest.setIs_prefer("1");
                    setRatingByWorkerAfterPaymentConf(ratingRequest, false);
                    break;
            }
        }
    }

    /**
     * Returns true only for a non-empty list whose items all have a star count other than empty or
     * "0.0". For Pay "4.0" and Safety "0.0", it collects "Safety," and toasts please_rate followed
     * by "Safety,)". A null or empty list also fails and toasts please_rate followed by ")".
     */
    private boolean ValidateRatingList(ArrayList<WorkerEmployerRating> ratingList){

        boolean isProgressOk = false;
        StringBuilder errorString = new StringBuilder("");
        if(Tools.notNullAndEmpty(ratingList))
        {
            isProgressOk = true;
            for (WorkerEmployerRating ratingCount : ratingList)
            {
                if(TextUtils.isEmpty(ratingCount.getNumberOfStar()) || ratingCount.getNumberOfStar().equalsIgnoreCase("0.0"))
                {
                    errorString.append(ratingCount.getTitle()+",");
                    isProgressOk = false;
                }
            }
        }
        if(!isProgressOk)
            Toast.makeText(getActivity(), getString(R.string.please_rate)+errorString.toString()+")", Toast.LENGTH_SHORT).show();
        return isProgressOk;
    }
    /**
     * The no-internet and retry dialogs share one identifier, so WhatDialogSaid resends the same
     * request after either of them.
     */
    private final int setRatingWorkerDialogIdentifier = 123123;
    boolean update_availability;

    private void setRatingByWorkerAfterPaymentConf(WorkerEmployerRatingRequest ratingRequest,boolean update_availability) {

        this.update_availability = update_availability;
        this.ratingRequest = ratingRequest;

        // Without a network, no call is made and no progress is shown; the dialog's answer comes
        // back through WhatDialogSaid.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, setRatingWorkerDialogIdentifier);
            return;
        }
        showProgress();

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiInterface.setWorkerEmployerRating(APIClient.getNoAuthRequestHeader(getActivity()), ratingRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Only a 200 response whose success field is true shows the message and the
                    // thank-you dialog; other codes, or a false success, only hide the progress.
                    if (response.code() == 200)
                    {
                        Gson gson = new Gson();
                        // A body that cannot be parsed, or a missing success or message field,
                        // throws into the catch, which offers a retry.
                        JsonObject jsonData = gson.fromJson(response.body().string(), JsonObject.class);
                        if (jsonData.get("success").getAsBoolean()) {
                            Toast.makeText(getActivity(), jsonData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            final Bundle bundle = new Bundle();
                            bundle.putBoolean(UPDATE_AVAILABILITY,update_availability);

                            // The listener is told, and the fragment dismissed, only when the user
                            // confirms the thank-you dialog, not when the response arrives.
                            Tools.showInfDialogobox(getActivity(),getString(R.string.thanks), getString(R.string.message_onRating),false, view -> {
                                listiner.onDialogButtonClickedwithData(bundle);
                                dismiss();
                            });
                        }
                    }
                } catch (Exception er) {
                    Log.d("Error Message", "" + er.getMessage());
                    CommonValidations.RetryDialog(context, RateEmployerFragDialog.this, setRatingWorkerDialogIdentifier);
                } finally {
                    // finally hides the progress on every response path, including after the retry
                    // dialog has been opened.
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                hideProgress();
                // A transport failure offers the same retry as a parse error, under the same
                // identifier.
                CommonValidations.RetryDialog(context, RateEmployerFragDialog.this, setRatingWorkerDialogIdentifier);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void WhatDialogSaid(Serializable serializable, boolean status, int DialogIdentifier) {
        // A positive answer resends the stored request with the stored availability flag; other
        // identifiers and negative answers are ignored.
        if(DialogIdentifier==setRatingWorkerDialogIdentifier && status){
            setRatingByWorkerAfterPaymentConf(ratingRequest,update_availability);
        }
    }
}
