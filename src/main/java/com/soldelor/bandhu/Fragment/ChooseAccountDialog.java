/*
 * Keeps one shared instance that shows a full-screen dialog listing the profiles passed under
 * "verify_number" and reports the outcome through DialogCommunicator with identifier 123. Init
 * updates the caller fields on every call but builds, shows and fills the dialog only when none is
 * open. Dismiss clears the dialog and context so the next Init builds it again. Choosing a profile
 * from LoginSignUpMain requests an OTP first, while other hosts get a negative answer at once; the
 * create-new button reports a positive answer.
 */
package com.soldelor.bandhu.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Adapters.ChooseYourProfileAdapter;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.AssociatedProfile;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.NetworkUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseAccountDialog {
    /**
     * Created eagerly once, so field values such as user_data and bundle carry over from one use
     * of the dialog to the next.
     */
    private final static ChooseAccountDialog chooseRoleDialog = new ChooseAccountDialog();
    Dialog dialog = null;
    Activity activity;
    DialogCommunicator chooseRoleIdetifier;
    public Bundle bundle;
    Context context;
    RecyclerView recyclerView;
    ArrayList<AssociatedProfile> user_data = new ArrayList<>();
    AssociatedProfile profile;
    Button btn_create_new;


    public static ChooseAccountDialog getInstance() {
        return chooseRoleDialog;
    }


    /**
     * The context, activity, bundle and listener are replaced even if a dialog is already open,
     * but that open dialog is not rebuilt.
     */
    void Init(Context context, Activity activity, Bundle data, DialogCommunicator chooseRoleIdetifier) {
        this.context = context;
        this.activity = activity;
        this.bundle = data;
        this.chooseRoleIdetifier = chooseRoleIdetifier;

        if (dialog == null) {
            // Order matters: Initdialog sets the content view, initViews finds the views in it,
            // and initSetData uses those views.
            Initdialog();
            initViews();
            initSetData();
        }
    }

    private void initSetData() {
        // If the key is absent, user_data keeps its previous list, which starts out empty.
        if (bundle.containsKey("verify_number")) {
            user_data = bundle.getParcelableArrayList("verify_number");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ChooseYourProfileAdapter adapter = new ChooseYourProfileAdapter(context, user_data, bundle);
        recyclerView.setAdapter(adapter);

        // The tapped item's bundle replaces the stored one, so getBundle returns the chosen
        // profile's data afterwards.
        adapter.setOnAdapteritemClickListiner(bundle -> {
            this.bundle = bundle;
            profile = bundle.getParcelable("verify_number");
            if (profile != null) {
                // Only a LoginSignUpMain host triggers an OTP request; other hosts get a negative
                // 123 answer, and this branch leaves the dialog open.
                if (activity instanceof LoginSignUpMain)
                    requestOTP(profile.getId());
                else
                    chooseRoleIdetifier.WhatDialogSaid(null, false, 123);

            }
        });
        btn_create_new.setOnClickListener(view -> {

            chooseRoleIdetifier.WhatDialogSaid(null, true, 123);
            Dismiss();


        });


    }

    /**
     * Whether the device is offline, the call succeeds or the call fails, the caller receives a
     * negative 123 answer and the dialog closes; the response body is not read.
     */
    private void requestOTP(String userId) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            chooseRoleIdetifier.WhatDialogSaid(null, false, 123);
            Dismiss();
            return;
        }
        CommonMethods.showProgress(context);

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The profile id is sent with two empty strings for the remaining arguments.
        final Call<ResponseBody> response = apiInterface.requestOTP(APIClient.getNoAuthRequestHeader(context), userId, "", "");
        response.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonMethods.hideProgress();

                chooseRoleIdetifier.WhatDialogSaid(null, false, 123);

                Dismiss();


            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                CommonMethods.hideProgress();
                chooseRoleIdetifier.WhatDialogSaid(null, false, 123);
                Dismiss();

            }
        });

    }


    private void Initdialog() {
        // A full-screen theme with a transparent decor view, so only the layout's own background
        // shows.
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

        dialog.setContentView(R.layout.choose_role_dialog_ui);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back presses and outside touches go through Dismiss, so the fields are reset on those
        // paths too.
        dialog.setOnCancelListener(dialogInterface -> Dismiss());
        dialog.show();
    }

    private void initViews() {

        recyclerView = (RecyclerView) dialog.findViewById(R.id.roleList_Rv);

        btn_create_new = (Button) dialog.findViewById(R.id.btn_create_new);

    }

    /**
     * Clearing dialog is what lets the next Init build a fresh one; a repeated call does nothing.
     */
    public void Dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    public Bundle getBundle() {
        return bundle;
    }
}
