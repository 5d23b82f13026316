/*
 * Holds the ids joined into siteUrl and the option labels, whose order runMenuAction in MainCanvas
 * relies on by index.
 */
package app;

final class AppInfo {

    private static String appId = "129";
    private static String categoryId = "10001";
    public static String siteUrl = "http://www.sampleapps.example/wap/index.aspx?Appid=" + appId + "&Cid=" + categoryId;
    public static final String menuItems[] = {"About Product", "Free Apps", "Exit"};
}
