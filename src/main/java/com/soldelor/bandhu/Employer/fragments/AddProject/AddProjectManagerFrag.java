/*
 * Collects the project manager's name and a 10-character mobile number as one step of the
 * add-project flow run by AddProjectMain. onCreateView inflates the layout and connects this
 * step's check to the activity's forward button. On a press, isValidData checks both fields and
 * stores their trimmed text in managerName and managerMobile_no. Only when both pass are they
 * copied onto the activity's project, and the activity then moves to the work-priority step.
 */
package com.soldelor.bandhu.Employer.fragments.AddProject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldelor.bandhu.Employer.activities.AddProjectMain;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;

public class AddProjectManagerFrag extends BaseFragment {
    private View rootView;
    EditText edt_mobile;
    EditText edt_name;
    String managerName;
    String managerMobile_no;
    SessionManager sessionManager;

    public static AddProjectManagerFrag newInstance(Bundle bundle) {
        AddProjectManagerFrag managerFrag = new AddProjectManagerFrag();
        Bundle args = bundle;
        managerFrag.setArguments(args);
        return managerFrag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle oldbundle = getArguments();
        if (oldbundle != null) {
            oldbundle.getParcelable("role");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.add_project_manager_fragment, container, false);
        this.rootView = inflate;
        initializeView(inflate);
        return this.rootView;
    }

    private void initializeView(View v) {
        sessionManager = new SessionManager(getActivity());
        edt_name = v.findViewById(R.id.edt_name);
        edt_mobile = v.findViewById(R.id.edt_mobile);
        ((AddProjectMain) getActivity()).setForwordButtonClickListiner(new ActivityButtonClick() {
            public void onButtonClicked() {
                if (isValidData()) {
                    ((AddProjectMain) getActivity()).getNewProject().setManagerName(managerName.trim());
                     ((AddProjectMain) getActivity()).getNewProject().setManagerMobileNo(managerMobile_no);
                    ((AddProjectMain) getActivity()).EmpSwitchFragment(AddProjectMain.SETUP_WORK_PRIORITY);
                }
            }
        });
    }

    /**
     * Both fields are checked on every press, so a blank name and a bad number show their errors
     * together instead of one per press.
     */
    private boolean isValidData() {
        boolean isvalid = true;
        if (!TextUtils.isEmpty(edt_name.getText().toString().trim())) {
            managerName = edt_name.getText().toString().trim();
        } else {
            isvalid = false;
            edt_name.setError(getString(R.string.manager_name_alert));
        }


        if (!TextUtils.isEmpty(edt_mobile.getText().toString().trim())) {
            // Length is counted after trim but inner spaces are kept, so "98765 43210" has 11
            // characters and is rejected, while "9876543210" passes.
            if (edt_mobile.getText().toString().trim().length()!=10){
                isvalid = false;
                edt_mobile.setError(getString(R.string.mobile_number_alert_10));
            }else {
                managerMobile_no = edt_mobile.getText().toString().trim();
            }
        } else {
            isvalid = false;
            edt_mobile.setError(getString(R.string.mobile_number_alert));
        }


        return isvalid;
    }

    }
