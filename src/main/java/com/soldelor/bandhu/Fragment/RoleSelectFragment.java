/*
 * Loads the list of roles from the server with the current language and shows them in a two-column
 * grid. Choosing a role stores the adapter's bundle and asks LoginSignUpMain to switch to fragment
 * 1 or 2, depending on the bundle's "for" flag. getRoles runs on every onResume, and both the
 * retry button and the retry dialog call onResume to fetch again. When FROM_LOGIN is set, the
 * continue and recover buttons are hidden and the flag is passed to the adapter.
 */
package com.soldelor.bandhu.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Adapters.RoleListAdapter;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.Role;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoleSelectFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {

    //data objects
    Boolean came_from_login = false;
    /**
     * Replaced as a whole by each successful fetch.
     */
    ArrayList<Role> userTypelist = new ArrayList<>();

    //fragment view objects
    private View rootView;
    RecyclerView user_listRv;
    RoleListAdapter adapter;
    Button btn_continue;
    Button btn_recover;
    SessionManager sessionManager;
    /**
     * Null until a role is tapped, and the Continue button refuses to go on while it is null.
     */
    public Bundle mBundle;

    //dialog result constants
    private final int getRolesDialogIdentifier = 1235;

    // retry buttons
    private View retry_button;
    private View no_internet_View;

    //extract the language code
    private String language_code;


    private String TAG = this.getClass().getName();

    public static RoleSelectFragment newInstance(Bundle args) {
        RoleSelectFragment frag= new RoleSelectFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // A missing key reads as false, so the buttons stay visible.
            came_from_login = getArguments().getBoolean("FROM_LOGIN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_role_select, container, false);

        //init the fragment view
        initializeView();
        return rootView;
    }

    private void initializeView() {

        //Init session manager
        if (sessionManager == null)
            sessionManager = new SessionManager(getActivity());

        //extract the language code
        language_code = sessionManager.getCurrentLang();

        user_listRv = rootView.findViewById(R.id.user_listRv);

        btn_continue = rootView.findViewById(R.id.btn_continue);
        btn_recover = rootView.findViewById(R.id.btn_recover);
        btn_continue.setOnClickListener(this);
        btn_recover.setOnClickListener(this);

        if (came_from_login){
            btn_continue.setVisibility(View.GONE);
            btn_recover.setVisibility(View.GONE);
        }

        // no_internet retry buttons
        no_internet_View = rootView.findViewById(R.id.no_internet_View);
        retry_button = rootView.findViewById(R.id.retry_button);

        // add onClickListener to retry_button
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling onResume directly runs super.onResume again and then getRoles, which
                // fetches the list once more.
                onResume();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume reloads the list each time the user comes back to this screen.
        getRoles();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_continue:
                // Passes on the bundle of the last tapped role as fragment 2's arguments.
                if(mBundle!=null){
                    (( LoginSignUpMain)getActivity()).mBundlePass = mBundle;
                    (( LoginSignUpMain)getActivity()).switchFragment(2);
                }
                else
                    Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), getString(R.string.select_roles), Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.btn_recover:

                        Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), "Feature under development", Snackbar.LENGTH_SHORT).show();

                break;
        }
    }

    private void getRoles() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(getActivity(), this, getRolesDialogIdentifier);
        } else {

            // show progress to user
            showProgress();

            //APIInterface create object using Retrofit Client method
            APIInterface service = APIClient.getClient().create(APIInterface.class);

            //The call object with request method annotation to get response from server
            Call<ResponseBody> call = service.getRoles(APIClient.getNoAuthRequestHeader(getActivity()), language_code);

            //Asynchronous network call to get response using Callbacks
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The reply can arrive after the fragment has left its activity, so
                        // processing stops here without touching any views.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.code() == 200) {

                            // convert json string to Json object
                            Gson gson = new Gson();
                            JsonObject jobject = gson.fromJson(response.body().string(), JsonObject.class);

                            if (jobject.get("success").getAsBoolean()) {

                                String userlist = jobject.get("data").toString();
                                // A TypeToken is needed because a generic ArrayList<Role> cannot
                                // be given to Gson as a plain class.
                                userTypelist = new Gson().fromJson(userlist, new TypeToken<ArrayList<Role>>() {
                                }.getType());
                                // The grid is rebuilt only when the list is non-empty, so an empty
                                // result leaves what was shown before.
                                showRolesIfRetrived();

                            } else {
                                //display error message
                                String message = jobject.get("message").toString();

                                //show message to user
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                            }
                        }
                    } catch (Exception ex) {

                        CommonValidations.RetryDialog(getActivity(), RoleSelectFragment.this, getRolesDialogIdentifier);
                        Log.d("Error Message", "" + ex.getMessage());
                    } finally {
                        // dismiss the progress from user interface
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                    // dismiss the progress from user interface
                    hideProgress();
                    // Progress is hidden before the detach check, but the toast and the dialog
                    // need an attached activity.
                    if (getActivity() == null) {
                        return;
                    }

                    //show error message to user
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    CommonValidations.RetryDialog(getActivity(), RoleSelectFragment.this, getRolesDialogIdentifier);

                }
            });
        }
    }

    private void showRolesIfRetrived() {
    // A new adapter and layout manager are set on every successful fetch, each with two columns.
    if (!userTypelist.isEmpty()){
        adapter = new RoleListAdapter(getActivity(), came_from_login, userTypelist);
        GridLayoutManager glm= new GridLayoutManager(getActivity(),2);
        user_listRv.setLayoutManager(glm);

        user_listRv.setItemAnimator(new DefaultItemAnimator());
        user_listRv.setAdapter(adapter);
        adapter.setOnAdapteritemClickListiner(new OnAdapteritemClickListiner() {
            @Override
            public void OnItemClicked(Bundle bundle) {
                bundle.getInt("oldPosition");
                try {
                    // getBoolean gives false when "for" is absent, which leads to fragment 2, the
                    // same target as Continue, and true leads to fragment 1.
                    if(bundle.getBoolean("for")) {
                        mBundle = bundle;
                        ((LoginSignUpMain) getActivity()).mBundlePass = mBundle;
                        (( LoginSignUpMain)getActivity()).switchFragment(1);
                    }
                    else{
                        mBundle = bundle;
                        (( LoginSignUpMain)getActivity()).mBundlePass = mBundle;
                        (( LoginSignUpMain)getActivity()).switchFragment(2);
                    }
                } catch (Exception e) {
                    // Errors are only logged here, for example a failed cast of the host activity.
                    Log.d(TAG, ""+e.getMessage());
                }
            }
        });
    }
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean argument, int identifier) {
        switch (identifier) {
            //for getting the roles
            case getRolesDialogIdentifier :
                // Retrying goes through onResume, which calls getRoles again.
                if(argument) {
                    onResume();
                }
                break;
        }
    }
}
