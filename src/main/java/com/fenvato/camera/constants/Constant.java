/*
 * Holds the app's shared settings and string keys: server and dashboard URLs taken from the build
 * configuration, key names used to read JSON fields, session map entries and intent or preference
 * values, and a few display defaults. Other classes reach them statically, as UsersAdapter does
 * with BaseUrl and KEY_ID_SESSION. Many fields are static but not final, so any code can reassign
 * them at runtime for every reader. Several differently named keys also hold the same string.
 */
package com.fenvato.camera.constants;

public class Constant {

	/**
	 * A mutable static flag that starts as true; it is not final, so code elsewhere can change it
	 * for every reader.
	 */
	public static boolean ISJARVIS = true;
	/**
	 * Read from the generated BuildConfig when the class is initialised, so it differs per build
	 * variant. Callers append endpoint paths directly, as in BaseUrl + "SDK_V2/deleteSubUser", so
	 * the value must already end where a path can follow.
	 */
	public static String BaseUrl = com.brimelix.camera.BuildConfig.apiUrl;
    /**
     * Also comes from BuildConfig. Like BaseUrl it is not final, so it can be overwritten after
     * start-up.
     */
    public static String URL_DASHBOARD = com.brimelix.camera.BuildConfig.dashboardUrl;

	public static final String KEY_CAMERA_ID = "camera_id";
	public static final String KEY_PIC_MINI = "pic_mini";
	public static final String KEY_ID_PLAY_SESSION = "PlaySessionId";

	/**
	 * The names in the two groups below differ only by case and pair with different strings.
	 * KEY_firstname is "firstName" while KEY_FirstName is "user_firstName", and KEY_Email is
	 * "user_email" while KEY_EMail is "email". Pick a constant by its value, not its name.
	 */
	public static final String KEY_Id = "id";
	public static final String KEY_firstname = "firstName";
	public static final String KEY_lastname = "user_lastName";
	public static final String KEY_Email = "user_email";

	public static final String KEY_LastName = "lastName";
	public static final String KEY_FirstName = "user_firstName";
	public static final String KEY_EMail = "email";
	public static final String KEY_MacAddress = "MacAddress";
	public static final String KEY_FaxNumber = "FaxNumber";
	public static final String KEY_SSID = "SSID";
	public static final String KEY_CompanyName = "CompanyName";
	public static final String KEY_IdCivility = "IdCivility";

	/**
	 * KEY_Status and KEY_StatusAbt both hold "Status", while KEY_STATUS holds lowercase "status".
	 * JSON keys are case-sensitive, so these cannot stand in for each other.
	 */
	public static final String KEY_Status = "Status";
	public static final String KEY_statusConnected = "statusConnected";


	public static final String KEY_MIN_PICTURE = "miniPic";
	/**
	 * Not final, unlike KEY_MIN_PICTURE just above it.
	 */
	public static String KEY_FULL_PICTURE = "fullPic";

	public static final String KEY_TYPE_EVENT = "type_event";
	public static final String KEY_ID_SITE = "siteId";
	/**
	 * Many keys here and further down hold the same value "id", among them the clip, group, view,
	 * user, camera and client keys. They read the same field name from whichever JSON object the
	 * caller passes and do not tell objects apart themselves.
	 */
	public static final String KEY_ID_CLIP_VIDEO = "id";
	public static final String KEY_LOCATION_CLIP_VIDEO = "video";
	public static final String KEY_IS_VIDEO_EXIST = "is_video_exist";
	public static final String KEY_IS_RECORD_EXIST = "is_record_exist";
	public static final String KEY_TITLE_CLIP_VIDEO = "title";
	public static final String KEY_DATE_CLIP_VIDEO = "dateDebut";
	public static final String KEY_CAMERAUSERS_GROUP = "cameraList";
	public static final String KEY_ID_GROUP = "id";
	public static final String KEY_DESCRIPTION_GROUP = "description";
	public static final String KEY_CAMERAID = "cameraId";

	public static final String KEY_ID_VIEW = "id";
	public static final String KEY_DESCRIPTION_VIEW = "description";
	public static final String KEY_ID_SITE_CAMERA_GROUP = "idSite";
	public static final String KEY_ID_CAM_MODEL_GROUP = "identificationCameraModel";
	public static final String KEY_IDUSER = "id";
	public static final String KEY_IDUSERS_GROUP = "idUsers";
	public static final String KEY_IDABTUSER_VIEW = "idAbtUser";
	public static final String KEY_ID_EVENT = "id_event";
	public static final String KEY_DATE_EVENT = "date_event";


	public static final String KEY_DATA_VIEW = "data";
	public static String KEY_Zone1_bDisplay = "zone1_bDisplay";


	public static String KEY_ALGORITHMType = "algorithmType";
	public static final String KEY_DECODERMODE_VIEW = "decoderMode";

	public static final String KEY_ID_CAMERA_GROUP = "id";
	public static final String KEY_LABEL_CAM_GROUP = "label";

