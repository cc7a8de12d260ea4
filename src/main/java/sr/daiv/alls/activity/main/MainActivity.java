/*
 * Hosts the main screen: a paged header whose pages are RecyclerViewFragment lists, a navigation
 * drawer whose items open links, store pages and other activities, and a tappable logo that shows
 * and plays a random sentence. onCreate binds views and wires the toolbar, drawer, pager and
 * rating prompt. It then reads shared preferences to choose, in order, a remove-ads prompt, the
 * privacy dialog, a one-time showcase tip or an ad-permission request. Preference flags link these
 * steps across launches: clearing tip_privacy lets a later launch reach the showcase, and hiding
 * the showcase clears tip_main, which lets onResume run checkAdDisplay.
 */
package sr.daiv.alls.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.palette.graphics.Palette;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sr.daiv.alls.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.google.android.material.navigation.NavigationView;
import com.jaychang.st.SimpleText;
import com.kobakei.ratethisapp.RateThisApp;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import sr.daiv.alls.AdManager;
import sr.daiv.alls.AppConfig;
import sr.daiv.alls.AppInfo;
import sr.daiv.alls.DialogHelper;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.activity.PromotionAppActivity;
import sr.daiv.alls.activity.action.ActionPageActivity;
import sr.daiv.alls.activity.search.SearchActivity;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.util.AppUtils;
import sr.daiv.alls.util.Logger;
import sr.daiv.alls.util.SoundPlayer;
import sr.daiv.alls.views.CustomView;
import sr.daiv.alls.views.message.CircularReveal;

