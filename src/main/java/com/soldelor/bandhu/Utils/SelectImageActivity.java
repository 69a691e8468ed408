/*
 * A picker screen with three buttons: take a photo, choose from the gallery, or cancel. The photo
 * path first checks the CAMERA permission; if it is missing it asks for it and carries on in
 * onRequestPermissionsResult. openCamera creates an empty jpg in the app's pictures folder,
 * records its path, and passes the camera app a FileProvider content Uri to write into.
 * onActivityResult puts the request code and either the gallery Uri or the recorded path into the
 * result, then finishes. The recorded path is saved in the instance state, because this screen can
 * be recreated while the camera app is in front.
 */
package com.soldelor.bandhu.Utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.soldelor.bandhu.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Lets the user take a photo or pick one from the gallery. Returns RESULT_OK with the int extra
 * "requestCode": SELECT_FILE with the picked image as the result's data Uri, or REQUEST_CAMERA
 * with the photo's file path in the extra CURRENT_PHOTO_PATH. Back or Cancel returns
 * RESULT_CANCELED.
 */
public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SelectImageActivity";
    /**
     * These values also come back to the caller in the "requestCode" extra, so the caller tells
     * the two outcomes apart by comparing against them.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int SELECT_FILE = 1;
    private static final int CAMERA_PERMISSION_CODE = 2;
    /**
     * The same key is used for the saved-instance Bundle and for the result Intent's path extra.
     */
    private static final String CURRENT_PHOTO_PATH = "com.soldelor.bandhu.CurrentPhotoPath";
    /**
     * Authority of the FileProvider declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.soldelor.bandhu";

    /**
     * Static, so the value is made on the first getUUID call and shared by every instance until
     * the process ends.
     */
    private static String uuid;

    AppCompatButton btn_take_photo, btn_choose_gallery, btn_cancel;
    private String currentPhotoPath;

    /**
     * One id for this run of the app, used as the folder that saved images go into.
     */
    public static String getUUID() {
        if (uuid == null) {
            // The 36-character random UUID text loses its four hyphens, leaving 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path after recreation; without this a REQUEST_CAMERA result would return a
        // null path.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString(CURRENT_PHOTO_PATH);
        }
        setContentView(R.layout.activity_select_image);

        btn_take_photo = findViewById(R.id.btn_take_photo);
        btn_choose_gallery = findViewById(R.id.btn_choose_gallery);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_take_photo.setOnClickListener(this);
        btn_choose_gallery.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_PHOTO_PATH, currentPhotoPath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take_photo:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // The answer arrives in onRequestPermissionsResult with
                    // CAMERA_PERMISSION_CODE, and the camera is opened from there.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
                }
                break;
            case R.id.btn_choose_gallery:
                openGallery();
                break;
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * The camera writes the photo into a new file of the app's own pictures folder.
     */
    private void openCamera() {
        File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files folder is used instead.
        if (folder == null) {
            folder = getFilesDir();
        }
        try {
            // createTempFile puts random digits between the prefix and ".jpg", so each name is
            // unique. The file is created empty now and the camera app fills it.
            File photo = File.createTempFile("Bandhu_" + System.currentTimeMillis(), ".jpg", folder);
            // Recorded before launching so that onActivityResult can return it. The camera's
            // result Intent does not give it back.
            currentPhotoPath = photo.getAbsolutePath();
            Uri photoUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Grants the camera app write access to the content Uri, which it needs to save the
            // photo there.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException e) {
            Log.d(TAG, "openCamera: " + e.getMessage());
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty grantResults means the request was interrupted, and it is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, CommonConstants.ErrorToasts.wantCamPermission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A cancelled camera or gallery leaves this screen open to choose again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("requestCode", requestCode);
        if (requestCode == SELECT_FILE) {
            // A picker that reports OK without a Uri leaves this screen open.
            if (data == null || data.getData() == null) {
                return;
            }
            result.setData(data.getData());
            // Passes the read grant on to the caller so it can open the picked content Uri.
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (requestCode == REQUEST_CAMERA) {
            result.putExtra(CURRENT_PHOTO_PATH, currentPhotoPath);
        } else {
            // Any other request code is ignored and the screen stays open.
            return;
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
