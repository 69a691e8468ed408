/*
 * Hosts one fragment that asks the worker whether to repeat a committed job, passing along the job
 * that arrived as a parcelable in the launching intent.
 */
package com.soldelor.bandhu.Activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Utils.BaseActivity;
import com.soldelor.bandhu.Worker.fragment.WorkerAskToRepeatJobFragment;
import com.soldelor.bandhu.Worker.model.CommitedJobModel;

public class RepeatJobMainActivity extends BaseActivity {

	public int fragment_type = -1;
	public Bundle mBundlePass;

	public static final String CHOOSE_FRAGMENT_TYPE = "";
	public static final int CHOOSE_WORKER_REPEAT_OPTION = 0;
	public static final int CHOOSE_EMPLOYER_REPEAT_OPTION = 1;
	CommitedJobModel commitedJobItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worker_repeat_job);
		// Always opens the worker option, handing on the job the caller put in the extras.
		commitedJobItem = getIntent().getParcelableExtra("selected-commited-job-child");
		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null)
			repeatJobFragmentCall(0);
	}

	/**
	 * Option 0 wraps the job in a new bundle under the same key the intent used. Option 1 builds
	 * the same fragment from the public mBundlePass instead. Any other value commits without
	 * changing anything.
	 */
	public void repeatJobFragmentCall(int option) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if (option == CHOOSE_WORKER_REPEAT_OPTION) {

			Bundle bundle = new Bundle();
			bundle.putParcelable("selected-commited-job-child", commitedJobItem);
			transaction.replace(R.id.layout_workerFragment, WorkerAskToRepeatJobFragment.newInstance(bundle), "WorkerAskToRepeatJobFragment");
			transaction.addToBackStack("WorkerAskToRepeatJobFragment");

		} else if (option == CHOOSE_EMPLOYER_REPEAT_OPTION) {

			transaction.replace(R.id.layout_workerFragment, WorkerAskToRepeatJobFragment.newInstance(mBundlePass), "WorkerAskToRepeatJobFragment");
			transaction.addToBackStack("WorkerAskToRepeatJobFragment");
		}
		transaction.commit();
	}
}
