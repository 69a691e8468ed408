/*
 * Carries one facilities record that Gson fills from the JSON keys sub_title, tile and extras,
 * read and written through plain getters and setters. Because it implements Serializable, a whole
 * record, extras list included, can be put into a Bundle or an Intent extra.
 */
package com.soldelor.bandhu.Employer.models.EmployerFaclites.FacilitiesList;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FacilitiesData implements Serializable
{

    @SerializedName("sub_title")
    private String subTile;

    @SerializedName("tile")
    private String tile;

    /**
     * Stays null, not empty, when the response has no extras key.
     */
    @SerializedName("extras")
    private List<FacilitiesExtrasItem> extras;

    public void setSubTile(String subTile){
        this.subTile = subTile;
    }

    public String getSubTile(){
        return subTile;
    }

    public void setTile(String tile){
        this.tile = tile;
    }

    public String getTile(){
        return tile;
    }

    public void setExtras(List<FacilitiesExtrasItem> extras){
        this.extras = extras;
    }

    public List<FacilitiesExtrasItem> getExtras(){
        return extras;
    }

    @Override
    public String toString(){
        return
                "Data{" +
                        "sub_tile = '" + subTile + '\'' +
                        ",tile = '" + tile + '\'' +
                        ",extras = '" + extras + '\'' +
                        "}";
    }
}
