/*
 * Shows one row per worker of a project site: skill and profile images loaded with Glide, name,
 * pick point, wages, rating, and icons for arrival and check-in state. During binding, the arrival
 * status and the check-in and paid flags are combined into three actions: check in, cancel or pay.
 * At most one of them can be true for a worker. Tapping the row opens a two-button dialog for the
 * active action, or sends a contact request straight away. Every request reaches a listener as a
 * Bundle holding the worker model under WORKER_DETAILS and an action string under REQUEST_TYPE.
 * The static expand and collapse helpers animate a view's height.
 */
package com.soldelor.bandhu.Employer.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.Tools;

import java.util.ArrayList;

public class MyProjectsSiteSummaryAdapter extends RecyclerView.Adapter<MyProjectsSiteSummaryAdapter.profileViewHolder> {
    /**
     * Value meaning "not set" for is_checked_in and is_paid; an empty check-in flag is rewritten
     * to this value during binding.
     */
    private static String DEFAULT = "0";
    /**
     * WORKER_DETAILS and REQUEST_TYPE are the Bundle keys sent to the listeners; the constants
     * after them are the possible REQUEST_TYPE values.
     */
    public static final String WORKER_DETAILS = "worker_details";
    public static final String REQUEST_TYPE = "request_type";
    public static final String CHECKIN_WORKER = "checkIn_worker";
    public static final String MAKE_PAYMENT = "make_payment";
    public static final String CANCEL_WORKER = "cancel_worker";
    public static final String CONTACT = "contact";
    ArrayList<ProjectWorkerModel> pendingWorkerList;
    /**
     * Receives check-in, cancel, payment and contact requests; when it is null, binding skips the
     * action icons and this click path entirely.
     */
    OnAdapteritemClickListiner onAdapteritemClickListiner;
    /**
     * Contact-only listener; when it is non-null, its click handler is installed last and so
     * replaces the one wired for onAdapteritemClickListiner.
     */
    OnAdapteritemClickListiner jstforContact;
    private Context ctx;
    /**
     * Arrival status codes, matching the literals in the binding switch: "1" shows the on-the-way
     * icon, "2" the picked-up icon, "3" the can't-come icon.
     */
    private String ON_THE_WAY = "1";
    private String IM_HERE = "2";
    private String CANCEL = "3";

    /**
     * Value of is_checked_in once a worker is checked in; the payment action requires it.
     */
    private String CHECKED_IN = "1";
    private String PAID = "1";
    private String PAY_CONFIRM = "2";


    public MyProjectsSiteSummaryAdapter(Context ctx, ArrayList<ProjectWorkerModel> pendingWorkerList,
                                        OnAdapteritemClickListiner onAdapteritemClickListiner, OnAdapteritemClickListiner jstforContact) {
        this.ctx = ctx;
        this.pendingWorkerList = pendingWorkerList;
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
        this.jstforContact = jstforContact;
    }

