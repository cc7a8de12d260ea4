package sr.daiv.alls;

/**
 * Values of this language edition: the database and the ad slot.
 */
public class AppConfig2 {
    public static String appName = "日语口语";
    /**
     * Name of the foreign-language column in records and classify (passed to SentenceDao as
     * enColName).
     */
    public static String dbName = "ja";
    /**
     * File name of the copy of the bundled database.
     */
    public static String dbFileName = "alls.db";
    /**
     * Writable directory that holds the copy. Known only at run time: MyApplication.onCreate sets it.
     */
    public static String dbDir;
    /**
     * Raw resource of the bundled database, copied to dbDir/dbFileName on first use.
     */
    public static int dbResId = R.raw.alls;
    /**
     * Splash ad slot id of the ad SDK.
     */
    public static String splashCodeId = "887000000";
}
