/*
 * Wraps one private SharedPreferences file, "WRPROCameraData", and a single Editor that the
 * constructor obtains once and every setter reuses. Each setter puts its value and commits
 * synchronously. The file stores login data (email, password, session id, language, login and pro
 * flags), UI colours, zone-1 button settings, the play session id, the selected video URL, time
 * zone and date text. It also keeps per-camera geolocation entries as one JSON array string.
 * Several getters commit the shared editor before reading, which writes any edits still pending on
 * it. Keys come partly from this class and partly from Constant, and equal text in both addresses
 * one entry.
 */
package com.zennetec.camera.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zennetec.camera.constants.Constant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All instances open the same named file, so a value committed through one instance is seen by the
 * others. The static non-final fields are shared by every instance.
 */
public class SessionManager {
    /**
     * Names of the fields inside each geolocation entry. setGeolocalisationSession uses literal
     * strings with the same text.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";



    static public final String KEY_DISTANCE = "distance";
    static public final String KEY_CONTROL_LOCALTION = "control_location";
    static public final String KEY_CURRENT_LOCATION = "current_location";
    /**
     * Preference entry holding the whole geolocation list as one serialized JSON array.
     */
    static public final String KEY_SESSION_GEO = "session_geo";

    static public final String KEY_SW720DP = "sw720dp";

    static public final String KEY_SW600DP = "sw600dp";


    /**
     * Not final: setKEY_XHDPI overwrites it and getImageHDPI returns it. The value lives only in
     * memory for the process, not in the preference file.
     */
    static public String KEY_XHDPI = "xhdpi";


    static public final String KEY_HDPI = "hdpi";

    static public final String KEY_MDPI = "mdpi";


    static public final String KEY_lDPI = "ldpi";

    /**
     * Used as the preference name by setColorLayout and getColorLayout and as a map key in
     * getUserDetails. It must keep the same text as Constant.KEY_COLOR_LAYOUT, which
     * getUserDetails reads with.
     */
    static public String KEY_COLOR_LAYOUT = "color_layout";
    static public String KEY_COLOR_TEXT = "color_text";


    /**
     * The zone-1 setters and getters use these names. They must match Constant's zone-1 keys,
     * which getUserDetails reads with.
     */
    static public  String KEY_Zone1_bDisplay = "zone1_bDisplay";
    static public String KEY_Zone1_URLLink = "Zone1_URLLink";
    static public String KEY_Zone1_BtnTxt = "Zone1_BtnTxt";



    public static final String KEY_IDUSER = "id";
    public static final String KEY_Selected_url = "selected_url";
    /**
     * isFromSplash reads this key with a default of true.
     */
    public static  final  String KEY_FROM_SPLASH = "from_splash";
    static final  public  String KEY_LANGUAGE = "language";
    /**
     * The two-parameter-plus createLoginSession overloads store this entry as a String, while
     * putIndexLanguage stores an int. Both readers cope with either type.
     */
    static final  public  String KEY_INDEX_LANGUAGE = "index_language";

    public static final String KEY_ID_PLAY_SESSION = "PlaySessionId";
    public static final String KEY_ID_SESSION = "cust_idSession";

