/*
 * Sets up process-wide state for the camera app when its Android process starts. onCreate
 * initializes the Parse SDK, registers the installation for push, subscribes to push, computes the
 * device's time-zone number from the ordered list that addTimesZones fills, copies the saved zone
 * settings from SessionManager, and creates two notification channels. Most results are kept in
 * public static fields, so other classes read them directly and can rely on them only after
 * onCreate has run. callDataLog is a separate entry point that initializes Datadog and sends one
 * log line each time it is called; onMessageReceived only logs what it is given.
 */
package com.brimelix.camera;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.datadog.android.Datadog;
import com.datadog.android.DatadogConfig;
import com.datadog.android.log.Logger;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Application subclass whose onCreate runs once per process, before any activity, service
 * or receiver. All its fields are static, so every component of the process shares the same
 * values. Most of them hold no value until onCreate has filled them.
 */
public class ApplicationJarvis extends Application {

    //List of table zone time
    public static ArrayList<String> listTimesZones;
    //set zone imaging time
    public static String KEY_Time_Zone = "1";
    /**
     * Not assigned in this class, so it stays null unless another class sets it.
     */
    public static Intent i;
    /**
     * Starts as an empty string and is overwritten in onCreate by the installation's "deviceToken"
     * value. That value can itself be null, so readers should check for both.
     */
    public static String deviceToken = "";
    /**
     * Filled in onCreate from the current ParseInstallation. Until then it holds the empty string.
     */
    public static String idInstallation = "";
    /**
     * Passed as applicationId to Parse.initialize in onCreate, so it must be set before onCreate
     * runs for the value to take effect.
     */
    public static String APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    /**
     * Created as an empty list in onCreate. It is null before that.
     */
    public static ArrayList<String> listABTS;
    /**
     * Created empty in onCreate alongside listABTS.
     */
    public static ArrayList<String> listABTSId;
    /**
     * Passed as clientKey to Parse.initialize together with APPLICATION_ID.
     */
    public static String CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

    /**
     * Built in onCreate from the Application context, so it is not tied to any single activity's
     * lifetime.
     */
    public static SessionManager session;
    /**
     * The three Zone1 values are copied from the session once at startup. If the session changes
     * later, these statics are not updated unless someone reassigns them.
     */
    public static String KEY_Zone1_bDisplay = "";
    public static String KEY_Zone1_URLLink = "";
    public static String KEY_Zone1_BtnTxt = "";
    /**
     * Boxed Boolean starting at false. Assigning null to it would make any unboxing reader throw.
     */
    public static Boolean ShouldGenrateDesign = false;
    public static String colorText;
    /**
     * Default layout color, kept as a hex color string.
     */
    public static String colorLayout = "#9bc74c";

    /**
     * The client fields and lists from here to camerasList are not assigned in this class, so they
     * stay null until another class sets them.
     */
    public static String valueClientId;
    public static String valueClientName;
    public static String valueClientLastName;
    public static ArrayList<String> listClientEmails;
    public static ArrayList<String> listClientNameEmails;
    public static List<String> list_permission_user;
    public static ArrayList<CameraPar> camerasList;

    /**
     * Written into the installation's "GCMSenderId" field in onCreate.
     */
    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Used by callDataLog as the first argument to DatadogConfig.Builder. It is checked for null
     * there before use.
     */
    public static String DATADOG_KEY = "YOUR_DATADOG_CLIENT_TOKEN";
    /**
     * Set in onCreate, so it is null for any code that reads it before the Application has
     * started.
     */
    public static String ProjectName;
    static Drawable splashScreen;

    /**
     * ID of the channel built in createNotificationChannel. Notifications that name this ID are
     * shown with that channel's importance and sound.
     */
    public static final String CHANNEL_ID = "ServiceIma";


