/*
 * Binds each WorkerEmployerRating to a rating_type_list_item row with its title and a RatingBar,
 * and writes every star change straight back into the list it was given. The caller reads the
 * answers through getRatingList when the user is done, so the list also holds the form's state.
 */
package com.soldelor.bandhu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.WorkerEmployerRating;

import java.util.ArrayList;

/**
 * One star input per rating category. A change writes the stars into the row's numberOfStar as
 * String.valueOf(float), so an unrated row reads "0.0" (or stays empty when never touched).
 */
public class RatingTypeListAdapter extends RecyclerView.Adapter<RatingTypeListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<WorkerEmployerRating> ratingList;

    public RatingTypeListAdapter(Context context, ArrayList<WorkerEmployerRating> ratingList) {
        this.context = context;
        this.ratingList = ratingList;
    }

    /**
     * Returns the same list the rows edit, not a copy, so it holds the stars set so far.
     */
    public ArrayList<WorkerEmployerRating> getRatingList() {
        return ratingList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rating_type_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WorkerEmployerRating rating = ratingList.get(position);
        holder.txt_rating_title.setText(rating.getTitle() != null ? rating.getTitle() : "");
        // The listener is cleared first so that setting a recycled row's stars does not write
        // into the row it showed before.
        holder.rating_bar.setOnRatingBarChangeListener(null);
        // Stored text becomes stars: "3.5" gives 3.5, while null or non-numeric text gives 0.
        float stars = 0f;
        try {
            stars = rating.getNumberOfStar() != null ? Float.parseFloat(rating.getNumberOfStar()) : 0f;
        } catch (NumberFormatException ignored) {
        }
        holder.rating_bar.setRating(stars);
        // The listener is attached after setRating, so binding itself writes nothing. fromUser is
        // not checked, so any later change is stored.
        holder.rating_bar.setOnRatingBarChangeListener((ratingBar, value, fromUser) -> {
            // The position is read when the stars change, so a row that has moved writes to its
            // current item, and a row being removed writes nowhere.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                ratingList.get(pos).setNumberOfStar(String.valueOf(value));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratingList != null ? ratingList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_rating_title;
        RatingBar rating_bar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_rating_title = itemView.findViewById(R.id.txt_rating_title);
            rating_bar = itemView.findViewById(R.id.rating_bar);
        }
    }
}
