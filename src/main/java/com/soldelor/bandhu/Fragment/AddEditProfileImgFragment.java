/*
 * Registration step where the user picks a profile picture through SelectImageActivity and sees it
 * previewed by Glide. A copy is written to a file, and that file is uploaded with the user id as a
 * multipart request. A successful upload replaces userData with the server's copy. Workers then
 * continue through switchFragment(5) of LoginSignUpMain; everyone else triggers the
 * complete-registration call, whose token goes into SessionManager before switchFragment(6).
 * Offline checks and failures open dialogs tagged with an identifier, and WhatDialogSaid uses that
 * tag to repeat the call that failed.
 */
package com.soldelor.bandhu.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.LoginSignUpMain;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.ImageManipulation;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SelectImageActivity;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditProfileImgFragment extends BaseFragment implements View.OnClickListener, DialogCommunicator {
    /**
     * Argument key for the UserDetails Parcelable read in onCreate.
     */
    public static final String ADD_EDIT_IMAGE = "add_edit_image";

    TextView title_text;
    CircularImageView profile_photo;
    Button choose_photo, btn_profile_next;
    SessionManager sessionManager;
    private View rootView;
    private UserDetails userData;

    /**
     * Latest image copy, or null when ImageManipulation could not write one.
     */
    File profileImage;

    /**
     * Static, so the path outlives this fragment and is shared by every instance. It is only
     * overwritten after a successful copy, so a failed pick keeps the previous path and Next would
     * upload that older file.
     */
    public static String UserUpdateField_user_profile_path = "";

    /**
     * Tags passed to the no-internet and retry dialogs so WhatDialogSaid knows which call to
     * repeat. Being constants, they can serve as switch labels.
     */
    private final int saveprofileDialogIdentifier = 154;
    private final int markCompleteRegDialogIdentifier = 10287;

    /**
     * Key under which the uploaded user is handed to the worker's next fragment.
     */
    public static final String ADD_EDIT_IMAGE2 ="add_edit_image2" ;
    /**
     * Matched against the requestCode extra from SelectImageActivity. Because getIntExtra defaults
     * to 0, a result without that extra is handled as a camera result.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;

    public AddEditProfileImgFragment() {

    }

    /**
     * The bundle should carry UserDetails under ADD_EDIT_IMAGE, since the upload and the later
     * steps read userData's id and type.
     */
    public static AddEditProfileImgFragment newInstance(Bundle bundle) {
        AddEditProfileImgFragment fragment = new AddEditProfileImgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, userData stays null.
        if (getArguments() != null) {
            userData = getArguments().getParcelable(ADD_EDIT_IMAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initializeView looks up views in it and the
        // registration Snackbar is anchored to it.
        rootView = inflater.inflate(R.layout.fragment_add_edit_profileimage, container, false);
        initializeView();
        return rootView;
    }

    private void initializeView() {

        title_text = (TextView) rootView.findViewById(R.id.title_text);
        profile_photo = (CircularImageView) rootView.findViewById(R.id.profile_photo);
        choose_photo = (Button) rootView.findViewById(R.id.choose_photo);
        choose_photo.setOnClickListener(this);
        btn_profile_next = (Button) rootView.findViewById(R.id.btn_profile_next);
        btn_profile_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_photo:
                // Request code 500 is the only one onActivityResult reacts to; the picker reports
                // camera or gallery through its own requestCode extra.
                startActivityForResult(new Intent(getActivity(), SelectImageActivity.class), 500);
                break;
            case R.id.btn_profile_next:
                saveUserProfilePicture();
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            // A cancelled pick or a missing data Intent ends in the same failure toast as an image
            // that can't be found.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // For example, an extra of 1 goes to the gallery branch, 0 or a missing extra
                    // goes to the camera branch, and any other value does nothing.
                    int imageRequestCode = data.getIntExtra("requestCode", 0);
                    if (imageRequestCode == SELECT_FILE) {
                        // Gallery result: the picked content Uri arrives as the Intent's data.
                        Uri path = data.getData();
                        if (path == null) {
                            alertForFindingImage();
                        } else {
                            // Glide loads asynchronously. Both listener methods return false, so
                            // Glide still sets the image, or the placeholder on error, and only a
                            // successful load reveals the Next button.
                            Glide.with(getActivity())
                                    .load(path)
                                    .apply(new RequestOptions().error(R.drawable.profile_photo))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            visibleEditButton();
                                            return false;
                                        }
                                    }).into(profile_photo);
                            // The millisecond timestamp gives each pick its own file name, unless
                            // two picks fall in the same millisecond.
                            String name = String.valueOf(Calendar.getInstance().getTimeInMillis());
                            // The copy runs right away and separately from the preview, so the
                            // preview can succeed while the copy returns null.
                            final File adharcard = ImageManipulation.saveImageToFile(true, null, path, SelectImageActivity.getUUID(), name, getActivity());
                            profileImage = adharcard;
                            if (profileImage != null) {
                                UserUpdateField_user_profile_path = profileImage.getAbsolutePath();
                            }

                        }
                    } else if (imageRequestCode == REQUEST_CAMERA) {

                        // Camera result: the picker hands back the captured file's path in this
                        // extra rather than as a Uri.
                        String currentPhotoPath = data.getStringExtra("com.soldelor.bandhu.CurrentPhotoPath");
                        if (TextUtils.isEmpty(currentPhotoPath)) {
                            alertForFindingImage();
                        } else {
                            Uri path = Uri.fromFile(new File(currentPhotoPath));
                            if (path == null) {
                                alertForFindingImage();
                            } else {
                                Glide.with(getActivity())
                                        .load(path)
                                        .apply(new RequestOptions().error(R.drawable.profile_photo))
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                visibleEditButton();
                                                return false;
                                            }
                                        }).into(profile_photo);
                                String name = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                final File adharcard = ImageManipulation.saveImageToFile(true, null, path, SelectImageActivity.getUUID(), name, getActivity());
                                profileImage = adharcard;
                                if (profileImage != null) {
                                    UserUpdateField_user_profile_path = profileImage.getAbsolutePath();
                                }
                            }
                        }

                    }
                } else
                    alertForFindingImage();
            } else
                alertForFindingImage();
        }
    }

    /**
     * Called from the Glide success callback. It shows Next and turns the chooser into an orange
     * edit button.
     */
    private void visibleEditButton() {
        btn_profile_next.setVisibility(View.VISIBLE);
        choose_photo.setText(getString(R.string.edit));
        choose_photo.setBackground(getResources().getDrawable(R.drawable.circular_send_otp_orange_button));
    }

    /**
     * One short toast serves every failed pick: cancel, no data, empty path or null Uri.
     */
    private void alertForFindingImage() {
        Toast.makeText(getActivity(), getString(R.string.failed_to_upload), Toast.LENGTH_SHORT).show();
    }

    /**
     * Uploads the saved image together with the user id as multipart. With no saved path nothing
     * is sent and the progress indicator is hidden again.
     */
    private void saveUserProfilePicture() {
        // When offline, the dialog's answer comes back through WhatDialogSaid with
        // saveprofileDialogIdentifier, which calls this method again.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, saveprofileDialogIdentifier);
        } else {
            showProgress();
            List<MultipartBody.Part> media = new ArrayList<>();
            if (!TextUtils.isEmpty(UserUpdateField_user_profile_path)) {
                // The part is labelled image/png whatever format the copied file has, and it keeps
                // the copy's own file name (see prepareFilePart).
                media.add(prepareFilePart("picture", new File(UserUpdateField_user_profile_path)));
                RequestBody user_id = createPartFromString((userData.getUserId()));
                // Sent with the no-auth header; the token only arrives later, from
                // CompleteRegistration.
                APIClient.getClient().create(APIInterface.class).userProfile(APIClient.getNoAuthRequestHeader(getActivity()), user_id, media)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // Any code other than 200 is dropped without a message; only
                                    // the finally block runs and hides progress.
                                    if (response.code() == 200) {
                                        String body = response.body().string();
                                        JsonObject timeJsonObject = new Gson().fromJson(body, JsonObject.class);
                                        // If parsing gave null, the get in the else branch throws
                                        // and the catch below shows the retry dialog. A success of
                                        // true without a data key does nothing further.
                                        if (timeJsonObject != null && timeJsonObject.get("success").getAsBoolean()) {
                                            if (timeJsonObject.has("data")) {
                                                String objectString = timeJsonObject.get("data").toString();
                                                userData = new Gson().fromJson(objectString, UserDetails.class);
                                                MovetoNext();
                                            }
                                        } else {
                                            // toString on a JSON string keeps its quotes, so the
                                            // toast text shows them.
                                            String message = timeJsonObject.get("message").toString();
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    CommonValidations.RetryDialog(getActivity(), AddEditProfileImgFragment.this, saveprofileDialogIdentifier);
                                } finally {
                                    hideProgress();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                hideProgress();
                                CommonValidations.RetryDialog(getActivity(), AddEditProfileImgFragment.this, saveprofileDialogIdentifier);
                            }
                        });
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Branches on userType ignoring case, so Worker or WORKER also match. For workers the bundle
     * goes through LoginSignUpMain's mBundlePass before switchFragment(5), so the host must be
     * that activity. Any other type skips that step and completes registration here.
     */
    private void MovetoNext() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ADD_EDIT_IMAGE2, userData);
        if (userData.getUserType().equalsIgnoreCase("worker")) {
            ((LoginSignUpMain) getActivity()).mBundlePass = bundle;
            ((LoginSignUpMain) getActivity()).switchFragment(5);
        } else {
            CompleteRegistration();
        }


    }

    /**
     * Marks registration complete for userData's id with the flag 1. It then saves the returned
     * token and calls switchFragment(6) with the new user under welcome_screen.
     */
    private void CompleteRegistration() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonValidations.NoInternetDialog(Objects.requireNonNull(getActivity()), this, markCompleteRegDialogIdentifier);
        } else {
            showProgress();
            APIClient.getClient().create(APIInterface.class)
                    .MarkCompleteRegistartion(APIClient.getNoAuthRequestHeader(getActivity()),
                            userData.getUserId(), 1).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200) {
                            String body = response.body().string();
                            JsonObject jsonObject = new Gson().fromJson(body, JsonObject.class);
                            // If success is false or there is no data, nothing happens except
                            // hiding progress.
                            if (jsonObject.get("success").getAsBoolean() && jsonObject.has("data")) {
                                String objectString = jsonObject.get("data").toString();
                                userData = new Gson().fromJson(objectString, UserDetails.class);
                                if (!TextUtils.isEmpty(userData.getToken())) {
                                    // Created lazily on first need, since no other code here sets
                                    // it.
                                    if (sessionManager == null) {
                                        sessionManager = new SessionManager<>(getActivity());
                                    }
                                    sessionManager.setUserToken(userData.getToken());
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("welcome_screen", userData);
                                    ((LoginSignUpMain) getActivity()).mBundlePass = bundle;
                                    ((LoginSignUpMain) getActivity()).switchFragment(6);
                                } else {
                                    // Without a token the flow stops here: the Snackbar shows and
                                    // no fragment is switched.
                                    Snackbar.make(rootView, "Invalid Authentication : no authToken available", Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are only logged, and then the retry dialog can repeat this
                        // call.
                        Log.d("Error Message", "" + e.getMessage());
                        CommonValidations.RetryDialog(getActivity(), AddEditProfileImgFragment.this, markCompleteRegDialogIdentifier);
                    } finally {
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgress();
                    CommonValidations.RetryDialog(getActivity(), AddEditProfileImgFragment.this, markCompleteRegDialogIdentifier);
                }
            });
        }
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // Form field named partName that carries the file's bytes under the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        // Plain text field sent with the multipart form media type.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    /**
     * A condition of true repeats the call tied to the identifier; false, or an unknown
     * identifier, does nothing.
     */
    @Override
    public void WhatDialogSaid(Serializable data, boolean condition, int dialogIdentifier) {
        switch (dialogIdentifier) {
            case saveprofileDialogIdentifier:
                if (condition) {
                    saveUserProfilePicture();
                }
                break;
            case markCompleteRegDialogIdentifier:
                if (condition) {
                    CompleteRegistration();
                }
                break;
        }
    }
}
