/*
 * Holds process-wide state for the app in public static fields and fills them once when the
 * process starts, so any other class can read or change them without passing references around.
 * onCreate first builds the time-zone list through addTimesZones, then creates the session object,
 * creates the remaining lists empty, puts two entries in the camera list, and last turns the
 * device's zone into a numeric position inside that list. That last step reads the finished list,
 * so the order of steps inside onCreate matters. Every list field is null until onCreate has run,
 * and several string fields are never assigned in this class at all.
 */
package com.brimelix.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * When declared as the app's Application class, Android creates one instance and calls onCreate
 * before any activity, service or receiver of the app runs its own onCreate; since every field is
 * static, the state lives as long as the process and is rebuilt from scratch in each new process.
 */
public class Application extends android.app.Application {
    /**
     * Null until onCreate replaces it with a fresh list holding two entries, so code reading it
     * earlier gets null rather than an empty list.
     */
    public static ArrayList<CameraPar> camerasList;
    /**
     * Colour kept as a "#RRGGBB" string and set at declaration, so it already has a value before
     * onCreate runs.
     */
    public static String colorLayout = "#4f78d6";
    /**
     * Nothing in this class assigns it, so it stays null until other code writes it.
     */
    public static String colorText;
    /**
     * Empty rather than null by default, so string operations on this field and the next don't
     * throw before a real value is stored.
     */
    public static String deviceToken = "";
    public static String idInstallation = "";
    public static String ProjectName;
    /**
     * These client values are never assigned in this class and stay null until other code sets
     * them.
     */
    public static String valueClientLastName;
    public static String valueClientName;
    public static String valueClientId;
    /**
     * Neither this Intent nor the package-private drawable below is filled in this class; both
     * stay null until other code assigns them.
     */
    public static Intent i;
    static Drawable splashScreen;
    /**
     * Created in onCreate from this Application instance, so it is null before then and afterwards
     * one shared object for every caller.
     */
    public static SessionManager session;

    /**
     * The three Zone1 keys start empty, so they can be compared or concatenated without null
     * checks until something else fills them.
     */
    public static String KEY_Zone1_bDisplay = "";
    public static String KEY_Zone1_BtnTxt = "";
    public static String KEY_Zone1_URLLink = "";
    /**
     * Defaults to "1", but onCreate overwrites it with the computed position, which can also be
     * "0"; only code running before onCreate ever sees the default.
     */
    public static String KEY_Time_Zone = "1";
    public static ArrayList<String> listClientEmails;
    public static ArrayList<String> listClientNameEmails;
    /**
     * Declared together on one line; both are null until onCreate creates them empty.
     */
    public static ArrayList<String> listABTS, listABTSId;
    /**
     * Ordered list of zone IDs; a zone's 1-based position here is the value stored in
     * KEY_Time_Zone, so the order of entries carries meaning, not only which names are present.
     */
    public static ArrayList<String> listTimesZones;
    /**
     * The only final field in the class; it can't be reassigned at runtime, unlike every other
     * field here.
     */
    public static final String CHANNEL_ID = "ServiceIma";
    /**
     * Boxed Boolean initialised to false, so unboxing it in a condition doesn't throw before other
     * code sets it; assigning null to it would make such unboxing throw NullPointerException.
     */
    public static Boolean ShouldGenrateDesign = false;

    @Override
    public void onCreate() {
        // The framework requires an Application override of onCreate to call the superclass first.
        super.onCreate();
        // Set here rather than at declaration, so it reads null if accessed before onCreate runs.
        ProjectName = "P24";

        // The list must exist before addTimesZones runs, because that method only appends to the
        // static field; swapping these two lines throws NullPointerException.
        listTimesZones = new ArrayList<>();
        addTimesZones();
        // Receives this Application instance as its Context.
        session = new SessionManager(this);

        listABTS = new ArrayList<>();
        listABTSId = new ArrayList<>();

        // The camera list starts with exactly two entries in this order; both carry the same id
        // string and differ only by name, so a lookup by id returns the same id for index 0 and
        // index 1.
        camerasList = new ArrayList<>();
        CameraPar firstCamera =new CameraPar();
        firstCamera.setCameraId("C616AB22-CCD5-8935-EBE5-2B56E6276CEA");
        firstCamera.setName("test 1563");
        camerasList.add(firstCamera);
        CameraPar secondCamera =new CameraPar();
        secondCamera.setCameraId("C616AB22-CCD5-8935-EBE5-2B56E6276CEA");
        secondCamera.setName("preprod2");
        camerasList.add(secondCamera);
        // Both email lists start empty in each new process; filling them is left to other code.
        listClientEmails = new ArrayList<>();
        listClientNameEmails = new ArrayList<>();

        // 1-based position of the device's time zone in the list, "0" if it is not listed
        TimeZone tz = TimeZone.getDefault();
        // Example: with a default zone of Europe/Berlin, indexOf returns 5 and the stored value is
        // "6"; America/New_York sits at index 171 and gives "172". Matching is an exact string
        // comparison, so zones outside the four groups, such as Australia/Sydney or UTC, and any
        // ID spelled differently from the list give -1 + 1 = "0".
        KEY_Time_Zone = String.valueOf(listTimesZones.indexOf(tz.getID())+1);
    }


    /**
     * Appends the zone IDs region by region, 58 European, 164 American, 54 African, then 89 Asian,
     * 365 in all. Called once from onCreate right after the list is created; a second call would
     * append every name again, and indexOf would still return the first copy's position, so the
     * computed value would not change.
     */
    private void addTimesZones() {

        // European block takes positions 1 to 58 in KEY_Time_Zone terms: Europe/Amsterdam is "1"
        // and Europe/Zurich is "58".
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


        // American block takes positions 59 to 222: America/Adak is "59" and America/Yellowknife
        // "222". Inserting or removing a name anywhere above shifts every later position by one,
        // which changes the KEY_Time_Zone value computed for those zones.
        listTimesZones.add("America/Adak");
        listTimesZones.add("America/Anchorage");
        listTimesZones.add("America/Anguilla");
        listTimesZones.add("America/Antigua");
        listTimesZones.add("America/Araguaina");
        // Both this ID and America/Buenos_Aires are listed, so a device reporting either spelling
        // gets a non-zero position, but the two positions differ.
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


        // African block covers positions 223 to 276, from Africa/Abidjan at "223" to
        // Africa/Windhoek at "276".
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


        // Asian block covers positions 277 to 365, from Asia/Aden at "277" to Asia/Yerevan at
        // "365". Some places appear under more than one spelling, such as Asia/Calcutta and
        // Asia/Kolkata or Asia/Saigon and Asia/Ho_Chi_Minh, and each spelling gets its own
        // position.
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
        listTimesZones.add("Asia/Yerevan");

    }


    private Context getcontext() {
        return null;

    }
}
