/*
 * Runs an ad-removal offer. The user installs a promoted app (step one), then launches it from
 * here at least twice (step two), and after that the "hasRemoved" preference is set. One config
 * index, wrapped to the package list, picks the package and also its title, store entry, web
 * fallback and header icon. Progress is stored in preferences under keys prefixed with the package
 * name. The launch listener raises the counts, and refreshState reads them back and sets the
 * buttons on every resume.
 */
package sr.daiv.alls.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;
import sr.daiv.alls.util.AppUtils;

public class PromotionAppActivity extends BaseActitivy {
	 /**
	  * Static, so the values outlive a single instance of this screen. They mirror the preference
	  * flags as of the last refreshState, or as reset after a failed launch.
	  */
	 private static  boolean step1Done;
	 private static  boolean step2Done;

	private static String packages[] = AppConfig.promotionPackages; // 要检查存在的包名
	/**
	 * The modulo keeps the index inside the package array. For example, a config index of 5 with 2
	 * packages gives 1.
	 */
	private int index = AppConfig.promotionIndex %AppConfig.promotionPackages.length;
	private String packageName = packages[index]; // 要检查存在的包名
	private String detailUrl = AppConfig.promotionDetailUrls[index];
	CharSequence  defaultStatus = "试用Android客户端,即刻去除广告";
	private TextView statusText;
	private Button launchButton;
	private Button marketButton;
	ImageView iconView;
	private TextView titleText;
	TextView subtitleText;
	private PullToZoomScrollViewEx scrollView;
	RelativeLayout headerLayout;

