package com.soldelor.bandhu.DataStore;

import android.content.Context;

import com.soldelor.bandhu.Models.Role;
import com.soldelor.bandhu.R;
import com.soldelor.bandhu.Worker.model.RatingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups in the config data and the default rating rows shown while the server has sent no
 * ratings for a worker, an employer or a worker's skill.
 */
public class Constants {

    /**
     * Rating shown on a default row: nothing rated yet.
     */
    private static final String NO_RATING = "0";

    /**
     * Returns the id of the role whose code_name equals codeName ("karigar", "helper"...), or null
     * when the list is null or holds no such role.
     */
    public static String getRoleIDFromCode(List<Role> roles, String codeName) {
        // A null codeName gives null as well, never a match.
        if (roles == null || codeName == null) {
            return null;
        }
        for (Role role : roles) {
            // Case is ignored, so "Karigar" matches "karigar". The first matching role wins.
            if (codeName.equalsIgnoreCase(role.getCode_name())) {
                return role.getId();
            }
        }
        return null;
    }

    /**
     * Default rows of a worker's rating as employers rate it.
     */
    public static ArrayList<RatingModel> getRatingForWorker(Context context) {
        // A new list is built on each call, so a caller may change it without touching the others.
        ArrayList<RatingModel> list = new ArrayList<>();
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_work_quality)));
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_punctuality)));
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_behaviour)));
        return list;
    }

    /**
     * Default rows of an employer's rating as workers rate it.
     */
    public static ArrayList<RatingModel> getRatingData(Context context) {
        ArrayList<RatingModel> list = new ArrayList<>();
        // Labels come from the context's resources, so they follow its language.
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_timely_payment)));
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_behaviour)));
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_work_place)));
        return list;
    }

    /**
     * Default rows of the rating of a worker's skill.
     */
    public static ArrayList<RatingModel> getWorkerSkillRating(Context context) {
        ArrayList<RatingModel> list = new ArrayList<>();
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_skill)));
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_work_quality)));
        list.add(new RatingModel(NO_RATING, context.getString(R.string.models_rating_speed)));
        return list;
    }
}