	public static String KEY_ID_CAMERA = "id";
	public static String KEY_SUCCESS = "success";
	public static String KEY_ERROR = "error";
	// label in notif
	public static String KEY_NOTIF_LABEL = "label";
	// cameraId in notif
	public static String KEY_NOTIF_CAMERAID = "cameraId";
	// EvtStrDateTime in notif
	public static String KEY_NOTIF_EVT_STR_DATE_TIME = "EvtStrDateTime";
	// EvtLongDate in notif
	public static String KEY_NOTIF_EVENT_LONG_DATE = "EvtLongDate";
	/**
	 * This key, KEY_NOTIF_EVENT_LONG_DATE_UTC and KEY_EVENT_LONG_DATE all hold "EvtLongDate_utc";
	 * only this one is final.
	 */
	public static final String KEY_EVENT_LONG_DATE_UTC = "EvtLongDate_utc";
	// EvtLongDate_utc in notif
	public static String KEY_NOTIF_EVENT_LONG_DATE_UTC = "EvtLongDate_utc";
	// evtId in notif
	public static String KEY_NOTIF_EVTID = "evtId";
	// miniPicUrl in notif
	public static String KEY_NOTIF_MINIPICURL = "miniPicUrl";
	// fullPicUrl in notif
	public static String KEY_NOTIF_FULLPICURL = "fullPicUrl";
	public static String KEY_LONG_DESCRIPTION = "LongDescription";

	public static String KEY_EVENT_tz = "date_event_tz";
	public static String KEY_EVENT_LONG = "date_event_long";
	/**
	 * Holds the same string as KEY_NOTIF_EVT_STR_DATE_TIME above.
	 */
	public static String KEY_EVENT_LONG_DATE = "EvtLongDate_utc";
	public static String KEY_STR_DATE_TIME = "EvtStrDateTime";
	// id_session of user
	public static String KEY_ID_SESSION = "cust_idSession";
	/**
	 * These values match Android's density resource qualifier names, as do KEY_SW600DP and
	 * KEY_SW720DP further down for smallest-width qualifiers.
	 */
	public static String KEY_HDPI = "hdpi";
	public static String KEY_lDPI = "ldpi";
	public static String KEY_MDPI = "mdpi";
	public static String KEY_XHDPI = "xhdpi";

	/**
	 * Holds the same string as KEY_NOTIF_FULLPICURL, and the next key matches
	 * KEY_NOTIF_MINIPICURL.
	 */
	public static String KEY_FULL_PICTURE_URL = "fullPicUrl";
	public static final String KEY_MIN_PICTURE_URL = "miniPicUrl";
	public static String KEY_FULL_SNAPSHOT = "snapshot";
	public static String KEY_NUM_CHANNEL = "HubCamera_NumChannel";

	public static String KEY_RESULT = "result";
	public static String KEY_CAMERA_ID_Subscription = "idSubscription";

	public static String KEY_COLOR_LAYOUT = "color_layout";
	/**
	 * A hex "#RRGGBB" colour string, the form Color.parseColor accepts. It is not final, so it can
	 * be replaced at runtime, and it pairs with the key name KEY_COLOR_LAYOUT.
	 */
	public static String COLOR_LAYOUT = "#9bc74c";
	public static String KEY_COLOR_TEXT = "color_text";
	public static String COLOR_TEXT = "";
	public static String KEY_CAMERA_Alarm_mode = "alarmMode";


	public static String KEY_CAMERA_NUM_CHANNEL = "camera_num_channel";


	public static String KEY_CAMERA_ABT_TYPE = "AbtFonction";
	public static String KEY_CAMERA_PTZ_ENABLE = "PTZEnable";
	public static String KEY_CAMERA_SERIAL_NUMBER = "SerialNumber";
	/**
	 * Holds "MacAdress", which is a different string from KEY_MacAddress's "MacAddress"; use
	 * whichever matches the payload being read.
	 */
	public static String KEY_MAC_ADDRESS = "MacAdress";

	public static final String KEY_THUMBNAIL_VIDEO = "thumbnail_video";
	/**
	 * KEY_THUMBNAIL_VIDEO, this key and KEY_FULL_PICTURE_URL2 all hold "thumbnail_video".
	 */
	public static final String KEY_MIN_PICTURE_URL2 = "thumbnail_video";
	public static final String KEY_LOCATION_CLOUD_CLIP_VIDEO = "locationInCloud";
	public static final String KEY_MIN_PICTURE_URL_VIDEO = "imagecloud";

