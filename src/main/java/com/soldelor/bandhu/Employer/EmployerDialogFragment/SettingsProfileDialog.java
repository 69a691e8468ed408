/*
 * Shows the signed-in user's photo, name and phone number as stored by SessionManager, and offers
 * ways to edit them. onCreate must create the SessionManager before onCreateView, because both the
 * view setup and setProfileData read the stored user through it. Editing details swaps a
 * SignUpFragment into this fragment's own child frame. Editing the photo starts
 * SelectImageActivity; onActivityResult then copies the chosen image into app storage and
 * publishes its path through the static
 * AddEditProfileImgFragment.UserUpdateField_user_profile_path field. The cancel button shows the
 * parent's settings list again and removes this fragment from the parent's fragment manager.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.Activities.NGOFlow.NgoORBandhuRegActivity;
import com.soldelor.bandhu.Fragment.AddEditProfileImgFragment;
import com.soldelor.bandhu.Fragment.SignUpFragment;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.ImageManipulation;
import com.soldelor.bandhu.Utils.SelectImageActivity;
import com.soldelor.bandhu.Utils.SessionManager;

import java.io.File;
import java.util.Calendar;

/**
 * This dialog shows the user's profile info and lets the user edit it.
 */

public class SettingsProfileDialog extends Fragment implements View.OnClickListener {
    private static final String TAG = "SettingsProfileDialog";
    private View rootView;

    Context context;
    /**
     * Static, so each newInstance call overwrites it for all instances of this class.
     */
    static FragmentActivity activity;

    CircularImageView img_profile_photo;
    ImageView img_cancel, editImage;
    AppCompatButton edit_bandhu_details, btn_edit_ngo_details;
    TextView tv_name,tv_phone_no;
    LinearLayout linear_has_permission;
    CardView card_ngo;

    UserDetails userDetails;
    /**
     * Copies of the stored user's name, mobile number and image URI string, taken by
     * setProfileData; any of them may be null.
     */
    String mName, mNumber, mPhoto;

    /**
     * Builds the fragment with the given arguments; the activity argument goes into the shared
     * static field, not into the new instance.
     */
    public static SettingsProfileDialog newInstance(Bundle bundle, FragmentActivity activitya) {
        SettingsProfileDialog settingsProfileDialog = new SettingsProfileDialog();
        settingsProfileDialog.setArguments(bundle);
        activity = activitya;
        return settingsProfileDialog;
    }

    SessionManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because initializeview and setProfileData both read
        // the stored user details through it.
        manager = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_profile_dialog, container, false);
        context = rootView.getContext();
        initializeview(rootView);
        setProfileData();
        return rootView;
    }

    /**
     * The copy of the last picked photo inside app storage, or null if no copy has been made or
     * the copy failed.
     */
    File profileImage;

    private void initializeview(View view) {
        img_profile_photo = view.findViewById(R.id.img_profile_photo);
        editImage = view.findViewById(R.id.editImage);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone_no = view.findViewById(R.id.tv_phone_no);
        edit_bandhu_details = view.findViewById(R.id.edit_bandhu_details);
        img_cancel = view.findViewById(R.id.img_cancel);
        btn_edit_ngo_details = view.findViewById(R.id.btn_edit_ngo_details);
        linear_has_permission = view.findViewById(R.id.linear_has_permission);
        card_ngo = view.findViewById(R.id.card_ngo);

        // Only a user type equal to "worker", ignoring case, shows the NGO card; other types leave
        // it at the layout's visibility. The stored user type must be non-null here.
        if (manager.getUserDetails().getUserType().equalsIgnoreCase("worker")) {
            card_ngo.setVisibility(View.VISIBLE);
        }
        btn_edit_ngo_details.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        editImage.setOnClickListener(this);
        edit_bandhu_details.setOnClickListener(this);
    }

    /**
     * Reads the user fresh from the session each time; a null name, number or photo leaves that
     * view as the layout set it instead of clearing it.
     */
    private void setProfileData() {
        userDetails = manager.getUserDetails();
        mName = userDetails.getName();
        mNumber = userDetails.getMobileNo();
        mPhoto = userDetails.getImage();
        if (mPhoto != null) {
            // The photo is stored as a URI string, so it is parsed into a Uri for Glide.
            Glide.with(context).load(Uri.parse(mPhoto)).into(img_profile_photo);
        }
        if (mName != null) {
            tv_name.setText(mName);
        }
        if (mNumber != null) {
            tv_phone_no.setText(mNumber);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_bandhu_details:
                // The stored details go to SignUpFragment as a Parcelable under the key
                // "UserDetails"; the profile block is hidden so the sign-up form placed in the
                // child frame takes the screen.
                UserDetails details = manager.getUserDetails();
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserDetails", details);
                linear_has_permission.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().replace(R.id.frame, SignUpFragment.newInstance(bundle)).commit();
                break;
            case R.id.editImage:
                // Request code 500 is the one onActivityResult checks; SelectImageActivity reports
                // which source it used through a "requestCode" extra.
                startActivityForResult(new Intent(getActivity(), SelectImageActivity.class), 500);
                break;
            case R.id.btn_edit_ngo_details:
                Intent edit_ngo = new Intent(context, NgoORBandhuRegActivity.class);
                edit_ngo.putExtra(CommonConstants.ProgressManagerActivity.EditNgoDetails,true);
                edit_ngo.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code NGOOrProfileIdentifier has no branch in onActivityResult, so this
                // result is ignored.
                startActivityForResult(edit_ngo,CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier);
                break;
            case R.id.img_cancel:
                // Back to the settings list that SettingsFragment hid when it placed this screen.
                requireParentFragment().requireView().findViewById(R.id.linear_has_permission).setVisibility(View.VISIBLE);
                // Uses the parent's fragment manager, since the parent placed this fragment; the
                // parent's list is shown before the removal is committed.
                getParentFragmentManager().beginTransaction().remove(this).commit();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent app_data) {
        super.onActivityResult(requestCode, resultCode, app_data);

        // Results for other request codes are ignored. A cancelled pick, a missing result intent,
        // a null gallery URI or an empty camera path each ends in the failed_to_upload toast. A
        // "requestCode" extra that matches neither source, including the default 0 when it is
        // absent, does nothing.
        if (requestCode == 500) {
            if (resultCode == Activity.RESULT_OK) {
                if (app_data != null) {
                    int requestCodeFromSelectActivity = app_data.getIntExtra("requestCode", 0);

                    if (requestCodeFromSelectActivity == SelectImageActivity.SELECT_FILE) {
                        Uri uri = app_data.getData();
                        if (uri == null) {
                            //No image found.
                            alertForFindingImage();
                        } else {

                            // The gallery image is shown straight from its URI before copying, so
                            // it appears even if the copy below returns null.
                            Glide.with(context).load(uri).apply(new RequestOptions().error(R.drawable.profile_photo)).into(img_profile_photo);//loadImage from camera/gallery whoever.
                            // The current time in milliseconds, as a decimal string, identifies
                            // this copy together with SelectImageActivity's UUID.
                            String IdentifierForImage = String.valueOf(Calendar.getInstance().getTimeInMillis());
                            profileImage = ImageManipulation.saveImageToFile(true, null, uri, SelectImageActivity.getUUID(), IdentifierForImage, context);//just convert the image from any location to your app location.
                            if (profileImage != null) {
                                String imagePath = profileImage.getAbsolutePath();
                                // The new photo path is published through this static field only
                                // when the copy succeeds.
                                AddEditProfileImgFragment.UserUpdateField_user_profile_path = imagePath;
                            }
                        }
                    } else if (requestCodeFromSelectActivity == SelectImageActivity.REQUEST_CAMERA) {
                        // For the camera, SelectImageActivity hands back a file path under this
                        // extra rather than a URI in the intent data.
                        String pathToFile = app_data.getStringExtra("com.soldelor.bandhu.CurrentPhotoPath");
                        if (TextUtils.isEmpty(pathToFile)) {
                            alertForFindingImage();
                        } else {
                            Uri uri = Uri.fromFile(new File(pathToFile));
                            if (uri == null) {
                                alertForFindingImage();
                            } else {
                                String IdentifierForImage = String.valueOf(Calendar.getInstance().getTimeInMillis());
                                // Unlike the gallery branch, the preview here is loaded only after
                                // the copy succeeds, and from the copied file.
                                profileImage = ImageManipulation.saveImageToFile(true, null, uri, SelectImageActivity.getUUID(), IdentifierForImage, getActivity());//just convert the image from any location to your app location.
                                if (profileImage != null) {
                                    String imagePath = profileImage.getAbsolutePath();
                                    AddEditProfileImgFragment.UserUpdateField_user_profile_path = imagePath;

                                    File path = new File(AddEditProfileImgFragment.UserUpdateField_user_profile_path);
                                    Glide.with(getActivity()).load(path).apply(new RequestOptions().error(R.drawable.profile_photo)).into(img_profile_photo);//loadImage from camera/gallery whoever.
                                }
                            }
                        }
                    }
                } else {
                    alertForFindingImage();
                }
            } else {
                alertForFindingImage();
            }
        }
    }

    /**
     * Shows a short toast with the failed_to_upload string; every failed or cancelled image pick
     * ends here.
     */
    private void alertForFindingImage() {
        Toast.makeText(getActivity(), getString(R.string.failed_to_upload), Toast.LENGTH_SHORT).show();
    }
}
