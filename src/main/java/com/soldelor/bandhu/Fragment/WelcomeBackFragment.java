/*
 * Shows a welcome-back screen for the user passed in the fragment arguments. onCreate reads the
 * UserDetails parcelable stored under WELCOME_FRAGMENT and saves it to the session. When the
 * session's NGO config lists existing job details, it also sets the user's
 * has_worker_added_properties to "1". onCreateView then shows the name and photo and marks the
 * session logged in. With no user, it logs out and finishes the host activity instead. The profile
 * button hands the user to the host LoginSignUpMain, but only while the network is available.
 */
package com.soldelor.bandhu.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.Objects;

public class WelcomeBackFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private UserDetails userdetails;
    private CircularImageView profile_photo;
    private TextView txt_welcome_name;

    private boolean underdevelopment = false;
    SessionManager sessionManager;
    /**
     * Bundle key under which newInstance callers must put the UserDetails parcelable.
     */
    public final static String WELCOME_FRAGMENT = "welcome_screen";

    /**
     * Without a WELCOME_FRAGMENT entry in the bundle, userdetails stays null and onCreateView
     * closes the host activity.
     */
    public static WelcomeBackFragment newInstance(Bundle bundle) {

        WelcomeBackFragment fragment = new WelcomeBackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getActivity());

        if (getArguments() != null) {

            userdetails = getArguments().getParcelable(WELCOME_FRAGMENT);
            sessionManager.setUserDetails(userdetails);
            NGOConfigResponse ngo = sessionManager.getNGODetails();
            // Each link of the config chain is null-checked, and an empty job list leaves the flag
            // untouched.
            if (userdetails != null && ngo != null && ngo.getData() != null && ngo.getData().getExistingJobDetails() != null && ngo.getData().getExistingJobDetails().size() > 0) {
                userdetails.setHas_worker_added_properties("1");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_welcome, container, false);

        rootView.findViewById(R.id.go_to_my_profile).setOnClickListener(this);


        profile_photo = (CircularImageView) rootView.findViewById(R.id.profile_photo);
        txt_welcome_name = (TextView) rootView.findViewById(R.id.txt_welcome_name);

        if (userdetails != null) {

            // The first name gets a trailing exclamation mark, so a first name of Ravi reads
            // "Ravi!".
            txt_welcome_name.setText(String.format("%s!", userdetails.getFirstName()));
            sessionManager.setLogin(true);
            initializeView();

        } else {
            Toast.makeText(getActivity(), getString(R.string.failed_to_load_data), Toast.LENGTH_SHORT).show();
            // With no user, the session is logged out and the host finished, though rootView is
            // still returned.
            sessionManager.logoutUser();
            Objects.requireNonNull(getActivity()).finish();
        }


        return rootView;
    }

    private void initializeView() {
        RequestOptions options = new RequestOptions()
                .placeholder(getResources().getDrawable(R.drawable.profile_photo))
                .error(getResources().getDrawable(R.drawable.profile_photo));
        // The profile_photo drawable is shown while the image loads and again if loading fails.
        Glide.with(getActivity()).load(userdetails.getImage()).apply(options).into(profile_photo);
    }

    @Override
    public void onClick(View v) {
        // Without a network connection the tap is ignored with no message.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            switch (v.getId()) {

                case R.id.go_to_my_profile:
                    // The cast requires the host activity to be LoginSignUpMain, or it throws
                    // ClassCastException.
                    if (userdetails != null)
                        ((LoginSignUpMain) getActivity()).GoToHomeOperation(userdetails);
                    break;

            }
        }
    }
}
