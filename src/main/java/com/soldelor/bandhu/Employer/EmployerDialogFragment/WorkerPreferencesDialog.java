/*
 * Lets the user adjust the saved search preferences: a wage range and a minimum rating. The
 * SearchRequest is read from SessionManager when the view is built; the two seek bars and their
 * labels are set from it and from the config's wage bounds, and the labels follow the bars as they
 * move. Saving reads the values back from the label texts, not from the bars, writes them into the
 * same SearchRequest and stores it through SessionManager. The cancel button writes nothing back.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.guilhe.views.SeekBarRangedView;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;
import com.soldelor.bandhu.Worker.model.SearchRequest;

public class WorkerPreferencesDialog extends BaseDialogFragment implements View.OnClickListener {
    private View rootView;
    TextView save_pref,startRangeTv,endRangeTv,startRating;
    ImageView img_cancel;
    SeekBarRangedView range_seek_bar;
    SeekBar rating_seek_bar;
    SessionManager manager;
    /**
     * The request loaded in showpreferences; save edits and stores this same object.
     */
    SearchRequest request;
    public static WorkerPreferencesDialog newInstance(Bundle bundle) {
        WorkerPreferencesDialog searchFilterDialog = new WorkerPreferencesDialog();
        searchFilterDialog.setArguments(bundle);
        return searchFilterDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.worker_preferences_dialog_layout, container);
        // Created before initaializeView because showpreferences reads the saved request and the
        // config through it.
        manager = new SessionManager(getActivity());
        initaializeView(rootView);
        return rootView;
    }
    private void initaializeView(View view) {
        startRangeTv = view.findViewById(R.id.startRangeTv);
        endRangeTv = view.findViewById(R.id.endRangeTv);
        startRating = view.findViewById(R.id.startRating);
        range_seek_bar = view.findViewById(R.id.wage_range);
        rating_seek_bar = view.findViewById(R.id.rating_seek_bar);
        img_cancel = view.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(this);
        save_pref=view.findViewById(R.id.save_pref);
        save_pref.setOnClickListener(this);
        showpreferences();
    }

    private void showpreferences() {
        // The wage range spans the configured min and max; the selection starts at the saved wages, if any.
        // Config values must be numeric strings or parseFloat throws.
        request = manager.getSavedSearchRequest();
        range_seek_bar.setMinValue(Float.parseFloat(manager.getConfigDetails().getRange().getMin()));
        range_seek_bar.setMaxValue(Float.parseFloat(manager.getConfigDetails().getRange().getMax()));
        range_seek_bar.setSelectedMaxValue(Tools.savedOrDefault(request.getWagesHigh(), manager.getConfigDetails().getRange().getMax()));
        range_seek_bar.setSelectedMinValue(Tools.savedOrDefault(request.getWagesLow(), manager.getConfigDetails().getRange().getMin()));
        // Labels show the currency string, a space and the value rounded to a whole number, so a
        // selection of 499.6 shows as the currency string followed by " 500"; save relies on this
        // format.
        startRangeTv.setText(String.format("%s %s", getString(R.string.Rs),String.valueOf(Math.round(range_seek_bar.getSelectedMinValue()))));
        endRangeTv.setText(String.format("%s %s", getString(R.string.Rs),String.valueOf(Math.round(range_seek_bar.getSelectedMaxValue()))));
        startRating.setText(request.getMiniRating().toString());
        // The rating bar counts half steps, so a saved rating of 3.5 gives progress 7; Math.round
        // yields an int and the string round trip keeps that value. getMiniRating must be
        // non-null.
        rating_seek_bar.setProgress(Integer.parseInt(String.valueOf(Math.round(request.getMiniRating()*2))));
        range_seek_bar.setOnSeekBarRangedChangeListener(new SeekBarRangedView.OnSeekBarRangedChangeListener() {
            @Override
            public void onChanging(SeekBarRangedView rangedView, float minValue, float maxValue) {
                startRangeTv.setText(String.format("%s %s", getString(R.string.Rs),String.valueOf(Math.round(minValue))));
                endRangeTv.setText(String.format("%s %s", getString(R.string.Rs),String.valueOf(Math.round(maxValue))));

            }

            @Override
            public void onChanged(SeekBarRangedView rangedView, float minValue, float maxValue) {

            }
        });
        rating_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress back to a rating: 7 shows "3.5" and 8 shows "4.0".
                startRating.setText(String.valueOf(0.5f * progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                // Closes without writing the edited values into the request.
                dismiss();
                break;

            case R.id.save_pref:
                String low=startRangeTv.getText().toString().trim();
                String high=endRangeTv.getText().toString().trim();
                // The saved rating is parsed from the label, which shows the stored value until
                // the bar moves and a half step after that.
                request.setMiniRating(Float.valueOf(startRating.getText().toString().trim()));
                // Keeps the trimmed text after the currency symbol, so "₹ 500" gives "500".
                low=low.substring(low.lastIndexOf(getString(R.string.Rs))+getString(R.string.Rs).length(),low.length()).trim();
                high=high.substring(high.lastIndexOf(getString(R.string.Rs))+getString(R.string.Rs).length(),high.length()).trim();
                // Wages are stored as the whole-number strings from the labels, so a bar value of
                // 499.6 is saved as "500".
                request.setWagesLow(low);
                request.setWagesHigh(high);
                manager.saveSearchRequest(request);
                dismiss();
                break;
        }
    }
}
