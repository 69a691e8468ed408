/*
 * A full-screen dialog that offers three follow-up choices after a job. A tap on any of them hands
 * the parent a Bundle with the tapped button's view id under CHOSEN_OPTION, then closes the
 * dialog. The parent registers its callback through setDialogClickListiner, and must do so before
 * any button is tapped, because onClick always calls the listener.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;

public class AskToRepeatWorkDialogFull extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Receives every choice made here, and is set only through setDialogClickListiner.
     */
    CommonDialogButtonClickListiner listiner;
    /** The bundle key of the id of the button tapped, so the parent can tell the choices apart. */
    public static final String CHOSEN_OPTION = "chosen_option";

    public static AskToRepeatWorkDialogFull newInstance(Bundle bundle) {
        AskToRepeatWorkDialogFull fragment = new AskToRepeatWorkDialogFull();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the full-screen theme here in onCreate, because DialogFragment reads the style
        // when it creates the dialog later.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ask_to_repeat_job, container);

        rootView.findViewById(R.id.repeat_Job_tommorow).setOnClickListener(this);
        rootView.findViewById(R.id.repeat_Job_nextweek).setOnClickListener(this);
        rootView.findViewById(R.id.back_to_profileBtn).setOnClickListener(this);

        return rootView;
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {

        // All three buttons send the id of the one tapped under CHOSEN_OPTION.
        Bundle bundle = new Bundle();
        // Storing the raw view id lets the parent tell the choices apart by comparing it with the
        // same R.id constants used in the switch below.
        bundle.putInt(CHOSEN_OPTION, v.getId());

        // The three cases run the same steps. An id not listed here does nothing, so a new button
        // needs its own case as well as a listener in onCreateView.
        switch (v.getId()) {
            case R.id.repeat_Job_tommorow:
                listiner.onDialogButtonClickedwithData(bundle);
                this.dismiss();
                break;

            case R.id.repeat_Job_nextweek:
                listiner.onDialogButtonClickedwithData(bundle);
                this.dismiss();
                break;

            case R.id.back_to_profileBtn:
                listiner.onDialogButtonClickedwithData(bundle);
                this.dismiss();
                break;
        }

    }


    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner) {
        this.listiner = listiner;
    }
}
