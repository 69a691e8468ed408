/*
 * Displays the logged-in user's unique code in a text field, renders the same trimmed code as a QR
 * image and shares it from the share button. The code is read once when the view is created. Both
 * the QR and the shared value come from that single read.
 */
package com.soldelor.bandhu.Contractor.DialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldelor.bandhu.Models.UserDetails;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.Tools;

public class ReferWorkersFragmentDialog extends BaseDialogFragment implements View.OnClickListener {


    SessionManager sessionManager;
    UserDetails userDetails;
    private ImageView img_back, qrImage;
    private EditText edt_fname;
    private ImageView img_share;
    private String inputValue;

    /**
     * Sets an empty argument bundle; nothing in this class reads arguments.
     */
    public static ReferWorkersFragmentDialog newInstance() {
        ReferWorkersFragmentDialog newFragment = new ReferWorkersFragmentDialog();
        Bundle args = new Bundle();
        newFragment.setArguments(args);
        return newFragment;

    }

    public ReferWorkersFragmentDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_refer_worker_dialog, container, false);
        sessionManager = new SessionManager(getActivity());
        // `getUnique_code` is called on the session's user details without a null check, so a
        // session with no stored user details would fail here.
        userDetails = sessionManager.getUserDetails();
        edt_fname = (EditText) view.findViewById(R.id.edt_fname);
        edt_fname.setText(userDetails.getUnique_code());
        qrImage = (ImageView) view.findViewById(R.id.qr_image);
        // Read right after setText, so inputValue is the trimmed stored code. Later edits to the
        // field change neither the QR nor the shared text.
        inputValue = edt_fname.getText().toString().trim();
        Tools.generateQRcode(qrImage, inputValue);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                dismiss();

                break;
            case R.id.img_share:

                // Shares the value captured at view creation rather than the field's current
                // contents.
                Tools.shareApp(getActivity(), inputValue);
                break;

        }

    }
}
