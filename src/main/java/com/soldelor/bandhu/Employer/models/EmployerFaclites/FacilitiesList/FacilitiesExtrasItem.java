package com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigFacilitiesItem;

/**
 * One project extra (facility) of the "get-project-extras" reply. It has the shape of an NGO
 * facility item (id, name, is_selected), so it extends that model and adds the image the extras
 * screens show.
 */
public class FacilitiesExtrasItem extends NGOConfigFacilitiesItem {

    @SerializedName("image_path")
    private String imagePath;

    protected FacilitiesExtrasItem(Parcel in) {
        super(in);
        imagePath = in.readString();
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Written after the NGO item's fields, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imagePath);
    }
}
