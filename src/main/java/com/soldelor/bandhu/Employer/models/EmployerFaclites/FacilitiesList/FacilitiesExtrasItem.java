package com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.soldelor.bandhu.Models.NGOConfigResponse.NGOConfigFacilitiesItem;

/**
 * One project extra (facility) of the "get-project-extras" reply. It has the shape of an NGO
 * facility item (id, name, is_selected), so it extends that model and adds the image the extras
 * screens show. Instances come from Gson only.
 */
public class FacilitiesExtrasItem extends NGOConfigFacilitiesItem {

    /**
     * Null when the reply has no image_path.
     */
    @SerializedName("image_path")
    private String imagePath;

    /**
     * Required by the parent's only constructor; Gson does not call it.
     */
    protected FacilitiesExtrasItem(Parcel in) {
        super(in);
    }

    /**
     * The image path exactly as the server sent it.
     */
    public String getImagePath() {
        return imagePath;
    }
}
