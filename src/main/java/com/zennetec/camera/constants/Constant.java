/*
 * Holds the shared string keys used as JSON field names and SharedPreferences entry names, plus a
 * few delay values in milliseconds. SessionManager reads several of these keys when it stores and
 * reads preferences, including the email, password, colour, zone-1 and play-session keys. Many
 * fields are not final, so any code can reassign them at runtime. A reassigned key then names a
 * different entry, and values already stored under the old text can no longer be reached through
 * it. Several constants share the same text, so they address one and the same field or entry.
 */
package com.zennetec.camera.constants;

public class Constant {

    /**
     * Same text as SessionManager.IsFromInstaller, so wherever both are used they name one key.
     */
    public static final String loginIsFromInstaller = "loginIsFromInstaller";

    /**
     * Not final, so COLOR_LAYOUT and COLOR_TEXT are static holders that any code can overwrite.
     * They are separate from the colour values that SessionManager keeps in preferences.
     */
    public static String COLOR_LAYOUT = "";
    public static String COLOR_TEXT = "";

    // Delays in milliseconds
    public static final int CURRENT_PLAY_DATE = 60000;
    /**
     * 5000 ms is 5 seconds, a shorter delay than CURRENT_PLAY_DATE.
     */
    public static final int FIRST_CURRENT_PLAY_DATE = 5000;
    /**
     * 9000 ms is 9 seconds.
     */
    public static final int KEEP_SESSION_PERIOD = 9000;

    /**
     * The density keys have the same text as the matching fields in SessionManager.
     */
    public static String KEY_SW720DP = "sw720dp";

    public static String KEY_SW600DP = "sw600dp";

    public static String KEY_XHDPI = "xhdpi";

    public static String KEY_HDPI = "hdpi";

    public static String KEY_MDPI = "mdpi";


    public static String KEY_lDPI = "ldpi";

    /**
     * SessionManager.setColorLayout writes under its own KEY_COLOR_LAYOUT, but getUserDetails
     * reads under this one. Both must keep the text "color_layout", or the stored colour is not
     * found. The same holds for KEY_COLOR_TEXT.
     */
    public static String KEY_COLOR_LAYOUT = "color_layout";
    public static String KEY_COLOR_TEXT = "color_text";


    /**
     * SessionManager's zone-1 setters write with its own fields, while getUserDetails reads with
     * these. Keys are case-sensitive, so "zone1_bDisplay" with a lowercase z must stay identical
     * in both classes.
     */
    public static String KEY_Zone1_bDisplay = "zone1_bDisplay";
    public static String KEY_Zone1_URLLink = "Zone1_URLLink";
    public static String KEY_Zone1_BtnTxt = "Zone1_BtnTxt";


    public static final String KEY_ID_SITE = "siteId";
    /**
     * SessionManager.getSessionPlayId and putSessionPlayId use this key as the preference name.
     */
    public static final String KEY_ID_PLAY_SESSION = "PlaySessionId";


    public static final String KEY_NAME_SITE = "siteName";

    public static String KEY_ERROR = "error";
    /**
     * KEY_EMAIL and KEY_PWD are the preference names under which SessionManager's
     * createLoginSession overloads store the login email and password. They are not final, so a
     * reassignment redirects later reads to a different entry.
     */
    public static String KEY_EMAIL = "email";
    public static String KEY_PWD = "pwd";
    public static String KEY_SUCCESS = "success";


    // status panel
    public static String KEY_STATUS = "status";
    /**
     * KEY_ID_CAMERA, KEY_ID, KEY_IDUSER, KEY_idABT, KEY_idCam and KEY_ID_Client all equal "id".
     * One JSON object holds only one value under that name.
     */
    public static String KEY_ID_CAMERA = "id";
    public static final String KEY_ID = "id";
    public static final String KEY_DATE_EVENT = "date_event";


    // Event
    public static final String KEY_CAMERAID = "cameraId";
    public static final String KEY_EVENT = "event";


    public static final String KEY_IS_RECORD_EXIST = "is_record_exist";
    public static final String KEY_IS_VIDEO_EXIST = "is_video_exist";


    public static String KEY_CAMERA_ABT_TYPE = "AbtFonction";
    public static final String KEY_IDUSER = "id";
    public static final String KEY_DATE_CLIP_VIDEO = "dateDebut";
    public static final String KEY_TVA = "TVA";
    public static final String KEY_VAT = "VAT";

    public static final String KEY_TITLE_CLIP_VIDEO = "title";
    public static final String KEY_MIN_PICTURE = "miniPic";
    public static final String KEY_MIN_PICTURE_URL_VIDEO = "imagecloud";
    /**
     * KEY_LOCATION_CLIP_VIDEO and KEY_LOCATION_CLOUD_CLIP_VIDEO both equal "locationInCloud".
     */
    public static final String KEY_LOCATION_CLIP_VIDEO = "locationInCloud";
    public static final String KEY_LOCATION_CLOUD_CLIP_VIDEO = "locationInCloud";
    public static final String KEY_THUMBNAIL_VIDEO = "thumbnail_video";
    public static final String KEY_VIDEO_CLIP_ID = "video_clip_id";
    public static final String KEY_ID_EVENT = "id_event";


