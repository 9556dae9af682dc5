/*
 * Holds constants for the data-share library: the encoding name, a network timeout, the preference
 * file name and its keys, and the column names used for cursor rows. The two maps pair each cursor
 * column name with a preference key. CURSOR_ARRAY fixes a column order that the two index
 * constants at the end point into.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.util;

import java.util.HashMap;
import java.util.Map;

public class Consts {
    //Encoding type
    public static final String UTF_8 = "UTF-8";

    public static final String APPLICATION_NAME = "APPLICATION_NAME";

    //Timeout
    //(msec)
    public static final int ANNOUNCE_SERVER_POST_TIMEOUT = 30 * 1000;

    //SHARED PREFERENCE
    public static final String SHARED_PREFERENCE_NAME = "DATA_SHARE";
    public static final String SELECTED_REGION = "SELECTED_REGION";
    public static final String LAST_UPDATE_TIME_FOR_SELECTED_REGION = "LAST_UPDATE_TIME_FOR_SELECTED_REGION";
    public static final String UUID = "UUID";
    public static final String LATEST_SAVING_PATH = "LATEST_SAVING_PATH";
    public static final String LATEST_SAVING_PATH_APP_PACKAGE_NAME = "LATEST_SAVING_PATH_APP";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String ACCESS_TOKEN_LAST_VALIDITY_TIME = "ACCESS_TOKEN_LAST_VALIDITY_TIME";
    public static final String ACCESS_TOKEN_TTL = "ACCESS_TOKEN_TTL";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String REFRESH_TOKEN_TTL = "REFRESH_TOKEN_TTL";
    public static final String SIGN_IN_LAST_SKIP_TIME = "SIGN_IN_LAST_SKIP_TIME";
    public static final String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
    public static final String USER_ID = "USER_ID";
    public static final String USER_ACCOUNT = "USER_ACCOUNT";

    //RUN_ONCE_A_DAY
    public static final String RUN_ONCE_A_DAY = "RUN_ONCE_A_DAY";

    //Cursor keys mapped to shared preference keys
    public static final String ACCESS_TOKEN_MAP_KEY = "access_token";
    public static final String ACCESS_TOKEN_TTL_MAP_KEY = "access_token_ttl";
    public static final String REFRESH_TOKEN_MAP_KEY = "refresh_token";
    public static final String REFRESH_TOKEN_TTL_MAP_KEY = "refresh_token_ttl";
    public static final String ACCESS_TOKEN_LAST_VALIDITY_TIME_MAP_KEY = "access_token_last_validity_time";
    public static final String SIGN_IN_LAST_SKIP_TIME_MAP_KEY = "sign_in_last_skip_time";
    public static final String LAST_UPDATE_TIME_MAP_KEY = "last_update_time";
    public static final String LAST_UPDATE_TIME_FOR_SELECTED_REGION_MAP_KEY = "last_update_time_for_selected_region";
    public static final String USER_ID_MAP_KEY = "user_id";
    public static final String USER_ACCOUNT_MAP_KEY = "user_account";
    public static final String UUID_MAP_KEY = "uuid";
    public static final String SAVING_PATH_MAP_KEY = "saving_path";
    public static final String SELECTED_REGION_MAP_KEY = "selected_region";

    /**
     * Column order for the basic cursor: the UUID column comes first and the saving-path column
     * second, matching UUID_INDEX and SAVING_PATH_INDEX, so reordering this array means changing
     * both indices.
     */
    public static final String[] CURSOR_ARRAY = {
            UUID_MAP_KEY,
            SAVING_PATH_MAP_KEY
    };

    /**
     * Built with double-brace initialization, which creates an anonymous HashMap subclass; final
     * fixes only the reference, so the map's contents can still be changed at runtime. Its four
     * entries cover the UUID, the saving path, the selected region and that region's update time.
     */
    public static final Map<String, String> CURSOR_MAP = new HashMap<String, String>() {
        {
            put(UUID_MAP_KEY, UUID);
            // Unlike the other entries, the saving-path column maps to an empty string instead of
            // a preference-key constant such as LATEST_SAVING_PATH.
            put(SAVING_PATH_MAP_KEY, "");
            put(SELECTED_REGION_MAP_KEY, SELECTED_REGION);
            put(LAST_UPDATE_TIME_FOR_SELECTED_REGION_MAP_KEY, LAST_UPDATE_TIME_FOR_SELECTED_REGION);
        }
    };

    /**
     * Maps the nine sign-in columns (tokens, their lifetimes, validity and skip times, last
     * update, user ID and account) to their preference keys; none of these columns appears in
     * CURSOR_MAP.
     */
    public static final Map<String, String> AUTH_INFO_CURSOR_MAP = new HashMap<String, String>() {
        {
            put(ACCESS_TOKEN_MAP_KEY, ACCESS_TOKEN);
            put(ACCESS_TOKEN_TTL_MAP_KEY, ACCESS_TOKEN_TTL);
            put(REFRESH_TOKEN_MAP_KEY, REFRESH_TOKEN);
            put(REFRESH_TOKEN_TTL_MAP_KEY, REFRESH_TOKEN_TTL);
            put(ACCESS_TOKEN_LAST_VALIDITY_TIME_MAP_KEY, ACCESS_TOKEN_LAST_VALIDITY_TIME);
            put(SIGN_IN_LAST_SKIP_TIME_MAP_KEY, SIGN_IN_LAST_SKIP_TIME);
            put(LAST_UPDATE_TIME_MAP_KEY, LAST_UPDATE_TIME);
            put(USER_ID_MAP_KEY, USER_ID);
            put(USER_ACCOUNT_MAP_KEY, USER_ACCOUNT);
        }
    };

    /**
     * Positions in CURSOR_ARRAY: UUID_INDEX 0 selects "uuid" and SAVING_PATH_INDEX 1 selects
     * "saving_path".
     */
    public static final int SAVING_PATH_INDEX = 1;
    public static final int UUID_INDEX = 0;
}
