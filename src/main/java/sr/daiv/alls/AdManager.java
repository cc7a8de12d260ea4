package sr.daiv.alls;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * The app's one hold on the splash-ad SDK's manager (a stand-in in stubs/ that has no ads).
 */
public class AdManager {
    private static AdManager instance;

    private final TTAdManager ttAdManager = new TTAdManager();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public TTAdNative createAdNative(Activity activity) {
        return ttAdManager.createAdNative(activity);
    }

    public void requestPermissionIfNecessary(Activity activity) {
        ttAdManager.requestPermissionIfNecessary(activity);
    }
}
