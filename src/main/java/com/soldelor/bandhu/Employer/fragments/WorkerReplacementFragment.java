/*
 * Inflates the fragment_worker_replacement layout and returns it as this fragment's view, with no
 * further logic.
 */
package com.soldelor.bandhu.Employer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.soldelor.bandhu.R;

import org.jetbrains.annotations.NotNull;

public class WorkerReplacementFragment extends Fragment {
    View rootView;


    /**
     * Empty public constructor that the framework needs to recreate the fragment, for example
     * after a configuration change.
     */
    public WorkerReplacementFragment() {
    }


    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_worker_replacement, container, false);
        return rootView;
    }
}
