/*
 * Lets the user mark which NGO documents they hold and passes that choice on to the next fragment.
 * The list comes from the NGO config in SessionManager and is shown in a two-column grid, with a
 * cell width of the screen width divided by 2.5. On forward, the selected documents are counted
 * and the bundle records whether the Aadhaar document is among them. The list with its flags is
 * written back to the session, and the host is asked to swap in UserSelectedAdhaarFragment with
 * that bundle. With nothing selected, a toast is shown and the user stays here.
 */
package com.soldelor.bandhu.Activities.NGOFlow.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldelor.bandhu.Activities.NGOFlow.Adapters.DocsListAdapter;
import com.soldelor.bandhu.Fragment.AjivikaFragmentList;
import com.soldelor.bandhu.Interfaces.ReplaceFragment;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigResponse;
import com.soldelor.bandhu.Models.NGOConfigResponse.NgoDocumentItem;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.CommonConstants;
import com.soldelor.bandhu.Utils.CommonMethods;
import com.soldelor.bandhu.Utils.SessionManager;

import java.util.List;

public class DocsUserHasFragment extends Fragment implements View.OnClickListener {
    RecyclerView recycler_docs;
    AppCompatImageView img_back, img_forward;
    /**
     * The fragment's arguments when present, so keys written here also change that arguments
     * Bundle; otherwise a new Bundle.
     */
    Bundle bundle;
    /**
     * Set by getFragment and again from the host in onAttach, so a recreated fragment
     * reaches the live activity; without either, forward does nothing.
     */
    ReplaceFragment fragmentReplace;
    private List<NgoDocumentItem> docsList;
    private NGOConfigResponse listData;
    DocsListAdapter adapter;
    /**
     * Cell width passed to the adapter; it stays 0 when no activity is attached in onViewCreated.
     */
    double width = 0L;
    Context context;
    View view;
    SessionManager sessionManager;
    /**
     * Number of selected documents, reset on each forward press before counting.
     */
    int count = 0;
    private static final String TAG = "DocsUserHasFragment";


    public static DocsUserHasFragment getFragment(Bundle bundle, ReplaceFragment fragmentReplaceListner) {
        DocsUserHasFragment fragment = new DocsUserHasFragment();
        fragment.fragmentReplace = fragmentReplaceListner;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host is the replace callback, so a fragment that the system recreates reaches the live
     * activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReplaceFragment) {
            fragmentReplace = (ReplaceFragment) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bundle = getArguments();
        } else {
            bundle = new Bundle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_docs_user_has, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        context = view.getContext();
        if (getActivity() != null) {
            Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
            // Example: a display 1080 pixels wide gives a width of 432.
            width = display.getWidth();
            width = width / 2.5;
        }
        initViews();
        initVariables();
        initListeners();
        setupDocsList();
    }

    private void setupDocsList() {
        // The grid is only built when the config holds documents; otherwise the adapter stays
        // null, nothing gets counted, and forward only shows the toast.
        if (listData != null && listData.getData() != null && listData.getData().getNgoDocument() != null && listData.getData().getNgoDocument().size() > 0) {
            Log.d(TAG, "setupDocsList: " + width);
            recycler_docs.removeAllViews();
            docsList = listData.getData().getNgoDocument();
            adapter = new DocsListAdapter(context, docsList, width);
            recycler_docs.setLayoutManager(new GridLayoutManager(context, 2));
            recycler_docs.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initListeners() {
        img_forward.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void initVariables() {
        sessionManager = new SessionManager(context);
        listData = sessionManager.getNGODetails();
    }

    private void initViews() {
        img_back = view.findViewById(R.id.img_back);
        img_forward = view.findViewById(R.id.img_forward);
        recycler_docs = view.findViewById(R.id.recycler_docs);
    }

    public void OnActivitiesForwardClicked() {
        if (fragmentReplace == null)
            return;
        if (bundle.containsKey(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey)) {
            bundle.remove(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey);
        }
        // Tells the host which fragment to show next; the same bundle also carries the Aadhaar
        // flag set during the forward press.
        bundle.putSerializable(CommonConstants.ProgressManagerActivity.ReplaceFragmentKey, AjivikaFragmentList.UserSelectedAdhaarFragment);
        fragmentReplace.replace(bundle);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.img_forward:
                //Save All SelectedDocs to Session
                bundle.remove(CommonConstants.AjivikaCommonConstants.AjivikaDocAdhaar);

                count = 0;
                // The progress view is shown and hidden around a loop that runs on the calling
                // thread.
                CommonMethods.showProgress(context);
                setSelectedDocsToSession();
                CommonMethods.hideProgress();
                if (count > 0) {
                    OnActivitiesForwardClicked();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.atleast_one_doc), Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Reads selection flags from the adapter's list. Example: selected ids 1 and 3 give count 2
     * and AjivikaDocAdhaar true. Only id 1 selected gives count 1 and false.
     */
    private void setSelectedDocsToSession() {
        if (adapter != null && adapter.list != null && adapter.list.size() > 0) {
            docsList = adapter.list;
            for (NgoDocumentItem item : docsList) {
                if (item.getIsSelectedTF()) {
                    count++;
                    // document id 3 is the Aadhaar document
                    if (3 == item.getId()) {
                        bundle.putBoolean(CommonConstants.AjivikaCommonConstants.AjivikaDocAdhaar, true);
                    }
                }
            }
        }
        // Makes sure the flag is always in the bundle, false when the document with id 3 was not
        // selected.
        if (!bundle.containsKey(CommonConstants.AjivikaCommonConstants.AjivikaDocAdhaar)) {
            bundle.putBoolean(CommonConstants.AjivikaCommonConstants.AjivikaDocAdhaar, false);
        }
        //Save in Session
        if (listData != null && listData.getData() != null) {
            // The list with its selection flags goes back into the session copy of the config.
            listData.getData().setNgoDocument(docsList);
            sessionManager.setNGODetails(listData);
        }
    }
}
