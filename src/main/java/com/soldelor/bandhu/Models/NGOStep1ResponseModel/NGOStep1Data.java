/*
 * Holds the data part of the step-one NGO reply, the details id, which Gson sets directly from
 * JSON since there is no setter.
 */
package com.soldelor.bandhu.Models.NGOStep1ResponseModel;

import com.google.gson.annotations.SerializedName;

public class NGOStep1Data {

    /**
     * Stays 0 when the key is missing from the JSON.
     */
    @SerializedName("ngo_company_user_details_id")
    private int ngoCompanyUserDetailsId;

    public int getNgoCompanyUserDetailsId() {
        return ngoCompanyUserDetailsId;
    }
}
