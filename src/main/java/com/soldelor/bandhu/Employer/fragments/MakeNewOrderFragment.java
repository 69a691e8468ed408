/*
 * Shows a single button that starts AddProjectMain so the employer can create a new project. The
 * fragment listens for its own button click.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;

public class MakeNewOrderFragment extends BaseFragment implements View.OnClickListener {

Button btn_new_order;


    private View rootView;

    /**
     * The bundle becomes the fragment's arguments.
     */
    public static MakeNewOrderFragment newInstance(Bundle bundle) {
        MakeNewOrderFragment makeNewOrderFragment = new MakeNewOrderFragment();
        makeNewOrderFragment.setArguments(bundle);
        return makeNewOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_make_new_order, container, false);
        initilizeView();
        return rootView;
    }

    private void initilizeView() {

        btn_new_order = (Button) rootView.findViewById(R.id.btn_new_order);
        btn_new_order.setOnClickListener(MakeNewOrderFragment.this);

    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id, and only the new-order button is handled.
        switch (view.getId()) {
            case R.id.btn_new_order:
                startActivity(new Intent(getActivity(), AddProjectMain.class));
                break;

        }
    }

}
