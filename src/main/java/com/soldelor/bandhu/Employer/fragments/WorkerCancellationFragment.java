/*
 * Lets an employer replace a worker by offering a randomly chosen similar worker and confirming
 * that choice with the server. The worker being replaced arrives as a ProjectWorkerModel under
 * "worker_details". Building the view immediately requests workers with the same project and skill
 * while a progress dialog is shown. A non-empty result shows one random candidate, while an empty
 * or unsuccessful result shows an info dialog that closes the activity. Confirm sends the
 * candidate's applied-job id and closes the activity on success, and search again repeats the
 * lookup. No-internet and failure dialogs report back through WhatDialogSaid, which uses two
 * identifiers to decide which request to repeat.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.SearchWorkProgressFragDialog;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkerCancellationFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {


    View rootView;
    /**
     * The worker being replaced, read from the arguments in onCreate. It must be non-null by
     * onCreateView, because the lookup reads its project and skill ids.
     */
    private ProjectWorkerModel projectworker;
    CircularImageView img_profile;
    ProgressBar progress_horizontal;
    TextView txt_ask_code, txt_scan_phone, txt_worker_name, naka_name_txt, avg_rating_txt, work_pay_amt_txt;
    /**
     * Tags passed to the no-internet and retry dialogs so WhatDialogSaid knows which request to
     * repeat. Being constant final ints lets them serve as switch case labels.
     */
    private final int getWorkerListDialogIdentifier = 877713, confirmApiDilogIdentifier = 20543;
    private Context context;
    /**
     * Progress dialog for the similar-worker lookup. It is set in showInfDialogobox and cleared by
     * HideDialogProgress.
     */
    private SearchWorkProgressFragDialog dialog;
    /**
     * The candidate currently on screen. It stays null until a list has loaded, so confirm does
     * nothing before then.
     */
    private ProjectWorkerModel similarworker;
    ArrayList<ProjectWorkerModel> workerList;
    /**
     * Kept so a retry after a no-internet or failed confirm resends the same id.
     */
    String worker_applied_job_id;

    public static WorkerCancellationFragment newInstance(Bundle bundle) {
        WorkerCancellationFragment fragment = new WorkerCancellationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments were given, projectworker stays null.
            projectworker = getArguments().getParcelable("worker_details");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_worker_replacement, container, false);
        context = rootView.getContext();
        // Only confirm and search-again are wired here; the lookup starts right away, before any
        // candidate is shown.
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_search_again).setOnClickListener(this);
        getSimilarorkerlist();
        return rootView;
    }

    private void initilizeView() {
        // Fills the views from the replaced worker. Each null field shows "unknown*", and a
        // missing or failed image falls back to the profile placeholder.
        img_profile = (CircularImageView) rootView.findViewById(R.id.img_profile);
        if (projectworker.getWorkerProfileImage() != null) {
            Glide.with(getActivity()).load(projectworker.getWorkerProfileImage()).apply(new RequestOptions().placeholder(R.drawable.profile_photo).error(R.drawable.profile_photo)).into(img_profile);
        }

        txt_worker_name = (TextView) rootView.findViewById(R.id.txt_worker_name);
        txt_worker_name.setText(projectworker.getWorkerName() != null ? projectworker.getWorkerName() : "unknown*");
        txt_ask_code = (TextView) rootView.findViewById(R.id.txt_ask_code);
        txt_ask_code.setText(String.format("Ask %s's for this code:", projectworker.getWorkerName() != null ? projectworker.getWorkerName() : "unknown*"));
        txt_scan_phone = (TextView) rootView.findViewById(R.id.txt_scan_phone);
        txt_scan_phone.setText(String.format("Scan %s's Qr", projectworker.getWorkerName() != null ? projectworker.getWorkerName() : "unknown*"));

        naka_name_txt = (TextView) rootView.findViewById(R.id.naka_name_txt);
        naka_name_txt.setText(projectworker.getPick_point_name() != null ? projectworker.getPick_point_name() : "unknown*");
        avg_rating_txt = (TextView) rootView.findViewById(R.id.avg_rating_txt);
        avg_rating_txt.setText(projectworker.getWorkerAvgRating() != null ? projectworker.getWorkerAvgRating() : "unknown*");
        work_pay_amt_txt = (TextView) rootView.findViewById(R.id.work_pay_amt_txt);
        work_pay_amt_txt.setText(projectworker.getWorkerWages() != null ? projectworker.getWorkerWages() : "unknown*");

        rootView.findViewById(R.id.btn_code_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_scan_qr_code).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
    }

    public void showInfDialogobox() {
        dialog = SearchWorkProgressFragDialog.newInstance(projectworker);
        dialog.show(getChildFragmentManager(), "searchWorker");
    }

    private void getSimilarorkerlist() {
        // Without a network no request is sent and no progress dialog is shown. The no-internet
        // dialog's answer comes back through WhatDialogSaid with getWorkerListDialogIdentifier.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, getWorkerListDialogIdentifier);
            return;
        }
        // The progress dialog is shown before enqueueing; the finally block and onFailure both
        // hide it.
        showInfDialogobox();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        JsonObject body = new JsonObject();
        body.addProperty("project_id", projectworker.getProject_id());
        body.addProperty("skill_id", projectworker.getWorker_skill_id());
        body.addProperty("language_code", (new SessionManager(getActivity())).getCurrentLang());
        apiInterface.getSimilarWorkerList(APIClient.getAuthRequestHeader(getActivity()), body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-200 response shows nothing beyond hiding the progress dialog.
                    if (response.code() == 200) {
                        JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (json.get("success").getAsBoolean()) {
                            json.get("data").toString();
                            // The list sits under data.worker_list. The TypeToken keeps the
                            // ArrayList element type, which plain Gson cannot recover from the
                            // class alone.
                            String data = json.get("data").getAsJsonObject().get("worker_list").toString();
                            workerList = new Gson().fromJson(data,new TypeToken<ArrayList<ProjectWorkerModel>>(){}.getType());
                            if (Tools.notNullAndEmpty(workerList)) {
                                DisplayRandomWorker(workerList);
                            } else {
                                // No candidates: the info dialog's button closes the whole host
                                // activity.
                                Tools.showInfDialogobox(getActivity(), getString(R.string.worker_replacement), getString(R.string.no_similar), false, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getActivity().finish();
                                    }
                                });
                            }
                        } else {
                            Tools.showInfDialogobox(getActivity(), getString(R.string.worker_replacement), getString(R.string.no_similar), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a missing "success" or "data" key, is logged and a
                    // retry dialog is offered for the lookup.
                    Log.d("Error Message", e.getMessage() + "");
                    CommonValidations.RetryDialog(context, WorkerCancellationFragment.this, getWorkerListDialogIdentifier);
                } finally {
                    HideDialogProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                HideDialogProgress();
                CommonValidations.RetryDialog(context, WorkerCancellationFragment.this, getWorkerListDialogIdentifier);
            }
        });
    }

    // picks one worker at random from the similar-worker list and shows it
    private void DisplayRandomWorker(ArrayList<ProjectWorkerModel> workerList) {
        if (Tools.notNullAndEmpty(workerList)) {
            int count = workerList.size();
            // Math.random lies in [0,1), and the int cast truncates, so the index always falls
            // within 0..count-1. For example, 5 workers and a random value of 0.73 give 3.65,
            // which becomes index 3.
            int index = (int) (Math.random() * count);
            similarworker = workerList.get(index);
            initilizesimillarView();
        }

    }

    private void HideDialogProgress() {
        // The isAdded check dismisses only an attached dialog. Nulling the field makes a second
        // call, for example from both finally and onFailure paths, do nothing.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (similarworker != null) {
                    confirmApiCall(similarworker.getWorker_applied_job_id());
                }
                break;
            case R.id.btn_search_again:
                // Repeats the whole lookup with a new random pick, which may be the same worker
                // again.
                getSimilarorkerlist();
                break;
        }
    }

    private void confirmApiCall(String worker_applied_job_id) {
        // Stored before the network check, so a retry after the no-internet dialog reuses this id.
        this.worker_applied_job_id = worker_applied_job_id;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CommonValidations.NoInternetDialog(context, this, confirmApiDilogIdentifier);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("job_applied_by_worker_id", worker_applied_job_id);
        // Uses the showProgress/hideProgress pair, separate from the search progress dialog.
        showProgress();
        APIClient.getClient().create(APIInterface.class).singleworkerSelection(APIClient.getAuthRequestHeader(getActivity()), body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
                        if (json.get("success").getAsBoolean()) {
                            json.get("data").toString();
                            // On success the host activity closes. A 200 response with success
                            // false only hides the progress.
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error Message", e.getMessage() + "");
                    CommonValidations.RetryDialog(context, WorkerCancellationFragment.this, confirmApiDilogIdentifier);
                } finally {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                CommonValidations.RetryDialog(context, WorkerCancellationFragment.this, confirmApiDilogIdentifier);
            }
        });
    }

    private void initilizesimillarView() {
        // Overwrites the same views with the candidate's details. Only an error image is set, with
        // no placeholder, and the ask-code and scan texts are left unchanged.
        img_profile = (CircularImageView) rootView.findViewById(R.id.img_profile);
        if (similarworker.getWorkerProfileImage() != null) {
            Glide.with(getActivity()).load(similarworker.getWorkerProfileImage()).apply(new RequestOptions().error(R.drawable.profile_photo)).into(img_profile);
        }
        txt_worker_name = (TextView) rootView.findViewById(R.id.txt_worker_name);
        txt_worker_name.setText(similarworker.getWorkerName() != null ? similarworker.getWorkerName() : "unknown*");
        naka_name_txt = (TextView) rootView.findViewById(R.id.naka_name_txt);
        naka_name_txt.setText(similarworker.getPick_point_name() != null ? similarworker.getPick_point_name() : "unknown*");
        avg_rating_txt = (TextView) rootView.findViewById(R.id.avg_rating_txt);
        avg_rating_txt.setText(similarworker.getWorkerAvgRating() != null ? similarworker.getWorkerAvgRating() : "unknown*");
        work_pay_amt_txt = (TextView) rootView.findViewById(R.id.work_pay_amt_txt);
        work_pay_amt_txt.setText(similarworker.getWorkerWages() != null ? similarworker.getWorkerWages() : "unknown*");
    }

    @Override
    public void WhatDialogSaid(Serializable object, boolean retry, int dialogid) {
        // A retry answer repeats the matching request, either the lookup or the confirm with the
        // stored id. A false answer does nothing.
        switch (dialogid) {
            case getWorkerListDialogIdentifier:
                if (retry) {
                    getSimilarorkerlist();
                }
                break;
            case confirmApiDilogIdentifier:
                if (retry) {
                    confirmApiCall(worker_applied_job_id);
                }
                break;
        }
    }
}
