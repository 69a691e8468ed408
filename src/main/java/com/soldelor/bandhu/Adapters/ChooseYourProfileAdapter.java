/*
 * Shows one row per AssociatedProfile with its avatar, name and user type, and turns a tap into a
 * Bundle for an OnAdapteritemClickListiner. The list and the optional bundle are given at
 * construction and kept by reference. The listener is attached afterwards, and taps made before
 * that are ignored.
 */
package com.soldelor.bandhu.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.Models.AssociatedProfile;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;

import java.util.ArrayList;

/**
 * The profiles registered on one mobile number (ChooseYourAccountFragment, ChooseAccountDialog).
 * A tap reports {"userId": id, "verify_number": AssociatedProfile}, added to a copy of the
 * caller's bundle when one is given.
 */
public class ChooseYourProfileAdapter extends RecyclerView.Adapter<ChooseYourProfileAdapter.ProfileViewHolder> {

    private Context context;
    private ArrayList<AssociatedProfile> profiles;
    private Bundle bundle;
    private OnAdapteritemClickListiner onAdapteritemClickListiner;

    /**
     * With no bundle, each tap reports a new Bundle that holds only the two keys.
     */
    public ChooseYourProfileAdapter(Context context, ArrayList<AssociatedProfile> profiles) {
        this(context, profiles, null);
    }

    public ChooseYourProfileAdapter(Context context, ArrayList<AssociatedProfile> profiles, Bundle bundle) {
        this.context = context;
        this.profiles = profiles;
        this.bundle = bundle;
    }

    public void setOnAdapteritemClickListiner(OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfileViewHolder(LayoutInflater.from(context).inflate(R.layout.choose_profile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        AssociatedProfile profile = profiles.get(position);
        // A profile with no name shows its mobile number instead, and a missing user type shows
        // empty text.
        holder.txt_profile_name.setText(profile.getName() != null ? profile.getName() : profile.getMobileNo());
        holder.txt_profile_type.setText(profile.getUserType() != null ? profile.getUserType() : "");
        // Glide shows profile_photo while loading and again if the image fails, so a recycled row
        // does not keep the avatar of the row it showed before.
        Glide.with(context).load(profile.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.profile_photo).error(R.drawable.profile_photo))
                .into(holder.img_profile);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return profiles != null ? profiles.size() : 0;
    }

    class ProfileViewHolder extends RecyclerView.ViewHolder {
        CircularImageView img_profile;
        TextView txt_profile_name, txt_profile_type;

        ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
            img_profile = itemView.findViewById(R.id.img_profile);
            txt_profile_name = itemView.findViewById(R.id.txt_profile_name);
            txt_profile_type = itemView.findViewById(R.id.txt_profile_type);
            itemView.findViewById(R.id.profile_row).setOnClickListener(v -> {
                // The position is read at tap time; NO_POSITION means the row is being removed or
                // laid out, so the tap is dropped.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || onAdapteritemClickListiner == null)
                    return;
                // Copying keeps the added keys out of the caller's bundle, so one tap's profile
                // does not carry over into the next tap.
                Bundle data = bundle != null ? new Bundle(bundle) : new Bundle();
                data.putString("userId", profiles.get(pos).getId());
                // The whole profile travels as a Parcelable, next to its id under userId.
                data.putParcelable("verify_number", profiles.get(pos));
                onAdapteritemClickListiner.OnItemClicked(data);
            });
        }
    }
}
