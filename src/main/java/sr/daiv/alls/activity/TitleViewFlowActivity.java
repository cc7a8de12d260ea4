/*
 * Shows one category as a set of horizontally swiped pages with a title indicator above them, plus
 * an optional ad banner. onCreate reads the category number and title from the launching intent
 * and builds a TitleFlowAdapter for that category. The same adapter serves as the ViewFlow's page
 * source and as the indicator's title provider. The "hasRemoved" preference decides whether the ad
 * layout gets a listener at creation and whether it is hidden on every resume. Leaving the screen
 * stops the shared PlaybackController.
 */
package sr.daiv.alls.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;

import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

import sr.daiv.alls.adapter.TitleFlowAdapter;
import sr.daiv.alls.util.PlaybackController;
import sr.daiv.alls.R;

public class TitleViewFlowActivity extends BaseActitivy implements AdsMogoListener {
    private ViewFlow viewFlow;
    TitleFlowIndicator indicator;
    TitleFlowAdapter flowAdapter;

    /**
     * Acts only when "hasRemoved" is set. In that case initAd skipped its lookup, so adLayout may
     * still be null and is fetched here before being hidden.
     */
    private void updateAdVisibility() {
        if (prefs.getBoolean("hasRemoved", false)) {
            if (adLayout == null)
                adLayout = findViewById(R.id.in_admogo);
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ViewFlow only learns of configuration changes through this forward from the
        // activity.
        viewFlow
                .onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_view_flow);

        viewFlow = findViewById(R.id.viewflow);
        Intent intent = getIntent();
        // A missing extra falls back to category 0.
        int classify = intent.getIntExtra("classify", 0);
        setTitle(intent.getStringExtra("classifyString"));

        flowAdapter = new TitleFlowAdapter(this, classify);
        // The flow always opens on the first page.
        viewFlow.setAdapter(flowAdapter, 0);

        indicator = findViewById(R.id.viewflowindic);
        indicator.setTitleProvider(flowAdapter);
        viewFlow.setFlowIndicator(indicator);
        initAd();
        setupToolbar(R.id.toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the pages each time the activity returns to the foreground.
        flowAdapter.notifyDataSetChanged();
        updateAdVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any sentence audio is stopped as soon as this screen is paused.
        PlaybackController.getInstance(this).stop();
    }

    @Override
    public void onCloseMogoDialog() {

    }

    @Override
    public void onClickAd(String arg0) {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Class getCustomEvemtPlatformAdapterClass(
            AdsMogoCustomEventPlatformEnum arg0) {
        return null;
    }

    @Override
    public boolean onCloseAd() {
        return false;
    }

    @Override
    public void onFailedReceiveAd() {
    }

    @Override
    public void onInitFinish() {
    }

    @Override
    public void onRealClickAd() {
    }

    @Override
    public void onReceiveAd(ViewGroup arg0, String arg1) {
    }

    @Override
    public void onRequestAd(String arg0) {
    }

    /**
     * Registers this activity as the ad listener only while ads are not removed. Otherwise
     * adLayout stays null until updateAdVisibility looks it up.
     */
    protected void initAd() {
        if (!prefs.getBoolean("hasRemoved", false)) {
            adLayout = findViewById(R.id.in_admogo);
            adLayout.setAdsMogoListener(this);
        }
    }

    /**
     * Set by initAd or updateAdVisibility, and null until one of them finds the view.
     */
    protected AdsMogoLayout adLayout;
}
