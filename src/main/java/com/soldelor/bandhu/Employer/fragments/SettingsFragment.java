/*
 * Shows the settings screen inside whichever dashboard activity hosts it, and opens the dialog or
 * page that matches each tapped row. onCreate runs first. Under the contractor or worker dashboard
 * it turns the activity's help icon into a back arrow that triggers back navigation. onCreateView
 * inflates the layout and builds the SessionManager. It then calls initilizeView, which finds the
 * rows, hides some of them for contractors and registers this fragment as their click listener.
 * onClick dispatches on the view id and opens dialogs through the child fragment manager, or swaps
 * the profile screen into the layout's frame.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soldelor.bandhu.Contractor.activities.ContractorDashboardActivity;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.EmployerPreferencesDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.HelpFullDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.SettingsProfileDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerLogoutDialog;
import com.soldelor.bandhu.Employer.EmployerDialogFragment.WorkerPreferencesDialog;
import com.soldelor.bandhu.Employer.activities.EmployerDashboardActivity;
import com.soldelor.bandhu.Employer.models.EmployerPreferenceModel;
import com.soldelor.bandhu.Fragment.ActivityButtonClick;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Utils.SessionManager;
import com.soldelor.bandhu.Utils.TaskHandler;
import com.soldelor.bandhu.Worker.activities.WorkerDashboardActivity;

public class SettingsFragment extends BaseFragment implements View.OnClickListener{
   /**
    * Row views are looked up in initilizeView. rootview holds the inflated layout, and every
    * lookup goes through it, so initilizeView must run after inflation.
    */
   private View rootview,profile,logout,contact_us,help,preferences,switch_account,rewards,privacy_policy,terms_and_services;
   EmployerPreferenceModel model;
   private SessionManager manager;
    /**
     * Hidden when the profile row is tapped, just before the profile fragment is committed into
     * R.id.frame.
     */
    LinearLayout linear_has_permission;
    /**
     * Taken from the inflated root view in onCreateView and used for the switch-account toast.
     */
    Context context;

    public SettingsFragment() {
        // Required empty public constructor
    }

   /**
    * Stores the given bundle as the fragment's arguments so the framework keeps it across
    * re-creation.
    */
   public static SettingsFragment newInstance(Bundle bundle){SettingsFragment fragment=new SettingsFragment();
       fragment.setArguments(bundle);
       return fragment;
   }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the host activity's type decides the branch. Under the employer dashboard nothing
        // is changed, so its navigation button keeps whatever behaviour the activity gave it.
        if(getActivity() instanceof EmployerDashboardActivity){
            // employer dashboard navigation is left unchanged
        }else if (getActivity() instanceof ContractorDashboardActivity) {
            ((ContractorDashboardActivity) getActivity()).getHelp_button().setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_round));
            ((ContractorDashboardActivity) getActivity()).setQuestionMarkNavigationBarClick(new ActivityButtonClick() {
                @Override
                public void onButtonClicked() {
                    // The listener is held by the activity and can fire after this fragment is
                    // detached, when getActivity returns null, so back navigation is skipped then.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }else if (getActivity() instanceof WorkerDashboardActivity) {
            ((WorkerDashboardActivity) getActivity()).img_qst_nav_icon().setImageDrawable(getResources().getDrawable(R.drawable.back_arrow_round));
            ((WorkerDashboardActivity) getActivity()).setHelpNavigationBarClick(new ActivityButtonClick() {
                @Override
                public void onButtonClicked() {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootview = inflater.inflate(R.layout.fragment_settings, container, false);
            context=rootview.getContext();
            TaskHandler.switchLanguage(getActivity());
            // Must be created before initilizeView, which reads the user type from it. onClick
            // later reuses it for the user type, language and config links.
            manager=new SessionManager(getActivity());
            initilizeView();
            return rootview;
        }
    private void initilizeView() {
           preferences=rootview.findViewById(R.id.preferences);
           logout=rootview.findViewById(R.id.logout);
           help=rootview.findViewById(R.id.help);
           profile=rootview.findViewById(R.id.profile);
           rewards=rootview.findViewById(R.id.rewards);
           logout=rootview.findViewById(R.id.logout);
           contact_us=rootview.findViewById(R.id.contact_us);
           switch_account=rootview.findViewById(R.id.switch_account);
           linear_has_permission=rootview.findViewById(R.id.linear_has_permission);
           privacy_policy=rootview.findViewById(R.id.privacy_policy);
           terms_and_services=rootview.findViewById(R.id.terms_and_services);
           // A null or empty type skips the check, so all rows stay visible. The comparison
           // ignores case, so "Contractor" and "contractor" both hide the preferences, rewards and
           // help rows.
           String type=manager.getUserDetails().getUserType();
           if(!TextUtils.isEmpty(type)){
               if(type.equalsIgnoreCase("contractor")){
                   preferences.setVisibility(View.GONE);
                   rewards.setVisibility(View.GONE);
                   help.setVisibility(View.GONE);
               }
           }
            // Listeners are set even on rows hidden above; a row with visibility GONE cannot be
            // tapped.
            preferences.setOnClickListener(this);
           help.setOnClickListener(this);
           profile.setOnClickListener(this);
           rewards.setOnClickListener(this);
           switch_account.setOnClickListener(this);
           privacy_policy.setOnClickListener(this);
           terms_and_services.setOnClickListener(this);
           logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        TaskHandler.switchLanguage(getActivity());
        switch (view.getId()){
            case R.id.preferences:
                // Two independent checks: "employee" opens the employer preferences dialog,
                // "worker" opens the worker one, and any other type opens nothing. Contractors do
                // not see this row at all.
                if (manager.getUserDetails().getUserType().equalsIgnoreCase("employee")) {
                    EmployerPreferencesDialog dialog = EmployerPreferencesDialog.newInstance(new Bundle());
                    dialog.show(getChildFragmentManager(), "EmployerPreferencesDialog");
                }

                if (manager.getUserDetails().getUserType().equalsIgnoreCase("worker")) {
                    WorkerPreferencesDialog dialog = WorkerPreferencesDialog.newInstance(new Bundle());
                    dialog.show(getChildFragmentManager(), "WorkerPreferencesDialog");
                }

                break;
            case R.id.logout:
                // The logout dialog gets an empty bundle and is shown in the child fragment
                // manager under the tag "WorkerLogoutDialog".
                WorkerLogoutDialog dialog=WorkerLogoutDialog.newInstance(new Bundle());
                dialog.show(getChildFragmentManager(),"WorkerLogoutDialog");
                break;
            case R.id.profile:
                // The profile is not shown as a dialog. It is committed as a child fragment into
                // R.id.frame, with no back-stack entry added, after the permission layout is
                // hidden.
                SettingsProfileDialog profileDialog=SettingsProfileDialog.newInstance(new Bundle(),getActivity());
                linear_has_permission.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().replace(R.id.frame,profileDialog,"").commit();
                break;
            case R.id.switch_account:
                Toast.makeText(context,"switch Account",Toast.LENGTH_SHORT).show();
                break;
            case R.id.privacy_policy:
                Bundle privacyArgs=new Bundle();
                // The language code "en", in any case, selects the English summary link. Every
                // other language code selects the getHin_ link.
                if(manager.getCurrentLang().equalsIgnoreCase("en")){
                    privacyArgs.putString("help_url",manager.getConfigDetails().getEn_privacy_summary_link());
                }else{
                    privacyArgs.putString("help_url",manager.getConfigDetails().getHin_privacy_summary_link());
                }
                // HelpFullDialog receives its page address under "help_url" and its title under
                // "heading"; the terms and help rows use the same two keys.
                privacyArgs.putString("heading",getString(R.string.privacy_policy));
                HelpFullDialog privacyDialog=HelpFullDialog.newInstance(privacyArgs);
                privacyDialog.show(getChildFragmentManager(),"HelpFullDialog");
                break;
            case R.id.terms_and_services:
                Bundle termsArgs=new Bundle();
                if(manager.getCurrentLang().equalsIgnoreCase("en")){
                    termsArgs.putString("help_url",manager.getConfigDetails().getEn_term_summary_link());
                }else{
                    termsArgs.putString("help_url",manager.getConfigDetails().getHin_term_summary_link());
                }
                termsArgs.putString("heading",getString(R.string.terms_of_service));
                HelpFullDialog termsDialog=HelpFullDialog.newInstance(termsArgs);
                termsDialog.show(getChildFragmentManager(),"HelpFullDialog");
                break;
            case R.id.help:
                Bundle helpArgs=new Bundle();
                // Maps the user type to a help link: worker to 0, employee to 1, contractor to 2.
                // Unlike the equalsIgnoreCase checks elsewhere, the String switch is
                // case-sensitive. Any other type leaves index at -1, so no help_url is put in the
                // bundle.
                int index=-1;
                String type= manager.getUserDetails().getUserType();
                switch (type) {
                    case "worker":
                        index=0;
                        break;
                    case "employee":
                        index=1;
                        break;
                    case "contractor":
                        index=2;
                        break;
                }
                switch (index){
                    case 0:
                        // The user id and language are appended as query parameters. For user 42
                        // in English the address ends with "?user_id=42&language_code=en".
                        helpArgs.putString("help_url",manager.getConfigDetails().getHelp_worker_link()+"?user_id="+manager.getUserId()+"&language_code="+manager.getCurrentLang());
                        break;
                    case 1:
                        helpArgs.putString("help_url",manager.getConfigDetails().getHelp_employer_link()+"?user_id="+manager.getUserId()+"&language_code="+manager.getCurrentLang());
                        break;
                    case 2:
                        helpArgs.putString("help_url",manager.getConfigDetails().getHelp_contractor_link()+"?user_id="+manager.getUserId()+"&language_code="+manager.getCurrentLang());
                        break;
                }

                helpArgs.putString("heading",getString(R.string.help));
                HelpFullDialog helpDialog=HelpFullDialog.newInstance(helpArgs);
                helpDialog.show(getChildFragmentManager(),"HelpFullDialog");
                break;
        }
    }
}
