/*
 * Collects app-wide constants and small helpers for the worker and NGO profile screens. The nested
 * classes hold request field names, extra and argument key names, request codes and mode flags.
 * The list builders each make a new list on every call. They read labels from the given Context's
 * string resources, so the text follows the active language, and pair each label with a fixed key
 * and a drawable in an ImageTextModel. The GetOrEmpty overloads and HasData turn text into a
 * string that is never null, or into a yes/no answer about whether it has content.
 */
package com.soldelor.bandhu.Utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.soldelor.bandhu.Activities.NGOFlow.Models.ImageTextModel;
import com.soldelor.bandhu.R;

import java.util.ArrayList;
import java.util.List;

public class CommonConstants {
    public static final int AadharId = 3;
    /**
     * Two distinct mode values, so a screen given one can branch on equality with ADD_MODE or
     * EDIT_MODE.
     */
    public static final int ADD_MODE = 11;
    public static final int EDIT_MODE = 22;
    public static final int DefaultIntForApis = 0;
    /**
     * Differs in case from CommanMessage.USER_details ("userDetails"), so the two are separate
     * keys.
     */
    public static final String USER_DETAILS = "UserDetails";
    public static final  String userId = "user_id";


    /**
     * Three residence options in fixed order: rented, open place, own family. All three use the
     * same openplace drawable, so only the label and key tell them apart.
     */
    public static List<ImageTextModel> residenceList(final Context context) {
        List<ImageTextModel> types = new ArrayList<>();
        types.add(new ImageTextModel("resident_rented", context.getResources().getString(R.string.txt_rented), R.drawable.openplace));
        types.add(new ImageTextModel("resident_open", context.getResources().getString(R.string.txt_opn_place), R.drawable.openplace));
        types.add(new ImageTextModel("resident_family", context.getResources().getString(R.string.txt_own_family), R.drawable.openplace));
        return types;
    }

    /**
     * Four employment types in fixed order: on roll, contract, daily wage, piece rate. Each key
     * begins with a space, so any match against these keys must use the exact string, leading
     * space included.
     */
    public static List<ImageTextModel> employementTypeList(final Context context) {
        List<ImageTextModel> types = new ArrayList<>();
        types.add(new ImageTextModel(" employementType_onroll", context.getResources().getString(R.string.txt_employee_type_on_roll), R.drawable.ic_clipboard_full));
        types.add(new ImageTextModel(" employementType_contract", context.getResources().getString(R.string.txt_employee_type_contract), R.drawable.ic_contract));
        types.add(new ImageTextModel(" employementType_ruppee", context.getResources().getString(R.string.txt_employee_type_wage), R.drawable.ic_rupee));
        types.add(new ImageTextModel(" employementType_piecerate", context.getResources().getString(R.string.txt_employee_type_piece_rate), R.drawable.ic_piece_rate));
        return types;
    }

    /**
     * Three payer options: company, contractor, other. The "other" key and its label resource are
     * the same ones ModePayList uses.
     */
    public static List<ImageTextModel> paidByList(final Context context) {
        List<ImageTextModel> types = new ArrayList<>();
        types.add(new ImageTextModel("company", context.getResources().getString(R.string.txt_employee_paid_by_company), R.drawable.ic_building));
        types.add(new ImageTextModel("contractor", context.getResources().getString(R.string.txt_employee_paid_by_contract), R.drawable.ic_worker_img));
        types.add(new ImageTextModel("other", context.getResources().getString(R.string.txt_other), R.drawable.ic_other_img));
        return types;
    }

    /**
     * Three payment modes: cash, bank, other. The last entry reuses the "other" key and label from
     * paidByList.
     */
    public static List<ImageTextModel> ModePayList(final Context context) {
        List<ImageTextModel> types = new ArrayList<>();
        types.add(new ImageTextModel("cash", context.getResources().getString(R.string.txt_employee_mode_pay_cash), R.drawable.ic_money));
        types.add(new ImageTextModel("bank", context.getResources().getString(R.string.txt_employee_mode_pay_bank), R.drawable.banks));
        types.add(new ImageTextModel("other", context.getResources().getString(R.string.txt_other), R.drawable.ic_other_img));
        return types;
    }

