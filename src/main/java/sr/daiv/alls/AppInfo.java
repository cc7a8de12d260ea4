/*
 * Holds the app's display name as a static, changeable field.
 */
package sr.daiv.alls;

public class AppInfo {
    public static String appName = "日语口语";
}
