/*
 * Lets the employer choose a minimum worker rating with a seek bar and put worker priorities in
 * order by dragging them. The starting values come from the EmployerPreferenceModel saved in
 * SessionManager, and the priority list falls back to the app config's priorities when the saved
 * list is empty. The seek bar moves in half-star steps: progress is the rating times two, and the
 * label shows progress times 0.5. Cancelling or saving builds a model from the label and the
 * current order, stores it in the session, posts it to the server and dismisses. A failed post
 * opens a retry dialog, and a positive answer resends the model.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Employer.adapters.WorkerPrioritiesAdapter;
import com.soldelor.bandhu.Employer.models.EmployerPreferenceModel;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.WorkerPrioritiesModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.SimpleItemTouchHelperCallback;
import com.soldelor.bandhu.Utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployerPreferencesDialog extends BaseDialogFragment implements View.OnClickListener, DialogCommunicator {
    DialogButtonClickListiner listiner;
    private View rootView;
    private RecyclerView recycle_list_view;
    private ItemTouchHelper mItemTouchHelper;
    private WorkerPrioritiesAdapter mAdapter;
    private String user_id, rating;
    private TextView startRating;
    private SeekBar rating_seek_bar;
    EmployerPreferenceModel preferenceModel;
    private ImageView img_cancel;
    private TextView save_priorities;
    private Context mContext;
    /**
     * Stays null until the adapter reports a reorder; once set, saving uses it instead of
     * orderArrayList.
     */
    public List<WorkerPrioritiesModel> updatedPrioriyList;
    SessionManager sessionManager;
    /**
     * Tags the retry and no-internet dialogs so WhatDialogSaid knows to resend the preferences.
     */
    private final int setPrioritiesJobDialogIdentifier = 5216;

    public static EmployerPreferencesDialog newInstance(Bundle bundle) {
        EmployerPreferencesDialog f = new EmployerPreferencesDialog();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        sessionManager = new SessionManager(getActivity());
        // Read once when the fragment is created. initializeView calls getMiniRating on it, so the
        // session must already hold a model that has a rating.
        preferenceModel = sessionManager.getEmpModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.employer_preferences_dialog_layout, container);
        initializeView(rootView);
        setupShuffelRecycleList();
        // Set after the list setup because nothing before it needs it; setpriorities and the
        // dialogs use it later.
        mContext = rootView.getContext();
        return rootView;

    }


    private void initializeView(View rootView) {
        img_cancel = rootView.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(this);
        save_priorities = rootView.findViewById(R.id.save_priorities);
        save_priorities.setOnClickListener(this);
        startRating = rootView.findViewById(R.id.startRating);
        rating_seek_bar = rootView.findViewById(R.id.rating_seek_bar);
        startRating.setText(preferenceModel.getMiniRating().toString());
        // The rating is doubled and rounded to a whole step: 3.5 gives progress 7, and 3.7 gives
        // 7.4, which rounds to 7. After the user moves the bar the label shows 3.5.
        rating_seek_bar.setProgress(Integer.parseInt(String.valueOf(Math.round(preferenceModel.getMiniRating() * 2))));
        rating_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 7 shows "3.5". On save this label text is parsed back, so the label is
                // what sets the saved rating.
                startRating.setText(String.valueOf(progress * 0.5f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * The list the adapter shows and reorders; saving uses it when no reorder has been reported.
     */
    ArrayList<WorkerPrioritiesModel> orderArrayList = new ArrayList<>();

    private void setupShuffelRecycleList() {
        recycle_list_view = rootView.findViewById(R.id.recycle_list_view);
        recycle_list_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Saved priorities are used when present; otherwise the defaults from the app config fill
        // the list.
        if (Tools.notNullAndEmpty(preferenceModel.getPriorities())) {
            orderArrayList = preferenceModel.getPriorities();
        } else {
            orderArrayList = sessionManager.getConfigDetails().getPriorities();
        }
        // The adapter gets two callbacks: one passes a drag start to the ItemTouchHelper, and one
        // records the reordered list.
        mAdapter = new WorkerPrioritiesAdapter(orderArrayList, getActivity(), new SimpleItemTouchHelperCallback.OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.d("onNoteListChanged", "" + viewHolder);
                // mItemTouchHelper is assigned further down, before the adapter is attached, so it
                // exists before any row can be touched.
                mItemTouchHelper.startDrag(viewHolder);
            }
        },new SimpleItemTouchHelperCallback.OnPriorityListChangedListener() {
            @Override
            public void onNoteListChanged(List<WorkerPrioritiesModel> priorityList) {
                updatedPrioriyList = priorityList;
                Log.d("onNoteListChanged", "" + updatedPrioriyList);

            }
        });
        // The touch callback wraps the adapter so that drag moves reach the adapter, which then
        // reports the new order through the listener above.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycle_list_view);
        recycle_list_view.setAdapter(mAdapter);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_layout:
                listiner.onDialogButtonClick(new Bundle());
                break;
            case R.id.img_cancel:
                dismiss();
                // falls through: cancelling also saves the current preferences
            case R.id.save_priorities:
                if (preferenceModel != null) {
                    preferenceModel = new EmployerPreferenceModel();
                }
                user_id = sessionManager.getUserId();
                preferenceModel.setUserId(user_id);
                rating = startRating.getText().toString();
                // The label is always filled from a float, either the saved rating or progress
                // times 0.5, so parsing a value such as "3.5" gives 3.5f. The same trimmed text is
                // also stored separately as the employer rating in the session.
                preferenceModel.setMiniRating(Float.valueOf(startRating.getText().toString().trim()));
                sessionManager.setEmpRating(startRating.getText().toString().trim());
                Log.d("mytag", "onClick: " + sessionManager.getEmpRating());
                if (updatedPrioriyList != null) {
                       // The reported list is cast to ArrayList; if the adapter reported any other
                       // List type, this would throw ClassCastException.
                       preferenceModel.settPriorities((ArrayList<WorkerPrioritiesModel>) updatedPrioriyList);
                } else {
                    preferenceModel.settPriorities(orderArrayList);
                }

                Log.d("mytag", "onClick: " + user_id);
                // The model is saved in the session before the network call, so the local copy is
                // kept even if the post fails.
                sessionManager.setEmpModel(preferenceModel);
                setpriorities();
                dismiss();
                break;
        }
    }

    private void setpriorities() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            APIInterface mAPI = APIClient.getClient().create(APIInterface.class);
            // Sends the whole model as the request body, using the no-auth header.
            mAPI.setEmpPref(APIClient.getNoAuthRequestHeader(getActivity()), preferenceModel).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // A 200 needs no further action; any other status opens the retry dialog.
                        if (response.code() == 200) {

                        } else {
                            CommonValidations.RetryDialog(mContext, EmployerPreferencesDialog.this,setPrioritiesJobDialogIdentifier);

                        }
                    } catch (Exception ex) {
                        Log.d("mytag", "Exception: " + ex);
                        CommonValidations.RetryDialog(mContext, EmployerPreferencesDialog.this,setPrioritiesJobDialogIdentifier);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("mytag", "onFailure: " + t);
                    CommonValidations.RetryDialog(mContext, EmployerPreferencesDialog.this,setPrioritiesJobDialogIdentifier);
                }
            });
        }else{
            CommonValidations.NoInternetDialog(mContext,this,setPrioritiesJobDialogIdentifier);
        }
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean isPositive, int question_id) {
        // A positive answer resends the same preferenceModel that the save step built.
        if (question_id == setPrioritiesJobDialogIdentifier && isPositive)
            setpriorities();
    }

}