    /**
     * Six identity and bank documents in order: PAN, voter card, Aadhaar, driving licence, ration
     * card, bank account. These keys begin with a space and differ from the AjivikaDoc* codes, for
     * example " DocList_pan" against "pan_card".
     */
    public static List<ImageTextModel> DocList(final Context context) {
        List<ImageTextModel> types = new ArrayList<>();
        types.add(new ImageTextModel(" DocList_pan", context.getResources().getString(R.string.pan_lbl), R.drawable.pan_img));
        types.add(new ImageTextModel(" DocList_voter", context.getResources().getString(R.string.voter_lbl), R.drawable.voter_img));
        types.add(new ImageTextModel(" DocList_adhar", context.getResources().getString(R.string.adhar_label), R.drawable.adhar));
        types.add(new ImageTextModel(" DocList_driving", context.getResources().getString(R.string.driver_licen_lbl), R.drawable.driving));
        types.add(new ImageTextModel(" DocList_ration", context.getResources().getString(R.string.txt_ration_card), R.drawable.ration_card));
        types.add(new ImageTextModel(" DocList_bank", context.getResources().getString(R.string.txt_bank_acc), R.drawable.bank_account));
        return types;
    }

    /**
     * Seven employer facilities in order: residence, weekly off, written agreement, ID card,
     * bonus, PF, ESIC. Keys keep the same leading-space form as DocList.
     */
    public static List<ImageTextModel> ExistingJobEmployerFacilitiesList(final Context context) {
        List<ImageTextModel> types = new ArrayList<>();
        types.add(new ImageTextModel(" FacilitiesList_residence", context.getResources().getString(R.string.txt_facilities_residence), R.drawable.ic_house_big));
        types.add(new ImageTextModel(" FacilitiesList_weekly_off", context.getResources().getString(R.string.txt_facilities_week_off), R.drawable.ic_no_timer));
        types.add(new ImageTextModel(" FacilitiesList_written_agreement", context.getResources().getString(R.string.txt_facilities_agreement), R.drawable.ic_doc));
        types.add(new ImageTextModel(" FacilitiesList_id_card", context.getResources().getString(R.string.txt_facilities_icard), R.drawable.ic_i_card));
        types.add(new ImageTextModel(" FacilitiesList_bonus", context.getResources().getString(R.string.txt_facilities_bonus), R.drawable.ic_money));
        types.add(new ImageTextModel(" FacilitiesList_pf", context.getResources().getString(R.string.txt_facilities_pf), R.drawable.ic_pf));
        types.add(new ImageTextModel(" FacilitiesList_esic", context.getResources().getString(R.string.txt_facilities_esic), R.drawable.ic_esic));

        return types;
    }
    /**
     * Empty or missing text becomes "", never null.
     */
    public static String GetOrEmpty(AppCompatTextView TvData) {
        // equalsIgnoreCase("") is true only for a zero-length string, so whitespace-only text such
        // as " " is returned unchanged rather than as "".
        if (TvData.getText() == null || TvData.getText().toString().equalsIgnoreCase("")) {
            return "";
        } else {
            return TvData.getText().toString();
        }
    }



    /**
     * Same rule for a plain TextView. AppCompatTextView is a subclass of TextView, so for that
     * type the compiler picks the more specific overload above.
     */
    public static String GetOrEmpty(TextView TvData) {
        if (TvData.getText() == null || TvData.getText().toString().equalsIgnoreCase("")) {
            return "";
        } else {
            return TvData.getText().toString();
        }
    }

    /**
     * For an EditText, getText returns an Editable, and toString copies its current contents into
     * a String.
     */
    public static String GetOrEmpty(AppCompatEditText TvData) {
        if (TvData.getText() == null || TvData.getText().toString().equalsIgnoreCase("")) {
            return "";
        } else {
            return TvData.getText().toString();
        }
    }


    /**
     * Handles a plain EditText. An AppCompatEditText argument resolves to the overload above
     * because it is the more specific type.
     */
    public static String GetOrEmpty(EditText TvData) {
        if (TvData.getText() == null || TvData.getText().toString().equalsIgnoreCase("")) {
            return "";
        } else {
            return TvData.getText().toString();
        }
    }