    static final public  String KEY_TIME_ZONE = "time_zone";
    static final  public  String KEY_TIME_DATE = "time_date";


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
    public static final String IsFromInstaller = "loginIsFromInstaller";


    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // PRIVATE_MODE 0 equals Context.MODE_PRIVATE.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Edits made through this editor become visible in pref only after commit, which is why
        // every setter commits.
        editor = pref.edit();
        Log.d("Constant.", Constant.KEY_COLOR_LAYOUT);
    }


    /**
     * IS_LOGIN takes the isloggedInInstaller argument, so isLoggedIn later returns that value.
     * indexLanguage is stored as a String. All values land in one commit.
     */
    public void createLoginSession(String user_email, String user_pwd, String sessionId,String language,String indexLanguage,Boolean isloggedInInstaller) {
        // Storing login state
        editor.putBoolean(IS_LOGIN, isloggedInInstaller);

        // Storing email in pref
        editor.putString(Constant.KEY_EMAIL, user_email);

        // Storing password in pref
        editor.putString(Constant.KEY_PWD, user_pwd);

        // Storing language in pref
        editor.putString(KEY_LANGUAGE, language);


        // Storing session id in pref
        editor.putString(KEY_ID_SESSION, sessionId);

        // Storing language in pref
        editor.putString(KEY_LANGUAGE, language);

        // Storing language index in pref
        editor.putString(KEY_INDEX_LANGUAGE, indexLanguage);

        // commit changes
        editor.commit();
    }


 /**
  * Same as the six-argument overload, with IS_PRO also set from isProfessional in the same commit.
  */
 public void createLoginSession(String user_email, String user_pwd,String sessionId,String language,String indexLanguage,Boolean isloggedInInstaller,Boolean isProfessional) {
        // Storing login state
        editor.putBoolean(IS_LOGIN, isloggedInInstaller);

        // Storing email in pref
        editor.putString(Constant.KEY_EMAIL, user_email);

        // Storing password in pref
        editor.putString(Constant.KEY_PWD, user_pwd);

        // Storing language in pref
        editor.putString(KEY_LANGUAGE, language);


        // Storing session id in pref
        editor.putString(KEY_ID_SESSION, sessionId);

     // Storing language in pref
     editor.putString(KEY_LANGUAGE, language);

     // Storing language index in pref
     editor.putString(KEY_INDEX_LANGUAGE, indexLanguage);


        // Storing professional account flag in pref
        editor.putBoolean(IS_PRO,  isProfessional);
        // commit changes
        editor.commit();
    }



    /**
     * Create login session
     */
    public void createLoginSession(String user_email, String user_pwd,String sessionId, String language) {
        // Storing email in pref
        editor.putString(Constant.KEY_EMAIL, user_email);

        // Storing password in pref
        editor.putString(Constant.KEY_PWD, user_pwd);

        // Storing language in pref
        editor.putString(KEY_LANGUAGE, language);

        // Storing session id in pref
         editor.putString(KEY_ID_SESSION, sessionId);

        // commit changes
        editor.commit();
    }


    /**
     * Stores under "hdpi" in the file. getImageHDPI does not read this entry; it returns the
     * static KEY_XHDPI instead.
     */
    public void createImageHDPI(String xhdpi) {
        editor.putString(KEY_HDPI, xhdpi);
        editor.commit();
    }

    public void setColorText(String color_text){
                    editor.putString(KEY_COLOR_TEXT, color_text);
                    editor.commit();

    }

    /**
     * The logged value and the returned value come from the same entry, because both keys are
     * "color_layout". Returns null if no colour was ever set.
     */
    public String getColorLayout(){
        editor.commit();
        Log.e("pref", "pref.getString(Constant.KEY_COLOR_LAYOUT: " + pref.getString(Constant.KEY_COLOR_LAYOUT, null));

        String color = pref.getString(KEY_COLOR_LAYOUT, null);
        return color;
    }

    /**
     * Returns null when setColorText was never called or the file was cleared.
     */
    public String getColorText(){
        editor.commit();
        String color = pref.getString(KEY_COLOR_TEXT, null);
        return color;
    }

    public void setColorLayout(String color_layout){
        editor.putString(KEY_COLOR_LAYOUT, color_layout);
        editor.commit();

    }

    /**
     * Returns "xhdpi" unless setKEY_XHDPI changed it during this process.
     */
    public String getImageHDPI() {
        return KEY_XHDPI;
    }

    public void setKEY_XHDPI(String xhdpi){
        KEY_XHDPI = xhdpi;
    }

    /**
     * Expects jsonObject to carry idCamera, control_location, distance, current_location, latitude
     * and longitude. With nothing stored, it saves a new array holding just this object. Otherwise
     * the first entry whose idCamera matches, ignoring case, gets those five fields overwritten;
     * if none matches, the object is appended. Example: stored [{idCamera:"A"}] with input "a"
     * updates that entry and keeps one element, while input "B" appends and gives two.
     */
    public void setGeolocalisationSession(JSONObject jsonObject) {
        JSONArray listGeo;
        JSONArray listGeoNew = new JSONArray();

        String geo = pref.getString(KEY_SESSION_GEO, null);
        Log.e("SET_VAlUE_0",":" + geo);
        try {
            // If idCamera is absent, the exception is printed here and the method still goes on.
            Log.e("OBJECTSESSION", "OBJECT NON NULL CAMERAIDSE:" + jsonObject.getString("idCamera"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("ALL", "************0");
        if ( geo != null){
            Log.e("ALL", "************1");
            JSONObject object = null;
            try {
                Log.e("ALL", "************2");
                listGeo = new JSONArray(pref.getString(KEY_SESSION_GEO, null));


                // Update the stored entry of the same camera, if any
                for ( int i = 0; i < listGeo.length();i++){
                    // A stored entry or input without idCamera throws here. The catch below then
                    // skips the write, so the stored list is unchanged.
                    if(listGeo.getJSONObject(i).getString("idCamera").equalsIgnoreCase(jsonObject.getString("idCamera")))
                    {
                        // object is only a found-flag for the check after the loop; its contents
                        // are never read.
                        object = new JSONObject();
                        listGeo.getJSONObject(i).remove("control_location");
                        // getString coerces non-string values to text, so a numeric latitude such
                        // as 48.8 is stored as "48.8".
                        listGeo.getJSONObject(i).put("control_location", jsonObject.getString("control_location"));

                        listGeo.getJSONObject(i).remove("distance");
                        listGeo.getJSONObject(i).put("distance", jsonObject.getString("distance"));

                        listGeo.getJSONObject(i).remove("current_location");
                        listGeo.getJSONObject(i).put("current_location", jsonObject.getString("current_location"));

                        listGeo.getJSONObject(i).remove("latitude");
                        listGeo.getJSONObject(i).put("latitude", jsonObject.getString("latitude"));

                        listGeo.getJSONObject(i).remove("longitude");
                        listGeo.getJSONObject(i).put("longitude", jsonObject.getString("longitude"));

                        Log.e("SET_UPDATE_1","UPDATE");
                        // Only the first matching entry is updated, even if several entries share
                        // the id.
                        break;
                    }
                }
                Log.e("ALL", "************3");
                if ( object == null){
                    Log.e("ALL", "************4");
                    // The whole input object is appended, including any fields beyond the six
                    // expected ones.
                    listGeo.put(jsonObject);
                }

                Log.e("SET_BEFORE_MODIF_IF",":" + listGeo.toString());
                // The full array is rewritten as one string on every call, so each save grows with
                // the number of cameras.
                editor.putString(KEY_SESSION_GEO, listGeo.toString());
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }else {
            Log.e("ALL", "************5");
            // No fields are checked on this branch; the object is stored as given.
            listGeoNew.put(jsonObject);
            Log.e("F_ELSE222",":" + listGeoNew.toString() );
            editor.putString(KEY_SESSION_GEO, listGeoNew.toString());
            editor.commit();

        }
    }

    /**
     * Returns the first entry whose idCamera matches camera_id, ignoring case. It returns null
     * when nothing is stored, nothing matches or parsing fails. The result is parsed freshly from
     * the stored string, so changing it alters nothing saved until it is passed to
     * setGeolocalisationSession.
     */
    public JSONObject getGeolocalisationDetails(String camera_id) {
        JSONArray listGeo;
        String geo = pref.getString(KEY_SESSION_GEO, null);
        JSONObject object = null;
        Log.e("GET_GEO",":" + geo);
        if ( geo != null){
            try {
                listGeo = new JSONArray(pref.getString(KEY_SESSION_GEO, null));
                Log.e("GET_GEO_IF",":" + listGeo.toString() );
                for ( int i = 0; i < listGeo.length();i++){
                    if ( listGeo.getJSONObject(i).getString("idCamera").equalsIgnoreCase(camera_id)){
                        object = new JSONObject();
                        object = listGeo.getJSONObject(i);
                        Log.e("GET_GEO_OBJECT",":" + object.toString() );

                        return object;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Returns a freshly parsed copy of the stored array, or null when the entry is absent or not a
     * valid JSON array.
     */
    public JSONArray getGeolocalisationListCamera() {
        JSONArray listGeo;
        if (pref.getString(KEY_SESSION_GEO, null) != null){
            try {
                listGeo = new JSONArray(pref.getString(KEY_SESSION_GEO, null));
                return listGeo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }



    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // Each key is always present in the map; an entry missing from the file maps to null.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(Constant.KEY_EMAIL, pref.getString(Constant.KEY_EMAIL, null));
        user.put(Constant.KEY_PWD, pref.getString(Constant.KEY_PWD, null));
        user.put(KEY_ID_SESSION, pref.getString(KEY_ID_SESSION, null));
        user.put(KEY_LANGUAGE, pref.getString(KEY_LANGUAGE, null));

        // The map key comes from this class and the read key from Constant; both have the same
        // text.
        user.put(KEY_COLOR_LAYOUT, pref.getString(Constant.KEY_COLOR_LAYOUT, null));
        user.put(KEY_COLOR_TEXT, pref.getString(Constant.KEY_COLOR_TEXT, null));

        user.put(KEY_Zone1_bDisplay, pref.getString(Constant.KEY_Zone1_bDisplay, null));
        user.put(KEY_Zone1_URLLink, pref.getString(Constant.KEY_Zone1_URLLink, null));
        user.put(KEY_Zone1_BtnTxt, pref.getString(Constant.KEY_Zone1_BtnTxt, null));


        // If putIndexLanguage stored an int, getString throws ClassCastException. The catch then
        // reads the int and converts it, so 2 becomes "2".
        try {
            user.put(KEY_INDEX_LANGUAGE, pref.getString(KEY_INDEX_LANGUAGE, null));
        } catch (Exception ex) {
            user.put(KEY_INDEX_LANGUAGE, String.valueOf(pref.getInt(KEY_INDEX_LANGUAGE, 0)));

        }

        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUserhh() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // The clear removes every entry in the file, including colours, language and geolocation.
        // Afterwards getters return their defaults: isFromSplash returns true and getIndexLanguage
        // returns 0.
        editor.commit();
    }

    /**
     * Only commits pending edits; it removes nothing.
     */
    public  void ClearValues(){
        editor.commit();
    }
    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // Defaults to false. The four-argument createLoginSession leaves this flag as it was.
        editor.commit();
        return pref.getBoolean(IS_LOGIN, false);
    }


    /**
     * Defaults to false. It is set only by the seven-argument createLoginSession or by
     * putProCompte.
     */
    public boolean isProCompte() {

        return pref.getBoolean(IS_PRO, false);
    }

    public void putProCompte(Boolean isProfessional) {

        editor.putBoolean(IS_PRO,  isProfessional);
        editor.commit();
    }



    /**
     * Returns null until a session id is stored by createLoginSession or putSessionId.
     */
    public String getSessionId(){
        editor.commit();

        String sessionId = pref.getString(KEY_ID_SESSION, null);
        return sessionId;
    }


    public void putSessionId(String sessionId){
        editor.putString(KEY_ID_SESSION, sessionId);
        editor.commit();
    }


    /**
     * Stores the given string as the zone-1 display setting. getZone1_bDisplay and getUserDetails
     * read it back.
     */
    public  void putZone1_bDisplay(String urlTest) {
        editor.putString(KEY_Zone1_bDisplay, urlTest);
        editor.commit();
    }

    public String getZone1_bDisplay(){
        editor.commit();

        String zone1_bDisplay = pref.getString(KEY_Zone1_bDisplay, null);
        return zone1_bDisplay;
    }


    public  void putZone1_URLLink(String urlTest) {
        editor.putString(KEY_Zone1_URLLink, urlTest);
        editor.commit();
    }


    public String getZone1_URLLink(){
        editor.commit();

        String zone1_bDisplay = pref.getString(KEY_Zone1_URLLink, null);
        return zone1_bDisplay;
    }


    public  void putZone1_BtnTxt(String btnZone1txt) {
        editor.putString(KEY_Zone1_BtnTxt, btnZone1txt);
        editor.commit();
    }


    public String getZone1_BtnTxt(){
        editor.commit();

        String zone1_bDisplay = pref.getString(KEY_Zone1_BtnTxt, null);
        return zone1_bDisplay;
    }


    /**
     * Constant.KEY_ID_PLAY_SESSION equals this class's KEY_ID_PLAY_SESSION, so both name one
     * entry.
     */
    public String getSessionPlayId(){
        String sessionId = pref.getString(Constant.KEY_ID_PLAY_SESSION, null);
        return sessionId;
    }

    public  void putSessionPlayId(String playSessionId) {
            editor.putString(Constant.KEY_ID_PLAY_SESSION, playSessionId);
            editor.commit();
        }

    public String getVideoUrlSelected(){
        String urlSelected = pref.getString(KEY_Selected_url, null);
        return urlSelected;
    }

    public  void putVideoUrlSelected(String urlTest) {
        editor.putString(KEY_Selected_url, urlTest);
        editor.commit();
        }


    /**
     * Returns true until putisFromSplash stores a value, and again after logoutUserhh clears the
     * file.
     */
    public Boolean isFromSplash(){
        Boolean from_splash = pref.getBoolean(KEY_FROM_SPLASH, true);
        return from_splash;
    }

    public  void putisFromSplash(Boolean isFromSplash) {
        editor.putBoolean(KEY_FROM_SPLASH, isFromSplash);
        editor.commit();
    }


    /**
     * Stores an int, while the createLoginSession overloads store a String under the same key. The
     * last writer decides the stored type.
     */
    public  void putIndexLanguage(int isFromSplash) {
        editor.putInt(KEY_INDEX_LANGUAGE, isFromSplash);
        editor.commit();
    }

    /**
     * Reads an int, and if the entry holds a String it parses that instead, so "3" gives 3. A
     * non-numeric string makes parseInt throw NumberFormatException. A missing entry gives 0.
     */
    public int getIndexLanguage(){
        int index_language;
        try {
            index_language = pref.getInt(KEY_INDEX_LANGUAGE, 0);
        } catch (ClassCastException ex) {
            index_language = Integer.parseInt(pref.getString(KEY_INDEX_LANGUAGE, "0"));
        }
        return index_language;
    }


    /**
     * The time zone text is stored as given, and getTimeZone returns null until it is set.
     */
    public  void putTimeZone(String timeZone) {
        editor.putString(KEY_TIME_ZONE, timeZone);
        editor.commit();
    }

    public String getTimeZone(){
        String timeZone = pref.getString(KEY_TIME_ZONE, null);
        return timeZone;
    }

    /**
     * The date text is kept as a plain string, and getTimeDate returns null until it is set.
     */
    public  void putTimeDate(String timeDate) {
        editor.putString(KEY_TIME_DATE, timeDate);
        editor.commit();
    }

    public String getTimeDate(){
        String timeDate = pref.getString(KEY_TIME_DATE, null);
        return timeDate;
    }


}
