/*
 * Shows a range-selecting calendar inside the worker profile step-two activity and wires that
 * activity's forward and save buttons while this fragment is on screen. onViewCreated stores the
 * inflated view and its context, then finds the calendar, limits it to the span between two
 * DateManager dates and puts it in range mode. Last, it makes the host's forward button visible
 * and replaces both button listeners with ones that show a short "Calender" toast.
 */
package com.soldelor.bandhu.Worker.fragment.AvailabilityFrags.SelectRangeOrCalanderFrags;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.savvi.rangedatepicker.CalendarPickerView;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.DateManager;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SelectAvailabilityViaCalender extends Fragment {
    Context context;
    View root;
    CalendarPickerView calender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_availability_via_calender, container, false);
    }

    /**
     * Order matters: root and context must be set before initVariables looks up the calendar and
     * before the listeners capture context for their toasts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root = view;
        context = root.getContext();
        initViews();
        initVariables();
        initListeners();


    }

    /**
     * The cast requires the host activity to be SetWorkerProfileStepTwoActivity; any other host
     * throws ClassCastException here. Setting these listeners replaces whatever another fragment
     * installed on the same buttons.
     */
    private void initListeners() {
        ((SetWorkerProfileStepTwoActivity) getActivity()).getForwordButton().setVisibility(View.VISIBLE);
        ((SetWorkerProfileStepTwoActivity) getActivity()).setForwordButtonClickListiner(() -> {
            Toast.makeText(context, "Calender", Toast.LENGTH_SHORT).show();
        });
        ((SetWorkerProfileStepTwoActivity) getActivity()).setSaveButtonClickListiner(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                Toast.makeText(context, "Calender", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initVariables() {
        calender = root.findViewById(R.id.calendar);

        // The two DateManager dates bound which days can be picked, and RANGE mode lets the user
        // mark a start day and an end day, with the days between them selected too.
        calender.init(DateManager.getPost1_Date().getTime(), DateManager.getPost365_Date().getTime(), new SimpleDateFormat("MMMM, yyyy", Locale.getDefault())) // Locale is for year heading on top in calender
                .inMode(CalendarPickerView.SelectionMode.RANGE);
    }

    private void initViews() {

    }
}
