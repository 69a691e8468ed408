/*
 * Shows one shared, non-cancelable dialog that loads the extra facilities available for a project,
 * lets the user pick some in a two-column grid, and saves the picks. getDialog stores the caller's
 * activity, bundle, identifier and communicator in the shared instance, builds the views and sends
 * the fetch. The dialog is shown only when that fetch answers, with either the list or a retry
 * panel. Both server calls report back through Success or Error, told apart by their identifier. A
 * save, or a submit with nothing picked, reports back to the caller with its identifier, and
 * DismissDialog then clears all stored state so the next getDialog can start over.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldelor.bandhu.API_connection.GetData;
import com.soldelor.bandhu.API_connection.ResponseStringCarrier;
import com.soldelor.bandhu.Employer.adapters.FacilitiesAdapter;
import com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList.FacilitiesResponse;
import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.ResponseValidator;

import java.io.Serializable;

/**
 * This is the provider to Get and save the Extras in an Employer project
 **/
public class AddEditExtraFacilitiesForWorkerDialog implements ResponseStringCarrier, View.OnClickListener,
        DialogCommunicator {
    /**
     * The one shared instance; the private constructor stops other instances from being made, so
     * every caller goes through getInstance.
     */
    static final AddEditExtraFacilitiesForWorkerDialog facilitiesForWorkerDialog=new AddEditExtraFacilitiesForWorkerDialog();
    /**
     * Marks the fetch request; being a final int set to a constant, it can serve as a case label
     * in Success, as the two identifiers below can.
     */
    final int extrasIdentifier=83274;
    private static final String TAG = "AddEditExtraFacilities"
            ;
    Activity activity;
    Context context;
    DialogCommunicator dialogCommunicator;
    Bundle bundle;
    private FacilitiesAdapter facilitiesAdapter;
    /**
     * The caller's own identifier, passed back unchanged to the caller's communicator when the
     * dialog finishes.
     */
    int Identifier;
    LinearLayout linear_retry;
    ConstraintLayout constrain_has_data;
    /**
     * saveExtrasIdentifier marks the save request; getResponseJsonDialogIdentifier is only matched
     * in WhatDialogSaid, where it resends the save.
     */
    private  final int saveExtrasIdentifier = 3847, getResponseJsonDialogIdentifier = 2398;
    /**
     * Null means no dialog is open; getDialog checks it to refuse a second dialog, and
     * DismissDialog sets it back to null.
     */
    Dialog dialog = null;


    RecyclerView recycler_facilities;
    AppCompatTextView txt_header, txt_subt_header;
    AppCompatButton btn_submit;
    private AddEditExtraFacilitiesForWorkerDialog() {
    }
    public static AddEditExtraFacilitiesForWorkerDialog getInstance(){
        return facilitiesForWorkerDialog;
    }

    /**
     * @param activity       the activity in which the dialog must be created
     * @param context        this much be passed so that we dont have to pass it again and again from the provider
     * @param bundle         the bundle
     * @param Identifier     the Identifier to show which is for what
     * @param dialogCommunicator this is the Interface which is used to commicate from the dialog to the provider
     **/
    public void getDialog(Activity activity, Context context, Bundle bundle, int Identifier, DialogCommunicator dialogCommunicator) {
        // While a dialog is open, further calls are ignored, so the first caller's bundle and
        // communicator stay in use until dismissal.
        if (dialog == null) {
            this.context = context;
            this.activity = activity;
            this.Identifier = Identifier;
            this.dialogCommunicator = dialogCommunicator;
            this.bundle = bundle;
            // The views must exist before the fetch, because its callbacks show the dialog and
            // switch its panels.
            initDialog();
            getFacilities();
        }
    }
    /**create Dialog**/
    private void initDialog() {
        dialog = new Dialog(context);
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.dialof_view_for_extra_facilities, null);

        // The minimum width is 90% of the visible window area; for example, a 1080 px wide frame
        // gives 972 px, since the int cast truncates the float product.
        content.setMinimumWidth((int) (visibleFrame.width() * 0.9F));
        dialog.setContentView(content);
        // Back presses and outside touches cannot close the dialog, so it closes only through
        // DismissDialog after a save or an empty submit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Clearing the window's own background leaves the inflated layout's background as the one
        // that shows.
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        linear_retry = dialog.findViewById(R.id.linear_retry);
        constrain_has_data = dialog.findViewById(R.id.constrain_has_data);
        recycler_facilities = dialog.findViewById(R.id.recycler_facilities);
        btn_submit = dialog.findViewById(R.id.btn_submit);
        txt_header = dialog.findViewById(R.id.txt_header);
        txt_subt_header = dialog.findViewById(R.id.txt_subt_header);
        btn_submit.setOnClickListener(this);
        linear_retry.setOnClickListener(this);
    }
    /**this will request the extras available for the project**/
    private void getFacilities() {
        // The answer arrives in Success or Error with extrasIdentifier; the request body is built
        // from the caller's bundle.
        GetData.instance().getResponse(context, "get-project-extras", getJsonBody(), extrasIdentifier, this, true);
    }
    /**
     * this will the Json Object that needs to be pass to get the json
     * @return the JsonObject to pass
     * **/
    private JsonObject getJsonBody() {
        JsonObject jsonObject = new JsonObject();
        // Only keys present in the bundle are copied, so a missing key is left out of the body;
        // for example, a bundle holding only project_id "12" yields {"project_id":"12"}.
        if (bundle.containsKey("language_code"))
            jsonObject.addProperty("language_code", bundle.getString("language_code"));
        if (bundle.containsKey("type"))
            jsonObject.addProperty("type", bundle.getString("type"));
        if (bundle.containsKey("project_id"))
            jsonObject.addProperty("project_id", bundle.getString("project_id"));
        Log.d(TAG, "getJsonBody:jsonObject" + jsonObject);
        return jsonObject;
    }

    @Override
    public void Success(String response, int identifier) {
        switch (identifier){
            // This is the first answer to the fetch, and the dialog is shown here, so it stays
            // hidden while the request is in flight; on a retry it is already showing.
            case extrasIdentifier:
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
                if(ResponseValidator.getInstance().IsValid(context,response,false)){
                    ExtractDataForExtras(response);
                }else{
                    NoData();
                }
                break;
            // Only a valid save reports back and closes the dialog; an invalid one leaves it open
            // with the current picks.
            case saveExtrasIdentifier:
                if(ResponseValidator.getInstance().IsValid(context,response,true)){
                    dialogCommunicator.WhatDialogSaid(null,true,Identifier);
                    DismissDialog();
                }
                break;
        }

    }
    /**
     * this is responsible to extract the data to be displayed
     * @param response the response from sucessful fetch
     **/
    private void ExtractDataForExtras(String response) {
        try{
            Log.d(TAG, "ExtractDataForExtras:response "+response);
            // Parse failures, a null result and a missing data object all end in the retry panel;
            // an exception thrown inside UiUpdate also lands in the catch.
            FacilitiesResponse facilitiesResponse=new Gson().fromJson(response, FacilitiesResponse.class);
            if(facilitiesResponse!=null&&facilitiesResponse.getData()!=null){
                HasData();
                UiUpdate(facilitiesResponse);
            }else{
                NoData();
            }
        }catch (Exception e){
            NoData();
        }
    }
    /**to update the holders with data**/
    private void UiUpdate(FacilitiesResponse facilitiesResponse) {
        // The title and subtitle are set only when CommonConstants.HasData accepts them; otherwise
        // the text already in the views stays.
        if(CommonConstants.HasData(facilitiesResponse.getData().getTile()))
            txt_header.setText(facilitiesResponse.getData().getTile());
        if(CommonConstants.HasData(facilitiesResponse.getData().getSubTile()))
            txt_subt_header.setText(facilitiesResponse.getData().getSubTile());
        // A fresh grid and adapter are set on every successful load, so a retry replaces any
        // earlier adapter and its selections.
        recycler_facilities.setLayoutManager(new GridLayoutManager(context,2));
        facilitiesAdapter =new FacilitiesAdapter(context,facilitiesResponse.getData().getExtras());
        recycler_facilities.setAdapter(facilitiesAdapter);
    }
    @Override
    public void Error(Throwable error, int identifier) {
        // Only a failed fetch is handled here, by showing the dialog with the retry panel; a
        // failed save leaves the dialog as it is.
        if(identifier==extrasIdentifier){
            if(dialog!=null&&!dialog.isShowing()){
                dialog.show();
            }
            NoData();
        }
    }

    /**
     * NoData and HasData always give the two panels opposite visibility, so exactly one of retry
     * or content is visible.
     */
    void NoData(){
        linear_retry.setVisibility(View.VISIBLE);
        constrain_has_data.setVisibility(View.GONE);
    }
    void HasData(){
        linear_retry.setVisibility(View.GONE);
        constrain_has_data.setVisibility(View.VISIBLE);
    }
    void DismissDialog(){

        // The caller's references, adapter and views are cleared with the dialog so the shared
        // instance does not keep the caller's activity alive; the dialog reference going null also
        // allows getDialog to open a new one.
        if(dialog!=null){
            dialog.dismiss();
            dialog =null;
            context=null;
            bundle=null;
            activity=null;
            dialogCommunicator=null;
            facilitiesAdapter=null;
            linear_retry=null;
            constrain_has_data=null;
            recycler_facilities=null;
            txt_header=null;
            txt_subt_header=null;
            btn_submit=null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // A null adapter means the list never loaded, so there is nothing to submit and a
                // toast is shown instead.
                if(facilitiesAdapter!=null){
                    // With no picks, the caller is told of success without any save request and
                    // the dialog closes; with picks, the save request's answer arrives in Success.
                    if(facilitiesAdapter.selectedIds!=null&&facilitiesAdapter.selectedIds.size()>0){
                        GetData.instance().getResponse(context,"add-project-extras",getJsonForSavingExtras(),saveExtrasIdentifier,this,true);
                    }else{
                        dialogCommunicator.WhatDialogSaid(null,true,Identifier);
                        DismissDialog();
                    }
                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.facility_eror),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_retry:
                // The content panel is shown again before the refetch; the fetch result then
                // decides which panel stays.
                HasData();
                getFacilities();
                break;
        }


    }
    /**
     * this will the Json Object that needs to be pass to save the selected extras
     * @return the JsonObject to pass
     * **/
    private JsonObject getJsonForSavingExtras() {
        // Needs a loaded adapter; for example, project_id "12" with picks "3" and "7" gives
        // {"project_id":"12","extras_id":["3","7"]}.
        JsonObject jsonObject=new JsonObject();
        if(bundle.containsKey("project_id"))
            jsonObject.addProperty("project_id",bundle.getString("project_id"));
        JsonArray jsonArray=new JsonArray();
        for(String id:facilitiesAdapter.selectedIds){
            jsonArray.add(id);
        }
        jsonObject.add("extras_id",jsonArray);
        Log.d(TAG, "getJsonForSavingExtras:object "+jsonObject);
        return jsonObject;
    }

    @Override
    public void WhatDialogSaid(Serializable data, boolean status, int Identifier) {
        if(status){
            if(Identifier==getResponseJsonDialogIdentifier){
                GetData.instance().getResponse(context,"add-project-extras",getJsonForSavingExtras(),saveExtrasIdentifier,this,true);
            }
        }
    }
}
