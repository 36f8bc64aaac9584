/*
 * Shared constants: the preference file name and its keys (session state, profile fields, the
 * server address), role codes, server address defaults, group codes and integer codes for offline
 * record types. SettingsFragment reads the profile keys and reads and writes SP_IP_SERVER through
 * the APPS_PREFERENCES file.
 */
package digi.app.selogsef.global;

public class GlobalType {
    /**
     * Name of the single private preferences file that the keys below are stored in.
     */
    public static final String APPS_PREFERENCES = "appsPreferences";
    public static final String GLOBAL_TYPE_VERSION = "GlobalTypeVersion";
    public static final String APK_VERSION = "ApkVersion";
    public static final String CURRENT_FRAGMENT = "currentFragment";
    public static final String PREVIOUS_FRAGMENT = "previousFragment";
    public static final String FIRST_INIT = "firstInit";
    public static final String IS_REGISTERED = "isRegistered";
    public static final String IS_SERVED_ON = "isServedOn";
    public static final String IS_SESSION_ALIVE = "isSessionAlive";

    /**
     * The constant name differs from its stored key "isCheckedIn". Renaming the constant is
     * harmless, but changing the string would leave values saved under the old key unread.
     */
    public static final String IS_SERVED_IN = "isCheckedIn";
    public static final String OFFLINE_MODE = "OfflineMode";

    /**
     * Declared as a boxed Integer, not an int, so it is not a compile-time constant.
     */
    public static final Integer PORT_DEFAULT = 8381;

    public static final String SERVED_ID = "ServedId";
    public static final String SERVED_ON_START_TIME = "ServedOnStartTime";
    public static final String SERVED_OFF_END_TIME = "ServedOffEndTime";
    public static final String SERVED_ON_LOCATION = "ServedOnLocation";
    public static final String SERVED_OFF_LOCATION = "ServedOffLocation";
    public static final String SERVED_SHIFTING = "ServedShifting";


    /**
     * Profile keys; SettingsFragment reads the username, NPK, email, department and name keys and
     * shows an empty label when one is absent.
     */
    public static final String PROFILE_STAFF_ID = "staff_id";
    public static final String PROFILE_USER_NAME = "profile_username";
    public static final String PROFILE_NPK = "profile_npk";
    public static final String PROFILE_DEPT = "profile_dept";
    public static final String PROFILE_EMAIL = "profile_email";
    public static final String PROFILE_NAME = "profile_name";
    public static final String PROFILE_STAFF_ROLES = "staff_roles";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_TOKEN_STATUS = "user_token_status";


    /**
     * Role codes are strings "1" and "2", not ints, so comparisons against them must be string
     * comparisons.
     */
    public static final String ROLES_EMPLOYEE = "1";
    public static final String ROLES_SUPERVISOR = "2";

    /**
     * Default server address, used when nothing is saved under SP_IP_SERVER.
     */
    public static final String IP_APPS_SERVER = "https://server.example/mobile_courier/rest/";
    public static final String SERVER_PREFIX = "/mobile_courier/rest/";
    /**
     * Preference key under which the settings dialog stores the address the user typed.
     */
    public static final String SP_IP_SERVER = "ipServer";

    public static final String GB_TIMESHEET_SERVE_GROUP = "SERVE_GROUP";
    public static final String GB_TIMESHEET_ACTIVITY_CATEGORIES = "ACTIVITY_CATEGORIES";
    public static final String GB_TIMESHEET_RESULT_CATEGORIES = "RESULT_CATEGORIES";

    /**
     * Offline record type codes. They run from 101 to 115, with 114 not assigned, and a new type
     * must avoid the existing values.
     */
    public static final int OFFLINE_TYPE_PICKUP = 101;
    public static final int OFFLINE_TYPE_UNPICKUP = 102;
    public static final int OFFLINE_TYPE_GATEWAY_OUT = 103;
    public static final int OFFLINE_TYPE_DELIVERY = 104;
    public static final int OFFLINE_TYPE_UNDELIVERY = 105;
    public static final int OFFLINE_TYPE_MASTER_DATA_BOOKING = 106;
    public static final int OFFLINE_TYPE_MASTER_DATA_DELIVERY = 107;
    public static final int OFFLINE_TYPE_GATEWAY_IN = 108;
    public static final int OFFLINE_TYPE_GATEWAY_GLO = 109;
    public static final int OFFLINE_TYPE_GATEWAY_TAKEOUT = 110;
    public static final int OFFLINE_TYPE_GATEWAY_EXCEPTION = 111;
    public static final int OFFLINE_TYPE_MASTER_DATA_MOBILE_REQUEST_SYNC = 112;
    public static final int OFFLINE_TYPE_GATEWAY_TAKEOUT_SMU = 113;
    public static final int OFFLINE_TYPE_MASTER_DATA_SYNC = 115;
}
