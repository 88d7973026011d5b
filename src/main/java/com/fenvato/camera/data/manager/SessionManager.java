/*
 * Keeps the app's login session, user settings, capability flags and per-camera location data in
 * one private SharedPreferences file, through a single editor created in the constructor. Setters
 * stage values on that editor and most commit at once; getters read straight from the preferences,
 * and some commit first so that any edit still staged on this instance's editor is written before
 * the read. The login methods store credentials, session id, language and account flags in one
 * batch. Camera locations live as one JSON array string merged by camera id, and a selected camera
 * is kept as three keys and rebuilt into a CameraPar.
 */
package com.fenvato.camera.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.entity.CameraPar;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds its own editor, so a value staged but not committed on one instance reaches
 * the file only when that same instance commits.
 */
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "WRPROCameraData";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_PRO = "IsProffesionnel";
    private static final String IS_ENGLISH = "IsEnglish";

    public static final String KEY_SESSION_GEO = "session_geo";
    public static final String KEY_FROM_SPLASH = "from_splash";
    public static final String KEY_Selected_url = "selected_url";
    public static final String KEY_INDEX_LANGUAGE = "index_language";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_SW720DP = "sw720dp";
    public static final String KEY_SW600DP = "sw600dp";
    /**
     * Unlike the keys around it, this static field is used as a stored value and not as a
     * preference key: setKEY_XHDPI overwrites it and getImageHDPI returns it.
     */
    public static String KEY_XHDPI = "xhdpi";
    public static String KEY_COLOR_LAYOUT = "color_layout";
    public static String KEY_COLOR_TEXT = "color_text";

    public static String KEY_Zone1_bDisplay = "zone1_bDisplay";
    public static String KEY_Zone1_URLLink = "Zone1_URLLink";
    public static String KEY_Zone1_BtnTxt = "Zone1_BtnTxt";

    public static final String KEY_HDPI = "hdpi";
    public static final String KEY_MDPI = "mdpi";
    public static final String KEY_lDPI = "ldpi";
    public static final String KEY_ID_SESSION = "cust_idSession";
    public static final String KEY_ID_PLAY_SESSION = "PlaySessionId";
    public static final String KEY_TIME_ZONE = "time_zone";
    public static final String KEY_TIME_DATE = "time_date";
    public static final String KEY_IDUSER = "id";
    public static final String KEY_CURRENT_LOCATION = "current_location";
    public static final String KEY_CONTROL_LOCALTION = "control_location";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_DISTANCE = "distance";
    //Installler

    public static final String IsFromInstaller = "loginIsFromInstaller";

    /**
     * Constructor
     */
    public SessionManager(Context context) {
        this._context = context;
        // The editor from the next line is reused by every setter for the lifetime of this
        // instance.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String email, String password,String idSession,String language,Boolean IsEnglish,Boolean islogged) {
        // Every field is staged on the editor and written by the single commit below, so readers
        // never see half of a login; commit writes synchronously on the calling thread.
        editor.putBoolean(IS_LOGIN, islogged);
        editor.putString(Constant.KEY_EMAIL, email);
        editor.putString(Constant.KEY_PWD, password);
        editor.putString(KEY_LANGUAGE, language);
        editor.putString(KEY_ID_SESSION,idSession);
        editor.putString(KEY_LANGUAGE, language);
        editor.putBoolean(IS_ENGLISH,IsEnglish);
        editor.commit();
    }
    /**
     * Same as the overload above plus the pro flag; the six-argument version leaves any earlier
     * IS_PRO value as it was.
     */
    public void createLoginSession(String email, String password,String idSession,String language,Boolean IsEnglish,Boolean islogged, Boolean isPro) {
        editor.putBoolean(IS_LOGIN, islogged);
        editor.putBoolean(IS_PRO,isPro);
        editor.putString(Constant.KEY_EMAIL, email);
        editor.putString(Constant.KEY_PWD, password);
        editor.putString(KEY_LANGUAGE, language);
        editor.putString(KEY_ID_SESSION,idSession);
        editor.putString(KEY_LANGUAGE, language);
        editor.putBoolean(IS_ENGLISH,IsEnglish);
        editor.commit();
    }
    /**
     * Writes the same keys as the seven-argument createLoginSession; the order of puts has no
     * effect because all are applied by one commit.
     */
    public void createLoginSessionFromLoginActivity(String email, String password,String idSession,String language,Boolean IsEnglish,Boolean islogged, Boolean isPro) {
        editor.putBoolean(IS_LOGIN, islogged);
        editor.putString(Constant.KEY_EMAIL, email);
        editor.putString(Constant.KEY_PWD, password);
        editor.putString(KEY_LANGUAGE, language);
        editor.putString(KEY_ID_SESSION,idSession);
        editor.putString(KEY_LANGUAGE, language);
        editor.putBoolean(IS_ENGLISH,IsEnglish);
        editor.putBoolean(IS_PRO,isPro);
        editor.commit();
    }

    /**
     * Credentials and session id go to installer keys separate from the regular ones, so both
     * logins can coexist, while the login, language, English and pro flags are shared and the most
     * recent login of either kind sets them.
     */
    public void createInstallerLoginSession(String email, String password,String idSession,String language,Boolean IsEnglish,Boolean islogged, Boolean isPro) {
        editor.putBoolean(IS_LOGIN, islogged);
        editor.putString(Constant.KEY_EMAIL_INSTALLER, email);
        editor.putString(Constant.KEY_PWD_INSTALLER, password);
        editor.putString(Constant.KEY_IDSESSION_INSTALLER, idSession);
        editor.putString(KEY_LANGUAGE, language);
        editor.putBoolean(IS_ENGLISH,IsEnglish);
        editor.putBoolean(IS_PRO,isPro);
        editor.commit();
    }

    public String getInstallerSessionId(){
        // Committing first writes anything staged earlier on this editor, for example by
        // createImageHDPI, before the value is read.
        editor.commit();
        return pref.getString(Constant.KEY_IDSESSION_INSTALLER, null);
    }

    public void putInstallerSessionId(String idsessionInstaller){
        editor.putString(Constant.KEY_IDSESSION_INSTALLER,idsessionInstaller);
        // commit changes
        editor.commit();
    }

    /**
     * Every key is put into the map even when absent, with a null value, so callers get null
     * rather than a missing entry.
     */
    public HashMap<String, String> getInstallerDetails(){
        HashMap<String, String> data = new HashMap<String, String>();
        // installer email
        data.put(Constant.KEY_EMAIL_INSTALLER, pref.getString(Constant.KEY_EMAIL_INSTALLER, null));

        // installer password
        data.put(Constant.KEY_PWD_INSTALLER, pref.getString(Constant.KEY_PWD_INSTALLER, null));

        // installer session id
        data.put(Constant.KEY_IDSESSION_INSTALLER, pref.getString(Constant.KEY_IDSESSION_INSTALLER, null));
        data.put(KEY_LANGUAGE,pref.getString(KEY_LANGUAGE, null));
        data.put(KEY_Zone1_bDisplay,pref.getString(Constant.KEY_Zone1_bDisplay, null));
        data.put(KEY_Zone1_URLLink,pref.getString(Constant.KEY_Zone1_URLLink, null));
        data.put(KEY_Zone1_BtnTxt,pref.getString(Constant.KEY_Zone1_BtnTxt, null));
        try {
            // putIndexLanguage stores an int, so it is read as an int and turned into text, e.g. a
            // stored 2 becomes "2"; getInt throws ClassCastException when the key holds another
            // type, and the catch then reads it as a string.
            data.put(KEY_INDEX_LANGUAGE, pref.contains(KEY_INDEX_LANGUAGE) ? String.valueOf(pref.getInt(KEY_INDEX_LANGUAGE, 0)) : null);
        }catch (Exception e){
            data.put(KEY_INDEX_LANGUAGE,pref.getString(KEY_INDEX_LANGUAGE, null));
        }
        // return user
        return data;
    }

    public void put_isLoggedIn(boolean isLoggedIn){
        editor.putBoolean(IS_LOGIN, isLoggedIn);
        // commit changes
        editor.commit();
    }

    /**
     * Only stages the value; it reaches the file at the next commit on this editor, made by any
     * committing setter or getter.
     */
    public void createImageHDPI(String image) {
        editor.putString(KEY_HDPI,image);
    }

    public  void setColorText(String ColorGray){
        editor.putString(KEY_COLOR_TEXT,ColorGray);
        editor.commit();
    }
    /**
     * Returns null when no layout color has been saved.
     */
    public  String getColorLayout(){
        editor.commit();
        return pref.getString(KEY_COLOR_LAYOUT, null);
    }
    public  String getColorText(){
        editor.commit();
        return pref.getString(KEY_COLOR_TEXT, null);
    }
    public void setColorLayout(String ColorLayout){
        editor.putString(KEY_COLOR_LAYOUT,ColorLayout);
        editor.commit();
    }

    /**
     * Assigns the static field, not a preference, so the value is shared by every instance in the
     * process and is not kept across restarts.
     */
    public void setKEY_XHDPI(String image){
        KEY_XHDPI=image;
    }

    // Updates the stored entry of the same camera, or appends the given one if none matches
    public void setGeolocalisationSession(JSONObject geolocation){
        // The camera id match ignores case. The five fields are each copied with getString, so
        // geolocation must carry all of them or a JSONException ends the update before anything is
        // written. Example: stored [{"idCamera":"A1",...}] with an incoming idCamera of "a1"
        // updates that entry in place, while "B2" appends and the array grows to two entries.
        JSONArray jsonArrayLocalisation;
        // Serves only as a found flag: it becomes non-null on a match, and null after the loop
        // means the camera must be appended.
        JSONObject object = null;
        JSONArray jsonArray = new JSONArray();

        // A missing key gives null, which leads to the else branch that stores a new one-element
        // array.
        String value = pref.getString(KEY_SESSION_GEO,null);
        Log.e("SET_VAlUE_0",":"+value);
        try {
            // A missing idCamera only skips this log; the comparisons below read it again.
            Log.e("OBJECTSESSION","OBJECT NON NULL CAMERAIDSE:"+geolocation.getString("idCamera"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ALL","************0");
        if(value!=null) {
            Log.e("ALL","************1");
            try {
                Log.e("ALL","************2");
                // A stored string that is not a JSON array throws here; the catch below then
                // leaves the stored data unchanged.
                jsonArrayLocalisation = new JSONArray(pref.getString(KEY_SESSION_GEO,null));
                for (int index = 0;index < jsonArrayLocalisation.length();index++){
                    if (jsonArrayLocalisation.getJSONObject(index).
                            getString("idCamera").equalsIgnoreCase(geolocation.getString("idCamera"))){
                        object = new JSONObject();
                        jsonArrayLocalisation.getJSONObject(index).remove(KEY_CONTROL_LOCALTION);
                        // getString turns a number into its text, so a value sent as 48.85 is
                        // stored as "48.85".
                        jsonArrayLocalisation.getJSONObject(index).put(KEY_CONTROL_LOCALTION,
                                geolocation.getString(KEY_CONTROL_LOCALTION));

                        jsonArrayLocalisation.getJSONObject(index).remove(KEY_DISTANCE);
                        jsonArrayLocalisation.getJSONObject(index).put(KEY_DISTANCE,
                                geolocation.getString(KEY_DISTANCE));

                        jsonArrayLocalisation.getJSONObject(index).remove(KEY_CURRENT_LOCATION);
                        jsonArrayLocalisation.getJSONObject(index).put(KEY_CURRENT_LOCATION,
                                geolocation.getString(KEY_CURRENT_LOCATION));

                        jsonArrayLocalisation.getJSONObject(index).remove(KEY_LATITUDE);
                        jsonArrayLocalisation.getJSONObject(index).put(KEY_LATITUDE,
                                geolocation.getString(KEY_LATITUDE));

                        jsonArrayLocalisation.getJSONObject(index).remove(KEY_LONGITUDE);
                        jsonArrayLocalisation.getJSONObject(index).put(KEY_LONGITUDE,
                                geolocation.getString(KEY_LONGITUDE));

                        Log.e("SET_UPDATE_1","UPDATE");
                        // Only the first matching entry is updated; any later entry with the same
                        // id is left as it is.
                        break;
                    }
                }
                Log.e("ALL","************3");
                if (object == null){
                    Log.e("ALL","************4");
                    // An unknown camera is appended with all of its fields, not only the five
                    // copied in the update branch.
                    jsonArrayLocalisation.put(geolocation);
                }
                Log.e("SET_BEFORE_MODIF_IF",":"+jsonArrayLocalisation.toString());


                // The whole array is written back as one string on every call, so the work grows
                // with the number of stored cameras.
                editor.putString(KEY_SESSION_GEO, jsonArrayLocalisation.toString());
    		    
    		    editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Log.e("ALL","************5");
            jsonArray.put(geolocation);
            editor.putString(KEY_SESSION_GEO, jsonArray.toString());
            editor.commit();
        }
    }


    /**
     * Returns the first entry whose idCamera matches ignoring case, or null when nothing is
     * stored, no entry matches or the stored text cannot be parsed.
     */
    public JSONObject getGeolocalisationDetails(String idCamera){
        JSONArray jsonArray;
        JSONObject object = null;
        String value = pref.getString(KEY_SESSION_GEO,null);
        Log.e("GET_GEO",":"+value);
        if(null!=value) {
            try {
                jsonArray = new JSONArray(pref.getString(KEY_SESSION_GEO,null));
                Log.e("GET_GEO_IF",":"+jsonArray.toString());
                int index = 0;
                while (index < jsonArray.length()){
                    if (jsonArray.getJSONObject(index).
                            getString("idCamera").equalsIgnoreCase(idCamera)){
                        object = new JSONObject();
                        // The array is parsed afresh from the stored string on each call, so
                        // editing the returned object changes nothing in the file unless it is
                        // passed back to setGeolocalisationSession.
                        object = jsonArray.getJSONObject(index);
                        Log.e("GET_GEO_OBJECT",":"+object.toString());
                        break;
                    }
                    index ++;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Returns a newly parsed array, or null when the key is absent or its text is not a JSON
     * array, so callers must check for null.
     */
    public JSONArray getGeolocalisationListCamera(){
        if(pref.getString(KEY_SESSION_GEO,null)!=null) {
            try {
                return new JSONArray(pref.getString(KEY_SESSION_GEO,null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails(){
        // Same layout and null rules as getInstallerDetails, but reading the regular credential
        // keys and KEY_ID_SESSION.
        HashMap<String, String> data = new HashMap<String, String>();
        // user email
        data.put(Constant.KEY_EMAIL, pref.getString(Constant.KEY_EMAIL, null));

        // user password
        data.put(Constant.KEY_PWD, pref.getString(Constant.KEY_PWD, null));

        // user session id
        data.put(KEY_ID_SESSION, pref.getString(KEY_ID_SESSION, null));
        data.put(KEY_LANGUAGE,pref.getString(KEY_LANGUAGE, null));

        data.put(KEY_Zone1_bDisplay,pref.getString(Constant.KEY_Zone1_bDisplay, null));

        data.put(KEY_Zone1_URLLink,pref.getString(Constant.KEY_Zone1_URLLink, null));

        data.put(KEY_Zone1_BtnTxt,pref.getString(Constant.KEY_Zone1_BtnTxt, null));
        try {
            data.put(KEY_INDEX_LANGUAGE, pref.contains(KEY_INDEX_LANGUAGE) ? String.valueOf(pref.getInt(KEY_INDEX_LANGUAGE, 0)) : null);
        }catch (Exception e){
            data.put(KEY_INDEX_LANGUAGE,pref.getString(KEY_INDEX_LANGUAGE, null));
        }

        // return user
        return data;
    }

    public void logoutUserhh(){
        // Clearing removes every key in the file, including installer credentials, camera
        // locations and capability flags, so get_First_login and isFromSplash return true again
        // afterwards.
        editor.clear();
        editor.commit();
    }

    public void ClearValues(){
        // Only writes edits already staged on this editor; it removes nothing.
        editor.commit();
    }
    /**
     * Get Login State
     */
    public boolean isLoggedIn(){
        editor.commit();
        // Defaults to false when no login has ever been stored.
        return pref.getBoolean(IS_LOGIN, false);
    }
    public boolean  isProCompte(){
        return pref.getBoolean(IS_PRO, false);
    }
    public void putProCompte(Boolean Isprof){
        editor.putBoolean(IS_PRO,Isprof);
        // commit changes
        editor.commit();
    }

    public void putLanguage(String value){
        editor.putString(KEY_LANGUAGE, value);
        editor.commit();
    }

    public boolean isEnglish(){
        return pref.getBoolean(IS_ENGLISH, false);
    }
    public void putisEnglish(Boolean Isprof){
        editor.putBoolean(IS_ENGLISH,Isprof);
        editor.commit();
    }
    public String getLanguage(){
        // With nothing stored, falls back to the current default locale's language code, which
        // changeLanguage itself replaces with the stored language.
        return pref.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }
    public String  getSessionId() {
        editor.commit();
        return pref.getString(KEY_ID_SESSION, null);
    }
    public void putSessionId(String value){
        editor.putString(KEY_ID_SESSION, value);
        editor.commit();
    }
    /**
     * These put/get pairs store and read the zone values under the KEY_Zone1_* keys of this class.
     */
    public void putZone1_bDisplay(String value){
        editor.putString(KEY_Zone1_bDisplay, value);
        editor.commit();
    }
    public String  getZone1_bDisplay() {
        editor.commit();
        return pref.getString(KEY_Zone1_bDisplay, null);
    }
    public void putZone1_URLLink(String value){
        editor.putString(KEY_Zone1_URLLink, value);
        editor.commit();
    }
    public String  getZone1_URLLink() {
        editor.commit();
        return pref.getString(KEY_Zone1_URLLink, null);
    }
    public void putZone1_BtnTxt(String value){
        editor.putString(KEY_Zone1_BtnTxt, value);
        editor.commit();
    }
    public String  getZone1_BtnTxt() {
        editor.commit();
        return pref.getString(KEY_Zone1_BtnTxt, null);
    }

    /**
     * First and last name use literal keys, and their getters return an empty string rather than
     * null when unset.
     */
    public void set_Firstname(String Firstname){
        editor.putString("firstname",Firstname);
        editor.commit();
    }

    public void set_Lastname(String Lastname){
        editor.putString("lastname",Lastname);
        editor.commit();
    }

    public String get_Lastname(){
        return pref.getString("lastname","");
    }
    public String get_Firstname(){
        return pref.getString("firstname","");
    }

    public  String get_id_user(){
        return pref.getString("ID_User","");
    }
    public  void set_id_user(String id_user){
        editor.putString("ID_User",id_user);
        editor.commit();
    }
    public  void set_password(String _password){
        // Writes the same password key that the login methods store and get_password reads.
        editor.putString(Constant.KEY_PWD,_password);
        editor.commit();
    }

    public void setEmail(String email){
        // Writes the email key used by the login methods and getUserDetails.
        editor.putString(Constant.KEY_EMAIL,email);
        editor.commit();
    }

    public void set_email(String _email){
        // Writes a separate "email_user" key, read only by get_email, apart from the login email.
        editor.putString("email_user",_email);
        editor.commit();
    }
    public String get_email(){
        return pref.getString("email_user","");
    }
    public  String get_password(){
        return pref.getString(Constant.KEY_PWD,"");
    }

    public String getSessionPlayId(){
        return pref.getString(KEY_ID_PLAY_SESSION, null);
    }

    public void putSessionPlayId(String id){
        editor.putString(KEY_ID_PLAY_SESSION, id);
        editor.commit();
    }

    public String getVideoUrlSelected(){
        return pref.getString(KEY_Selected_url, null);
    }

    public void putVideoUrlSelected(String url){
        editor.putString(KEY_Selected_url, url);
        editor.commit();
    }
    public Boolean isFromSplash(){
        // Defaults to true until putisFromSplash stores a value.
        return pref.getBoolean(KEY_FROM_SPLASH,true);
    }
    public  void putisFromSplash(Boolean b){
        editor.putBoolean(KEY_FROM_SPLASH,b);
         editor.commit();
    }

    public void putIndexLanguage(int index){
        // Stored as an int, which is why the map-building getters convert it to text.
        editor.putInt(KEY_INDEX_LANGUAGE,index);
        editor.commit();
    }
    public int getIndexLanguage(){
        return pref.getInt(KEY_INDEX_LANGUAGE,0);
    }
    public void putTimeZone(String timeZone){
        editor.putString(KEY_TIME_ZONE,timeZone);
        editor.commit();
    }

    public String getTimeZone(){
        // Returns null when no time zone has been saved.
        return (pref.getString(KEY_TIME_ZONE,null));
    }

    public void putTimeDate(String date){
        editor.putString(KEY_TIME_DATE,date);
        editor.commit();
    }

    public String getTimeDate(){
        return (pref.getString(KEY_TIME_DATE,null));
    }

    public String getImageHDPI() {
        // Returns the static KEY_XHDPI field, which holds "xhdpi" until setKEY_XHDPI changes it;
        // the preference staged by createImageHDPI is not read here.
        return KEY_XHDPI;
    }
    public void selectVideo(CameraPar one_cam) {
        // The three camera fields are staged under separate keys and written by one commit, so
        // they are stored together.
        editor.putString(Constant.KEY_ID_CAMERA, one_cam.getCameraId());
        editor.putString(Constant.KEY_LABEL, one_cam.getName());
        editor.putString(Constant.KEY_STATUS_CAMERA_CONNECT, one_cam.getCameraStatus());
        editor.commit();
    }

    public CameraPar getSelectedVideoDetails() {
        // Always returns a new object, never null; before any selection the three fields are set
        // to null.
        CameraPar one_cam = new CameraPar();
        one_cam.setCameraId(pref.getString(Constant.KEY_ID_CAMERA, null));
        one_cam.setName(pref.getString(Constant.KEY_LABEL,null));
        one_cam.setCameraStatus(pref.getString(Constant.KEY_STATUS_CAMERA_CONNECT,null));
        return one_cam;
    }

    public void changeLanguage(Context context){
        // Builds a Locale from the stored language code, or from the default one when none is
        // stored, and makes it the process default.
        Locale newLocale = new Locale(getLanguage());
        Log.e("changeLanguage",getLanguage());
        Locale.setDefault(newLocale);
        Configuration config = new Configuration();
        // The new Configuration carries only this locale into updateConfiguration.
        config.locale = newLocale;
        // Resources of the given context loaded after this call use the new locale.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public boolean get_timerstatus(){
        // The timer and notification flags default to false until set.
        return pref.getBoolean("is_timer_on", false);
    }
    public void set_timerstatus(boolean is_timer_on){
        editor.putBoolean("is_timer_on",is_timer_on);
        editor.commit();
    }

    public boolean get_notif_status(){
        return pref.getBoolean("is_notif_on", false);
    }
    public void set_notif_status(boolean is_notif_on){
        editor.putBoolean("is_notif_on",is_notif_on);
        editor.commit();
    }


    public boolean get_is_managed_by_imaprotect(){
        return pref.getBoolean("is_managed_by_imaprotect", false);
    }
    public void set_is_managed_by_imaprotect(boolean is_managed_by_imaprotect){
        editor.putBoolean("is_managed_by_imaprotect",is_managed_by_imaprotect);
        editor.commit();
    }


    public boolean get_bSendAppLogEnabled(){
        return pref.getBoolean("bSendAppLogEnabled", false);
    }
    public void set_bSendAppLogEnabled(boolean bSendAppLogEnabled){
        editor.putBoolean("bSendAppLogEnabled",bSendAppLogEnabled);
        editor.commit();
    }


    public String get_cap_displayCamList(){
        // Capability values below each use a literal key; boolean flags default to false, so a
        // feature stays off until set, and string values default to an empty string.
        return pref.getString("displayCamList","");
    }
    public void set_cap_displayCamList(String displayCamList){
        editor.putString("displayCamList",displayCamList);
        editor.commit();
    }



    public boolean get_cap_displayMotionDetections(){
        return pref.getBoolean("displayMotionDetections", false);
    }
    public void set_cap_displayMotionDetections(boolean displayMotionDetections){
        editor.putBoolean("displayMotionDetections",displayMotionDetections);
        editor.commit();
    }


    public boolean get_cap_DisplayManageSubuser() {
        return pref.getBoolean("DisplayManageSubuser", false);
    }
    public void set_cap_DisplayManageSubuser(boolean DisplayManageSubuser){
        editor.putBoolean("DisplayManageSubuser",DisplayManageSubuser);
        editor.commit();
    }

    public boolean get_cap_displayEditAccount() {
        return pref.getBoolean("displayEditAccount", false);
    }
    public void set_cap_displayEditAccount(boolean displayEditAccount){
        editor.putBoolean("displayEditAccount",displayEditAccount);
        editor.commit();
    }

    public boolean get_cap_displayTimeline() {
        return pref.getBoolean("displayTimeline", false);
    }
    public void set_cap_displayTimeline(boolean displayTimeline){
        editor.putBoolean("displayTimeline",displayTimeline);
        editor.commit();
    }

    public String get_cap_choixModeApairage(){
        return pref.getString("choixModeApairage","");
    }
    public void set_cap_choixModeApairage(String choixModeApairage){
        editor.putString("choixModeApairage",choixModeApairage);
        editor.commit();
    }

    public boolean get_cap_userRight() {
        return pref.getBoolean("userRight", false);
    }
    public void set_cap_userRight(boolean userRight){
        editor.putBoolean("userRight",userRight);
        editor.commit();
    }

    public boolean get_cap_displayAlarmListForSite() {
        return pref.getBoolean("displayAlarmListForSite", false);
    }
    public void set_cap_displayAlarmListForSite(boolean displayAlarmListForSite){
        editor.putBoolean("displayAlarmListForSite",displayAlarmListForSite);
        editor.commit();
    }

    public boolean get_isManagedByCompanyOfUser() {
        return pref.getBoolean("isManagedByCompanyOfUser", false);
    }
    public void set_isManagedByCompanyOfUser(boolean isManagedByCompanyOfUser){
        editor.putBoolean("isManagedByCompanyOfUser",isManagedByCompanyOfUser);
        editor.commit();
    }

    public boolean get_cap_displayArmDesarm() {
        return pref.getBoolean("displayArmDesarm", false);
    }
    public void set_cap_displayArmDesarm(boolean displayArmDesarm){
        editor.putBoolean("displayArmDesarm",displayArmDesarm);
        editor.commit();
    }

    public boolean get_cap_displayCallPreset() {
        return pref.getBoolean("displayCallPreset", false);
    }
    public void set_cap_displayCallPreset(boolean displayCallPreset){
        editor.putBoolean("displayCallPreset",displayCallPreset);
        editor.commit();
    }

    public boolean get_cap_deleteCam() {
        return pref.getBoolean("deleteCam", false);
    }
    public void set_cap_deleteCam(boolean deleteCam){
        editor.putBoolean("deleteCam",deleteCam);
        editor.commit();
    }
    public boolean get_First_login(){
        // Defaults to true until set_First_login stores false, and becomes true again after
        // logoutUserhh clears the file.
        return pref.getBoolean("first_login", true);
    }
    public void set_First_login(boolean first_login){
        editor.putBoolean("first_login",first_login);
        editor.commit();
    }
}
