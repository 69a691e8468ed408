/*
 * Shows the worker's availability as selected days on a read-only calendar, built from the
 * availability list in the session's worker profile. On each resume the calendar is rebuilt, a
 * help dialog appears until the user confirms it once, and a warning appears when the last
 * availability date has passed. Both the edit button and that warning lead to
 * SetWorkerProfileStepTwoActivity. The dashboard's help icon is also wired to reopen the help
 * dialog.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.savvi.rangedatepicker.CalendarPickerView;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.Models.Availability;
import com.soldelor.bandhu.Models.FirstTimeState;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.activities.SetWorkerProfileStepTwoActivity;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener {

    Context context;
    private View rootView;
    SessionManager sessionManager;
    FirstTimeState firstTimeState;
    CalendarPickerView calendar_view;

    public ScheduleFragment() {
    }

    public static ScheduleFragment newInstance() {
        Bundle args = new Bundle();
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The calendar first gets the current moment as both range bounds and is disabled;
        // onResume re-initialises it with a wider range when availability data exists.
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        rootView.findViewById(R.id.edit_schedule_btn).setOnClickListener(this);
        calendar_view = rootView.findViewById(R.id.calendar_view);
        final Calendar nextYear = Calendar.getInstance();
        Date dateYearBack = nextYear.getTime();

        SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());
        calendar_view.init(dateYearBack, nextYear.getTime(), format);
        calendar_view.setEnabled(false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
    }

    /**
     * Rebuilding on every resume makes changes saved in the edit activity show on return; the
     * expiry warning's button reuses the edit button's click path.
     */
    @Override
    public void onResume() {
        super.onResume();
        initalizeCalenderPickerView();
        SessionManager sessionManager = new SessionManager(getActivity());
        if (sessionManager.getLastAvilabilityDate() != null) {
            if (sessionManager.getLastAvilabilityDate().before(new Date())) {
                Tools.showInfDialogobox(getActivity(), getString(R.string.availability_alert),
                        getString(R.string.avail_desc), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rootView.findViewById(R.id.edit_schedule_btn).performClick();
                            }
                        });
            }
        }
    }

    /**
     * Creates sessionManager on first use, shows the help dialog while the schedule flag is unset,
     * and fills the calendar. It also registers the help callback on the host, which is cast to
     * WorkerDashboardActivity.
     */
    private void initalizeCalenderPickerView() {

        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());

        }
        firstTimeState = sessionManager.getIsFirstTimeState();
        if (!firstTimeState.getSchedule()) {
            showInfDialog();
        }

        if (sessionManager.getWorkerProfileDetails() != null && sessionManager.getWorkerProfileDetails().getAvailability() != null) {
            ArrayList<Availability> availability = sessionManager.getWorkerProfileDetails().getAvailability();
            if (!availability.isEmpty()) {
                try {

                    // The visible range runs from 10 months before now to 12 months after; for
                    // example, a current month M shows months M-10 through M+12.
                    Date nextYear = null;
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, 12);
                    nextYear = calendar.getTime();

                    Date dateYearBack = null;
                    Calendar calendars = Calendar.getInstance();
                    calendars.add(Calendar.MONTH, -10);
                    dateYearBack = calendars.getTime();

                    SimpleDateFormat format = new SimpleDateFormat("MMMM, yyyy", Locale.getDefault());
                    // MULTIPLE mode lets many separate days be selected, and displayOnly keeps the
                    // user from changing them.
                    calendar_view.init(dateYearBack, nextYear, format)
                            .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                            .displayOnly();
                    for (Date selected : Tools.getDatesArrayList(availability)) {
                        try {
                            calendar_view.selectDate(selected);
                        } catch (IllegalArgumentException outOfRange) {
                            // Dates outside the visible range are not shown.
                        }
                    }
                    // Opens the view on the current month even when the selected days lie
                    // elsewhere.
                    calendar_view.scrollToDate(new Date());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ((WorkerDashboardActivity) getContext()).setHelpNavigationBarClick(new ActivityButtonClick() {
            @Override
            public void onButtonClicked() {
                showInfDialog();
            }
        });

    }

    /**
     * Concatenates the day list of each availability entry in order, so overlapping entries give
     * repeated dates.
     */
    private ArrayList<Date> getDatesArrayList(ArrayList<Availability> date) {
        ArrayList<Date> datesArray = new ArrayList<>();
        for (Availability availability : date) {
            datesArray.addAll(getDates(availability.getStart_date(), availability.getEnd_date()));
        }
        return datesArray;
    }

    /**
     * Steps one day at a time from the start timestamp and includes the end while the step is not
     * after it. Each result keeps the start's time of day: a start on day D at 10:00 with an end
     * on D+2 at 09:00 gives D and D+1 only.
     */
    private static ArrayList<Date> getDates(String dateString1, String dateString2) {
        ArrayList<Date> dates = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = sdf.parse(dateString1);
            date2 = sdf.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }

    @Override
    public void onClick(View viewID) {
        switch (viewID.getId()) {
            case R.id.edit_schedule_btn:
                // Starts the edit screen with the for_edit extra set to 1.
                Intent intent = new Intent(context, SetWorkerProfileStepTwoActivity.class);
                intent.putExtra("for_edit", 1);
                startActivity(intent);
                return;
        }
    }

    /**
     * Uses the context set in onViewCreated. Confirming saves the schedule flag, so later resumes
     * skip the dialog, while the help icon can still reopen it.
     */
    private void showInfDialog() {

        Tools.showInfDialogobox(context, getString(R.string.schedule),
                getString(R.string.schedule_view), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        firstTimeState.setSchedule(true);
                        sessionManager.setIsFirstTimeState(firstTimeState);
                    }
                });
    }
}
