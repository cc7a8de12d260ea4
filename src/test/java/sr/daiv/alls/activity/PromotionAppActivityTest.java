/*
 * Tests PromotionAppActivity with Robolectric by faking installed packages, the active network and
 * finger taps. It checks the status text, toasts, started intents and the hasRemoved preference.
 * start stores its controller in a field, so comeBack and later steps act on the most recently
 * started activity. pkg is picked in setUp from AppConfig, and install, the intents and the
 * assertions all refer to it.
 */
package sr.daiv.alls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;

/** Remove ads by installing the promoted app (step 1) and launching it twice (step 2). */
@RunWith(RobolectricTestRunner.class)
public class PromotionAppActivityTest {
    /**
     * Status text expected before the first step.
     */
    private static final String DEFAULT_STATUS = "试用Android客户端,即刻去除广告";
    /**
     * Status text expected once both steps are done.
     */
    private static final String REMOVED = "广告已经去除~欢迎使用";
    private Application app;
    private ShadowPackageManager packages;
    private String pkg;
    private ActivityController<PromotionAppActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        // The modulo keeps the index within the array. For example, promotionIndex 5 with 3
        // packages picks element 2.
        pkg = AppConfig.promotionPackages[AppConfig.promotionIndex % AppConfig.promotionPackages.length];
    }

    private PromotionAppActivity start() {
        // setup moves the activity through create, start and resume, so it is fully shown before
        // any check.
        controller = Robolectric.buildActivity(PromotionAppActivity.class).setup();
        return controller.get();
    }

    /** The user comes back from the launched app or the store. */
    private void comeBack() {
        // Pause followed by resume stands in for returning from another app. The assertions after
        // it expect the status to be refreshed by then.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
        // Registers a launcher activity for the package, so a launcher query limited to pkg
        // resolves to pkg plus ".Main".
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(pkg), resolveInfo(pkg, "Main"));
    }

    private static ResolveInfo resolveInfo(String packageName, String name) {
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        // The name is the package, a dot, and the given name, for example pkg + ".Main".
        resolve.activityInfo.name = packageName + "." + name;
        return resolve;
    }

    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A wifi network whose detailed and coarse states are both set to connected or both to
        // disconnected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A finger tap: a view that is not clickable ignores it. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The events are dispatched instead of calling performClick, so a view that is not
        // clickable ignores them, as the last check of
        // launchingAfterTheAppWasRemovedResetsBothSteps needs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Advancing the looper 500 ms runs the click that the view posts after ACTION_UP, along
        // with any other short delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private String status(PromotionAppActivity activity) {
        return ((TextView) activity.findViewById(R.id.status_text)).getText().toString();
    }

    private boolean hasRemoved() {
        // Reads false when the preference was never written.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("hasRemoved", false);
    }

    @Test
    public void installingAndLaunchingTwiceRemovesTheAds() {
        network(true);
        PromotionAppActivity activity = start();
        assertEquals(AppConfig.promotionTitles[0], ((TextView) activity.findViewById(R.id.apk_title)).getText().toString());
        assertEquals(DEFAULT_STATUS, status(activity));

        install();
        comeBack();
        // After the install, the status shows the first step as done with zero launches.
        assertTrue(status(activity).contains("已完成第一步") && status(activity).contains("启动试用了0次"));

        tap(activity.findViewById(R.id.launch));
        // The launch intent is aimed at the promoted package.
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(pkg, launched.getPackage());
        comeBack();
        assertTrue(status(activity).contains("启动试用了1次"));
        // A single launch is not enough to remove the ads.
        assertFalse(hasRemoved());

        tap(activity.findViewById(R.id.launch));
        comeBack();
        assertEquals(REMOVED, status(activity));
        assertEquals("广告已经去除", ShadowToast.getTextOfLatestToast());
        assertTrue(hasRemoved());
        // every screen now reads the ads as removed
        assertTrue(Robolectric.buildActivity(PromotionAppActivity.class).setup().get().isAdRemoved());
    }

    @Test
    public void marketButtonOpensTheStorePageOrElseTheWebPage() {
        // With checkActivities on, an intent that no activity resolves cannot start. At first only
        // the web page resolves.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.promotionWebUrls[0]));
        packages.addResolveInfoForIntent(web, resolveInfo("com.example.browser", "Browser"));
        PromotionAppActivity activity = start();

        tap(activity.findViewById(R.id.market));
        // The store intent does not resolve yet, so the button falls back to the web page.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        packages.addResolveInfoForIntent(market, resolveInfo("com.example.market", "Store"));
        tap(activity.findViewById(R.id.market));
        // Once the store intent resolves, the button opens the store page instead.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void launchingAfterTheAppWasRemovedResetsBothSteps() {
        network(true);
        install();
        PromotionAppActivity activity = start();
        tap(activity.findViewById(R.id.launch));
        comeBack();
        assertTrue(status(activity).contains("启动试用了1次"));

        // Uninstalls the package while the activity is still open.
        packages.removePackage(pkg);
        tap(activity.findViewById(R.id.launch));
        assertEquals("未知错误,请安装相关应用后再重试~", ShadowToast.getTextOfLatestToast());
        // The status resets at once, without waiting for a resume.
        assertEquals(DEFAULT_STATUS, status(activity));
        comeBack();
        assertEquals(DEFAULT_STATUS, status(activity));
        // The launch button ends up not clickable, so a further tap through tap would be ignored.
        assertFalse(activity.findViewById(R.id.launch).isClickable());
    }

    @Test
    public void launchWithoutNetworkOnlyShowsItsToast() {
        install();
        network(false);
        PromotionAppActivity activity = start();
        tap(activity.findViewById(R.id.launch));
        assertEquals("网络不可用,请检查网络~", ShadowToast.getTextOfLatestToast());
        // Without a network nothing is started, and the launch count below stays at zero.
        assertNull(shadowOf(activity).getNextStartedActivity());
        comeBack();
        assertTrue(status(activity).contains("启动试用了0次"));
    }
}