    /**
     * Does the whole startup sequence in order. The time-zone list must be filled before its index
     * lookup. The session must exist before the zone values are read from it. The channels are
     * created last, and each start of the process creates them again.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate() {
        super.onCreate();
        // Registered first, while onCreate is still running and before any activity exists, so the
        // handler gets callbacks for every activity in the process.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        ProjectName ="JarvisVideo";


        // Settings.canDrawOverlays exists only from API 23, hence the version check. This block
        // only logs whether the app may draw over other apps; it does not ask for the permission.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            Log.e("PushReceiver", "Settings.canDrawOverlays(this) :::  " + Settings.canDrawOverlays(ApplicationJarvis.this));
        }
        // A failure in Parse.initialize is caught and only logged, so onCreate carries on to the
        // installation and subscription calls that follow either way.
        try {
            Parse.initialize(new Parse.Configuration.Builder(getBaseContext())
                    .applicationId(APPLICATION_ID)
                    .clientKey(CLIENT_KEY)
                    .server(BuildConfig.parseServerUrl)
                    .build()
            );
        } catch (Exception e) {
            Log.e("com.parse.push", "Parse  initialize  exception: " + e.getMessage());

        }


        // The sender ID is put on the installation, and saveInBackground returns at once without
        // waiting for the server.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        //****---- Set GCM Sender ID
        installation.put("GCMSenderId", SENDER_ID);
        installation.saveInBackground();


        // The callback runs later, after the subscription request finishes. A null ParseException
        // means it succeeded; anything else is logged as a failure along with the exception.
        ParsePush.subscribeInBackground("", new SaveCallback() {
            @Override
            public void done(ParseException e) {

                if (e == null) {
                    Log.e("com.parse.push", "successfully subscribed to the broadcast channel.");
                } else {
                    Log.e("com.parse.push", "failed to subscribe for push", e);
                }
            }
        });

        //***--------- Add times Zones Table
        listTimesZones = new ArrayList<String>();
        // Must run after the list is created on the line above and before the indexOf lookup
        // below; with an empty list every device would get "0".
        addTimesZones();
        // The add-camera screens send com.brimelix.camera.Application.KEY_Time_Zone, the device's
        // 1-based position in this list; that class's onCreate, which sets it, never runs here.
        com.brimelix.camera.Application.KEY_Time_Zone = KEY_Time_Zone = String.valueOf(listTimesZones.indexOf(java.util.TimeZone.getDefault().getID()) + 1);


        // Reads whatever the installation holds right now. This read does not wait for the
        // background save started above.
        deviceToken = (String) ParseInstallation.getCurrentInstallation().get("deviceToken");
        Log.e("com.parse.push", " device token as: " + deviceToken);

        // The installation ID is stored as an identifier for this install and logged.
        idInstallation = ParseInstallation.getCurrentInstallation().getInstallationId();
        Log.e("com.parse.push", "idInstallation:  " + idInstallation);

        // Passing this (the Application) gives the session a context that lives as long as the
        // process.
        session = new SessionManager(this);
        KEY_Zone1_bDisplay = session.getZone1_bDisplay();
        KEY_Zone1_URLLink = session.getZone1_URLLink();
        KEY_Zone1_BtnTxt = session.getZone1_BtnTxt();


        // Both lists start empty on each process start, so any earlier contents are gone after a
        // restart.
        listABTS = new ArrayList<String>();
        listABTSId = new ArrayList<String>();

        // Create notification channels
        createNotificationChannel();
        // Both channels are created on every start. On API 26 and higher, creating a channel whose
        // ID already exists keeps the existing channel's importance and sound. Changing those
        // settings therefore needs a new channel ID.
        createNotificationFirebaseChannel();

    }

    /**
     * Builds a fresh Datadog configuration and logger on every call and sends one debug line. The
     * line is msg followed by the delay in seconds. The context parameter is the one given to
     * Datadog.initialize, so callers choose which context the SDK keeps.
     */
    public void callDataLog(final String msg , Context context , int CroneTime )
    {

        // Starts as null and is only built inside the branch below, which runs when DATADOG_KEY is
        // not null.
        DatadogConfig config = null;

        if (ApplicationJarvis.DATADOG_KEY != null) {

            String ApiKey = ApplicationJarvis.DATADOG_KEY;
            // Fixed second argument to the config builder. It is the same for every call.
            String tokenClient = "Android_Token" ;
            // useEUEndpoints sends the logs to Datadog's EU site rather than the default one.
            config = new DatadogConfig.Builder(ApiKey,tokenClient)
                    .useEUEndpoints()
                    .build();

            // Datadog.initialize is called again each time callDataLog runs, not just once per
            // process.
            Datadog.initialize(context , config);
        }

        // Sets the log level at which the Datadog SDK writes its own messages to logcat.
        Datadog.setVerbosity(Log.INFO);

        Log.i("JarvisVideo","tokenClient"+config.toString());


        // A new Logger is built on each call. Its lines go to both logcat and Datadog under the
        // service name "Jarvis", and they carry network info.
        Logger logger = new Logger.Builder()
                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)
                .setServiceName("Jarvis")
                .build();

