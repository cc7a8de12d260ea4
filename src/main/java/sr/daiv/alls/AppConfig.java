package sr.daiv.alls;

/**
 * Pages of the main screen, art, ads and the promoted app.
 */
public class AppConfig {
    /**
     * One title per page type 1..5 (R.array.page_types).
     */
    public static String[] pageTitles = {"日常生活", "出行旅游", "餐饮购物", "工作学习", "社交情感"};
    /**
     * Header background of each main page; decoded as bitmaps for the palette.
     */
    public static int[] pageBackgrounds = {R.drawable.page_bg_1, R.drawable.page_bg_2,
            R.drawable.page_bg_3, R.drawable.page_bg_4, R.drawable.page_bg_5};
    /**
     * Header icon of each main page; the statistics screen uses the first three for its tabs.
     */
    public static int[] pageIcons = {R.mipmap.page_icon_1, R.mipmap.page_icon_2,
            R.mipmap.page_icon_3, R.mipmap.page_icon_4, R.mipmap.page_icon_5};
    /**
     * Header image of each statistics tab (practice, likes, wrong answers).
     */
    public static int[] pageHeaderImages = {R.drawable.stat_header_1, R.drawable.stat_header_2,
            R.drawable.stat_header_3};
    public static int currentPage = 0;
    public static int classifyIndex = 0;
    public static int launchTimes = 0;
    /**
     * Resume count from which ads are shown.
     */
    public static int adStartCount = 3;
    public static boolean hideAds = false;
    public static String agreementTitle = "感谢您使用本应用！我们非常重视您的个人信息和隐私保护。"
            + "在使用前，请您仔细阅读《用户协议》和《隐私政策》，您可以在 关于->用户协议 和 关于->隐私政策 中随时查看。"
            + "点击“同意并继续”即表示您已阅读并同意上述条款。";
    public static String termsUrl = "http://www.privacy-host.example/app/terms?mark=allsja";

    public static String[] promotionPackages = {"com.example.wordgame"};
    public static String[] promotionTitles = {"单词消消乐"};
    public static String[] promotionDetailUrls = {"market://details?id=com.example.wordgame"};
    public static String[] promotionWebUrls = {"https://apps.example.com/wordgame"};
    public static int promotionIndex = 0;
}