    /**
     * A null input becomes "", and any other value comes back as the same reference, " " included.
     */
    public static String GetOrEmpty(String TvData) {
        if (TvData == null || TvData.equalsIgnoreCase("")) {
            return "";
        } else {
            return TvData;
        }
    }


    /**
     * Gives the opposite of CommonMethods.IsEmpty: false for null or "", true for anything else,
     * including " ".
     */
    public static boolean HasData(String TvData) {
        return TvData != null && !TvData.equalsIgnoreCase("");
    }

    /**
     * Key names, document type codes and option lists for a three-step flow that collects a
     * worker's caste, education, migration, documents and step-3 location and job entries.
     */
    public static class AjivikaCommonConstants {

        public static String AjivikaStep1 = "ajivika_step_1";
        public static String AjivikaStep2 = "ajivika_step_2";
        public static String AjivikaStep3 = "ajivika_step_3";
        /**
         * Document type codes. These are plain strings without the leading space used in the
         * DocList keys.
         */
        public static String AjivikaDocPan = "pan_card";
        public static String AjivikaDocAdhaar = "adhaar_card";
        public static String AjivikaDocDrivingLicence = "d_license";
        public static String AjivikaDocVoteCard = "voting_card";
        public static String AjivikaDocRation = "ration_card";
        public static String AjivikaDocBankAcc = "bank_acc";

        /**
         * Text and image key pairs for step 3: one pair for location and one for job description.
         */
        public static String Step3LocationText = "step3_location_txt";
        public static String Step3LocationImage = "step3_location_img";
        public static String Step3JobText = "step3_job_desc";
        public static String Step3JobImage = "step3_job_img";


        /**
         * Returns only localized labels with no key attached. The text changes with the language,
         * but each option keeps its position: SC 0, ST 1, OBC 2, general 3, minority 4.
         */
        public static List<String> castList(final Context context) {
            List<String> config = new ArrayList<>();
            config.add(context.getResources().getString(R.string.caste_sc));
            config.add(context.getResources().getString(R.string.caste_st));
            config.add(context.getResources().getString(R.string.caste_obc));
            config.add(context.getResources().getString(R.string.caste_gen));
            config.add(context.getResources().getString(R.string.caste_min));
            return config;
        }

        /**
         * Four education levels, ordered from 8th pass to graduate. The key suffix number rises
         * with the level (edu_8 through edu_15).
         */
        public static List<ImageTextModel> educationList(final Context context) {
            List<ImageTextModel> config = new ArrayList<>();
            config.add(new ImageTextModel("edu_8", context.getResources().getString(R.string.pass_8th), R.drawable.ic_8th));
            config.add(new ImageTextModel("edu_10", context.getResources().getString(R.string.pass_10th), R.drawable.ic_10th));
            config.add(new ImageTextModel("edu_12", context.getResources().getString(R.string.pass_12th), R.drawable.ic_12th));
            config.add(new ImageTextModel("edu_15", context.getResources().getString(R.string.pass_graduate), R.drawable.ic_graduate));
            return config;
        }

        /**
         * Two migration options: alone or with family.
         */
        public static List<ImageTextModel> migrationList(final Context context) {
            List<ImageTextModel> config = new ArrayList<>();
            config.add(new ImageTextModel("migrate_single", context.getResources().getString(R.string.migration_single), R.drawable.ic_single));
            config.add(new ImageTextModel("migrate_family", context.getResources().getString(R.string.migration_family), R.drawable.ic_family));
            return config;
        }
    }

    /**
     * Field names used in server calls, grouped loosely by profile, job, residence, company and
     * NGO data.
     */
    public static class APIConstants {

        /**
         * Access token key, language code and project id, kept apart from the profile fields
         * below.
         */
        public static final String ACCESS_TOKEN_KEY = "x-access-tokens";
        public static final String LANGUAGE_CODE = "language_code";
        public static final String PROJECT_ID = "project_id";



        //Profile

        public static final String CAPTCHA_KEY = "captcha_value";
        /**
         * Session and user id keys. USERID_KEY has the same value as CommonConstants.userId
         * ("user_id").
         */
        public static final String SESSION_ID_KEY = "session_id";
        public static final String USERID_KEY = "user_id";

