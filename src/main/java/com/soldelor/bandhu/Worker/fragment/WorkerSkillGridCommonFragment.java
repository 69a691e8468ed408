/*
 * Shows one skill category's sub-skills in a three-column grid and reports every selection change
 * to the parent tab fragment. The category and the preselected list arrive in the arguments under
 * CATEGORY_DETAILS and PRE_SELECTED_LIST. They are read in onCreate and handed to
 * WorkerSkillAdapter when the view is built. The adapter calls back with the whole current
 * selection and an image URL. The callback shows that image in the banner and forwards the
 * selection in a Bundle to the listener given through setOnAdapteritemClickListiner, which must be
 * set before the first tap.
 */
package com.soldelor.bandhu.Worker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelor.bandhu.Models.OnAdapteritemClickListiner;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseFragment;
import com.soldelor.bandhu.Worker.adapter.WorkerSkillAdapter;
import com.soldelor.bandhu.Worker.model.SelectedSkills;

import java.util.ArrayList;

public class WorkerSkillGridCommonFragment extends BaseFragment {

    private View rootView;
    public static final String CATEGORY_DETAILS = "category_details";
    public static final String PRE_SELECTED_LIST = "pre_selected_list";
    Skill skill;
    RecyclerView skills_rv;
    ImageView skill_banner;
    WorkerSkillAdapter adapter;
    View signboard_rl;
    ArrayList<SelectedSkills> selectedSkillsList = new ArrayList<>();
    private OnAdapteritemClickListiner onAdapteritemClickListiner;

    /**
     * Shows a green spinner while the URL loads and the watermark if loading fails, bypassing the
     * memory cache. When the selection becomes empty, the default background is loaded into the
     * same banner, replacing the image requested just before.
     */
    WorkerSkillAdapter.SubSkillClickListiner clickListiner = (selectedSkills, url) -> {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getActivity());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorSchemeColors(Color.GREEN);
        circularProgressDrawable.start();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(circularProgressDrawable);
        requestOptions.error(R.drawable.watermark);
        requestOptions.skipMemoryCache(true);
        requestOptions.fitCenter();
        Glide.with(getActivity())
                .load(url)
                .apply(requestOptions)
                .into(skill_banner);
        // Hidden before the listener runs and shown again only for an empty selection, so any
        // non-empty selection leaves the signboard hidden.
        signboard_rl.setVisibility(View.INVISIBLE);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PRE_SELECTED_LIST,selectedSkills);
        onAdapteritemClickListiner.OnItemClicked(bundle);
        if (selectedSkills.isEmpty()){
            signboard_rl.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(getResources().getDrawable(R.drawable.constructor_add_skill_background))
                    .into(skill_banner);
        }
    };
    public WorkerSkillGridCommonFragment() {
    }

    public static WorkerSkillGridCommonFragment newInstance(Bundle bundle) {
        WorkerSkillGridCommonFragment fragment = new WorkerSkillGridCommonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public void setOnAdapteritemClickListiner(OnAdapteritemClickListiner onAdapteritemClickListiner) {
        this.onAdapteritemClickListiner = onAdapteritemClickListiner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            skill = getArguments().getParcelable(CATEGORY_DETAILS);
            // Replaces the empty default. Without a PRE_SELECTED_LIST entry, Bundle returns null
            // here.
            selectedSkillsList = getArguments().getParcelableArrayList(PRE_SELECTED_LIST);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contractor_add_skill_tab_first, container, false);
        initilizeView();
        DisplaySkillsGrid(skill);
        return rootView;
    }

    private void initilizeView() {
        signboard_rl = rootView.findViewById(R.id.signboard_rl);
        skill_banner = rootView.findViewById(R.id.skill_banner);
    }

    private void DisplaySkillsGrid(Skill skill) {
        skills_rv = (RecyclerView) rootView.findViewById(R.id.skills_rv);
        // Three columns per row, so for example 7 sub-skills lay out as rows of 3, 3 and 1.
        skills_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        // A category without sub-skills gets no adapter and leaves the shared selection untouched.
        if (skill != null && skill.getSubSkills() != null && !skill.getSubSkills().isEmpty()) {
            // Resets the parent's static selection to this page's preselected list every time this
            // grid is built.
            SetWorkerSkillsTabFragment.setUpdatedList(selectedSkillsList);
            adapter = new WorkerSkillAdapter
                    (getActivity(), skill.getSubSkills(), skill.getId(), clickListiner,selectedSkillsList);
            skills_rv.setAdapter(adapter);
        }
    }
}
