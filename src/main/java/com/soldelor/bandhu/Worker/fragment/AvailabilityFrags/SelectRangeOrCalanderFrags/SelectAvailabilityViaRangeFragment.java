/*
 * Lets the worker choose an availability period as a start and an end date shown in two text
 * views, each opening a shared date picker. onViewCreated finds the views, attaches click
 * listeners and the host activity's button handlers, and then fills both fields with the same
 * starting date. A tap passes this fragment and an identifier to BandhuDatePicker, which reports
 * the chosen day back through getDate. getDate uses that identifier to decide which field or
 * fields to update.
 */
package com.soldelor.bandhu.Worker.fragment.AvailabilityFrags.SelectRangeOrCalanderFrags;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Interfaces.DateDialogCallBacker;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BandhuDatePicker;
import com.soldelor.bandhu.Utils.DateManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SelectAvailabilityViaRangeFragment extends Fragment implements View.OnClickListener, DateDialogCallBacker {
    Context context;
    View root;
    AppCompatTextView txt_start_date, txt_end_date;
    /**
     * Distinct tags sent to the date picker and handed back to getDate so it knows which text view
     * asked; their values carry no other meaning. Because they are final and constant-initialised,
     * they can be used as case labels in getDate's switch.
     */
    private final int startDateIdentifier = 3782;
    private final int endDateIdentifier = 1782;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_availability_via_range, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root = view;
        context = root.getContext();
        initViews();
        initVariables();
        initListeners();
        // Runs last so that the text views found in initViews already exist.
        setTodaysDate();

    }

    /**
     * Both fields start on the same DateManager date, formatted as a two-digit day, short month
     * name and four-digit year. Locale.US keeps the month names in English whatever the device
     * language is.
     */
    private void setTodaysDate() {
        txt_start_date.setText(DateManager.getPost_1_DateInString(new SimpleDateFormat("dd MMM yyyy", Locale.US)));
        txt_end_date.setText(DateManager.getPost_1_DateInString(new SimpleDateFormat("dd MMM yyyy", Locale.US)));

    }

    private void initViews() {
        txt_start_date = root.findViewById(R.id.txt_start_date);
        txt_end_date = root.findViewById(R.id.txt_end_date);
    }

    /**
     * The cast requires the host activity to be SetWorkerProfileStepTwoActivity; any other host
     * throws ClassCastException. The forward and save handlers set here replace any installed
     * earlier and only show a "Range" toast.
     */
    private void initListeners() {
        txt_end_date.setOnClickListener(this);
        txt_start_date.setOnClickListener(this);
        ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
        ((SetWorkerProfileStepTwoActivity) getActivity()).setForwordButtonClickListiner(() -> {
            Toast.makeText(context, "Range", Toast.LENGTH_SHORT).show();
        });
        ((SetWorkerProfileStepTwoActivity) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                Toast.makeText(context, "Range", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initVariables() {

    }


    /**
     * Each text view opens the picker with its own identifier and this fragment as the callback;
     * clicks from any other view match no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_start_date:
                BandhuDatePicker.getInstance().getDatePicker(context, startDateIdentifier, this, true);
                break;
            case R.id.txt_end_date:
                BandhuDatePicker.getInstance().getDatePicker(context, endDateIdentifier, this, true);
                break;
        }
    }

    @Override
    public void getDate(Calendar calendar, int identifier) {
        switch (identifier) {
            case startDateIdentifier:
                txt_start_date.setText(DateManager.getDateInString(calendar, new SimpleDateFormat("dd MMM yyyy", Locale.US)));
                txt_end_date.setText(DateManager.getDateInString(calendar, new SimpleDateFormat("dd MMM yyyy", Locale.US)));
                break;
            case endDateIdentifier:
                txt_end_date.setText(DateManager.getDateInString(calendar, new SimpleDateFormat("dd MMM yyyy", Locale.US)));

                break;


        }
    }
}
