/*
 * Singleton wrapper around DatePickerDialog that holds one pending request (context, identifier
 * and callback) and returns the chosen date through DateDialogCallBacker. The boolean overload can
 * limit choices to dates from DateManager.getPost1_Date() on. The int overload, given 1, opens at
 * DateManager.getDateBefore18Years() and caps choices there. A request made while a dialog exists
 * closes that dialog and rebuilds for the new request, and completing, cancelling or dismissing
 * clears all stored request state.
 */
package com.soldelor.bandhu.Utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.widget.DatePicker;

import com.soldelor.bandhu.Interfaces.DateDialogCallBacker;

import java.util.Calendar;

public class BandhuDatePicker implements DatePickerDialog.OnDateSetListener {
	
	String TAG = "CPlusDatePicker";
	
	private Context context;
	
	private boolean isDatePickerShowing = false;
	
	private DatePickerDialog datePickerDialog = null;
	
	private int Identifier = -1;
	
	DateDialogCallBacker callBacker;
	
	private static final BandhuDatePicker cPicker = new BandhuDatePicker();

	boolean startFromToday = false;
	boolean enableTillToday = false;

	
	public void getDatePicker(Context context, int Identifier, DateDialogCallBacker callBacker, boolean enableFromToday) {
		enableTillToday = false;
		setContext(context);
		setIdentifier(Identifier);
		setCallBacker(callBacker);
		setStartFromToday(enableFromToday);
		getDateDialog();
	}

	public void getDatePicker(Context context, int Identifier, DateDialogCallBacker callBacker, int enableTillToday) {

		startFromToday = false;
		// Only the value 1 turns on the cap; 0 or any other number leaves the picker unbounded and
		// opening on today.
		this.enableTillToday = (enableTillToday == 1);
		setContext(context);
		setIdentifier(Identifier);
		setCallBacker(callBacker);
		getDateDialog();
	}
	


	
	private void getDateDialog(){
		if (!isDatePickerShowing && datePickerDialog == null) {

			if (enableTillToday){
				Calendar calendar = DateManager.getDateBefore18Years();

				datePickerDialog = new DatePickerDialog(
						getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
			}else {
				datePickerDialog = new DatePickerDialog(
						getContext(), this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
						Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			}
			// Cancelling by back press or outside tap clears the stored request, so the next call
			// builds a fresh dialog.
			datePickerDialog.setOnCancelListener(dialog ->  DismissDatePicker());
			if (isStartFromToday()){
				datePickerDialog.getDatePicker().setMinDate(DateManager.getPost1_Date().getTimeInMillis());
			}
			datePickerDialog.show();
		}
		else{
			// Dismissing clears the request, so keep it to reopen the picker
			Context requestContext = context;
			int requestIdentifier = Identifier;
			DateDialogCallBacker requestCallBacker = callBacker;
			DismissDatePicker();
			// The mode flags survive DismissDatePicker, so the reopened picker keeps the same
			// bounds as this request.
			if (startFromToday){
				getDatePicker(requestContext, requestIdentifier, requestCallBacker, true);
			}else {
				getDatePicker(requestContext, requestIdentifier, requestCallBacker, enableTillToday ? 1 : 0);
			}
		}
	}
	
	
	
	public void DismissDatePicker(){
		if(datePickerDialog != null){
			datePickerDialog.dismiss();
			datePickerDialog = null;
			context = null;
			Identifier = -1;
			callBacker = null;
		}
	}
	

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Only the date fields are set, so the time of day stays at the current time. Months are
		// zero-based in both APIs: 5 March 2000 arrives as month 2.
		calendar.set(year, month, day);

		Log.d(TAG, "onDateSet:getTime:: "+calendar.getTime());
		// The callback must run before DismissDatePicker, which nulls both the callback and the
		// identifier.
		getCallBacker().getDate(calendar, Identifier);
		DismissDatePicker();
		
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DateDialogCallBacker getCallBacker() {
		return callBacker;
	}

	public void setCallBacker(DateDialogCallBacker callBacker) {
		this.callBacker = callBacker;
	}
	
	public static BandhuDatePicker getInstance(){
		return cPicker;
	}

	public int getIdentifier() {
		return Identifier;
	}

	public void setIdentifier(int identifier) {
		Identifier = identifier;
	}

	public boolean isStartFromToday() {
		return startFromToday;
	}

	public void setStartFromToday(boolean startFromToday) {
		this.startFromToday = startFromToday;
	}
}