    /**
     * KEY_STATUS_CAMERA, KEY_Status and KEY_StatusAbt are "Status". This differs only by case from
     * KEY_STATUS ("status"), so they name different JSON fields.
     */
    public static String KEY_STATUS_CAMERA = "Status";

    public static final String KEY_CAMERA_ID = "camera_id";


    // abt infos
    public static final String KEY_CompanyName = "CompanyName";
    public static final String KEY_Subname = "abtName";
    public static final String KEY_abtname_modif = "abtname_modif";
    public static final String KEY_abtPricePerItem = "abtPricePerItem";
    public static final String KEY_abtname = "abtname";

    public static String KEY_LABEL = "label";
    public static final String KEY_abtperiod_modif = "abtperiod_modif";
    public static final String KEY_abtperiod = "abtperiod";
    /**
     * Each year and month pair here has identical text, so either constant reads the same field.
     */
    public static final String KEY_discountForYearAbt = "discountForYearAbt";
    public static final String KEY_discountForYear = "discountForYearAbt";
    public static final String KEY_discountForMonthAbt = "discountForMonthAbt";
    public static final String KEY_discountForMonth = "discountForMonthAbt";
    public static final String KEY_abtPricePerItem_modif = "abtPricePerItem_modif";

    public static final String KEY_action_modif = "action_modif";
    public static final String KEY_idAbtType_modif = "idAbtType_modif";
    public static final String KEY_idSub = "idTypeAbt";
    public static final String KEY_idAbtType = "idAbtType";
    public static final String KEY_idABT = "id";
    public static final String KEY_idCam = "id";
    public static final String KEY_Status = "Status";
    public static final String KEY_StatusAbt = "Status";
    public static final String KEY_companyRegisterNumber = "companyRegisterNumber";
    public static final String KEY_companyVATNumber = "companyVATNumber";
    public static final String KEY_idCompany = "idCompany";
    public static final String KEY_IdCivility = "IdCivility";
    public static final String KEY_lastName = "lastName";
    public static final String KEY_firstName = "firstName";
    public static final String KEY_email = "email";
    public static final String KEY_phone = "phone";
    public static final String KEY_address = "address";
    public static final String KEY_address2 = "address2";
    public static final String KEY_city = "city";
    public static final String KEY_postCode = "postCode";
    public static final String KEY_country = "country";
    public static final String KEY_FaxNumber = "FaxNumber";
    public static final String KEY_mobile = "mobile";
    public static final String KEY_isCompany = "isCompany";
    public static final String KEY_creationDate = "creationDate";
    public static final String KEY_startDate = "startDate";

    /**
     * Same text as the non-final KEY_LABEL.
     */
    public static final String KEY_label = "label";

    public static String KEY_LONG_DESCRIPTION = "LongDescription";
    public static final String KEY_SSID = "SSID";
    public static String KEY_STATUS_CONNECTED_LAST_UPDATE_TIME = "statusConnectedtLastUpdatedTime";
    /**
     * Same value as KEY_STATUS_CAMERA_CONNECT.
     */
    public static final String KEY_statusConnected = "statusConnected";


    public static final String KEY_ALARM_MODE = "alarmMode";
    public static final String KEY_cameraLabel = "cameraLabel";
    public static final String KEY_cnxMode = "cnxMode";
    public static String KEY_STATUS_CAMERA_CONNECT = "statusConnected";
    public static final String KEY_EVENT_DESCRIPTION = "description";
    public static final String KEY_MIN_PICTURE_URL = "miniPicUrl";
    public static String KEY_FULL_PICTURE_URL = "fullPicUrl";
    public static String KEY_FULL_PICTURE = "fullPic";
    public static String KEY_EVENT_LONG_DATE = "EvtLongDate";
    public static String KEY_STR_DATE_TIME = "EvtStrDateTime";
    public static String KEY_EVENT_LONG_DATE_UTC = "EvtLongDate_utc";
    public static final String KEY_SITE_MODE = "siteAlarmMode";
    /**
     * Same text as SessionManager.KEY_ID_SESSION, the preference entry that holds the customer
     * session id.
     */
    public static String KEY_ID_SESSION = "cust_idSession";

    public static final String KEY_MacAddress = "MacAddress";
    public static final String KEY_ALARM_PANEL_INFO = "AlarmPanelInfo1";

    public static String KEY_ID_Client = "id";
    public static String KEY_RESULT = "result";

    public static final String KEY_firstPassword = "firstPassword";
    public static final String KEY_login = "login";
    public static final String KEY_valid_until = "valid_until";
    public static final String KEY_EVENT_ID = "evtId";

    public static final String KEY_identificationManufacturerCode = "identificationManufacturerCode";
    public static final String KEY_identificationCameraModel = "identificationCameraModel";
    public static final String KEY_identificationMacAdress = "identificationMacAdress";
    public static final String KEY_identificationSerialNumber = "identificationSerialNumber";
}
