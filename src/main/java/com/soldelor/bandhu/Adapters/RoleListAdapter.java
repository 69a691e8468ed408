/*
 * Binds Role items into cards with an image and a name, tracking one selected card. Binding reads
 * selectedPosition to colour the card. The card's click handler moves the selection, rebinds the
 * old and the new card, and builds the bundle for the listener. cameFromLogin is fixed at
 * construction and copied into every bundle, and taps without a listener only change the colour.
 */
package com.soldelor.bandhu.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.Role;
import com.soldelor.bandhu.R;

import java.util.ArrayList;

/**
 * Role cards of RoleSelectFragment (two-column grid). A tap marks the card and reports the bundle
 * {"role": Role, "for": cameFromLogin, "oldPosition": previously marked card or -1}; "for" true
 * leads to the login screen, false to sign-up.
 */
public class RoleListAdapter extends RecyclerView.Adapter<RoleListAdapter.RoleViewHolder> {

    private Context context;
    /**
     * Boxed Boolean; a null value is written to the bundle as false.
     */
    private Boolean cameFromLogin;
    private ArrayList<Role> roles;
    /**
     * -1 means no card is marked, so no card matches it while binding.
     */
    private int selectedPosition = -1;
    private OnAdapteritemClickListiner onAdapteritemClickListiner;

    public RoleListAdapter(Context context, Boolean cameFromLogin, ArrayList<Role> roles) {
        this.context = context;
        this.cameFromLogin = cameFromLogin;
        this.roles = roles;
    }

    public void setOnAdapteritemClickListiner(OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }

    @NonNull
    @Override
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoleViewHolder(LayoutInflater.from(context).inflate(R.layout.role_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoleViewHolder holder, int position) {
        Role role = roles.get(position);
        // A null name shows as empty text rather than failing.
        holder.txt_role_name.setText(role.getName() != null ? role.getName() : "");
        // Glide loads the role image asynchronously into the recycled ImageView. The same
        // placeholder drawable shows while it loads and when the load fails.
        Glide.with(context).load(role.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.ic_placeholder_image).error(R.drawable.ic_placeholder_image))
                .into(holder.img_role);
        // The colour is set in both branches because holders are recycled; otherwise a reused card
        // could keep the selected colour.
        holder.role_card.setCardBackgroundColor(ContextCompat.getColor(context,
                position == selectedPosition ? R.color.commited_active_view : R.color.white));
    }

    @Override
    public int getItemCount() {
        return roles != null ? roles.size() : 0;
    }

    class RoleViewHolder extends RecyclerView.ViewHolder {
        CardView role_card;
        ImageView img_role;
        TextView txt_role_name;

        RoleViewHolder(@NonNull View itemView) {
            super(itemView);
            role_card = itemView.findViewById(R.id.role_card);
            img_role = itemView.findViewById(R.id.img_role);
            txt_role_name = itemView.findViewById(R.id.txt_role_name);
            role_card.setOnClickListener(v -> {
                // Guards against a tap during removal or an adapter update, when the position is
                // NO_POSITION and roles.get would throw.
                int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                // The old position is saved before it is overwritten, so it can be rebound and
                // reported. Example: the first tap on card 3 reports oldPosition -1; a next tap on
                // card 0 reports 3.
                int oldPosition = selectedPosition;
                selectedPosition = pos;
                if (oldPosition != -1)
                    notifyItemChanged(oldPosition);
                notifyItemChanged(pos);

                Bundle bundle = new Bundle();
                // The Role object from the adapter's own list is put under "role".
                bundle.putParcelable("role", roles.get(pos));
                bundle.putBoolean("for", cameFromLogin != null && cameFromLogin);
                bundle.putInt("oldPosition", oldPosition);
                if (onAdapteritemClickListiner != null)
                    onAdapteritemClickListiner.OnItemClicked(bundle);
            });
        }
    }
}
