package com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList;

import android.os.Parcel;

import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigFacilitiesItem;

/**
 * One project extra (facility) of the "get-project-extras" reply. It has the shape of an NGO
 * facility item (id, name, is_selected, facility_image), so it extends that model; the extras
 * screens read the image as getImagePath.
 */
public class FacilitiesExtrasItem extends NGOConfigFacilitiesItem {

    protected FacilitiesExtrasItem(Parcel in) {
        super(in);
    }

    public String getImagePath() {
        return getFacilityImage();
    }
}
