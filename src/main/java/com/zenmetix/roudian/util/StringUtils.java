package com.zenmetix.roudian.util;

import android.text.TextUtils;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the comma-separated image lists, phone masking and the hobby flags.
 */
public class StringUtils {

    private static final int HOBBY_CAT = 1;
    private static final int HOBBY_DOG = 2;
    private static final int HOBBY_OTHER = 4;

    /**
     * Splits "url1,url2,..." into its urls; null when there is none.
     */
    public static List<String> getImageUrlsFromString(String imgs) {
        if (TextUtils.isEmpty(imgs)) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (String s : imgs.split(",")) {
            if (!TextUtils.isEmpty(s.trim())) {
                urls.add(s.trim());
            }
        }
        return urls.isEmpty() ? null : urls;
    }

    /**
     * The first url of the list, or "" when there is none.
     */
    public static String getOneImage(String imgs) {
        List<String> urls = getImageUrlsFromString(imgs);
        return urls == null ? "" : urls.get(0);
    }

    /**
     * Joins the urls with ","; null for a null or empty list.
     */
    public static String getImgsFromUrlList(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        return TextUtils.join(",", urls);
    }

    /**
     * 13812345678 -> 138****5678. Shorter numbers are returned unchanged.
     */
    public static String getStarPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The ticked boxes as flags: cat 1, dog 2, other 4.
     */
    public static int getHobby(CheckBox cat, CheckBox dog, CheckBox other) {
        int hobby = 0;
        if (cat.isChecked()) {
            hobby |= HOBBY_CAT;
        }
        if (dog.isChecked()) {
            hobby |= HOBBY_DOG;
        }
        if (other.isChecked()) {
            hobby |= HOBBY_OTHER;
        }
        return hobby;
    }

    public static void setHobby(int hobby, CheckBox cat, CheckBox dog, CheckBox other) {
        cat.setChecked((hobby & HOBBY_CAT) != 0);
        dog.setChecked((hobby & HOBBY_DOG) != 0);
        other.setChecked((hobby & HOBBY_OTHER) != 0);
    }
}