public class MainActivity extends BaseActitivy
        implements NavigationView.OnNavigationItemSelectedListener,
        OnShowcaseEventListener {

    /**
     * These annotated fields are filled by MainActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and they are null before that call.
     */
    @BindView(R.id.drawer_layout) DrawerLayout layout;

    @BindView(R.id.materialViewPager) MaterialViewPager mViewPager;

    @BindView(R.id.view_icon) ImageView view_icon;

    @BindView(R.id.logo_container) LinearLayout logo_contrainer;

    @BindView(R.id.shimmer_tv) ShimmerTextView rand_shimmer_text;

    @BindView(R.id.nav_view) NavigationView nav_view;

    ShowcaseView showcaseView;

    /**
     * Header view inside the drawer. It is looked up in onCreate and recoloured by the pager
     * listener each time a page's header design is requested.
     */
    LinearLayout navHeader;

    /** The random sentence's fade; it ends with the sentence gone, and a new sentence stops it. */
    YoYo.YoYoString fadeOut;

    /**
     * Static, so it lives for the whole process rather than one activity instance; checkAdDisplay
     * calls showAd only while it is false.
     */
    static boolean adShown;

    /**
     * Counts checkAdDisplay calls in this process, starting at 1; checkAdDisplay compares it with
     * AppConfig.adStartCount and then increments it.
     */
    static int launchCount = 1;

    /**
     * 初始化抽屉事件
     */
    private void setupDrawerToggle() {
        // Ties the drawer to the toolbar's navigation icon; the two zeros are the open and close
        // content-description resources. The overrides only call super.
        ActionBarDrawerToggle mDrawerToggle =
                new ActionBarDrawerToggle(this, layout, toolbar, 0, 0) {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                    }

                    @Override
                    public void onDrawerClosed(View view) {
                        super.onDrawerClosed(view);
                    }
                };

        // syncState matches the toggle icon to the drawer's current state, and registering it as a
        // drawer listener keeps the icon in step with later slides.
        mDrawerToggle.syncState();
        layout.addDrawerListener(mDrawerToggle);
    }

    /**
     * 设置材料库 viewpager
     */
    private void setupViewPager() {
        // One page per entry in AppConfig.pageTitles. The modulo in getPageTitle and getItem keeps
        // the index inside the array; with 4 titles, position 5 would map to 1.
        mViewPager.getViewPager()
                .setAdapter(
                        new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public int getCount() {
                                return AppConfig.pageTitles.length;
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                return AppConfig.pageTitles[
                                        position % AppConfig.pageTitles.length];
                            }

                            @Override
                            public Fragment getItem(int position) {
                                // Each page fragment receives the activity's appHelper as its data
                                // access, plus its page index.
                                return RecyclerViewFragment.newInstance(
                                        appHelper,
                                        position % AppConfig.pageTitles.length);
                            }
                        });

        mViewPager.setMaterialViewPagerListener(
                new MaterialViewPager.Listener() {
                    @Override
                    public HeaderDesign getHeaderDesign(int page) {
                        // Pages without a background entry return null and touch no views.
                        if (page < AppConfig.pageBackgrounds.length) {
                            // assign drawerlayout background color
                            navHeader.setBackgroundResource(
                                    AppConfig.pageBackgrounds[page]);

                            // set the header icon
                            view_icon.setImageDrawable(
                                    getResources().getDrawable(AppConfig.pageIcons[page]));
                            YoYo.with(Techniques.Swing).duration(500L).playOn(view_icon);

                            // Records the page so onLogoClick draws its random sentence from this
                            // page's type; classifyIndex gets the same value.
                            AppConfig.currentPage = page;
                            AppConfig.classifyIndex = page;
                            // The header colour is the vibrant swatch that Palette extracts from
                            // the page's background bitmap, or white when no such swatch exists;
                            // the same image is used as the header drawable.
                            return HeaderDesign.fromColorAndDrawable(
                                    Palette.from(
                                                    BitmapFactory.decodeResource(
                                                            getResources(),
                                                            AppConfig.pageBackgrounds[
                                                                    page]))
                                            .generate()
                                            .getVibrantColor(Color.WHITE),
                                    getResources()
                                            .getDrawable(
                                                    AppConfig.pageBackgrounds[page]));
                        }

                        return null;
                    }
                });

        // Sets the offscreen limit to the page count, so every page's fragment stays alive while
        // the user swipes between pages.
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());

        // Attached after the adapter is set, so the strip can read the page titles.
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());
    }

    private void setupRateApp() {
        // Initialize RateThisApp.
        RateThisApp.onCreate(this);

        // Shows the rating dialog only when RateThisApp's own launch and time criteria, counted by
        // the onCreate call above, are met.
        RateThisApp.showRateDialogIfNeeded(this, R.style.RateDialogTheme);
    }

    private void showInitialAd() {}

    CustomView customView =
            new CustomView() {
            };

    private void showAd() {}

    /**
     * Handles each drawer item and then, for every id including unlisted ones, closes the drawer
     * and returns true so the item counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        switch (menuItem.getItemId()) {
            case R.id.nav_agreement:
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.termsUrl));
                    startActivity(intent);
                    break;
                }
            case R.id.nav_lang:
                // Lists LanguageAdapter's rows in a top-anchored dialog; the tapped row's position
                // indexes countries, so both arrays must keep the same order.
                DialogPlus dialog =
                        DialogPlus.newDialog(this)
                                .setAdapter(new LanguageAdapter(this))
                                .setOnItemClickListener(
                                        new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(
                                                    DialogPlus dialog,
                                                    Object item,
                                                    View view,
                                                    int position) {
                                                // Parallel to LanguageAdapter.labels: position 0 is
                                                // "en" and position 6 is "ko".
                                                String[] countries = {
                                                    "en", "fr", "de", "es", "it", "ja", "ko"
                                                };
                                                System.out.println("position:" + position);
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                // The store id is the package prefix plus the code;
                                                // position 1 gives sr.daiv.alls.fr.
                                                intent.setData(
                                                        Uri.parse(
                                                                "market://details?id="
                                                                        + "sr.daiv.alls."
                                                                        + countries[
                                                                                position]));
                                                try {
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    // no market app installed, fall back to the web store
                                                    Intent intent1 = new Intent();
                                                    intent1.setAction(Intent.ACTION_VIEW);
                                                    // Uses the same package id as the market link, so
                                                    // both routes open the same listing.
                                                    Uri uri =
                                                            Uri.parse(
                                                                    "https://play.google.com/store/apps/details?id="
                                                                            + "sr.daiv.alls."
                                                                            + countries[
                                                                                    position]);
                                                    intent1.setData(uri);
                                                    startActivity(intent1);
                                                }
                                            }
                                        })
                                .setGravity(Gravity.TOP)
                                .setExpanded(false, 600)
                                .create();
                dialog.show();
                break;
            case R.id.nav_privacy:
                {
                    Intent intent =
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "http://www.privacy-host.example/app/privacy?mark=" + "allsja"));
                    startActivity(intent);

                    break;
                }
            // Opens the same promotion screen as the remove-ads prompt in onCreate.
            case R.id.nav_cancel_ad:
                {
                    Intent promotionActivityIntent =
                            new Intent(MainActivity.this, PromotionAppActivity.class);
                    startActivity(promotionActivityIntent);

                    break;
                }
            case R.id.nav_statics:
                {
                    // CircularReveal starts the activity with a reveal transition anchored on the
                    // toolbar; the search item below uses it the same way.
                    CircularReveal.builder(MainActivity.this)
                            .startRevealActivity(
                                    new Intent(MainActivity.this, ActionPageActivity.class),
                                    toolbar);

                    break;
                }
            case R.id.nav_search:
                {
                    CircularReveal.builder(MainActivity.this)
                            .startRevealActivity(
                                    new Intent(MainActivity.this, SearchActivity.class), toolbar);

                    break;
                }
            case R.id.nav_judge:
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens this app's own store listing by package name; when no activity handles
                    // the market scheme, a toast is shown instead.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "oops,您的手机上未安装市场.", Toast.LENGTH_LONG).show();
                    }

                    break;
                }
            case R.id.nav_share:
                {
                    // Shares the app using AppInfo.appName together with the app_name string
                    // resource.
                    AppUtils.shareApp(
                            MainActivity.this,
                            AppInfo.appName,
                            getResources().getString(R.string.app_name));

                    break;
                }
        }

        layout.closeDrawer(GravityCompat.START);

        return true;
    }

    // add the showcaseView only on the first time
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Runs before binding and pager setup; the pager's fragments are later built with
        // appHelper.
        createHelper();
        ButterKnife.bind(this);

        // The toolbar belongs to the MaterialViewPager, so it can only be read after binding, and
        // it must be set before setupDrawerToggle uses it.
        toolbar = mViewPager.getToolbar();

        if (toolbar != null) {
            setupToolbar(toolbar);
        }

        setupDrawerToggle();
        setupViewPager();
        setupRateApp();
        nav_view.setNavigationItemSelectedListener(this);

        navHeader = nav_view.getHeaderView(0).findViewById(R.id.nav_header);
        // Starts the drawer header on page 0's background before the pager listener takes over.
        navHeader.setBackgroundResource(AppConfig.pageBackgrounds[0]);
        //隐藏移除广告菜单
        if (AppConfig.hideAds) {
            nav_view.getMenu().findItem(R.id.nav_cancel_ad).setVisible(false);
        } else {
            nav_view.getMenu().findItem(R.id.nav_cancel_ad).setVisible(true);

            // Bumps a persistent launch counter only while the remove-ad item is shown; commit
            // writes before returning, so the read below sees the new value. For example, a stored
            // 3 becomes 4, which passes the > 3 test.
            prefsEditor.putInt("startTime", prefs.getInt("startTime", 0) + 1);
            prefsEditor.commit();
            AppConfig.launchTimes = prefs.getInt("startTime", 0);

            // From the fourth counted launch on, prompts unless the user has chosen the negative
            // button before or isAdRemoved reports true.
            if (!prefs.getBoolean("noTipRemoveAD", false)
                    && !isAdRemoved()
                    && AppConfig.launchTimes > 3) {
                // The positive button opens the promotion screen; the negative one sets
                // noTipRemoveAD so the prompt stops appearing.
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(MainActivity.this, R.style.RemoveAdDialogTheme)
                                .setTitle("\u53bb\u9664\u5e7f\u544a")
                                .setMessage("\u8bd5\u7528app\u514d\u8d39\u53bb\u9664\u5e7f\u544a")
                                .setPositiveButton(
                                        "\u524d\u5f80",
                                        (dialog, which) -> {
                                            openPromotionApp(dialog, which);
                                        })
                                .setNegativeButton(
                                        "\u4e0d\u518d\u63d0\u9192",
                                        (dialog, which) -> {
                                            onRemoveAdConfirmed(dialog, which);
                                        });

                builder.show();
            }
        }
        // tip_privacy defaults to true, so a first launch shows the privacy dialog. The showcase
        // and ad-permission steps wait for a later launch after it is cleared.
        if (prefs.getBoolean("tip_privacy", true)) {
            // Colours the first occurrence of each of the two menu-path phrases in the agreement
            // text; each textColor call styles the phrase matched just before it.
            SimpleText cont = SimpleText.from(AppConfig.agreementTitle);
            cont.first("关于->" + "用户协议")
                    .textColor(R.color.agreement_link)
                    .first("关于->" + "隐私政策")
                    .textColor(R.color.agreement_link);
            // The three listeners pair with the labels that follow them: agree, reject-and-exit,
            // and view.
            DialogHelper.showPrivacyDialog(
                    this,
                    "隐私政策提醒",
                    cont,
                    (dialog, which) -> { onAgreePrivacy(dialog, which); },
                    "同意并继续",
                    (dialog, which) -> { onRejectPrivacy(dialog, which); },
                    "拒绝并退出",
                    (dialog, which) -> {
                        onViewPrivacy(dialog, which);
                    },
                    "查看");

        } else {
            // tip_main defaults to true, so the showcase appears on the first launch after the
            // privacy step is settled.
            if (prefs.getBoolean("tip_main", true)) {
                // Highlights the header icon; this activity is the listener, so hiding the tip
                // calls onShowcaseViewDidHide.
                ViewTarget target = new ViewTarget(R.id.view_icon, this);
                showcaseView =
                        new ShowcaseView.Builder(this)
                                .withMaterialShowcase()
                                .hideOnTouchOutside()
                                .setTarget(target)
                                .setContentTitle(R.string.tutorial_main_title)
                                .setContentText(R.string.tutorial_main)
                                .setStyle(R.style.ShowcaseTheme)
                                .setShowcaseEventListener(this)
                                .replaceEndButton(R.layout.showcase_button)
                                .build();

            } else {
                // Reached only once both the privacy tip and the showcase tip are done.
                AdManager.getInstance().requestPermissionIfNecessary(this);
            }
        }
    }

    /**
     * 拒绝隐私协议并退出
     */
    private void onRejectPrivacy(DialogInterface dialog, int which) {
        // finish only schedules the close, so the writes below still run; tip_privacy stays true,
        // so the dialog returns on the next launch.
        finish();
        prefsEditor.putBoolean("tip_privacy", true);
        prefsEditor.putBoolean("agree_privacy", false);
        prefsEditor.apply();
    }

    /**
     * 同意隐私协议
     */
    private void onAgreePrivacy(DialogInterface dialog, int which) {
        // Clearing tip_privacy lets the next onCreate go on to the showcase branch.
        prefsEditor.putBoolean("tip_privacy", false);
        prefsEditor.putBoolean("agree_privacy", true);
        prefsEditor.apply();
    }

    /**
     * 去除广告回调
     */
    private void onRemoveAdConfirmed(DialogInterface dialog, int which) {
        // Stops the remove-ad prompt on later launches.
        prefsEditor.putBoolean("noTipRemoveAD", true);
        prefsEditor.commit();
    }

    /**
     * 打开应用推广
     */
    private void openPromotionApp(DialogInterface dialog, int which) {
        Intent promotionActivityIntent = new Intent(this, PromotionAppActivity.class);
        startActivity(promotionActivityIntent);
    }

    /**
     * Opens the privacy page and clears tip_privacy as agreeing does, but leaves agree_privacy
     * unchanged.
     */
    private void onViewPrivacy(DialogInterface dialog, int which) {
        Intent intent =
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.privacy-host.example/app/privacy?mark=" + "allsja"));
        startActivity(intent);
        prefsEditor.putBoolean("tip_privacy", false);
        prefsEditor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @OnClick(R.id.shimmer_tv)
    public void onShimmerClick(View view) {
        // Hides a showing sentence at once; the delayed fade in onLogoClick checks visibility and
        // then does nothing.
        if (rand_shimmer_text.getVisibility() == View.VISIBLE) {
            rand_shimmer_text.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a showing sentence, then closes an open drawer; each case consumes the
        // key by returning true, and otherwise default handling runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (rand_shimmer_text.getVisibility() == View.VISIBLE) {
                    rand_shimmer_text.setVisibility(View.GONE);

                    return true;
                }

                if (layout.isDrawerOpen(Gravity.LEFT)) {
                    layout.closeDrawer(Gravity.LEFT);

                    return true;
                }
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.logo_container)
    public void onLogoClick(View view) {

        // Asks the pager to refresh its header.
        mViewPager.notifyHeaderChanged();

        int[] pageTypes = getResources().getIntArray(R.array.page_types);
        // currentPage indexes page_types, so it must stay within that array's length.
        int pageType = pageTypes[AppConfig.currentPage];

        final Sentence sentence = appHelper.getRandomSentence(pageType);
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.text_scale_in);

        // Stops a fade left from an earlier tap before the text is made visible again, so the
        // lines below decide the final visibility.
        if (fadeOut != null) fadeOut.stop(true);
        rand_shimmer_text.setVisibility(View.VISIBLE);
        rand_shimmer_text.startAnimation(mAnimation);
        rand_shimmer_text.setText(sentence.getEn() + "\n" + sentence.getZh());
        Shimmer shimmer = new Shimmer();
        shimmer.start(rand_shimmer_text);

        // Plays the sentence's audio clip, keyed by its id, 100 ms after the text appears.
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                SoundPlayer.create(MainActivity.this)
                                        .playClip(sentence.getId());
                            }
                        },
                        100);
        // After 5000 ms, a still-visible sentence fades for 2000 ms and is then set to GONE; the
        // YoYoString is kept so a later tap can stop it.
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {

                                if (rand_shimmer_text.getVisibility() == View.VISIBLE) {
                                    fadeOut = YoYo.with(Techniques.FadeOut)
                                            .duration(2000L)
                                            .onEnd(animator -> rand_shimmer_text.setVisibility(View.GONE))
                                            .playOn(rand_shimmer_text);
                                }
                            }
                        },
                        5000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the volume check against the toolbar on every resume.
        checkVolume(toolbar);
        // Ad checks begin only after the showcase tip has been dismissed, which clears tip_main.
        if (!prefs.getBoolean("tip_main", true)) checkAdDisplay();
    }

    private void checkAdDisplay() {
        if (!isAdRemoved()) {
            // If adStartCount were 3, the second call in a process would initialise ads, and the
            // third and later calls would show one when the time check passes and adShown is
            // false.
            if (launchCount == AppConfig.adStartCount - 1) {
                Logger.log(logTag, "开始初始化广告");

                showInitialAd();
            } else if (launchCount >= AppConfig.adStartCount
                    && AppUtils.isBeforeNow("2022-12-30 00:00:00")) {

                if (!adShown) {
                    Logger.log(logTag, "显示广告");

                    showAd();
                }
            }
        } else {
            Logger.log(logTag, launchCount + "——》 本次进入不显示广告");
        }

        // Incremented on every call, including calls made while ads are removed.
        launchCount++;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {}

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // Clears tip_main so the tip never returns, then runs the logo action so a random sentence
        // appears.
        prefsEditor.putBoolean("tip_main", false);
        prefsEditor.apply();
        onLogoClick(findViewById(R.id.logo_container));
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {}

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {}

    @Override
    public void onBackPressed() {
        // Back hides a showing tutorial instead of leaving the screen.
        if (showcaseView != null && showcaseView.isShowing()) {
            showcaseView.hide();
        } else {
            super.onBackPressed();
        }
    }
}
