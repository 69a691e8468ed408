/*
 * Defines eight Serializable enum constants; their ordinals follow the order in which they are
 * declared.
 */
package com.soldelor.bandhu.Fragment;

import java.io.Serializable;

public enum AjivikaFragmentList implements Serializable {


    DocsUserHasFragment,
    UserSelectedAdhaarFragment,
    MoreDetailsFragment,
    DoYouHaveExistingJobFragment,
    CurrentResidenceFragment,

    ExistingJobFragment,
    ExisitingJobDetailsOnPayRoll,
    ExisitingJobDetailsOnWagesOrContract;


}
