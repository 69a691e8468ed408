/*
 * Describes one package scale type: an id, a name, and two nested min and max ranges, one for
 * Karigar and one for Helper, all mapped by Gson from JSON keys. Parcelling goes through the
 * nested objects' own writeToParcel and CREATOR, followed by the name and id. The constructor must
 * read in the same order: Karigar, Helper, name, id.
 */
package com.soldelor.bandhu.Models.PackageScaleRangeModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackageScaleType implements Parcelable {

    @SerializedName("karigar")
    private Karigar karigar;

    @SerializedName("helper")
    private Helper helper;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    /**
     * Each nested object is read with its own class's loader. The order Karigar, Helper, String,
     * int must match writeToParcel, or the name and id would be read from the wrong bytes.
     */
    protected PackageScaleType(Parcel in) {
        karigar = in.readParcelable(Karigar.class.getClassLoader());
        helper = in.readParcelable(Helper.class.getClassLoader());
        name = in.readString();
        id = in.readInt();
    }

    /**
     * The nested ranges go first and use the same flags. A null range is written as a null marker
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(karigar, flags);
        dest.writeParcelable(helper, flags);
        dest.writeString(name);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PackageScaleType> CREATOR = new Creator<PackageScaleType>() {
        @Override
        public PackageScaleType createFromParcel(Parcel in) {
            return new PackageScaleType(in);
        }

        @Override
        public PackageScaleType[] newArray(int size) {
            return new PackageScaleType[size];
        }
    };

    public void setKarigar(Karigar karigar){
        this.karigar = karigar;
    }

    public Karigar getKarigar(){
        return karigar;
    }

    public void setHelper(Helper helper){
        this.helper = helper;
    }

    public Helper getHelper(){
        return helper;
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

    /**
     * Nested ranges are printed through their own toString, giving text such as karigar =
     * 'Karigar{min = '1',max = '5'}'.
     */
    @Override
    public String toString(){
        return
                "Type{" +
                        "karigar = '" + karigar + '\'' + "," +
                        "helper = '" + helper + '\'' + "," +
                        "name = '" + name + '\'' + "," +
                        "id = '" + id + '\'' +
                        "}";
    }
}
