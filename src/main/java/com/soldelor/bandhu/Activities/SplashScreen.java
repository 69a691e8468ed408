/*
 * Shows the splash layout, then after a three-second delay fetches language-specific configuration
 * from the server and routes the user. onResume schedules the fetch on a main-thread handler and
 * onPause cancels it, so the delay starts over each time the screen returns. A successful fetch
 * stores the config in the session and calls MovetoNext, which picks login or a role-specific
 * dashboard or welcome activity. An offline or failed fetch falls back to defaultUserLanding,
 * which uses the config and user stored earlier.
 */
package com.soldelor.bandhu.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.APIClient;
import com.soldelor.bandhu.API_connection.APIInterface;
import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Contractor.activities.WelcomeContractorActivity;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.activities.WelcomeEmployerActivity;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.Models.ConfigResponseDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Utils.NetworkUtils;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Worker.activities.WelcomeWorkerActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends BaseActivity implements DialogCommunicator {
	Handler handler;

	private View parentview;
	private View progress_circular;
	SessionManager sessionManager;

	/**
	 * Dialog identifier that WhatDialogSaid matches to retry the config fetch.
	 */
	private final int getConfigDialogIdentifier = 3912;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		handler = new Handler(getMainLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();

		TaskHandler.switchLanguage(SplashScreen.this);
		// Views and session are looked up here, before the delayed fetch, because fetchConfig and
		// showSnackBar use them.
		parentview = findViewById(R.id.parentview);
		sessionManager = new SessionManager(SplashScreen.this);
		progress_circular = findViewById(R.id.progress_circular);
		handler.postDelayed(this::fetchConfig, 3000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops a fetchConfig still waiting in its delay. A request already sent is not affected.
		handler.removeCallbacksAndMessages(null);
	}


	private void fetchConfig() {
		progress_circular.setVisibility(View.VISIBLE);
		getAppDetailsBasedOnSelectedLanguage(sessionManager.getCurrentLang());
	}

	/**
	 * The snackbar stays until dismissed; its Retry action runs fetchConfig again, which shows the
	 * spinner again.
	 */
	private void showSnackBar(String message) {
		progress_circular.setVisibility(View.GONE);
		Snackbar.make(this.parentview, message, Snackbar.LENGTH_INDEFINITE)
				.setAction("Retry", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fetchConfig();
					}
				})
				.setActionTextColor(Color.GREEN)
				.show();
	}

	/**
	 * A user who is not logged in goes to AskLoginOrSignUp. A logged-in session missing user or
	 * config details is logged out, and nothing is started here. Employees reach the dashboard if
	 * either the session flag or has_employer_added_project "1" says a project exists. An
	 * unmatched user type leaves intent null, so the splash stays.
	 */
	private void MovetoNext() {

		Intent intent = null;

		if (!sessionManager.isLoggedIn()) {
			intent = new Intent(this, AskLoginOrSignUpActivity.class);
		} else {
			if (sessionManager.getUserDetails() == null || sessionManager.getConfigDetails() == null) {
				sessionManager.logoutUser();
				return;
			} else {
				switch (sessionManager.getUserDetails().getUserType()) {
					case "contractor":

						if (sessionManager.getContactorProf()) {
							intent = new Intent(this, ContractorDashboardActivity.class);
						} else {
							intent = new Intent(this, WelcomeContractorActivity.class);
						}


						break;
					case "employee":
						if (sessionManager.getHasProjectAddedByEmployee() || sessionManager.getUserDetails().getHas_employer_added_project().equalsIgnoreCase("1")) {

							intent = new Intent(this, EmployerDashboardActivity.class);
						} else {
							intent = new Intent(this, WelcomeEmployerActivity.class);
						}

						break;
					case "worker":
						if (sessionManager.getWorkerProfileSet()) {
							intent = new Intent(this, WorkerDashboardActivity.class);
						} else {
							intent = new Intent(this, WelcomeWorkerActivity.class);
						}

						break;
				}
			}
		}
		if (intent != null) {
			startActivity(intent);
			// Finishing removes the splash, so back does not return to it.
			finish();
		}
	}

	private void getAppDetailsBasedOnSelectedLanguage(String lang_code) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// When offline, no request is made and routing falls back to the stored session.
			defaultUserLanding();
			return;
		}

		JsonObject params = new JsonObject();
		params.addProperty("language_code", lang_code);

		APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
		Call<ResponseBody> configCall = apiInterface.getConfigdetails(APIClient.getNoAuthRequestHeader(this), params);
		configCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() == 200) {
						String res = response.body().string();
						JsonObject resObjet = new Gson().fromJson(res, JsonObject.class);
						if (resObjet.get("success").getAsBoolean()) {
							String data = resObjet.get("data").toString();

							ConfigResponseDetails configResponseDetails = new Gson().fromJson(data, ConfigResponseDetails.class);
							Log.d("Config isOk test", "" + configResponseDetails.toString());

							sessionManager.setConfigDetails(configResponseDetails);
							MovetoNext();
						} else {
							String message = resObjet.get("message").toString();
							showSnackBar(message);
							// The fallback routes right away, so a session with stored config and
							// user still reaches its destination when the server reports failure.
							defaultUserLanding();
						}
					} else {
						showSnackBar("Somethings Went Wrong");
						defaultUserLanding();
					}
				} catch (Exception e) {
					showSnackBar("Somethings Went Wrong");
					defaultUserLanding();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				showSnackBar("Somethings Went Wrong");
				defaultUserLanding();
			}
		});

	}

	/**
	 * Continues through MovetoNext only when both config and user details are stored. Otherwise it
	 * opens AskLoginOrSignUp and leaves the splash activity unfinished.
	 */
	private void defaultUserLanding() {
		if (sessionManager.getConfigDetails() == null || sessionManager.getUserDetails() == null) {
			startActivity(new Intent(SplashScreen.this, AskLoginOrSignUpActivity.class));
		} else
			MovetoNext();
	}

	@Override
	public void WhatDialogSaid(Serializable data, boolean positive, int dialogIdentifier) {
		if (getConfigDialogIdentifier == dialogIdentifier)
			if (positive) {
				getAppDetailsBasedOnSelectedLanguage(sessionManager.getCurrentLang());
			}
	}
}