    @NonNull
    @Override
    public profileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.site_summary_worker_list_view, viewGroup, false);
        return new profileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final profileViewHolder holder, int position) {
        final ProjectWorkerModel workerModel = pendingWorkerList.get(position);
        Glide.with(ctx).load(workerModel.getWorkerSubskillImage()).into(holder.skill_img);
        // Joins subskill and role with a hyphen and uses empty text for nulls; subskill "Mason"
        // with a null role shows "Mason-".
        holder.txt_worker_type.setText(String.format("%s-%s", (workerModel.getWorkerSubskillName() != null) ?
                workerModel.getWorkerSubskillName() : "", (workerModel.getWorkerRoleName() != null) ? workerModel.getWorkerRoleName() : ""));
        Glide.with(ctx).load(workerModel.getWorkerProfileImage()).apply(new RequestOptions().placeholder(R.drawable.profile_photo).error(R.drawable.profile_photo)).into(holder.img_profile);
        holder.txt_worker_name.setText(workerModel.getWorkerName() != null ? workerModel.getWorkerName() : "");
        holder.naka_name_txt.setText(workerModel.getPick_point_name() != null ? workerModel.getPick_point_name() : "");
        holder.work_pay_amt_txt.setText(workerModel.getWorkerWages() != null ? workerModel.getWorkerWages() : "");
        holder.work_pay_amt_txt.setSelected(true);
        // A missing rating shows "0.0" rather than blank text.
        holder.avg_rating_txt.setText(workerModel.getWorkerAvgRating() != null ? workerModel.getWorkerAvgRating() : "0.0");
        // Each case sets visibility as well as the image, so a recycled row never keeps the
        // previous worker's arrival icon; an unknown status hides the icon but keeps its space.
        switch (workerModel.getArrivalstatus()) {
            case "1": {
                Glide.with(ctx).load(R.drawable.ic_on_the_way_check).into(holder.arrival_stats_iv);
                holder.arrival_stats_iv.setVisibility(View.VISIBLE);
            }
            break;
            case "2": {
                holder.arrival_stats_iv.setVisibility(View.VISIBLE);
                Glide.with(ctx).load(R.drawable.ic_picked_up_check).into(holder.arrival_stats_iv);
            }
            break;
            case "3": {
                holder.arrival_stats_iv.setVisibility(View.VISIBLE);
                Glide.with(ctx).load(R.drawable.ic_cant_come_check).into(holder.arrival_stats_iv);
            }
            break;
            default:
                holder.arrival_stats_iv.setVisibility(View.INVISIBLE);
                break;
        }

        try {
            // Writes "0" back into the model when the flag is null or empty, so the comparisons
            // below and in the action flags have a value to compare.
            if (TextUtils.isEmpty(workerModel.getIs_checked_in())) {
                workerModel.setIs_checked_in(DEFAULT);
            }
            // The tick icon shows for any value other than "0", not only "1".
            if (workerModel.getIs_checked_in().equalsIgnoreCase(DEFAULT))
                holder.check_in_state_iv.setVisibility(View.INVISIBLE);
            else
                holder.check_in_state_iv.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        // The flags are computed once per bind and captured by the click listener, so a tap acts
        // on the model as it was when the row was bound.
        if (onAdapteritemClickListiner != null) {
            // Example: arrival "2" with check-in "0" enables check-in; arrival "3" with check-in
            // "0" enables cancel; arrival "2", check-in "1" and paid "0" enables payment. Check-in
            // and payment need different check-in values, so they never hold together.
            final boolean checkedInActive = workerModel.getArrivalstatus().equalsIgnoreCase(IM_HERE) &&
                    workerModel.getIs_checked_in().equalsIgnoreCase(DEFAULT);


            final boolean cancelActive = workerModel.getArrivalstatus().equalsIgnoreCase(CANCEL) &&
                    workerModel.getIs_checked_in().equalsIgnoreCase(DEFAULT);

            final boolean makePayment = workerModel.getArrivalstatus().equalsIgnoreCase(IM_HERE) &&
                    workerModel.getIs_checked_in().equalsIgnoreCase(CHECKED_IN) &&
                    workerModel.getIs_paid().equalsIgnoreCase(DEFAULT);

            // Only check-in and cancel have icons in the row; the payment case has none.
            holder.check_in_img.setVisibility(checkedInActive ? View.VISIBLE : View.GONE);
            holder.cancel_img.setVisibility(cancelActive ? View.VISIBLE : View.GONE);

            holder.child_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapteritemClickListiner != null) {
                        // A fresh Bundle is made on each tap and filled before any dialog, so the
                        // button handler only has to add REQUEST_TYPE.
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable(WORKER_DETAILS, workerModel);
                        if (checkedInActive) {
                            Tools.showDecisionDialogobox(ctx, ctx.getString(R.string.worker_arrived_alert), ctx.getString(R.string.check_in), ctx.getString(R.string.contact), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button picks the action and the negative button
                                    // picks contact; the listener is called after the switch, so
                                    // any other button value still notifies it, without a
                                    // REQUEST_TYPE.
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE: {
                                            bundle.putString(REQUEST_TYPE, CONTACT);
                                        }
                                        break;

                                        case DialogInterface.BUTTON_POSITIVE: {
                                            bundle.putString(REQUEST_TYPE, CHECKIN_WORKER);
                                        }
                                        break;
                                    }
                                    onAdapteritemClickListiner.OnItemClicked(bundle);

                                }
                            }, true, false);
                        } else if (cancelActive) {
                            Tools.showDecisionDialogobox(ctx, ctx.getString(R.string.worker_denied_alert), ctx.getString(R.string.cancel_worker), ctx.getString(R.string.contact), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE: {
                                            bundle.putString(REQUEST_TYPE, CONTACT);
                                        }
                                        break;

                                        case DialogInterface.BUTTON_POSITIVE: {
                                            bundle.putString(REQUEST_TYPE, CANCEL_WORKER);
                                        }
                                        break;
                                    }
                                    onAdapteritemClickListiner.OnItemClicked(bundle);

                                }
                            }, true, false);
                        } else if (makePayment) {
                            Tools.showDecisionDialogobox(ctx, ctx.getString(R.string.do_you_want_to), ctx.getString(R.string.make_payment), ctx.getString(R.string.contact), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_NEGATIVE: {
                                            bundle.putString(REQUEST_TYPE, CONTACT);
                                        }
                                        break;

                                        case DialogInterface.BUTTON_POSITIVE: {
                                            bundle.putString(REQUEST_TYPE, MAKE_PAYMENT);
                                        }
                                        break;
                                    }
                                    onAdapteritemClickListiner.OnItemClicked(bundle);

                                }
                            }, true, false);
                        } else {
                            // With no action available, the tap goes straight to a contact request
                            // and shows no dialog.
                            bundle.putString(REQUEST_TYPE, CONTACT);
                            onAdapteritemClickListiner.OnItemClicked(bundle);
                        }


                    }

                }
            });
        }


        if (jstforContact != null) {
            // Replaces the click listener set above when both listeners are given.
            holder.child_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable(WORKER_DETAILS, workerModel);
                    bundle.putString(REQUEST_TYPE, CONTACT);
                    jstforContact.OnItemClicked(bundle);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return pendingWorkerList != null ? pendingWorkerList.size() : 0;
    }


    /**
     * Looks up the row's views once per inflated layout, so binding does no view lookups.
     */
    public class profileViewHolder extends RecyclerView.ViewHolder {


        ImageView skill_img, arrival_stats_iv, check_in_state_iv, img_profile, check_in_img, cancel_img;
        TextView txt_worker_name, naka_name_txt, work_pay_amt_txt, avg_rating_txt, txt_worker_type;

        View child_item_view, gester_layout;


        public profileViewHolder(@NonNull View itemView) {
            super(itemView);

            skill_img = itemView.findViewById(R.id.skill_img);
            arrival_stats_iv = itemView.findViewById(R.id.arrival_stats_iv);
            check_in_state_iv = itemView.findViewById(R.id.check_in_state_iv);
            img_profile = itemView.findViewById(R.id.img_profile);
            txt_worker_name = itemView.findViewById(R.id.txt_worker_name);
            txt_worker_type = itemView.findViewById(R.id.txt_worker_type);
            naka_name_txt = itemView.findViewById(R.id.naka_name_txt);
            work_pay_amt_txt = itemView.findViewById(R.id.work_pay_amt_txt);
            avg_rating_txt = itemView.findViewById(R.id.avg_rating_txt);
            child_item_view = itemView.findViewById(R.id.child_item_view);
            gester_layout = itemView.findViewById(R.id.gester_layout);
            check_in_img = itemView.findViewById(R.id.check_in_img);
            cancel_img = itemView.findViewById(R.id.cancel_img);

        }
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to get its natural
     * height, then grows it from 1 px to that height. The last frame switches to WRAP_CONTENT so
     * later content changes can still resize it. The parent's width is read directly, so the
     * parent must already be laid out.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // targetHeight also sets the duration: 300 px at density 2 gives 150 ms.
        final int targetHeight = v.getMeasuredHeight();

        // Starts at 1 px and visible, so the first frame draws from almost nothing.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: a targetHeight of 300 at interpolatedTime 0.5 gives a height of 150.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height and marks it GONE on the final frame,
     * instead of setting a height of zero. The layout height keeps the last value set before that
     * frame; expand resets it to 1 px.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Example: an initialHeight of 200 at interpolatedTime 0.25 gives 200 - 50 =
                    // 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
