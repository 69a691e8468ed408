/*
 * Hosts the worker's job search screen: a child SearchListFragment in the search container, plus
 * sort and preference dialogs that edit the search request saved in SessionManager. Each child
 * built here receives the saved request stamped with the current user id and registers itself as
 * this fragment's listener. Confirming either dialog saves the changed request and then hands it
 * to that child, which reruns the search. The saved request is the shared state: the dialogs start
 * from it and write it back, and every new child reads it again.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.guilhe.views.SeekBarRangedView;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;
import com.soldelor.bandhu.Worker.model.SearchRequest;

/**
 * Implements OnClickListener for the sort and preference buttons wired in initilizeView.
 */
public class SearchWorkerFragment extends BaseFragment implements View.OnClickListener {
    //region Declaration
    public static final String SEARCH_REQUEST_ISMAP = "searchType";
    private static final String TAG = "SearchWorkerFragment";
    SessionManager sessionManager;
    SearchRequest request;
    Button onboard_in_person;
    /**
     * Bundle most recently handed to the listener; rebuilt on each dialog confirmation.
     */
    private Bundle searchRequest;
    LinearLayout card_nakas, card_skill, card_history, card_schedule;
    Fragment fragment = null;
    Bundle bundle = null;
    /**
     * Set by the child SearchListFragment from its onCreateView; the dialogs' continue buttons
     * call it directly, so they require a child view to have been created first.
     */
    private OnAdapteritemClickListiner onAdapteritemClickListiner;
    private View rootView;
    private RadioGroup rgsearchtype;
    //endregion

    public SearchWorkerFragment() {
    }

    public void setOnAdapteritemClickListiner(OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the nav icon into a back arrow and makes the help button act as back; the cast
        // assumes the host is WorkerDashboardActivity, and the null check only covers a missing
        // activity.
        if (((WorkerDashboardActivity) getActivity()) != null) {
            ((WorkerDashboardActivity) getActivity()).img_qst_nav_icon().setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_round));
            ((WorkerDashboardActivity) getActivity()).setHelpNavigationBarClick(() -> {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_worker, container, false);
        initilizeView();
        return rootView;
    }