	/**
	 * 检查指定包名的应用是否存在
	 * 
	 * @param packageName
	 *            包名
	 * @return 如果应用存在返回true
	 */
	private boolean isPackageInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// packageInfo stays null when the package manager throws not-found, so a missing app
		// returns false.
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	private void refreshState() {
		// Installing the app marks step one done. Removing the app does not clear it here; only
		// the launch listener resets it.
		if (AppUtils.isPackageInstalled(this,packageName)) {
			prefsEditor.putBoolean(packages[index]+".step1", true);
			prefsEditor.commit();
		}
		 step1Done = prefs.getBoolean(packages[index]+".step1", false);
		 step2Done = prefs.getBoolean(packages[index]+".step2", false);

		// Four cases follow. With neither step done, the launch button is disabled and greyed.
		// With step one only, launch is enabled and the status shows the stored launch count. With
		// both done, the removal flag is saved. With step two but not step one, both flags are
		// reset.
		if (!step1Done && !step2Done) {
			marketButton.setClickable(true);
			launchButton.setClickable(false);
			launchButton.setBackgroundColor(getResources().getColor(
					android.R.color.darker_gray));
			statusText.setText(defaultStatus);
		} else if(step1Done && !step2Done){
			marketButton.setClickable(true);
			launchButton.setClickable(true);
			launchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_action_bar_right_button));
			statusText.setText(defaultStatus+"\n已完成第一步\n第二步 启动试用了"+prefs.getInt(packages[index]+".step2_starttime", 0)+"次应用");
		} else if (step1Done) {
			marketButton.setClickable(true);
			launchButton.setClickable(true);
			statusText.setText("广告已经去除~欢迎使用");
			prefsEditor.putBoolean("hasRemoved", true);
			prefsEditor.commit();
		} else {
			prefsEditor.putBoolean(packages[index]+".step1", false);
			prefsEditor.putBoolean(packages[index]+".step2", false);
			prefsEditor.commit();
			statusText.setText(defaultStatus);
		}
	}

	/**
	 * Opens the store page for packages[index] through a market URI. The argument only chooses
	 * which store app handles the intent, and an empty string lets the system choose. Any
	 * exception, such as no app accepting market URIs, falls back to the web page at the same
	 * index.
	 */
	private void openMarket(String marketPackageName) {
		try {
			if (TextUtils.isEmpty(packages[index])) {
				return;
			}
			Uri uri = Uri.parse("market://details?id=" + packages[index]);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPackageName)) {
				i.setPackage(marketPackageName);
			}
			// NEW_TASK is added to the store intent only; the web fallback in openFallbackUrl is
			// started without it.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			openFallbackUrl();
		}
	}

	private void openFallbackUrl() {
		Uri uri = Uri.parse(AppConfig.promotionWebUrls[index]);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private void initViews() {
		scrollView = findViewById(R.id.scroll_view);
		// The header views are looked up from the scroll view's root view rather than from the
		// activity.
		headerLayout = scrollView.getRootView().findViewById(R.id.header);
		iconView=scrollView.getRootView().findViewById(R.id.apk_icon);
		subtitleText=scrollView.getRootView().findViewById(R.id.subTitle);
		titleText=scrollView.getRootView().findViewById(R.id.apk_title);
		statusText=scrollView.getRootView().findViewById(R.id.status_text);

		titleText.setText(AppConfig.promotionTitles[index]);
		marketButton = scrollView.getRootView().findViewById(R.id.market);
		marketButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // If step one is recorded, the app is already installed, so only a toast is shown
				 // instead of opening the store.
				 if (step1Done) {
					 Toast.makeText(getApplicationContext(),   "已安装相关应用", Toast.LENGTH_SHORT).show();
				 } else {
					 openMarket("");
				 }
			}
		});

		launchButton = scrollView.getRootView().findViewById(R.id.launch);
		launchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs network. Each launch of the installed app raises the stored count, and
				// step two is set once the count reaches 2: the first tap stores 1, the second
				// stores 2 and sets the flag. refreshState picks this up on the next resume.
				if (AppUtils.isNetworkAvailable(PromotionAppActivity.this)) {
					Intent intent;
					PackageManager pm = getPackageManager();
					if (isPackageInstalled(packages[index])) {
						int start_time= prefs.getInt(packages[index]+".step2_starttime",0);
						start_time++;
						prefsEditor.putInt(packages[index]+".step2_starttime", start_time);
						if (start_time >= 2) {
							prefsEditor.putBoolean(packages[index]+".step2", true);
						}
						prefsEditor.commit();

						intent = pm.getLaunchIntentForPackage(packages[index]);
						startActivity(intent);
					} else {
						// The app is no longer installed, so both steps and their static mirrors
						// are reset and the user must install again. The launch count itself is
						// kept.
						prefsEditor.putBoolean(packages[index]+".step1", false);
						prefsEditor.putBoolean(packages[index]+".step2", false);
						prefsEditor.commit();
						step1Done = false;
						step2Done = false;
						 statusText.setText(defaultStatus);
						Toast.makeText(getApplicationContext(), 
								"未知错误,请安装相关应用后再重试~", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), 
							"网络不可用,请检查网络~", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 头部高度按屏幕宽度的16:9设置
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenWidth =  metrics.widthPixels;
		// Header height is 9/16 of the screen width. For example, a width of 1080 gives 607.5,
		// truncated to 607.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
		scrollView.setHeaderLayoutParams(headerParams);
		scrollView.setParallax(false);
		int color = getResources().getColor(R.color.header_bg);
		switch (index) {
			case 0:
				headerLayout.setBackgroundColor(color);
				iconView.setImageResource(R.drawable.hiapk_icon);
				break;
			case 1:
				headerLayout.setBackgroundColor(color);
				iconView.setImageResource(R.drawable.wandou_icon);
				break;
			// Any index above 1 returns here, leaving the header image and the content background
			// unchanged.
			default:
				return;
		}
		View contentView = findViewById(R.id.content);
		contentView.setBackgroundColor(color);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_promotion);
		initViews();
		setupToolbar(R.id.toolbar);
		setActivityTitle("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so coming back from the store or from the launched app updates the
		// status and buttons.
		refreshState();
		// The flag may have just been set by refreshState or may date from an earlier visit. In
		// either case this text replaces whatever refreshState wrote.
		if( isAdRemoved()) {
			statusText.setText("广告已经去除~欢迎使用");
			Toast.makeText(getApplicationContext(),   "广告已经去除", Toast.LENGTH_SHORT).show();
		}
	}
}
