package com.soldelor.bandhu.Models;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Callback for the add/remove button on a sub-skill item; roleId and the bundle are passed
 * through to the handler.
 */
public interface addSubButtonClickListiner {
    /**
     * Called when an item's add/remove button is clicked.
     */
    void onButtoClicked(ImageView addBtn, TextView countView, SubSkill mSubSkill, SubSkillCategoryWorkers mWorkerByParticularCategory, String roleId, Bundle bundle);

}