    private void initilizeView() {

        // Both buttons share this fragment's onClick, which routes by view id.
        rootView.findViewById(R.id.sortBtn).setOnClickListener(this);
        rootView.findViewById(R.id.preferenceBtn).setOnClickListener(this);

        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());
        }
        rgsearchtype = (RadioGroup) rootView.findViewById(R.id.rgsearchtype);
        rgsearchtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Both radio options load a list child with isMap false, so switching tabs just
                // rebuilds the child, which searches again with the saved request.
                switch (i) {
                    case R.id.rbp1:
                        loadFragment(ShowSearchListFragment(false));
                        break;
                    case R.id.rbp2:
                        loadFragment(ShowSearchListFragment(false));
                        break;
                }
            }
        });
        // The first child is loaded as soon as the view is built, so a search starts without any
        // user action.
        loadFragment(ShowSearchListFragment(false));
    }

    /**
     * Builds the child's arguments from the saved search request stamped with the current user id.
     */
    private Fragment ShowSearchListFragment(boolean isMap) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());
        }
        bundle = new Bundle();
        bundle.putBoolean(SEARCH_REQUEST_ISMAP, isMap);
        // Reloaded from the session each time, so a child created after a dialog confirmation
        // starts from the saved sort and preferences.
        request = sessionManager.getSavedSearchRequest();
        request.setUserId(sessionManager.getUserDetails().getUserId());
        bundle.putParcelable(SearchListFragment.SEARCH_REQUEST_DATA, request);
        return SearchListFragment.newInstance(bundle);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.sortBtn:
                showSortByDialog();
                break;
            case R.id.preferenceBtn:
                showPreferenceDialog();
                break;
        }
    }

    private boolean loadFragment(Fragment fragment) {
        // load fragment
        if (fragment != null) {
            // replace removes any existing child, so the container holds at most one
            // SearchListFragment; commit schedules the transaction rather than running it
            // immediately.
            getChildFragmentManager().beginTransaction().replace(R.id.layout_search_container, fragment).commit();
            return true;
        }
        return false;
    }

    private void showSortByDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        if (sessionManager == null) {
            sessionManager = new SessionManager(getActivity());
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_sortby_dialog);
        RadioGroup sortBy_RG = (RadioGroup) dialog.findViewById(R.id.sortBy_RG);
        // Any saved sortBy other than "0" preselects the second option; continue maps the options
        // back to "0" and "1".
        if (sessionManager.getSavedSearchRequest().getSortBy().equals("0"))
            ((RadioButton) dialog.findViewById(R.id.SB_rb1)).setChecked(true);
        else
            ((RadioButton) dialog.findViewById(R.id.SB_rb2)).setChecked(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button continueBtn = (Button) dialog.findViewById(R.id.btn_continue);
        Button resetBtn = (Button) dialog.findViewById(R.id.btn_reset);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager == null) {
                    sessionManager = new SessionManager(getActivity());
                }
                // Starts from a fresh read of the saved request, so earlier preferences are kept
                // and only sortBy changes.
                SearchRequest searchRequest = sessionManager.getSavedSearchRequest();
                searchRequest.setUserId(sessionManager.getUserDetails().getUserId());
                if (sortBy_RG.getCheckedRadioButtonId() == R.id.SB_rb1)
                    searchRequest.setSortBy("0");
                else
                    searchRequest.setSortBy("1");
                SearchWorkerFragment.this.searchRequest = new Bundle();
                SearchWorkerFragment.this.searchRequest.putParcelable(SearchListFragment.SEARCH_REQUEST_DATA, searchRequest);
                // Saving before notifying means both the child's search and any child built later
                // see the new sort order.
                sessionManager.saveSearchRequest(searchRequest);
                onAdapteritemClickListiner.OnItemClicked(SearchWorkerFragment.this.searchRequest);
                dialog.dismiss();
            }
        });
        // Reset only moves the selection back to the first option; nothing is saved unless
        // continue is pressed.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RadioButton) dialog.findViewById(R.id.SB_rb1)).setChecked(true);
            }
        });
        dialog.show();
    }

    private void showPreferenceDialog() {
        if (sessionManager == null)
            sessionManager = new SessionManager(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.show_preference_dialog);
        final TextView startRangeTv = (TextView) dialog.findViewById(R.id.startRangeTv);
        final TextView endRangeTv = (TextView) dialog.findViewById(R.id.endRangeTv);
        final TextView startRating = (TextView) dialog.findViewById(R.id.startRating);
        final SeekBarRangedView rangeSeekBar = (SeekBarRangedView) dialog.findViewById(R.id.wage_range);
        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.rating_seek_bar);
        Log.d(TAG, "showPreferenceDialog: sessionManager.getConfigDetails().getRange().getMin())" + sessionManager.getConfigDetails().getRange().getMin());
        // The wage slider bounds come from config as strings and are parsed as floats. Both thumbs
        // start at the saved wages, or at the full range when none are saved.
        rangeSeekBar.setMinValue(Float.parseFloat(sessionManager.getConfigDetails().getRange().getMin()));
        rangeSeekBar.setMaxValue(Float.parseFloat(sessionManager.getConfigDetails().getRange().getMax()));
        rangeSeekBar.setSelectedMaxValue(Tools.savedOrDefault(sessionManager.getSavedSearchRequest().getWagesHigh(), sessionManager.getConfigDetails().getRange().getMax()));
        rangeSeekBar.setSelectedMinValue(Tools.savedOrDefault(sessionManager.getSavedSearchRequest().getWagesLow(), sessionManager.getConfigDetails().getRange().getMin()));
        // Labels show the selected wages rounded to whole numbers, e.g. a selected minimum of
        // 249.6 shows as 250, and continue later reads back these rounded values.
        startRangeTv.setText(String.format("%s %s", getString(R.string.Rs), Math.round(rangeSeekBar.getSelectedMinValue())));
        endRangeTv.setText(String.format("%s %s", getString(R.string.Rs), Math.round(rangeSeekBar.getSelectedMaxValue())));
        // Starts from the saved request, so a sort chosen since the list loaded is kept.
        request = sessionManager.getSavedSearchRequest();
        // The label is filled before the listener below is attached, so if the seek bar is never
        // moved, continue saves the stored rating exactly, even when it is not a half step.
        startRating.setText(request.getMiniRating().toString());
        // Progress counts half stars: a rating of 3.5 gives round(7.0) = 7, and 3.2 gives
        // round(6.4) = 6.
        seekBar.setProgress(Integer.parseInt(String.valueOf(Math.round(request.getMiniRating() * 2))));
        rangeSeekBar.setOnSeekBarRangedChangeListener(new SeekBarRangedView.OnSeekBarRangedChangeListener() {
            @Override
            public void onChanging(SeekBarRangedView seekBar, float minValue, float maxValue) {
                // Only the labels change while dragging; onChanged does nothing because continue
                // reads the values from the labels.
                startRangeTv.setText(String.format("%s %s", getString(R.string.Rs), String.valueOf(Math.round(minValue))));
                endRangeTv.setText(String.format("%s %s", getString(R.string.Rs), String.valueOf(Math.round(maxValue))));

            }

            @Override
            public void onChanged(SeekBarRangedView seekBar, float minValue, float maxValue) {
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress back to half stars, e.g. progress 7 shows "3.5"; this text is what
                // continue parses as the minimum rating.
                startRating.setText(String.valueOf(i * 0.5f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button continueBtn = (Button) dialog.findViewById(R.id.btn_continue);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The wages are recovered from the label text, not from the slider. With "Rs 250",
                // for example, the trimmed text after the last currency symbol is kept.
                String wageRangeLowStr = startRangeTv.getText().toString().trim();
                String wageRangeHighStr = endRangeTv.getText().toString().trim();
                // Rating and both wages are all taken from label texts, so they carry the rounding
                // applied when the labels were written.
                request.setUserId(sessionManager.getUserDetails().getUserId());
                request.setMiniRating(Float.valueOf(startRating.getText().toString().trim()));
                request.setWagesLow(wageRangeLowStr.substring(wageRangeLowStr.lastIndexOf(getString(R.string.Rs)) + getString(R.string.Rs).length(), wageRangeLowStr.length()).trim());
                request.setWagesHigh(wageRangeHighStr.substring(wageRangeHighStr.lastIndexOf(getString(R.string.Rs)) + getString(R.string.Rs).length(), wageRangeHighStr.length()).trim());
                searchRequest = new Bundle();
                searchRequest.putParcelable(SearchListFragment.SEARCH_REQUEST_DATA, request);
                // Saved before the listener call, as in the sort dialog, so the child's search and
                // later children use the same request.
                sessionManager.saveSearchRequest(request);
                // Reaches the child's registered callback, which stores this request and calls its
                // searchRequest.
                onAdapteritemClickListiner.OnItemClicked(searchRequest);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
