/*
 * Reads two Boolean flags from shared preferences, and returns a fixed fallback when a stored
 * value is missing or is not a Boolean.
 */
package com.quarivik.commons.type.agreement;

import com.quarivik.dict.SharedPrefUtils;

public class UserPrivacy {

    public static final String HasAcceptPrivacyName = "current_has_accept_privacy";
    public static final String IsFirstStart = "common_current_is_first_start";

    public static boolean isFirstStart(){
        // A missing or non-Boolean value counts as a first start.
        if(SharedPrefUtils.get(IsFirstStart) !=null && SharedPrefUtils.get(IsFirstStart) instanceof Boolean){
            return (boolean) SharedPrefUtils.get(IsFirstStart);
        }
        return true;
    }

    public static boolean hasAcceptPrivacy(){
        // A missing or non-Boolean value counts as not accepted, so the consent dialog is shown.
        if(SharedPrefUtils.get(HasAcceptPrivacyName) !=null && SharedPrefUtils.get(HasAcceptPrivacyName) instanceof Boolean){
            return (boolean) SharedPrefUtils.get(HasAcceptPrivacyName);
        }
        return false;
    }
}