        // The AppVersion attribute is added with a null value.
        logger.addAttribute("AppVersion", (String) null);

        // For msg "Upload" and CroneTime 30, the line sent is "Upload--delay : 30sec". The message
        // is logged at debug level.
        logger.d(msg+"--delay : "+CroneTime+"sec");

    }


    /**
     * Only runs on API 26 and higher, where notification channels exist. On older devices this
     * method does nothing, and sound is set per notification instead.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance lets notifications on this channel make sound, but they do not
            // pop up as heads-up banners.
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Service Channel IMA",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);

            // Points at the raw resource "quite_impressed" in this app's own package, built from
            // getPackageName at run time.
            Uri sound = Uri.parse("android.resource://" + getPackageName() + "/raw/quite_impressed");
            // USAGE_ALARM makes the system play this channel's sound on the alarm audio stream
            // rather than the notification stream.
            AudioAttributes audioAttr = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
            // The sound has to be set before createNotificationChannel. After the channel exists,
            // the system ignores later sound changes made by the app.
            serviceChannel.setSound(sound , audioAttr);

            manager.createNotificationChannel(serviceChannel);
        }
    }

    private Context getcontext() {

        return null;
    }


    /**
     * Takes a channel name and a Bundle and only logs them. It does not change any field. extra
     * must not be null. If the bundle has no "message" key, getString returns null and the log
     * prints null.
     */
    public void onMessageReceived(String channel, Bundle extra) {


        String action = extra.getString("message");
        Log.e("com.parse.push", "From: " + channel);
        Log.d("com.parse.push", "Message: " + action);


    }

    /**
     * Fills listTimesZones in a fixed order, with Europe first, then America, Africa and Asia.
     * Each ID's position plus one becomes the device's KEY_Time_Zone, so adding, removing or
     * reordering entries changes the number given to every later zone. New zones are safest
     * appended at the end.
     */
    private void addTimesZones() {


        // Index 0 gives the time-zone number "1".
        listTimesZones.add("Europe/Amsterdam");
        listTimesZones.add("Europe/Andorra");
        listTimesZones.add("Europe/Athens");
        listTimesZones.add("Europe/Belfast");
        listTimesZones.add("Europe/Belgrade");
        listTimesZones.add("Europe/Berlin");
        listTimesZones.add("Europe/Bratislava");
        listTimesZones.add("Europe/Brussels");
        listTimesZones.add("Europe/Bucharest");
        listTimesZones.add("Europe/Budapest");
        listTimesZones.add("Europe/Chisinau");
        listTimesZones.add("Europe/Copenhagen");
        listTimesZones.add("Europe/Dublin");
        listTimesZones.add("Europe/Gibraltar");
        listTimesZones.add("Europe/Guernsey");
        listTimesZones.add("Europe/Helsinki");
        listTimesZones.add("Europe/Isle_of_Man");
        listTimesZones.add("Europe/Istanbul");
        listTimesZones.add("Europe/Jersey");
        listTimesZones.add("Europe/Kaliningrad");
        listTimesZones.add("Europe/Kiev");
        listTimesZones.add("Europe/Lisbon");
        listTimesZones.add("Europe/Ljubljana");
        listTimesZones.add("Europe/London");
        listTimesZones.add("Europe/Luxembourg");
        listTimesZones.add("Europe/Madrid");
        listTimesZones.add("Europe/Malta");
        listTimesZones.add("Europe/Mariehamn");
        listTimesZones.add("Europe/Minsk");
        listTimesZones.add("Europe/Monaco");
        listTimesZones.add("Europe/Moscow");
        listTimesZones.add("Europe/Nicosia");
        listTimesZones.add("Europe/Oslo");
        listTimesZones.add("Europe/Paris");
        listTimesZones.add("Europe/Podgorica");
        listTimesZones.add("Europe/Prague");
        listTimesZones.add("Europe/Riga");
        listTimesZones.add("Europe/Rome");
        listTimesZones.add("Europe/Samara");
        listTimesZones.add("Europe/San_Marino");
        listTimesZones.add("Europe/Sarajevo");
        listTimesZones.add("Europe/Simferopol");
        listTimesZones.add("Europe/Skopje");
        listTimesZones.add("Europe/Sofia");
        listTimesZones.add("Europe/Stockholm");
        listTimesZones.add("Europe/Tallinn");
        listTimesZones.add("Europe/Tirane");
        listTimesZones.add("Europe/Tiraspol");
        listTimesZones.add("Europe/Uzhgorod");
        listTimesZones.add("Europe/Vaduz");
        listTimesZones.add("Europe/Vatican");
        listTimesZones.add("Europe/Vienna");
        listTimesZones.add("Europe/Vilnius");
        listTimesZones.add("Europe/Volgograd");
        listTimesZones.add("Europe/Warsaw");
        listTimesZones.add("Europe/Zagreb");
        listTimesZones.add("Europe/Zaporozhye");
        listTimesZones.add("Europe/Zurich");
        listTimesZones.add("America/Adak");
        listTimesZones.add("America/Anchorage");
        listTimesZones.add("America/Anguilla");
        listTimesZones.add("America/Antigua");
        listTimesZones.add("America/Araguaina");
        listTimesZones.add("America/Argentina/Buenos_Aires");
        listTimesZones.add("America/Argentina/Catamarca");
        listTimesZones.add("America/Argentina/ComodRivadavia");
        listTimesZones.add("America/Argentina/Cordoba");
        listTimesZones.add("America/Argentina/Jujuy");
        listTimesZones.add("America/Argentina/La_Rioja");
        listTimesZones.add("America/Argentina/Mendoza");
        listTimesZones.add("America/Argentina/Rio_Gallegos");
        listTimesZones.add("America/Argentina/Salta");
        listTimesZones.add("America/Argentina/San_Juan");
        listTimesZones.add("America/Argentina/San_Luis");
        listTimesZones.add("America/Argentina/Tucuman");
        listTimesZones.add("America/Argentina/Ushuaia");
        listTimesZones.add("America/Aruba");
        listTimesZones.add("America/Asuncion");
        listTimesZones.add("America/Atikokan");
        listTimesZones.add("America/Atka");
        listTimesZones.add("America/Bahia");
        listTimesZones.add("America/Bahia_Banderas");
        listTimesZones.add("America/Barbados");
        listTimesZones.add("America/Belem");
        listTimesZones.add("America/Belize");
        listTimesZones.add("America/Blanc-Sablon");
        listTimesZones.add("America/Boa_Vista");
        listTimesZones.add("America/Bogota");
        listTimesZones.add("America/Boise");
        listTimesZones.add("America/Buenos_Aires");
        listTimesZones.add("America/Cambridge_Bay");
        listTimesZones.add("America/Campo_Grande");
        listTimesZones.add("America/Cancun");
        listTimesZones.add("America/Caracas");
        listTimesZones.add("America/Catamarca");
        listTimesZones.add("America/Cayenne");
        listTimesZones.add("America/Cayman");
        listTimesZones.add("America/Chicago");
        listTimesZones.add("America/Chihuahua");
        listTimesZones.add("America/Coral_Harbour");
        listTimesZones.add("America/Cordoba");
        listTimesZones.add("America/Costa_Rica");
        listTimesZones.add("America/Creston");
        listTimesZones.add("America/Cuiaba");
        listTimesZones.add("America/Curacao");
        listTimesZones.add("America/Danmarkshavn");
        listTimesZones.add("America/Dawson");
        listTimesZones.add("America/Dawson_Creek");
        listTimesZones.add("America/Denver");
        listTimesZones.add("America/Detroit");
        listTimesZones.add("America/Dominica");
        listTimesZones.add("America/Edmonton");
        listTimesZones.add("America/Eirunepe");
        listTimesZones.add("America/El_Salvador");
        listTimesZones.add("America/Ensenada");
        listTimesZones.add("America/Fort_Wayne");
        listTimesZones.add("America/Fortaleza");
        listTimesZones.add("America/Glace_Bay");
        listTimesZones.add("America/Godthab");
        listTimesZones.add("America/Goose_Bay");
        listTimesZones.add("America/Grand_Turk");
        listTimesZones.add("America/Grenada");
        listTimesZones.add("America/Guadeloupe");
        listTimesZones.add("America/Guatemala");
        listTimesZones.add("America/Guayaquil");
        listTimesZones.add("America/Guyana");
        listTimesZones.add("America/Halifax");
        listTimesZones.add("America/Havana");
        listTimesZones.add("America/Hermosillo");
        listTimesZones.add("America/Indiana/Indianapolis");
        listTimesZones.add("America/Indiana/Knox");
        listTimesZones.add("America/Indiana/Marengo");
        listTimesZones.add("America/Indiana/Petersburg");
        listTimesZones.add("America/Indiana/Tell_City");
        listTimesZones.add("America/Indiana/Vevay");
        listTimesZones.add("America/Indiana/Vincennes");
        listTimesZones.add("America/Indiana/Winamac");
        listTimesZones.add("America/Indianapolis");
        listTimesZones.add("America/Inuvik");
        listTimesZones.add("America/Iqaluit");
        listTimesZones.add("America/Jamaica");
        listTimesZones.add("America/Jujuy");
        listTimesZones.add("America/Juneau");
        listTimesZones.add("America/Kentucky/Louisville");
        listTimesZones.add("America/Kentucky/Monticello");
        listTimesZones.add("America/Knox_IN");
        listTimesZones.add("America/Kralendijk");
        listTimesZones.add("America/La_Paz");
        listTimesZones.add("America/Lima");
        listTimesZones.add("America/Los_Angeles");
        listTimesZones.add("America/Louisville");
        listTimesZones.add("America/Lower_Princes");
        listTimesZones.add("America/Maceio");
        listTimesZones.add("America/Managua");
        listTimesZones.add("America/Manaus");
        listTimesZones.add("America/Marigot");
        listTimesZones.add("America/Martinique");
        listTimesZones.add("America/Matamoros");
        listTimesZones.add("America/Mazatlan");
        listTimesZones.add("America/Mendoza");
        listTimesZones.add("America/Menominee");
        listTimesZones.add("America/Merida");
        listTimesZones.add("America/Metlakatla");
        listTimesZones.add("America/Mexico_City");
        listTimesZones.add("America/Miquelon");
        listTimesZones.add("America/Moncton");
        listTimesZones.add("America/Monterrey");
        listTimesZones.add("America/Montevideo");
        listTimesZones.add("America/Montreal");
        listTimesZones.add("America/Montserrat");
        listTimesZones.add("America/Nassau");
        listTimesZones.add("America/New_York");
        listTimesZones.add("America/Nipigon");
        listTimesZones.add("America/Nome");
        listTimesZones.add("America/Noronha");
        listTimesZones.add("America/North_Dakota/Beulah");
        listTimesZones.add("America/North_Dakota/Center");
        listTimesZones.add("America/North_Dakota/New_Salem");
        listTimesZones.add("America/Ojinaga");
        listTimesZones.add("America/Panama");
        listTimesZones.add("America/Pangnirtung");
        listTimesZones.add("America/Paramaribo");
        listTimesZones.add("America/Phoenix");
        listTimesZones.add("America/Port-au-Prince");
        listTimesZones.add("America/Port_of_Spain");
        listTimesZones.add("America/Porto_Acre");
        listTimesZones.add("America/Porto_Velho");
        listTimesZones.add("America/Puerto_Rico");
        listTimesZones.add("America/Rainy_River");
        listTimesZones.add("America/Rankin_Inlet");
        listTimesZones.add("America/Recife");
        listTimesZones.add("America/Regina");
        listTimesZones.add("America/Resolute");
        listTimesZones.add("America/Rio_Branco");
        listTimesZones.add("America/Rosario");
        listTimesZones.add("America/Santa_Isabel");
        listTimesZones.add("America/Santarem");
        listTimesZones.add("America/Santiago");
        listTimesZones.add("America/Santo_Domingo");
        listTimesZones.add("America/Sao_Paulo");
        listTimesZones.add("America/Scoresbysund");
        listTimesZones.add("America/Shiprock");
        listTimesZones.add("America/Sitka");
        listTimesZones.add("America/St_Barthelemy");
        listTimesZones.add("America/St_Johns");
        listTimesZones.add("America/St_Kitts");
        listTimesZones.add("America/St_Lucia");
        listTimesZones.add("America/St_Thomas");
        listTimesZones.add("America/St_Vincent");
        listTimesZones.add("America/Swift_Current");
        listTimesZones.add("America/Tegucigalpa");
        listTimesZones.add("America/Thule");
        listTimesZones.add("America/Thunder_Bay");
        listTimesZones.add("America/Tijuana");
        listTimesZones.add("America/Toronto");
        listTimesZones.add("America/Tortola");
        listTimesZones.add("America/Vancouver");
        listTimesZones.add("America/Virgin");
        listTimesZones.add("America/Whitehorse");
        listTimesZones.add("America/Winnipeg");
        listTimesZones.add("America/Yakutat");
        listTimesZones.add("America/Yellowknife");
        listTimesZones.add("Africa/Abidjan");
        listTimesZones.add("Africa/Accra");
        listTimesZones.add("Africa/Addis_Ababa");
        listTimesZones.add("Africa/Algiers");
        listTimesZones.add("Africa/Asmara");
        listTimesZones.add("Africa/Asmera");
        listTimesZones.add("Africa/Bamako");
        listTimesZones.add("Africa/Bangui");
        listTimesZones.add("Africa/Banjul");
        listTimesZones.add("Africa/Bissau");
        listTimesZones.add("Africa/Blantyre");
        listTimesZones.add("Africa/Brazzaville");
        listTimesZones.add("Africa/Bujumbura");
        listTimesZones.add("Africa/Cairo");
        listTimesZones.add("Africa/Casablanca");
        listTimesZones.add("Africa/Ceuta");
        listTimesZones.add("Africa/Conakry");
        listTimesZones.add("Africa/Dakar");
        listTimesZones.add("Africa/Dar_es_Salaam");
        listTimesZones.add("Africa/Djibouti");
        listTimesZones.add("Africa/Douala");
        listTimesZones.add("Africa/El_Aaiun");
        listTimesZones.add("Africa/Freetown");
        listTimesZones.add("Africa/Gaborone");
        listTimesZones.add("Africa/Harare");
        listTimesZones.add("Africa/Johannesburg");
        listTimesZones.add("Africa/Juba");
        listTimesZones.add("Africa/Kampala");
        listTimesZones.add("Africa/Khartoum");
        listTimesZones.add("Africa/Kigali");
        listTimesZones.add("Africa/Kinshasa");
        listTimesZones.add("Africa/Lagos");
        listTimesZones.add("Africa/Libreville");
        listTimesZones.add("Africa/Lome");
        listTimesZones.add("Africa/Luanda");
        listTimesZones.add("Africa/Lubumbashi");
        listTimesZones.add("Africa/Lusaka");
        listTimesZones.add("Africa/Malabo");
        listTimesZones.add("Africa/Maputo");
        listTimesZones.add("Africa/Maseru");
        listTimesZones.add("Africa/Mbabane");
        listTimesZones.add("Africa/Mogadishu");
        listTimesZones.add("Africa/Monrovia");
        listTimesZones.add("Africa/Nairobi");
        listTimesZones.add("Africa/Ndjamena");
        listTimesZones.add("Africa/Niamey");
        listTimesZones.add("Africa/Nouakchott");
        listTimesZones.add("Africa/Ouagadougou");
        listTimesZones.add("Africa/Porto-Novo");
        listTimesZones.add("Africa/Sao_Tome");
        listTimesZones.add("Africa/Timbuktu");
        listTimesZones.add("Africa/Tripoli");
        listTimesZones.add("Africa/Tunis");
        listTimesZones.add("Africa/Windhoek");
        listTimesZones.add("Asia/Aden");
        listTimesZones.add("Asia/Almaty");
        listTimesZones.add("Asia/Amman");
        listTimesZones.add("Asia/Anadyr");
        listTimesZones.add("Asia/Aqtau");
        listTimesZones.add("Asia/Aqtobe");
        listTimesZones.add("Asia/Ashgabat");
        listTimesZones.add("Asia/Ashkhabad");
        listTimesZones.add("Asia/Baghdad");
        listTimesZones.add("Asia/Bahrain");
        listTimesZones.add("Asia/Baku");
        listTimesZones.add("Asia/Bangkok");
        listTimesZones.add("Asia/Beirut");
        listTimesZones.add("Asia/Bishkek");
        listTimesZones.add("Asia/Brunei");
        // Asia/Calcutta and Asia/Kolkata each have their own entry. A device that reports either
        // ID gets that entry's own position, not a shared one.
        listTimesZones.add("Asia/Calcutta");
        listTimesZones.add("Asia/Choibalsan");
        listTimesZones.add("Asia/Chongqing");
        listTimesZones.add("Asia/Chungking");
        listTimesZones.add("Asia/Colombo");
        listTimesZones.add("Asia/Dacca");
        listTimesZones.add("Asia/Damascus");
        listTimesZones.add("Asia/Dhaka");
        listTimesZones.add("Asia/Dili");
        listTimesZones.add("Asia/Dubai");
        listTimesZones.add("Asia/Dushanbe");
        listTimesZones.add("Asia/Gaza");
        listTimesZones.add("Asia/Harbin");
        listTimesZones.add("Asia/Hebron");
        listTimesZones.add("Asia/Ho_Chi_Minh");
        listTimesZones.add("Asia/Hong_Kong");
        listTimesZones.add("Asia/Hovd");
        listTimesZones.add("Asia/Irkutsk");
        listTimesZones.add("Asia/Istanbul");
        listTimesZones.add("Asia/Jakarta");
        listTimesZones.add("Asia/Jayapura");
        listTimesZones.add("Asia/Jerusalem");
        listTimesZones.add("Asia/Kabul");
        listTimesZones.add("Asia/Kamchatka");
        listTimesZones.add("Asia/Karachi");
        listTimesZones.add("Asia/Kashgar");
        listTimesZones.add("Asia/Kathmandu");
        listTimesZones.add("Asia/Katmandu");
        listTimesZones.add("Asia/Kolkata");
        listTimesZones.add("Asia/Krasnoyarsk");
        listTimesZones.add("Asia/Kuala_Lumpur");
        listTimesZones.add("Asia/Kuching");
        listTimesZones.add("Asia/Kuwait");
        listTimesZones.add("Asia/Macao");
        listTimesZones.add("Asia/Macau");
        listTimesZones.add("Asia/Magadan");
        listTimesZones.add("Asia/Makassar");
        listTimesZones.add("Asia/Manila");
        listTimesZones.add("Asia/Muscat");
        listTimesZones.add("Asia/Nicosia");
        listTimesZones.add("Asia/Novokuznetsk");
        listTimesZones.add("Asia/Novosibirsk");
        listTimesZones.add("Asia/Omsk");
        listTimesZones.add("Asia/Oral");
        listTimesZones.add("Asia/Phnom_Penh");
        listTimesZones.add("Asia/Pontianak");
        listTimesZones.add("Asia/Pyongyang");
        listTimesZones.add("Asia/Qatar");
        listTimesZones.add("Asia/Qyzylorda");
        listTimesZones.add("Asia/Rangoon");
        listTimesZones.add("Asia/Riyadh");
        listTimesZones.add("Asia/Saigon");
        listTimesZones.add("Asia/Sakhalin");
        listTimesZones.add("Asia/Samarkand");
        listTimesZones.add("Asia/Seoul");
        listTimesZones.add("Asia/Shanghai");
        listTimesZones.add("Asia/Singapore");
        listTimesZones.add("Asia/Taipei");
        listTimesZones.add("Asia/Tashkent");
        listTimesZones.add("Asia/Tbilisi");
        listTimesZones.add("Asia/Tehran");
        listTimesZones.add("Asia/Tel_Aviv");
        listTimesZones.add("Asia/Thimbu");
        listTimesZones.add("Asia/Thimphu");
        listTimesZones.add("Asia/Tokyo");
        listTimesZones.add("Asia/Ujung_Pandang");
        listTimesZones.add("Asia/Ulaanbaatar");
        listTimesZones.add("Asia/Ulan_Bator");
        listTimesZones.add("Asia/Urumqi");
        listTimesZones.add("Asia/Vientiane");
        listTimesZones.add("Asia/Vladivostok");
        listTimesZones.add("Asia/Yakutsk");
        listTimesZones.add("Asia/Yekaterinburg");
        // This is the last entry. A device zone outside the list, for example any Australia or
        // Pacific ID, falls into the "0" case in onCreate.
        listTimesZones.add("Asia/Yerevan");


    }

    /**
     * Creates a second channel, which is also only created on API 26 and higher. Its ID and its
     * visible name are both "FirebaseJarvisVideo". Notifications must name that exact ID to land
     * on it.
     */
    private void createNotificationFirebaseChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets notifications on this channel make sound and show as heads-up
            // banners.
            NotificationChannel serviceChannel = new NotificationChannel(
                    "FirebaseJarvisVideo",
                    "FirebaseJarvisVideo",
                    NotificationManager.IMPORTANCE_HIGH
            );

            NotificationManager manager = getSystemService(NotificationManager.class);

            Uri sound = Uri.parse("android.resource://" + getPackageName() + "/raw/quite_impressed.mp3");
            AudioAttributes audioAttr = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

            // No setSound call is made before this point, so the channel keeps the system's
            // default notification sound.
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
