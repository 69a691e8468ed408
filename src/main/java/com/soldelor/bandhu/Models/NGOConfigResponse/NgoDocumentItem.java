/*
 * Holds one document option from the NGO config JSON: a list id, a separate document id, a name,
 * an image and an int selection flag that the TF accessors turn into a boolean. Gson fills it by
 * the SerializedName keys. As a Parcelable it is written by writeToParcel and rebuilt by the
 * Parcel constructor through CREATOR, so those two must keep the same field order.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NgoDocumentItem implements Serializable, Parcelable {

    /**
     * Raw "is_selected" value. Only 1 counts as selected in getIsSelectedTF.
     */
    @SerializedName("is_selected")
    private int isSelected;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    @SerializedName("document_image")
    private String documentImage;

    /**
     * The Java name keeps the JSON's snake case, and its accessors follow that name.
     */
    @SerializedName("ngo_company_user_document_id")
    private int ngo_company_user_document_id;

    /**
     * The order here differs from the field declarations, with the document id read first. It must
     * stay identical to writeToParcel: int, int, String, int, String.
     */
    protected NgoDocumentItem(Parcel in) {
        ngo_company_user_document_id = in.readInt();
        isSelected = in.readInt();
        name = in.readString();
        id = in.readInt();
        documentImage = in.readString();
    }

    public static final Creator<NgoDocumentItem> CREATOR = new Creator<NgoDocumentItem>() {
        @Override
        public NgoDocumentItem createFromParcel(Parcel in) {
            return new NgoDocumentItem(in);
        }

        @Override
        public NgoDocumentItem[] newArray(int size) {
            return new NgoDocumentItem[size];
        }
    };

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * true is stored as 1 and false as 0.
     */
    public void setIsSelectedTF(boolean isSelectedTF) {
        if(isSelectedTF){
            this.isSelected = 1;
        }else {
            this.isSelected = 0;
        }
    }

    /**
     * Only exactly 1 returns true. Any other stored value, such as 2, returns false.
     */
    public boolean getIsSelectedTF(){
        if(isSelected == 1){
            return true;
        }else {
            return false;
        }
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    public void setDocumentImage(String documentImage){
        this.documentImage = documentImage;
    }

    public String getDocumentImage(){
        return documentImage;
    }

    public int getNgo_company_user_document_id() {
        return ngo_company_user_document_id;
    }

    public void setNgo_company_user_document_id(int ngo_company_user_document_id) {
        this.ngo_company_user_document_id = ngo_company_user_document_id;
    }

    /**
     * Unlike the other item classes in this package, this text prints every field, including
     * isSelected.
     */
    @Override
    public String toString(){
        return
                "NgoDocumentItem{" +
                        "ngo_company_user_document_id=" + ngo_company_user_document_id +
                        ", isSelected=" + isSelected +
                        ", name='" + name + '\'' +
                        ", id=" + id +
                        ", documentImage='" + documentImage + '\'' +
                        '}';
    }

    /**
     * Writes the document id first to match the constructor's read order. Keep both sides in step
     * when adding fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ngo_company_user_document_id);
        dest.writeInt(isSelected);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(documentImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
