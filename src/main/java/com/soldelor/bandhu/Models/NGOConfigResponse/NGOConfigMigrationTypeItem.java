/*
 * Holds one migration-type option from the NGO config JSON: id, migration type id, name, image and
 * a selection flag, filled by Gson through the SerializedName keys. The object can also cross
 * Android component boundaries as a Parcelable. The constructor reads a Parcel and writeToParcel
 * writes one, and the two must use the same field order. The selection flag is kept as the int
 * sent in JSON, and the TF accessors present it as a boolean.
 */
package com.soldelor.bandhu.Models.NGOConfigResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NGOConfigMigrationTypeItem implements Serializable, Parcelable{
    /**
     * Raw "is_selected" value from JSON. Only 1 counts as selected in getIsSelectedTF.
     */
    @SerializedName("is_selected")
    private int isSelected;

    @SerializedName("migration_type_id")
    private int migrationTypeId;

    @SerializedName("name")
    private String name;

    @SerializedName("migration_type_image")
    private String migrationTypeImage;

    @SerializedName("id")
    private int id;

    /**
     * Reads in exactly the order writeToParcel writes: int, int, String, String, int. Changing the
     * order on one side only shifts every later value into the wrong field.
     */
    protected NGOConfigMigrationTypeItem(Parcel in) {
        isSelected = in.readInt();
        migrationTypeId = in.readInt();
        name = in.readString();
        migrationTypeImage = in.readString();
        id = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an item and newArray to size typed arrays when a
     * list of items is unparcelled.
     */
    public static final Creator<NGOConfigMigrationTypeItem> CREATOR = new Creator<NGOConfigMigrationTypeItem>() {
        @Override
        public NGOConfigMigrationTypeItem createFromParcel(Parcel in) {
            return new NGOConfigMigrationTypeItem(in);
        }

        @Override
        public NGOConfigMigrationTypeItem[] newArray(int size) {
            return new NGOConfigMigrationTypeItem[size];
        }
    };

    public int getIsSelected(){
        return isSelected;
    }

    /**
     * Stores true as 1 and false as 0, so the value matches what getIsSelectedTF tests for.
     */
    public void setIsSelectedTF(boolean isSelectedTF) {
        if(isSelectedTF){
            this.isSelected = 1;
        }else {
            this.isSelected = 0;
        }
    }

    /**
     * Only the exact value 1 gives true. After setIsSelected(2) or setIsSelected(-1) this returns
     * false.
     */
    public boolean getIsSelectedTF(){
        if(isSelected == 1){
            return true;
        }else {
            return false;
        }
    }

    public void setIsSelected(int isSelected){
        this.isSelected = isSelected;
    }

    public void setMigrationTypeId(int migrationTypeId){
        this.migrationTypeId = migrationTypeId;
    }

    public int getMigrationTypeId(){
        return migrationTypeId;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setMigrationTypeImage(String migrationTypeImage){
        this.migrationTypeImage = migrationTypeImage;
    }

    public String getMigrationTypeImage(){
        return migrationTypeImage;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return id;
    }

    /**
     * The selection flag is left out of this text, so two items that differ only in isSelected
     * print the same.
     */
    @Override
    public String toString(){
        return
                "NGOConfigMigrationTypeItem{" +
                        "migration_type_id = '" + migrationTypeId + '\'' + "," +
                        "name = '" + name + '\'' + "," +
                        "migration_type_image = '" + migrationTypeImage + '\'' + "," +
                        "id = '" + id + '\'' +
                        "}";
    }

    /**
     * Order must mirror the Parcel constructor. A null name or image is written as a null string
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isSelected);
        dest.writeInt(migrationTypeId);
        dest.writeString(name);
        dest.writeString(migrationTypeImage);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
