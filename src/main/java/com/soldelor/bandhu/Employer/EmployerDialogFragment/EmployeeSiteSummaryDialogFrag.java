/*
 * Shows a full-screen summary of one employer project, passed in as a parcelable under
 * "site_summary": its skill image, name and total budget, the pending and accepted worker lists as
 * child fragments, and edit-order and pickup-worker buttons whose state follows the project's
 * flags. On every resume it fetches the employer's whole project list, picks out the entry with
 * the same project id, and rebuilds the views from that fresher copy. Edit order opens
 * MatchedWorkersConfirmActivity for a result, and the result code decides whether to hand the
 * project to the dashboard's call tab, just close, or refetch. Network problems open retry or
 * no-internet dialogs, and a positive answer comes back through WhatDialogSaid to run the fetch
 * again. The pickup path casts the host activity to EmployerDashboardActivity.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.MatchedWorkersConfirmActivity;
import com.soldelor.bandhu.Employer.fragments.CompletedOrderFragment;
import com.soldelor.bandhu.Employer.fragments.PendingOrderFragment;
import com.soldelor.bandhu.Employer.models.ProjectDetailChildModel;
import com.soldelor.bandhu.Employer.models.ProjectparentData;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.DialogFrgment.CommonDialogButtonClickListiner;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeSiteSummaryDialogFrag extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator {
    /**
     * Request code for the confirm-workers activity; onActivityResult reacts only to results
     * carrying this code.
     */
    public static final int REQUEST_CONFIRM_WORKER = 1111;
    private static final String TAG = "EmployeeSiteSummary";
    private CommonDialogButtonClickListiner listiner;
    /**
     * The project on screen; updateSiteSummary replaces it with the server's copy whenever a
     * refreshed entry has the same project id.
     */
    private ProjectDetailChildModel projectDetails;
    private View rootView;
    private ImageView category_Img_Icon;
    private TextView txt_name_your_project;
    private TextView txt_total_payscale;
    private TextView txt_pending_payscale;
    private Button btn_edit_order;
    private Button btn_pickup_worker;
    /**
     * Taken from the inflated root in onCreateView; the network check and the retry dialogs in
     * getMyProject use it, which works because onResume runs after the view exists.
     */
    Context context;
    /**
     * Tags the extras dialog so replies can be told apart; WhatDialogSaid takes no action for this
     * id.
     */
    private final int addExtrasIdentifier =234;
    /**
     * Tags the retry and no-internet dialogs raised by getMyProject; a positive reply with this id
     * re-runs the fetch.
     */
    private final int getMyProjectDIdentifier = 1230;

    /**
     * The bundle is expected to hold a ProjectDetailChildModel under "site_summary", which
     * onCreate reads.
     */
    public static EmployeeSiteSummaryDialogFrag newInstance(Bundle bundle) {
        EmployeeSiteSummaryDialogFrag f = new EmployeeSiteSummaryDialogFrag();
        f.setArguments(bundle);
        return f;
    }

    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner) {
        this.listiner = listiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.projectDetails = null;
            this.projectDetails = getArguments().getParcelable("site_summary");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogWhite);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle paramBundle) {
        rootView = inflater.inflate(R.layout.sit_summary_dialog_fragment, container);
        context = rootView.getContext();
        initilizeView();
        if (projectDetails != null)
            updateUi(projectDetails);
        return rootView;
    }

    /**
     * Each flag equal to "1", ignoring case, enables its button with a coloured background. Any
     * other non-null value, for example "0", greys the button, disables it and makes its text
     * white. A null flag leaves the button exactly as it is.
     */
    private void updateUi(ProjectDetailChildModel projectDetailChildModel) {
        if (projectDetailChildModel.getIsOrderEnable() != null) {
            if (projectDetailChildModel.getIsOrderEnable().equalsIgnoreCase("1")) {
                btn_edit_order.setBackground(getResources().getDrawable(R.drawable.rounded_button_yellow_background));
                btn_edit_order.setEnabled(true);

            } else {
                btn_edit_order.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey_background));
                btn_edit_order.setEnabled(false);
                btn_edit_order.setTextColor(Color.WHITE);
            }
        }
        if (projectDetailChildModel.getIsPickupWorkerEnable() != null) {
            if (projectDetailChildModel.getIsPickupWorkerEnable().equalsIgnoreCase("1")) {
                btn_pickup_worker.setBackground(getResources().getDrawable(R.drawable.rounded_matches_button_green));
                btn_pickup_worker.setEnabled(true);
            } else {
                btn_pickup_worker.setBackground(getResources().getDrawable(R.drawable.rounded_button_grey_background));
                btn_pickup_worker.setEnabled(false);
                btn_pickup_worker.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Looks up views, fills the image, name and budget, wires click listeners and loads the child
     * fragments. It runs from onCreateView and again after every refresh, so its work has to be
     * safe to repeat.
     */
    public void initilizeView() {
        rootView.findViewById(R.id.back_btn_layout).setOnClickListener(this);
        category_Img_Icon = rootView.findViewById(R.id.category_Img_Icon);
        Glide.with(getActivity()).load(projectDetails.getSkillImage()).into(category_Img_Icon);
        txt_name_your_project = rootView.findViewById(R.id.txt_name_your_project);
        txt_name_your_project.setText(projectDetails.getProjectName());
        txt_total_payscale = rootView.findViewById(R.id.txt_total_payscale);
        // The Rs string resource is placed directly before the amount, so a budget of 5000 shows
        // that symbol followed by 5000 with no space between them.
        txt_total_payscale.setText(String.format("%s%s", getString(R.string.Rs), projectDetails.getTotalBudgetAmount()));
        txt_pending_payscale = rootView.findViewById(R.id.txt_pending_payscale);
        btn_edit_order = rootView.findViewById(R.id.btn_edit_order);
        btn_edit_order.setOnClickListener(this);
        btn_pickup_worker = rootView.findViewById(R.id.btn_pickup_worker);
        btn_pickup_worker.setOnClickListener(this);
        rootView.findViewById(R.id.img_extras_edit).setOnClickListener(this);
        rootView.findViewById(R.id.img_roaster_details).setOnClickListener(this);
        // Both child fragments get this same bundle, so they show the current projectDetails,
        // including a refreshed copy on later runs.
        Bundle bundle = new Bundle();
        bundle.putParcelable("site_summary", projectDetails);

        // The pending section is shown only when Tools.notNullAndEmpty passes for the pending
        // list. Otherwise it is hidden and no new fragment is loaded into it.
        if(Tools.notNullAndEmpty(projectDetails.getPendingWorkerList())){
            rootView.findViewById(R.id.pending_order).setVisibility(View.VISIBLE);
            loadFragment(PendingOrderFragment.newInstance(bundle), R.id.pending_order);
        }else {
            rootView.findViewById(R.id.pending_order).setVisibility(View.GONE);
        }

        // The accepted-workers section follows the same rule, using the accepted worker list.
        if(Tools.notNullAndEmpty(projectDetails.getAccepted_worker_list())){
            rootView.findViewById(R.id.completed_order).setVisibility(View.VISIBLE);
            loadFragment(CompletedOrderFragment.newInstance(bundle), R.id.completed_order);
        }else {
            rootView.findViewById(R.id.completed_order).setVisibility(View.GONE);
        }



    }

    /**
     * Arguments for the extras dialog: the session's current language, the fixed type "employer",
     * and the given project id.
     */
    private Bundle getBundle(String project_id){
        Bundle bundle =  new Bundle();
        bundle.putString("language_code", new SessionManager(rootView.getContext()).getCurrentLang());
        bundle.putString("type","employer");
        bundle.putString("project_id",project_id);
        return bundle;
    }

    @Override
    public void onResume() {
        // Refetching on each resume lets the summary pick up changes made elsewhere, for example
        // after coming back from the confirm-workers activity.
        super.onResume();
        getMyProject();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_layout:
                dismiss();
                break;
            case R.id.btn_edit_order:
                Intent intent = new Intent(getActivity(), MatchedWorkersConfirmActivity.class);
                intent.putExtra("matched_worker_details", projectDetails);
                startActivityForResult(intent, REQUEST_CONFIRM_WORKER);
                break;
            case R.id.btn_pickup_worker:
                // Passes the current project to the dashboard's call tab, then closes this dialog.
                movetoPickupModule(projectDetails);
                dismiss();
                break;
            case R.id.img_extras_edit:
                // This fragment is passed as the communicator and addExtrasIdentifier tags the
                // dialog's replies.
                AddEditExtraFacilitiesForWorkerDialog.getInstance().getDialog(getActivity(), rootView.getContext(), getBundle(projectDetails.getProjectId()),addExtrasIdentifier, this);

                break;
            case R.id.img_roaster_details:
                // The roster dialog receives only the language and the project id.
                Bundle rosterBundle=new Bundle();
                rosterBundle.putString("language_code", new SessionManager(context).getCurrentLang());
                rosterBundle.putString("project_id", projectDetails.getProjectId());
                Log.d(TAG, "onClick:bundle "+rosterBundle);
                ShowRosterDialogEmployerDetails.instance().showDialog(context,rosterBundle);
                break;
            default:
                break;
        }
    }
    /**
     * Uses replace rather than add, so repeated initilizeView calls leave one fragment per
     * container instead of stacking them. Returns false only for a null fragment.
     */
    private boolean loadFragment(Fragment fragment, int layoyId) {
        //switching fragment
        if (fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(layoyId, fragment)
                    .commit();
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CONFIRM_WORKER) {
            Parcelable parcelable;
            // GoToWorkPickup reads a project parcelable from the result intent, so that result
            // must come with data that has PROJECT_ID_KEY set. BackToProject just closes. Any
            // other result code refetches the project list.
            if(resultCode==WorkerNotifiedDialogFrag.GoToWorkPickup){
                 parcelable = data.getParcelableExtra(EmployerDashboardActivity.PROJECT_ID_KEY);
                movetoPickupModule(parcelable);
                dismiss();
            }else if(resultCode==WorkerNotifiedDialogFrag.BackToProject){
                dismiss();
            }else {
                getMyProject();
            }
        }
    }
    /**
     * The bundle is stored on the dashboard before the bottom navigation switches to action_call,
     * so it is already in place when the tab change is handled.
     */
    private void movetoPickupModule(Parcelable projectDetails) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EmployerDashboardActivity.PROJECT_ID_FOR_CALL, projectDetails);
        ((EmployerDashboardActivity) getActivity()).setMpassDataBundle(bundle);
        ((EmployerDashboardActivity) getActivity()).getBottom_navigation_nav().setSelectedItemId(R.id.action_call);
    }

    /**
     * Posts the user id and language with an auth header. A 200 reply whose "success" is true has
     * its "data" array parsed into ProjectparentData and passed on. Any other code, or a false
     * success flag, only hides the progress. Parse errors or an empty body throw, and the catch
     * opens a retry dialog.
     */
    private void getMyProject() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showProgress();
            APIInterface mAPI = APIClient.getClient().create(APIInterface.class);
            JsonObject body = new JsonObject();
            body.addProperty("user_id", new SessionManager(getActivity()).getUserDetails().getUserId());
            body.addProperty("language_code", new SessionManager(getActivity()).getCurrentLang());
            mAPI.getEmployerProjectList(APIClient.getAuthRequestHeader(getActivity()), body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200) {
                            JsonObject Response = new Gson().fromJson(response.body().string(), JsonObject.class);
                            if (Response.get("success").getAsBoolean()) {
                                String data = Response.get("data").toString();
                                ArrayList<ProjectparentData> projectList = new Gson().fromJson(data, new TypeToken<ArrayList<ProjectparentData>>() {
                                }.getType());
                                updateSiteSummary(projectList);
                            }
                        }
                    } catch (Exception ex) {
                        Log.d("Error Message", ex.getMessage() + "");
                        CommonValidations.RetryDialog(context, EmployeeSiteSummaryDialogFrag.this, getMyProjectDIdentifier);
                    } finally {
                        // Runs on every onResponse path, so the progress shown before the call is
                        // always hidden.
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    CommonValidations.RetryDialog(context, EmployeeSiteSummaryDialogFrag.this, getMyProjectDIdentifier);
                }
            });
        } else {
            // When offline, no request is sent and no progress is shown; a positive reply to this
            // dialog tries the fetch again.
            CommonValidations.NoInternetDialog(context, this, getMyProjectDIdentifier);
        }
    }

    /**
     * Compares project ids ignoring case, so "AB12" matches "ab12". If no entry matches, the old
     * copy stays. Either way the views are rebuilt afterwards.
     */
    private void updateSiteSummary(ArrayList<ProjectparentData> projectList) {
        for (ProjectparentData projectparentData : projectList)
            for (ProjectDetailChildModel projectDetailChildModel : projectparentData.getProjectList())
                if (projectDetailChildModel.getProjectId().equalsIgnoreCase(projectDetails.getProjectId())) {
                    projectDetails = projectDetailChildModel;
                    break;

                }
        initilizeView();
        if (projectDetails != null)
            updateUi(projectDetails);
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean isPositive, int question_id) {


        // Only a positive reply to a dialog raised by getMyProject re-runs the fetch; all other
        // replies are ignored.
        if(question_id==getMyProjectDIdentifier){
            if(isPositive){
                getMyProject();
            }
        }

    }
}
