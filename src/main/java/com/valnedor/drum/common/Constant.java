package com.valnedor.drum.common;

import com.quarivik.dict.SharedPrefUtils;
import com.valnedor.drum.application.MyApplication;
import com.valnedor.drum.model.ExerciseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide constants: the recordings folder, the policy pages and the built-in rhythm lists.
 */
public class Constant {
    /**
     * The folder of the user's own recordings, under the app's storage folder.
     */
    public static final String MINE_DIR = MyApplication.mStorageDir + "/mine";

    /**
     * The privacy policy and user agreement pages that HelpActivity shows.
     */
    public static final String URI_PRIVACY = "file:///android_asset/privacy.html";
    public static final String URI_SERVICE = "file:///android_asset/user.html";

    /**
     * Rhythms per style, and how many of them are free from the start.
     */
    private static final int COUNT = 6;
    private static final int FREE = 3;

    /**
     * The built-in rhythms by style key. A locked rhythm stays unlocked once false is stored under
     * its name.
     */
    public static final Map<String, List<ExerciseModel>> MIDs = new HashMap<>();

    static {
        MIDs.put("rock", rhythms("Rock"));
        MIDs.put("electronic", rhythms("Electronic"));
        MIDs.put("rb", rhythms("R&B"));
        MIDs.put("blues", rhythms("Blues"));
        MIDs.put("jazz", rhythms("Jazz"));
        MIDs.put("country", rhythms("Country"));
    }

    private static List<ExerciseModel> rhythms(String type) {
        List<ExerciseModel> list = new ArrayList<>();
        for (int i = 1; i <= COUNT; i++) {
            boolean locked = i > FREE && SharedPrefUtils.get(type + i, true);
            list.add(new ExerciseModel(type, i, locked));
        }
        return list;
    }
}
