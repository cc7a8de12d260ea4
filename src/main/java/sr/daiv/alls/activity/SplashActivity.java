/*
 * Shows a splash ad before MainActivity, but only after the user has agreed to the privacy terms;
 * otherwise it goes straight to the main screen. The ad is requested through the ad SDK with a
 * 3000 ms load timeout. A load error, a timeout, a null ad, a view that cannot be shown, a skip or
 * the end of the countdown all call goToMain, which starts MainActivity and finishes this screen.
 * If the screen is stopped and later resumed, it also moves on to main instead of staying on the
 * splash.
 */
package sr.daiv.alls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import sr.daiv.alls.AdManager;
import sr.daiv.alls.AppConfig2;
import sr.daiv.alls.R;
import sr.daiv.alls.activity.main.MainActivity;

public class SplashActivity extends  Activity {
    private TTAdNative adNative;
    private String codeId = AppConfig2.splashCodeId;
    private FrameLayout splashContainer;
    /**
     * Set by onStop and read by onResume; it is never cleared, because resuming after a stop
     * always leaves.
     */
    private boolean stopped;

    private void goToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Detaches the ad view from the container before this screen finishes.
        splashContainer.removeAllViews();
        this.finish();
    }
    private void loadSplashAd() {
        // Asks for an image ad sized 1080 by 1920 and allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The 3000 passed after this listener is the load timeout in milliseconds; onTimeout is
        // called when it runs out.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("SplashActivity", String.valueOf(message));
                goToMain();
            }

            @Override
            public void onTimeout() {
                Log.d("SplashActivity", "开屏广告加载超时");
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // The placeholder image is hidden as soon as this callback runs, before the ad is
                // checked.
                SplashActivity.this.findViewById(R.id.splash_img).setVisibility(View.GONE);
                Log.d("SplashActivity", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    // No ad to show: move on at once.
                    goToMain();
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // The ad view is added only if it exists, the container was found and the screen
                // is not already finishing. Otherwise the app moves on to main.
                if (view != null && splashContainer != null && !SplashActivity.this.isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    goToMain();
                }
                // Only a skip or the end of the countdown leaves the splash from here. A click or
                // a show is just logged; if a click takes the user elsewhere, onStop and onResume
                // move on to main on return.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("SplashActivity", "onAdClicked");
                        Log.d("SplashActivity", "开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("SplashActivity", "onAdShow");
                        Log.d("SplashActivity", "开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("SplashActivity", "onAdSkip");
                        Log.d("SplashActivity", "开屏广告跳过");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("SplashActivity", "onAdTimeOver");
                        Log.d("SplashActivity", "开屏广告倒计时结束");
                        goToMain();
                    }
                });
                // A download listener is attached only for download-type ads. It only logs, and
                // hasShow limits the progress message to once per listener.
                if(ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if(!hasShow){
                                Log.d("SplashActivity", "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("SplashActivity", "下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("SplashActivity", "下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("SplashActivity", "下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("SplashActivity", "安装完成...");
                        }
                    });
                }
            }

        }, 3000);
        //拉取开屏广告超时时长（单位毫秒）
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageView logoImage = findViewById(R.id.app_logo);
        logoImage.setImageResource(R.drawable.sy_xsbl);
        splashContainer = findViewById(R.id.splash_container);
        // Defaults to false, so no ad is requested until the user has agreed.
        boolean agreePrivacy = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("agree_privacy", false);
        if (agreePrivacy) {
            // adNative is created only on this path, so loadSplashAd must not run when consent is
            // missing.
            adNative=AdManager.getInstance().createAdNative(this);
            loadSplashAd();
        } else {
            goToMain();
        }
    }

    @Override
    protected void onResume() {
        if (stopped) {
            // Coming back after a stop, for example from an ad click or the home screen, moves on
            // to main instead of showing the splash again.
            goToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