        /**
         * Fields for the Aadhaar and OTP steps: number, photo URL, selfie URL and share code.
         */
        public static final String OTP_KEY = "otp";
        public static final String ADHAR_NUM_KEY = "aadhar_number";
        public static final String ADHAR_PHOTO_URL_KEY = "aadhar_photo_url";
        public static final String SELFIE_URL_KEY = "selfie_url";
        public static final String SHARE_CODE_KEY = "share_code";

        /**
         * Profile answers sent as ids: the chosen documents, education type and caste category,
         * plus two yes/no questions about where the worker lives and works.
         */
        public static final String USER_DOCUMENTS_IDS = "user_document_ids";
        public static final String EDUCATION_TYPE_ID = "education_type_id";
        public static final String CAST_CATEGORIES_ID = "cast_categories_id";
        public static final String CURRENTLY_IN_CITY_OF_WORK = "currently_in_city_of_work";
        public static final String LIVE_WORK_IN_SAME_PLACE = "live_work_in_same_place";


        /**
         * Existing-job fields. The income key value is "month_income", not "monthly_income".
         */
        public static final String IS_EXISTING_JOB = "is_existing_job";
        public static final String MONTHLY_INCOME = "month_income";
        public static final String MODE_OF_PAYMENT = "mode_of_payment";
        public static final String PAID_BY = "paid_by";
        public static final String EMPLOYMENT_TYPE_ID = "employment_type_id";



        //EXISTING JOB DETAILS
        public static final String EXTRAS_ID = "extras_id";
        public static final String EXISTING_JOB_DETAILS_ID = "existing_job_details_id";




        /**
         * Family and residence fields. RESIDENCE_TYPE_ID has the same value as
         * CURRENT_RESIDENCE_TYPE_ID, so either constant refers to the same field.
         */
        public static final String FAMILY_MEMBER_MIGRATE = "family_member_migrate";
        public static final String FAMILY_MEMBER_UNDER_5 = "family_members_under_5";
        public static final String CURRENT_RESIDENCE_TYPE_ID = "current_residences_type_id";
        public static final String MIGRATION_TYPE_ID = "migration_type_id";
        public static final String RESIDENCE_TYPE_ID = "current_residences_type_id";
        public static final String RESIDENCE_ADDRESS_1 = "address_line1";
        public static final String RESIDENCE_ADDRESS_2 = "address_line2";
        public static final String RESIDENCE_PINCODE = "pincode";


        /**
         * The four role values that follow are sent as field values, not as field names.
         */
        public static final String NGO_COMPANY_USER_DETAILS_ID = "ngo_company_user_details_id";
        public static final String EMPLOYER_VALUE = "employer";
        public static final String WORKER_VALUE = "worker";
        public static final String HELPER_VALUE = "helper";
        public static final String KARIGAR_VALUE = "karigar";
        /**
         * Config, location and personal-detail keys, including the emergency and manager contact
         * numbers.
         */
        public static final String CONFIG_KEY = "config_data";
        public static final String LATITUDE_KEY = "latitude";
        public static final String LONGITUDE_KEY = "longitude";
        public static final String DATE_OF_BIRTH = "date_of_birth";
        public static final String ID = "id";
        public static final String ADDED_BY_ID = "added_by_user_id";
        public static final String FATHERS_NAME = "fathers_name";
        public static final String EMERGENCY_PHONE = "emergency_phone";
        public static final String MANAGER_NAME = "manager_name";
        public static final String MANAGER_PHONE = "manager_contact_number";

        //Company Details
        public static final String COMPANY_NAME = "company_name";
        /**
         * Company address fields, with state, district and taluka sent as ids.
         */
        public static final String COMPANY_ADDRESS = "company_address";
        public static final String COMPANY_STATE_ID = "company_state_id";
        public static final String COMPANY_DISTRICT_ID = "company_district_id";
        public static final String COMPANY_TALUKA_ID = "company_taluak_id";
        public static final String COMPANY_PINCODE = "company_pincode";

