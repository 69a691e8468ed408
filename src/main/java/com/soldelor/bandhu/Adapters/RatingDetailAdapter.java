/*
 * Binds a list of RatingModel to rating_view rows, each showing a rating value beside its title.
 * It has no click handling and never changes the list.
 */
package com.soldelor.bandhu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.RatingModel;

import java.util.List;

/**
 * Read-only list of rating titles with their values, one row per RatingModel.
 */
public class RatingDetailAdapter extends RecyclerView.Adapter<RatingDetailAdapter.ViewHolder> {

    private Context context;
    private List<RatingModel> ratingtypeList;

    /**
     * The list is kept by reference, so after the caller changes it, a notify call is needed
     * before the rows update.
     */
    public RatingDetailAdapter(Context context, List<RatingModel> ratingtypeList) {
        this.context = context;
        this.ratingtypeList = ratingtypeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rating_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RatingModel ratingtype = ratingtypeList.get(position);
        // A null rating or title shows empty text, so a recycled holder does not keep the previous
        // row's text.
        holder.ratingTv.setText(ratingtype.getRating() != null ? ratingtype.getRating() : "");
        holder.text_schedu.setText(ratingtype.getTitle() != null ? ratingtype.getTitle() : "");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return ratingtypeList != null ? ratingtypeList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView ratingTv, text_schedu;

        public ViewHolder(@NonNull View view) {
            super(view);
            ratingTv = view.findViewById(R.id.ratingTv);
            text_schedu = view.findViewById(R.id.text_schedu);
        }
    }
}
