/*
 * A full-screen dialog that tells the worker to hurry to the pickup point. The point's name comes
 * from the JOBNAKA argument and is formatted into a string resource, and the only button closes
 * the dialog.
 */
package com.soldelor.bandhu.Worker.DialogFrgment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.TaskHandler;

public class OnTheWayDialogFull extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;
    CommonDialogButtonClickListiner listiner;
    private TextView txt_naka_pickup;
    /**
     * Starts as an empty name, so the text still formats when the dialog is created without
     * arguments.
     */
    private String PickUpPointName = "";

    // setup fragment
    public static OnTheWayDialogFull newInstance(Bundle bundle){
        OnTheWayDialogFull fragment = new OnTheWayDialogFull();
        fragment.setArguments(bundle);
        return fragment;
    }

    // for set click listiner to communicate with parent
    public void setDialogClickListiner(CommonDialogButtonClickListiner listiner){
        this.listiner = listiner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);

        TaskHandler.switchLanguage(getActivity());

        if (getArguments() != null){
            // Bundle.getString returns null when the key is missing. The isEmpty check in
            // onCreateView turns that null into an empty name before formatting.
            PickUpPointName = getArguments().getString("JOBNAKA");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.on_the_way_layout,container);

        txt_naka_pickup = rootView.findViewById(R.id.txt_naka_pickup);
        txt_naka_pickup.setText(
                String.format(getString(R.string.hurry_to_the_pickup_point_at_s)
                        ,(TextUtils.isEmpty(PickUpPointName) ? "" : PickUpPointName)));

        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_back :
                // Closes without calling the parent listener, so the parent gets no callback from
                // this dialog.
                this.dismiss();
                break;
        }

    }

}