	/**
	 * The only numeric constant in the class. Because it is a static final primitive set from a
	 * literal, the compiler inlines it into the classes that use it.
	 */
	public static final int KEEP_SESSION_PERIOD = 9000;
	/**
	 * Holds the same "alarmMode" string as the non-final KEY_CAMERA_Alarm_mode.
	 */
	public static final String KEY_ALARM_MODE = "alarmMode";
	public static final String KEY_Code = "code";
	public static String KEY_EMAIL = "email";
	public static String KEY_EMAIL_INSTALLER = "email_installer";
	public static final String KEY_EVENT_DESCRIPTION = "description";
	public static final String KEY_EVENT_ID = "evtId";
	public static String KEY_FULL_PICTURE_URL2 = "thumbnail_video";
	public static final String KEY_IDEVENT = "eventid";
	public static String KEY_IDSESSION_INSTALLER = "id_session_installer";
	public static String KEY_ID_Client = "id";
	public static String KEY_IS_FROM_SETTINGS = "isFromSettings";
	public static String KEY_LABEL = "label";
	public static final String KEY_Message = "message";
	public static final String KEY_NAME_SITE = "siteName";
	public static String KEY_PWD = "pwd";
	public static String KEY_PWD_INSTALLER = "pwd_installer";
	public static final String KEY_SCHEDULE_MODE = "bEnableAlarmeSchedule";
	public static final String KEY_SITE_MODE = "siteAlarmMode";
	public static String KEY_STATUS = "status";
	/**
	 * Holds the same "statusConnected" string as KEY_statusConnected.
	 */
	public static String KEY_STATUS_CAMERA_CONNECT = "statusConnected";
	public static String KEY_STATUS_CONNECTED_LAST_UPDATE_TIME = "statusConnectedtLastUpdatedTime";
	public static String KEY_SW600DP = "sw600dp";
	public static String KEY_SW720DP = "sw720dp";
	public static final String KEY_StatusAbt = "Status";
	public static final String KEY_Subname = "productName";
	public static final String KEY_TVA = "TVA";
	public static final String KEY_VAT = "VAT";
	public static final String KEY_VIDEO_CLIP_ID = "video_clip_id";
	public static String KEY_Zone1_BtnTxt = "Zone1_BtnTxt";
	public static String KEY_Zone1_URLLink = "Zone1_URLLink";

	/**
	 * Each "_modif" key is a separate string from its base key, for example "abtname" versus
	 * "abtname_modif", so each pair reads two distinct fields.
	 */
	public static final String KEY_abtPricePerItem = "abtPricePerItem";
	public static final String KEY_abtPricePerItem_modif = "abtPricePerItem_modif";
	public static final String KEY_abtname = "abtname";
	public static final String KEY_abtname_modif = "abtname_modif";
	public static final String KEY_abtperiod = "abtperiod";
	public static final String KEY_abtperiod_modif = "abtperiod_modif";
	public static final String KEY_action_modif = "action_modif";
	public static final String KEY_address = "address";
	public static final String KEY_address2 = "address2";
	public static final String KEY_cameraLabel = "cameraLabel";
	public static final String KEY_city = "city";
	public static final String KEY_cnxMode = "cnxMode";
	public static final String KEY_companyRegisterNumber = "companyRegisterNumber";
	public static final String KEY_companyVATNumber = "companyVATNumber";
	public static final String KEY_country = "country";
	public static final String KEY_creationDate = "creationDate";
	/**
	 * KEY_discountForMonth and KEY_discountForMonthAbt hold the same string, as do
	 * KEY_discountForYear and KEY_discountForYearAbt.
	 */
	public static final String KEY_discountForMonth = "discountForMonthAbt";
	public static final String KEY_discountForMonthAbt = "discountForMonthAbt";
	public static final String KEY_discountForYear = "discountForYearAbt";
	public static final String KEY_discountForYearAbt = "discountForYearAbt";
	public static final String KEY_email = "email";
	public static final String KEY_firstName = "firstName";
	public static final String KEY_firstPassword = "firstPassword";
	public static final String KEY_idABT = "id";
	public static final String KEY_idAbtType = "idAbtType";
	public static final String KEY_idAbtType_modif = "idAbtType_modif";
	public static final String KEY_idCam = "id";
	public static final String KEY_idCompany = "idCompany";
	public static final String KEY_idSub = "id";
	public static final String KEY_identificationCameraModel = "identificationCameraModel";
	public static final String KEY_identificationMacAdress = "identificationMacAdress";
	public static final String KEY_identificationManufacturerCode = "identificationManufacturerCode";
	public static final String KEY_identificationSerialNumber = "identificationSerialNumber";
	public static final String KEY_isCompany = "isCompany";
	public static final String KEY_label = "label";
	public static final String KEY_lastName = "lastName";
	public static final String KEY_login = "login";
	public static final String KEY_mobile = "mobile";
	public static final String KEY_phone = "phone";
	public static final String KEY_postCode = "postCode";
	public static final String KEY_startDate = "startDate";
	public static final String KEY_subUser_ID = "subUser_id";
	public static final String KEY_subUser_email = "subUser_email";
	public static final String KEY_subUser_first_name = "subUser_first_name";
	public static final String KEY_subUser_last_name = "subUser_last_name";
	public static final String KEY_valid_until = "valid_until";
	/**
	 * These two use a "Key_" prefix and the last one has no prefix; their values follow the same
	 * snake_case form as the subUser_ keys above.
	 */
	public static final String Key_subuser_camera_list = "subUser_camera_list";
	public static final String Key_user_camera_list = "user_camera_list";
	public static final String loginIsFromInstaller = "loginIsFromInstaller";
}