        //NGO AND COMPANIES
        public static final String NGO_COMPANIES_ID = "ngo_companies_id";
        /**
         * NGO and company link fields. FACILITY_IDS holds the chosen facility ids.
         */
        public static final String TYPE = "type";
        public static final String NGO_USER_ID = "ngo_user_dtl_id";
        public static final String FACILITY_IDS = "ngo_company_user_facility_ids";
    }

    /**
     * Request code 137 for returning from document verification. It differs from the codes in
     * ProgressManagerActivity.
     */
    public static class ProfileWorkerFragmentConstants {
        public static final int BackFromVerifyDocs = 137;

    }

    /**
     * Argument keys and fragment tag names for the Aadhaar verification screens, from number entry
     * and OTP through selfie to the result.
     */
    public static class AdharActivityConstants{
        public static final String FragmentIdentifierKey = "identifier";
        public static final String IsMatched = "id_Status";
        public static final String SerializedDataKey = "requiredData";
        public static final String fragmentCommunicatorKey = "fragmentCommunicator";

        /**
         * Each value is a fragment class name used as its tag. A tag passed through
         * FragmentIdentifierKey can then pick which screen to show.
         */
        public static final String AdharVerfiedSelfieRemFragmentKey = "VerifiedAdhaarSelfieRemainingFragment";
        public static final String sucessErrorFragmentKey = "SuccessErrorVerifyFragment";
        public static final String GetSelfieFragmentKey = "GetSelfieFragment";
        public static final String GetNumberFragmentKey = "AdhaarVerifyGetNumbersFragment";
        public static final String VerifyOtpFragmentKey = "AdharVerifyOTPFragment";


    }

    /**
     * Argument keys for a configurable dialog: type, title, messages, whether it can be cancelled,
     * button texts, and images given either as a drawable resource or as a URL.
     */
    public static class DialogTypesConstants {
        public static String Dialogs = "dialog_type";

        public static String title = "title";
        public static String msg = "Message";
        public static String extraMsg = "ExtraMessage";
        public static String cancelable = "Cancelable";
        public static String yesBtnMsg = "YesBtnMsg";
        public static String noBtnMsg = "NoBtnMsg";

        public static String resource_img = "img_resource";
        public static String url_img = "img_Url";

        /**
         * Image keys for the yes and no buttons, separate from the main dialog image keys above.
         */
        public static String yes_img = "yes_img_Url";
        public static String no_img = "no_img_Url";

    }

    /**
     * Extra keys for the progress dialog shown in the flow: title, subtitle, text style, NGO image
     * and name, description, continue button text, finish view and the existing-job flag.
     */
    public static class AjivikaProgressDialog{
        public static String AjivikaTitle = "ajivika_title";
        public static String AjivikaSubTitle = "ajivika_subt_title";
        public static String AjivikaTextStyle = "TextStyleNormal";
        public static String AjivikaNgoImage = "NgoImage";
        public static String AjivikaFinishView = "FinishView";
        public static String NGO_NAME = "Ngo_Name";
        public static String AjivikaDescMsg = "ajivika_description";
        public static String ContinueBtnMsg = "Continue_btn_msg";
        public static String AjivikaExistingJob = "isExistingJob";
    }

    /**
     * Extra keys and int codes for the screen that steps through the flow with back and forward
     * controls and progress images.
     */
    public static class ProgressManagerActivity {
        public static String ShowBack = "showBack";
        public static String ShowForward = "showForward";
        public static String ProgressImages = "progressImages";
        public static String ReplaceFragmentKey = "replace";
        public static String EditNgoDetails = "Edit";
        public static final String NGO = "NGO_FLOW";
        /**
         * Codes 120, 100, 20 and 19 differ from each other and from BackFromVerifyDocs (137), so a
         * result can be matched without two codes colliding.
         */
        public static final int BackFromChooseNakas = 120;
        public static final int OK = 100;
        public static final int NGOOrProfileIdentifier = 20;
        public static final int Continue3StepIdentifier = 19;
    }
    
    /**
     * Toast message shown when camera permission is refused.
     */
    public static class ErrorToasts {
        public static String wantCamPermission = "Camera Permission is Mandatory.!";

    }
}
