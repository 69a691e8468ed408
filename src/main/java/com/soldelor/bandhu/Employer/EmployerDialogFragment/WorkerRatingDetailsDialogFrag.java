/*
 * Shows a full-screen dialog with one worker's photo, name, average rating, rating breakdown and
 * known languages, all read from a ProjectWorkerModel passed in the arguments. The argument key
 * chosen in onCreate sets the mode. Under "selected_worker", selection mode shows the default
 * photo and a hidden name and removes the call button. Under "worker_details", the real photo and
 * name are shown and the call button stays. onCreateView fills every view in one pass, and the
 * inner LanguageAdapter lists the language titles.
 */
package com.soldelor.bandhu.Employer.EmployerDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.soldelor.bandhu.Adapters.RatingDetailAdapter;
import com.soldelor.bandhu.DataStore.Constants;
import com.soldelor.bandhu.Employer.models.ProjectWorkerModel;
import com.soldelor.bandhu.Models.LanguageModel;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseDialogFragment;
import com.soldelor.bandhu.Utils.Tools;

import java.util.ArrayList;

public class WorkerRatingDetailsDialogFrag extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;
    CircularImageView img_worker;
    TextView txt_worker_name,txt_worker_rating;
    RecyclerView language_Rv;
    RecyclerView rating_detailsRv;
    private View btn_call;
    /**
     * The worker shown; it stays null unless the arguments carry one of the two keys read in
     * onCreate, and every view-filling method reads it.
     */
    ProjectWorkerModel projectworker;
    /**
     * True in selection mode, which hides the real identity and the call button.
     */
    boolean forSelection=false;

    public static WorkerRatingDetailsDialogFrag newInstance(Bundle args){
        WorkerRatingDetailsDialogFrag fragment = new WorkerRatingDetailsDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }

    public WorkerRatingDetailsDialogFrag() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // The arguments must hold "selected_worker" or "worker_details"; "selected_worker" is
        // checked first, so it wins if both are present.
        if(getArguments()!=null) {
            if(getArguments().containsKey("selected_worker")){
                projectworker=getArguments().getParcelable("selected_worker");
                forSelection=true;
            }
            else if(getArguments().containsKey("worker_details")) {
                projectworker=getArguments().getParcelable("worker_details");
                forSelection=false;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before initaializeView runs because setQualityRecycleView and
        // setLanguageRecycleView look up their lists through rootView, not the view parameter.
        rootView = inflater.inflate(R.layout.worker_details_dialog_box, container);
        initaializeView(rootView);
        return rootView;
    }

    private void initaializeView(View view) {
        img_worker=(CircularImageView) view.findViewById(R.id.img_worker);
        // Any exception thrown while starting the image load is caught here, so the name, rating
        // and lists below are still filled.
        try {
            if(forSelection){
                Glide.with(view.getContext()).load(R.drawable.profile_photo).into(img_worker);
            }else {
                // The same default drawable serves as placeholder and error image, so an empty or
                // failing URL still ends on the default photo.
                Glide.with(view.getContext()).load(projectworker.getWorkerProfileImage())
                        .apply(new RequestOptions()
                                .placeholder(getResources().getDrawable(R.drawable.profile_photo))
                                .error(getResources().getDrawable(R.drawable.profile_photo)))
                        .into(img_worker);
            }
        }catch (Exception e){

        }
        txt_worker_name=(TextView) view.findViewById(R.id.txt_worker_name);
        // Selection mode passes the name through Tools.getHiddenName instead of showing it as
        // stored.
        txt_worker_name.setText(forSelection?  Tools.getHiddenName(projectworker.getWorkerName()):projectworker.getWorkerName());
        txt_worker_rating=(TextView) view.findViewById(R.id.txt_worker_rating);
        txt_worker_rating.setText(projectworker.getWorkerAvgRating());
        setQualityRecycleView();
        setLanguageRecycleView();

        btn_call=view.findViewById(R.id.btn_call);
        // The call button is hidden only in selection mode; its listener is still attached, but a
        // GONE view receives no taps.
        if(forSelection){
            btn_call.setVisibility(View.GONE);
        }
        btn_call.setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void setQualityRecycleView(){
        rating_detailsRv = rootView.findViewById(R.id.rating_detailsRv);
        rating_detailsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Uses the worker's own ratings when that list is non-null and non-empty; otherwise falls
        // back to the default rating list from Constants.getRatingForWorker.
        RatingDetailAdapter addImageAdapter =
                new RatingDetailAdapter(getActivity(),
                        Tools.notNullAndEmpty(projectworker.getOtherRating())?projectworker.getOtherRating():Constants.getRatingForWorker(getActivity()));
        rating_detailsRv.setAdapter(addImageAdapter);
    }

    private void setLanguageRecycleView(){
        // When the worker has no languages, the RecyclerView is left without a layout manager or
        // adapter and shows nothing.
        if(Tools.notNullAndEmpty(projectworker.getLanguageKnown())) {
            language_Rv = rootView.findViewById(R.id.language_Rv);
            language_Rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            LanguageAdapter addImageAdapter = new LanguageAdapter(projectworker.getLanguageKnown());
            language_Rv.setAdapter(addImageAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.btn_call:
                // Opens the dialer with the worker's contact number, then closes this dialog.
                Tools.openPhoneCallDialer(getActivity(),projectworker.getWorkerContactNumber());
                dismiss();
                break;
        }
    }
    /**
     * Shows one text row per LanguageModel, reading the list it was given on each bind.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

        ArrayList<LanguageModel> list;

        public LanguageAdapter(ArrayList<LanguageModel> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View contactView = LayoutInflater.from(getActivity()).inflate(R.layout.text_layout, parent, false);
            return new ViewHolder(contactView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            LanguageModel model = list.get(position);
            holder.title.setText(list.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView title;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
}
