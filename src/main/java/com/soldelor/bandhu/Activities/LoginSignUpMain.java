/*
 * Hosts the login and sign-up steps as fragments in one container, chosen by the integer step
 * codes passed to switchFragment, and then sends a finished user to the activity for their user
 * type. onCreate reads the launching intent. A FROM_LOGIN extra opens role selection and, when
 * true, creates the shared mBundlePass that every fragment is built from, while an ADD_WORKER
 * extra opens sign-up directly. Workers whose properties already exist go through a network fetch
 * first, and retries return through WhatDialogSaid under a private dialog identifier. The worker
 * welcome-back step detours through a separate activity whose result is handled in
 * onActivityResult.
 */
package com.soldelor.bandhu.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Activities.NGOFlow.NgoORBandhuRegActivity;
import com.soldelor.bandhu.Contractor.activities.WelcomeContractorActivity;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.WelcomeEmployerActivity;
import com.soldelor.bandhu.Fragment.AddEditProfileImgFragment;
import com.soldelor.bandhu.Fragment.AddMoreDetailsFragment;
import com.soldelor.bandhu.Fragment.ChooseYourAccountFragment;
import com.soldelor.bandhu.Fragment.ContinueSignUpFragment;
import com.soldelor.bandhu.Fragment.LoginFragment;
import com.soldelor.bandhu.Fragment.OTPValidationFragment;
import com.soldelor.bandhu.Fragment.RoleSelectFragment;
import com.soldelor.bandhu.Fragment.SignUpFragment;
import com.soldelor.bandhu.Fragment.WelcomeBackFragment;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonValidations;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Worker.activities.WelcomeWorkerActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.model.WorkerProfileDetail;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginSignUpMain extends BaseActivity implements View.OnClickListener, DialogCommunicator {

	/**
	 * Log tag, taken from the fully qualified runtime class name.
	 */
	private final String TAG = getClass().getName();

	/**
	 * Arguments bundle handed to every fragment switchFragment builds. In this class only onCreate
	 * (with FROM_LOGIN true) and onActivityResult create it, so before then fragments can be built
	 * from a null bundle.
	 */
	public Bundle mBundlePass;
	private LinearLayout back_btn_layout;

	/**
	 * Decides whether the WELCOME_BACK step shows its fragment directly or may detour through the
	 * NGO registration activity.
	 */
	Boolean came_from_login = false;

	/**
	 * Step codes for switchFragment. HELLO_USER (8) and LOGIN_WITH_PASSWORD (10) have no branch
	 * there, so passing either commits a transaction that changes nothing.
	 */
	public static final int SELECT_ROLE = 0;
	public static final int LOGIN_SCREEN = 1;
	public static final int SIGNUP_SCREEN = 2;
	public static final int OTP_SCREEN = 3;
	public static final int ADD_EDIT_PROFILE_IMAGE = 4;
	public static final int ADD_MORE_DETAILS = 5;
	public static final int CONTINUE_SIGNUP = 7;
	public static final int HELLO_USER = 8;
	public static final int CHOOSE_YOUR_ACCOUNT = 9;
	public static final int WELCOME_BACK = 6;
	public static final int LOGIN_WITH_PASSWORD = 10;

	/**
	 * Static, so its value outlives this activity instance; it is reset to false whenever role
	 * selection is shown and is read by the WELCOME_BACK step.
	 */
	public static boolean isWorker = false;

	/**
	 * Loaded from the session in initializeView; for a worker without added properties it chooses
	 * the dashboard over the welcome screen.
	 */
	public static boolean IS_WORKER_PROFILE_SET = false;

	/**
	 * Set only by getBack_btn_layout and never cleared in this class.
	 */
	boolean diableback;

	SessionManager sessionManager;

	/**
	 * Tags both the no-internet dialog and the retry dialog of the worker-properties fetch, so
	 * WhatDialogSaid can tell their answers apart from other dialogs.
	 */
	private final int callApiToGetDilogIdentifier = 234234;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sign_up_home);
		// setStatusBarColor needs API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.blackTransprant));
		}
		// Sets up session state and the back button before the first fragment is placed.
		initializeView();

		if (getIntent() != null) {

			// FROM_LOGIN is checked before ADD_WORKER; with neither extra no fragment is placed
			// and the container stays empty.
			if (getIntent().hasExtra("FROM_LOGIN")) {
				came_from_login = getIntent().getExtras().getBoolean("FROM_LOGIN");
				if (came_from_login) {
					mBundlePass = new Bundle();
					mBundlePass.putBoolean("FROM_LOGIN", came_from_login);
				}
				switchFragment(SELECT_ROLE);
			} else if (getIntent().hasExtra("ADD_WORKER")) {
				switchFragment(SIGNUP_SCREEN);
			}
		}
		TaskHandler.switchLanguage(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Chooses the next activity from the user type and does nothing for a null type. For example,
	 * "employee" with has_employer_added_project equal to "1" opens the employer dashboard, and
	 * any other value opens the employer welcome screen. A started activity is followed by
	 * finishAffinity, which clears this task's activities.
	 */
	public void GoToHomeOperation(UserDetails userDetails) {

		if (userDetails.getUserType() != null) {

			Intent intent = null;
			boolean flowing = false;
			switch (userDetails.getUserType()) {
				case "contractor":

					intent = new Intent(this, WelcomeContractorActivity.class);
					flowing = true;

					break;
				case "employee":
					if (userDetails.getHas_employer_added_project().equalsIgnoreCase("1")) {

						intent = new Intent(this, EmployerDashboardActivity.class);
					} else {
						intent = new Intent(this, WelcomeEmployerActivity.class);
					}

					flowing = true;
					break;
				case "worker":
					if (userDetails.getHas_worker_added_properties().equalsIgnoreCase("1")) {
						try {
							// For this case navigation happens in the fetch callback, so flowing
							// stays false and nothing is started here.
							callApiToGetWorkerProperties();

						} catch (Exception e) {
							Log.e(TAG, e.getMessage());
						}

					} else {

						if (IS_WORKER_PROFILE_SET) {
							intent = new Intent(this, WorkerDashboardActivity.class);
						} else {
							intent = new Intent(this, WelcomeWorkerActivity.class);
						}
						flowing = true;
					}

					break;
				// An unknown type leaves flowing false, so no activity is started.
				default:
					flowing = false;
					break;
			}
			if (flowing) {
				startActivity(intent);
				finishAffinity();
			}
		}
	}

	private void callApiToGetWorkerProperties() {
		// When offline, it shows a dialog tagged with the retry identifier and returns before the
		// progress indicator appears.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			CommonValidations.NoInternetDialog(this, this, callApiToGetDilogIdentifier);
			return;
		}

		// A new local SessionManager is used here, and the callback below captures it.
		SessionManager sessionManager = new SessionManager(LoginSignUpMain.this);
		showProgress();
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		JsonObject params = new JsonObject();
		params.addProperty("language_code", sessionManager.getCurrentLang());
		params.addProperty("user_id", sessionManager.getUserDetails().getUserId());
		Call<ResponseBody> regOperation = apiService.getWorkerPreSetProperties(APIClient.getNoAuthRequestHeader(this), params);
		regOperation.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {

					// Only HTTP 200 is parsed; other codes just hide the progress in the finally
					// block.
					if (response.code() == 200) {
						JsonObject jsonObject = new Gson().fromJson(response.body().string(), JsonObject.class);

						boolean success = jsonObject.get("success").getAsBoolean();
						if (success) {
							String jsonData = jsonObject.get("data").toString();
							WorkerProfileDetail userDetails = new Gson().fromJson(jsonData, WorkerProfileDetail.class);
							// Saves the profile and flags it in the session before navigation.
							sessionManager.setWorkerProfileDetails(userDetails);
							sessionManager.setWorkerProfile(true);

							if (userDetails != null) {
								Intent intent = new Intent(LoginSignUpMain.this, WorkerDashboardActivity.class);
								startActivity(intent);
							}
						}
					}

				} catch (Exception e) {
					// A missing body, success or data field, or any parse error lands here and
					// offers a retry under the same identifier.
					Log.d("Error Message", "" + e.getMessage());
					CommonValidations.RetryDialog(LoginSignUpMain.this, LoginSignUpMain.this, callApiToGetDilogIdentifier);
				} finally {
					hideProgress();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Like onResponse, this path hides the progress before the retry dialog.
				hideProgress();
				Log.d("Error Message", "" + t.getMessage());
				CommonValidations.RetryDialog(LoginSignUpMain.this, LoginSignUpMain.this, callApiToGetDilogIdentifier);
			}
		});
	}

	// Once handed out, back navigation finishes the activity instead of popping fragments
	public View getBack_btn_layout() {
		diableback = true;
		return back_btn_layout;
	}

	private void initializeView() {
		sessionManager = new SessionManager(LoginSignUpMain.this);
		IS_WORKER_PROFILE_SET = sessionManager.getWorkerProfileSet();

		back_btn_layout = findViewById(R.id.back_btn_layout);
		back_btn_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Clicks, including the back button, are ignored while offline.
		if (NetworkUtils.isNetworkAvailable(this))
			switch (view.getId()) {
				case R.id.back_btn_layout:
					onBackPressed();
					break;
			}
	}

	@Override
	public void onBackPressed() {
		if (!diableback) {
			FragmentManager fm = getSupportFragmentManager();
			// Keeps the last entry, so with one fragment left back closes the activity instead of
			// leaving an empty container.
			if (fm.getBackStackEntryCount() > 1) {
				fm.popBackStack();
			} else
				finish();
		} else {

			finish();
		}
	}

	/**
	 * Replaces the container content with the fragment for pos. Each fragment is built from
	 * mBundlePass and is tagged and back-stacked under its class name. The language is applied
	 * again before every switch.
	 */
	public void switchFragment(int pos) {
		TaskHandler.switchLanguage(LoginSignUpMain.this);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (pos == SELECT_ROLE) {
			isWorker = false;
			transaction.replace(R.id.container, RoleSelectFragment.newInstance(mBundlePass), "RoleSelectFragment");
			transaction.addToBackStack("RoleSelectFragment");
		} else if (pos == LOGIN_SCREEN) {
			transaction.replace(R.id.container, LoginFragment.newInstance(mBundlePass), "LoginFragment");
			transaction.addToBackStack("LoginFragment");
		} else if (pos == SIGNUP_SCREEN) {
			transaction.replace(R.id.container, SignUpFragment.newInstance(mBundlePass), "SignUpFragment");
			transaction.addToBackStack("SignUpFragment");
		} else if (pos == OTP_SCREEN) {
			transaction.replace(R.id.container, OTPValidationFragment.newInstance(mBundlePass), "OTPValidationFragment");
			transaction.addToBackStack("OTPValidationFragment");
		} else if (pos == ADD_EDIT_PROFILE_IMAGE) {
			transaction.replace(R.id.container, AddEditProfileImgFragment.newInstance(mBundlePass), "AddEditProfileImgFragment");
			transaction.addToBackStack("AddEditProfileImgFragment");
		} else if (pos == ADD_MORE_DETAILS) {

			transaction.replace(R.id.container, AddMoreDetailsFragment.newInstance(mBundlePass), "AddMoreDetailsFragment");
			transaction.addToBackStack("AddMoreDetailsFragment");
		} else if (pos == WELCOME_BACK) {
			if (came_from_login) {

				transaction.replace(R.id.container, WelcomeBackFragment.newInstance(mBundlePass), "WelcomeBackFragment");
				transaction.addToBackStack("WelcomeBackFragment");

			} else {
				// For workers not from login, an activity opens instead; its result (request
				// NGOOrProfileIdentifier) shows the WelcomeBack fragment in onActivityResult.
				if (isWorker) {
					// Returning here skips the commit, so this call changes nothing in the
					// container.
					transaction.addToBackStack("WelcomeBackFragment");
					Log.d(TAG, "switchFragment: " + sessionManager.getUserDetails());
					Intent intent = new Intent(this, NgoORBandhuRegActivity.class);
					intent.putExtra(CommonConstants.ProgressManagerActivity.EditNgoDetails, false);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(intent, CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier);
					return;
				} else {
					transaction.replace(R.id.container, WelcomeBackFragment.newInstance(mBundlePass), "WelcomeBackFragment");
					transaction.addToBackStack("WelcomeBackFragment");
				}
			}

		} else if (pos == CONTINUE_SIGNUP) {
			transaction.replace(R.id.container, ContinueSignUpFragment.newInstance(mBundlePass), "ContinueSignUpFragment");
			transaction.addToBackStack("ContinueSignUpFragment");
		} else if (pos == CHOOSE_YOUR_ACCOUNT) {
			transaction.replace(R.id.container, ChooseYourAccountFragment.newInstance(mBundlePass), "ChooseYourAccountFragment");
			transaction.addToBackStack("ChooseYourAccountFragment");
		}
		// One commit covers whichever branch ran above.
		transaction.commit();
	}

	@Override
	public void WhatDialogSaid(Serializable data, boolean positive, int dialogIdentifier) {
		if (dialogIdentifier == callApiToGetDilogIdentifier)
			if (positive) {
				callApiToGetWorkerProperties();
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CommonConstants.ProgressManagerActivity.NGOOrProfileIdentifier) {
			// Result ProgressManagerActivity.OK marks the NGO flow; any other result, including
			// cancel, records false.
			// mBundlePass is still null when the activity was not started with FROM_LOGIN true and
			// no step has set it (as after a recreation), so one is made here.
			if (mBundlePass == null) {
				mBundlePass = new Bundle();
			}
			if (resultCode == CommonConstants.ProgressManagerActivity.OK) {
				mBundlePass.putBoolean("NGO_FLOW", true);
			} else {
				mBundlePass.putBoolean("NGO_FLOW", false);
			}
			// NGO_FLOW stays in mBundlePass, so fragments built later by switchFragment also
			// receive it.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, WelcomeBackFragment.newInstance(mBundlePass), "WelcomeBackFragment");
			transaction.addToBackStack("WelcomeBackFragment");

			transaction.commit();
		}
	}

}
