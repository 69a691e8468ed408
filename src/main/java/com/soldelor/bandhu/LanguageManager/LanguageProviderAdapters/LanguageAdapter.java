package com.soldelor.bandhu.LanguageManager.LanguageProviderAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Interfaces.DialogCommunicator;
import com.soldelor.bandhu.LanguageManager.LanguesModel.LanguageModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to set the Recycler View Data
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    //Listener to provide the callback back to the activity of any changes
    DialogCommunicator dialogCommunicator;

    //Context of the Activity
    Context context;

    //List of languages
    List<LanguageModel> languages = new ArrayList<>();

    //to check the current position of selected language so that we can switch with the new selected listener
    int CurrentPos;

    //Session to store the last selected value in app
    SessionManager sessionManager;

    //identifier to identify if multiple calls are there
    int identifier;


    /**
     * @param languages List of language to bind in the list
     * @param context   Context of the current activity
     */
    public LanguageAdapter(List<LanguageModel> languages, Context context, DialogCommunicator dialogCommunicator, int requestCode) {
        this.languages = languages;
        this.context = context;
        this.dialogCommunicator = dialogCommunicator;
        identifier = requestCode;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.text_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        //Getting language from list by position
        LanguageModel languageModel = languages.get(position);

        //Setting its text
        holder.language_display.setText(languageModel.getDisplayName());

        //Language is enabled or not
        holder.language_display.setChecked(languageModel.isDefault());

        //Checking if this is the selected language or not
        if (languageModel.isDefault()) {
            // Binding rewrites the stored language with the default row's code and remembers its
            // row for the next tap.
            sessionManager.setCurrentLang(languageModel.getCode());
            // Only one row is expected to be default; with none, CurrentPos stays 0, so the first
            // row is cleared on tap.
            CurrentPos = position;
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * View holder which will hold the value for each check box
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox language_display;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);

            //Get Check Box
            language_display = itemView.findViewById(R.id.language_display);

            //Setting event for its selection
            language_display.setOnClickListener(v -> {
                // getAdapterPosition can be -1 while a layout is pending, and the tap is then
                // ignored.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // The old selection is cleared before the new one is set, so tapping the current
                // row leaves it selected.
                languages.get(CurrentPos).setDefault(false);
                languages.get(pos).setDefault(true);
                notifyDataSetChanged();

                //Storing the selected value
                sessionManager.setCurrentLang(languages.get(pos).getCode());
                // The locale is saved from the model's locale code, not its language code, since
                // the two differ for Hindi.
                sessionManager.setLocale(languages.get(pos).getLocale());

                //Calling the listener to notify that changes has been made
                dialogCommunicator.WhatDialogSaid(null, true, identifier);
            });
        }
    }
}
