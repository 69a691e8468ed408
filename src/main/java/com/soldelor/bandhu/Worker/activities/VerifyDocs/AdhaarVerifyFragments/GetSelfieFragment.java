/*
 * Takes a selfie with the camera app, previews it, and uploads it for the current user. The first
 * tap on Next creates an empty file in external storage and launches the camera with a content Uri
 * for it. It also records the file's plain path in imageUri. onActivityResult keeps that path only
 * if the file is now non-empty, and a later tap uploads the file as multipart with the user id.
 * When the response is valid, Success adds "selfie_url" to the arguments bundle and reports true
 * to the host.
 */
package com.soldelor.bandhu.Worker.activities.VerifyDocs.AdhaarVerifyFragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Interfaces.FragmentActivityCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.ResponseValidator;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetSelfieFragment extends Fragment implements View.OnClickListener, ResponseStringCarrier {

    private View view;
    Context context;
    Bundle bundle = new Bundle();
    String SelfIdentifier;

    FragmentActivityCommunicator communicator;
    /**
     * Request code handed to UploadImage along with this fragment as the callback. Success and
     * Error receive it back but do not check it.
     */
    private final int uploadSelfie = 8278;
    AppCompatImageView btn_nxt, img_preview;
    ConstraintLayout constrain_camera;
    SessionManager sessionManager;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;

    public static Fragment instance(Bundle data) {
        GetSelfieFragment supportingDocFragment = new GetSelfieFragment();
        supportingDocFragment.setArguments(data);
        return supportingDocFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_selfie, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        this.view = view;
        getData();
        initViews();
        initVariables();
        initListeners();
    }

    private void getData() {
        Bundle args = getArguments();
        if (args != null) {
            bundle = args;
            communicator = (FragmentActivityCommunicator) args.getSerializable("fragmentCommunicator");
            SelfIdentifier = args.getString("identifier");
        }
    }

    private void initViews() {
        btn_nxt = (AppCompatImageView) view.findViewById(R.id.btn_nxt);
        constrain_camera = (ConstraintLayout) view.findViewById(R.id.constrain_camera);
        img_have_img = (AppCompatImageView) view.findViewById(R.id.img_have_img);
        img_preview = (AppCompatImageView) view.findViewById(R.id.img_preview);
        // The "have image" marker stays hidden until a capture leaves a non-empty file.
        img_have_img.setVisibility(View.GONE);
    }

    private void initVariables() {
        sessionManager = new SessionManager(context);
    }

    private void initListeners() {
        btn_nxt.setOnClickListener(this);
    }

    /**
     * Null if no image captured, else the file path
     */
    private Uri imageUri = null;
    /**
     * onActivityResult shows this marker next to the preview once a capture succeeds.
     */
    AppCompatImageView img_have_img;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action_yes:
                Intent dashboardIntent = new Intent(context, WorkerDashboardActivity.class);
                // These flags start the dashboard in a fresh task and clear the existing activity
                // stack, so Back does not return to this flow.
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dashboardIntent);
                break;
            case R.id.btn_nxt:
                // imageUri is set before the camera returns and is cleared in onActivityResult
                // when the capture leaves no image, so the next tap retakes.
                if (imageUri != null) {
                    // The request uses the no-auth header and identifies the user only by the
                    // "user_id" part from getBodyForUploadingImage.
                    GetData.instance().UploadImage(context, "add-user-selfi-image", APIClient.getNoAuthRequestHeader(context), getMultiPartImage(), getBodyForUploadingImage(), true, this, uploadSelfie);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The name carries a random seven-character suffix. If a file with that name
                    // already exists, createNewFile returns false and no camera is launched.
                    File photo = new File(Environment.getExternalStorageDirectory(), getRandomName());
                    try {
                        if (photo.createNewFile()) {
                            // The camera receives a FileProvider content Uri, while imageUri keeps
                            // the absolute path so that later code can open the file directly with
                            // File.
                            Uri selfieUri = FileProvider.getUriForFile(context, "com.soldelor.bandhu", photo);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Set before the camera starts, so onActivityResult can inspect the
                            // file the camera was asked to write.
                            imageUri = Uri.parse(photo.getAbsolutePath());
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, selfieUri);
                            startActivityForResult(intent, TAKE_PICTURE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    MultipartBody.Part getMultiPartImage() {
        // imageUri was parsed from a bare absolute path, so getPath returns that same path.
        File file = new File(imageUri.getPath());
        RequestBody fileToUpload = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes in the form field "selfi_image" under its generated file name.
        return MultipartBody.Part.createFormData("selfi_image", file.getName(), fileToUpload);
    }

    private Map<String, RequestBody> getBodyForUploadingImage() {
        Map<String, RequestBody> map = new HashMap<>();
        // The user id comes from the stored session, so a user must be logged in.
        map.put("user_id", RequestBody.create(MediaType.parse("multipart/form-data"), sessionManager.getUserDetails().getUserId()));
        return map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE) {
            // The file was created empty before the capture, so a cancelled or failed capture
            // leaves a zero-length file. That case clears imageUri, and the next tap opens the
            // camera again. resultCode is not consulted, so only the file's size decides the
            // outcome.
            if (imageUri != null && new File(imageUri.toString()).exists() && new File(imageUri.toString()).length() > 0) {
                img_preview.setImageURI(imageUri);
                img_have_img.setVisibility(View.VISIBLE);
            } else {
                imageUri = null;
            }
        }
    }

    private String getRandomName() {
        return "BandhuImg_" + getRandomNum() + ".png";
    }

    private String getRandomNum() {
        // The dashes are removed from a random UUID and the first seven hex characters are kept
        // for the file name.
        String id = UUID.randomUUID().toString().replace("-", "");
        return id.substring(0, 7);
    }

    @Override
    public void Success(String response, int requestCode) {
        if (ResponseValidator.getInstance().IsValid(context, response, true)) {
            // Expects the response JSON to hold a "data" object with a string "selfie_url". That
            // string is stored in the arguments bundle before the host is told the step is done.
            bundle.putString("selfie_url", new Gson().fromJson(response, JsonObject.class).getAsJsonObject("data").get("selfie_url").getAsString());
            communicator.WhatFragmentSaid(bundle, SelfIdentifier, true);
        }
    }

    @Override
    public void Error(Throwable error, int requestCode) {

    }
}
