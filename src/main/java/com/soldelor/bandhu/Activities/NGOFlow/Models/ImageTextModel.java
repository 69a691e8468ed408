package com.soldelor.bandhu.Activities.NGOFlow.Models;

import androidx.annotation.DrawableRes;

/**
 * One choice of an NGO-registration option list (residence, employment type, paid by, mode of
 * payment...): a fixed id, the label shown, its icon, and whether the user picked it.
 */
public class ImageTextModel {

    private final String id;
    private final String name;
    @DrawableRes
    private final int resource;
    /**
     * The only mutable field, starting false. Id, label and icon are fixed at construction.
     */
    private boolean selected;

    public ImageTextModel(String id, String name, @DrawableRes int resource) {
        this.id = id;
        this.name = name;
        this.resource = resource;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getResource() {
        return resource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
