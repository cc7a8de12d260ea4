/*
 * Lets the user browse a category's sentences as cards and practise rebuilding a chosen one from
 * tiles. onCreate reads the category and optional single-sentence extras, loads the sentences, and
 * sets up the like counter, slider, toolbar and pager. When a single sentence was passed, it can
 * also jump to that sentence's page; after that, the pager and the slider keep each other in step.
 * A card's practice button calls onCardChecked, which builds tiles from the sentence in a
 * draggable list inside a reveal panel, and onSubmitClick joins the tiles in their current order
 * and compares them with the sentence. Like changes on cards come back through onSubmit to refresh
 * the favourite counter, and the check box switches the tiles' number hints through a stored
 * preference.
 */
package sr.daiv.alls.activity.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.R;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.util.DimensionUtil;
import sr.daiv.alls.util.Logger;
import sr.daiv.alls.views.SmoothCheckBox;
import sr.daiv.alls.views.dragrecyclerview.DragRecyclerView;
import sr.daiv.alls.views.dragrecyclerview.OnItemClickListener;
import sr.daiv.alls.views.message.CircularReveal;
import sr.daiv.alls.views.slider.RangeSliderView;

public class DetailActivity extends BaseActitivy implements RangeSliderView.SlideListener, CardActionListener {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.range_slider)
    RangeSliderView range_slider;

    @BindView(R.id.drag_pra)
    DragRecyclerView drag_pra;

    @BindView(R.id.like_statics_text)
    TextView like_statics_text;
    @BindView(R.id.classify_text)
    TextView classify_text;
    @BindView(R.id.scb)
    SmoothCheckBox scb;
    @BindView(R.id.btn_pra_submit)
    Button btn_pra_submit;
    @BindView(R.id.target_practice)
    CardView target_practice;

    private int classifyId;
    private String classifyName;
    protected ArrayList<Sentence> sentences;
    private CardPagerAdapter pagerAdapter;
    private CardPageChangeListener viewPagerHelper;
    /**
     * -1 means no sentence is selected; onSubmitClick indexes sentences with it, so it must hold a
     * valid index whenever submit is pressed.
     */
    private int selectedIndex = -1;
    public List<String> practiceWords;
    public PracticeAdapter practiceAdapter;
    private boolean showPracTip = false;

    private boolean fromSingleCard;
    private Sentence singleSentence;

    /**
     * Shared across selections; its wordCounts map is handed to each new PracticeAdapter right
     * after segment runs in getWords.
     */
    private WordSegmenter wordSplitter = new WordSegmenter();

    private List<String> getWords(int index) {
        Sentence sentence = sentences.get(index);
        List<String> words = wordSplitter.segment(sentence.getEn());
        return words;
    }

    LayoutMode layoutType;

    /**
     * Picks LINEAR only for a single whitespace-separated token of at most 8 characters: "apple"
     * gives LINEAR, while "strawberry" (10 characters) and "good morning" (two tokens) give GRID.
     */
    private LayoutMode chooseLayout(int index) {
        LayoutMode layout;
        //words
        layout = LayoutMode.GRID;
        //chars
        Sentence sentence = sentences.get(index);
        String text = sentence.getEn();
        String[] words = text.split("\\s+");
        if (words.length == 1) {// one word
            //split char
            if (text.toCharArray().length <= 8)
                layout = LayoutMode.LINEAR;
        }
        return layout;
    }

    /**
     * Collapses only while visible, so repeated calls during page settling do nothing once the
     * panel is closed.
     */
    private void hideTargetPractice() {
        if (target_practice.getVisibility() == View.VISIBLE)
            CircularReveal
                    .builder(this)
                    .collapseAt(R.id.target_practice, 0, 0);
    }
    /**
     * Runs on every selection: it reloads the stored hint preference and registers a listener.
     * Each toggle of that listener commits the new value, reads it back and applies it to the
     * tiles on screen.
     */
    private void setupCheckBox(int index) {
        showPracTip = prefs.getBoolean("showPracTip", false);
        scb.setOnCheckedChangeListener(new SmoothCheckBox.CheckedListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox scb, boolean isChecked) {
                Logger.log("SmoothCheckBox:" + String.valueOf(isChecked));
                prefsEditor.putBoolean("showPracTip", isChecked);
                prefsEditor.commit();
                showPracTip = prefs.getBoolean("showPracTip", false);
                setHintsVisible(showPracTip);
            }
        });
        scb.setChecked(showPracTip);
    }

    /**
     * getWords must run before the adapter is built, because the adapter copies
     * wordSplitter.wordCounts when constructed; LINEAR lays the tiles in a horizontal row and GRID
     * in four columns.
     */
    private void setupPractice(int index) {
        layoutType = chooseLayout(index);
        practiceWords = getWords(index);
        practiceAdapter = new PracticeAdapter(this, practiceWords, layoutType, wordSplitter.wordCounts, showPracTip);
        if (layoutType == LayoutMode.LINEAR) {
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            drag_pra.setLayoutManager(lm);
        } else {
            GridLayoutManager gm = new GridLayoutManager(this, 4);
            drag_pra.setLayoutManager(gm);
        }
        drag_pra.setData(practiceWords);
        drag_pra.setItemAdapter(practiceAdapter);

        drag_pra.setDisabledPositions(new int[]{
                practiceWords.size()
        });
        drag_pra.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {

            }
        });
        drag_pra.build();
    }

    /**
     * wordView holds the tile text and numberView the one-based number the adapter picks for it.
     */
    class PracticeViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView numberView;

        PracticeViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.item_word);
            numberView = itemView.findViewById(R.id.txt_index);
        }

        void setWord(String word) {
            wordView.setText(word);
        }

        public void setHintVisible(boolean visible) {
            numberView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    class PracticeAdapter extends RecyclerView.Adapter<PracticeViewHolder> {
        private List<String> words;
        private Context context;
        private LayoutMode layout;
        /**
         * Copy of the segmenter's counts from which binds take tile numbers; each bind removes one
         * entry whose value it used.
         */
        private HashMap<String, Integer> positionMap = new HashMap<>();
        /**
         * The number each piece got at its first bind, by piece object (copies of a word are
         * separate objects), so a piece bound again after a scroll or refresh shows the same one.
         */
        private IdentityHashMap<String, Integer> boundNumbers = new IdentityHashMap<>();
        private boolean showHint;

        /**
         * The copy loop calls next() before its first hasNext() check, so wordSet must hold at
         * least one entry.
         */
        PracticeAdapter(Context context, List<String> words,
                        LayoutMode layout, HashMap<String, Integer> wordSet, boolean showHint) {
            this.context = context;
            this.words = words;
            this.layout = layout;
            this.showHint = showHint;
            Iterator<Map.Entry<String, Integer>> iterator = wordSet.entrySet().iterator();
            do {
                Map.Entry<String, Integer> entry = iterator.next();
                String key = entry.getKey();
                Integer val = entry.getValue();
                this.positionMap.put(key, val);
                Logger.log("key:" + key + ",val:" + val);
            } while (iterator.hasNext());
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public void onBindViewHolder(PracticeViewHolder holder, int position) {
            // In GRID mode short words are padded with tabs to widen their tiles: 1–2 letters get
            // three per side, 3–4 get two, 5–6 get one, and longer words get none; "cat" becomes
            // two tabs, cat, two tabs. The padding does not affect the answer, because
            // onSubmitClick strips all whitespace in GRID mode.
            String display = "";
            if (this.layout == LayoutMode.GRID) {
                if (words.get(position).length() == 5 ||
                        words.get(position).length() == 6) {
                    display = "\t" + words.get(position) + "\t";
                } else if (words.get(position).length() == 3 ||
                        words.get(position).length() == 4) {
                    display = "\t\t" + words.get(position) + "\t\t";
                } else if (words.get(position).length() == 1 ||
                        words.get(position).length() == 2) {
                    display = "\t\t\t" + words.get(position) + "\t\t\t";
                } else {
                    display = words.get(position);
                }
            } else {
                display = words.get(position);
            }

            holder.setWord(display);
            // A tile bound before reuses its stored number; otherwise the number comes from
            // positionMap by exact word.
            Integer bound = boundNumbers.get(words.get(position));
            int p = 0;
            try {
                // With no stored number and no exact key, unboxing null throws
                // NullPointerException, which sends control to the fallback.
                p = bound != null ? bound : positionMap.get(words.get(position));
            } catch (NullPointerException e) {
                // fall back to keys of the form word@index
                for (String key : positionMap.keySet()) {
                    // Matches any key that contains the word as a substring and has an '@', and
                    // the last match in iteration order wins: for "to", the key "to@3" gives p =
                    // 3, shown as 4; with no match, p stays 0 and shows as 1.
                    if (key.contains(words.get(position)) && key.contains("@")) {
                        p = Integer.valueOf(key.split("@")[1]);
                    }
                }
            }
            holder.numberView.setText(String.valueOf(p + 1));
            // p is boxed, so this removes one entry whose value equals p; later lookups of that
            // entry's key return null and take the fallback.
            positionMap.values().remove(p);
            // Stored after the removal so that rebinding this tile does not depend on the entry
            // just dropped.
            boundNumbers.put(words.get(position), p);
            holder.setHintVisible(showHint);
        }

        @Override
        public PracticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (layout == LayoutMode.LINEAR) {
                view = LayoutInflater.from(context).inflate(R.layout.item_practice_linear, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_practice_grid, parent, false);
            }
            return new PracticeViewHolder(view);
        }
    }

    /**
     * The adapter gets the fragment manager, the helper, 2dp converted to pixels, the sentence
     * list, and this activity as each card's CardActionListener.
     */
    private void setupViewPager() {
        pagerAdapter = new CardPagerAdapter(
                getSupportFragmentManager(),
                createHelper(),
                DimensionUtil.toPx(this, 2),
                sentences, this
        );

        viewPagerHelper = new CardPageChangeListener(mViewPager, pagerAdapter);
        viewPagerHelper.setScaleEnabled(true);
        // Keeps up to three pages on each side alive, so those cards keep their views and flip
        // state while nearby.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Settling on another page closes the practice panel, which belongs to the
                        // card selected before.
                        hideTargetPractice();
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the slider on the page shown; onSliderMoved drives the other direction.
                range_slider.setCurrentIndex(position);
            }
        });
        mViewPager.setPageTransformer(false, viewPagerHelper);
    }

    /**
     * setupPractice runs first because the check-box listener wired in setupCheckBox calls
     * setHintsVisible, which needs practiceAdapter and practiceWords.
     */
    private void selectSentence(int index) {
        setupPractice(index);
        selectedIndex = index;
        showTargetPractice();
        setupCheckBox(index);
    }

    @Override
    public void onCardChecked(int position, boolean selected) {
        // The drag tip appears while "tipPrac" is true (default true); its button stores false, so
        // the tip does not appear again.
        if (prefs.getBoolean("tipPrac", true)) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this);
            pDialog.setTitleText("长按可拖动")
                    .setContentText("角标代表组合顺序,点击右上角开启/关闭提示")
                    .setCancelText("好的")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            prefsEditor.putBoolean("tipPrac", false);
                            prefsEditor.commit();
                            sweetAlertDialog.cancel();
                        }
                    });
            pDialog.show();
        }

        // A press on the card whose panel is open closes the panel and clears the selection;
        // anything else selects the given card and opens the panel.
        if (selectedIndex == position && target_practice.getVisibility() == View.VISIBLE) {
            hideTargetPractice();
            selectedIndex = -1;
            return;
        }
        selectSentence(position);
    }

    /**
     * Tries to write ViewPager's mCurItem through reflection; any exception is printed and
     * ignored, and the adapter refresh and setCurrentItem still run.
     */
    private void setPage(int index) {
        // set the pager's current item directly before refreshing
        try {
            Field mCurItem = mViewPager.getClass().getField("mCurItem");
            mCurItem.setAccessible(true);
            mCurItem.setInt(mViewPager, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(index);
    }

    /**
     * Plays the exit reveal from back_home; when the screen was opened for a single sentence, it
     * also sets result code 1000 for the caller.
     */
    private void onExit() {
        CircularReveal.builder(this).exitFromId(R.id.back_home);
        if (fromSingleCard)
            setResult(1000);
    }

    @Override
    public void onSliderMoved(int index) {
        setPage(index);
    }

    @OnClick
    public void onCardClick(View view) {
        hideTargetPractice();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        ButterKnife.bind(this);
        createHelper();

        // classifyID (default 0) selects the sentences to load; fromSingleCardSen with
        // singleCardSen ask the screen to open at one given sentence.
        classifyId = getIntent().getIntExtra("classifyID", 0);
        classifyName = getIntent().getStringExtra("classifyZh");
        fromSingleCard = getIntent().getBooleanExtra("fromSingleCardSen", false);
        if (fromSingleCard) {
            singleSentence = getIntent().getParcelableExtra("singleCardSen");
        }
        // Must be loaded before the like counter, the slider range and the pager use it.
        sentences = appHelper.getSentencesByCategory(classifyId);
        updateLikeCount();
        showPracTip = prefs.getBoolean("showPracTip", false);
        range_slider.setRangeCount(sentences.size());
        range_slider.setOnSlideListener(this);
        if (fromSingleCard) {
            setupToolbar("");
            Category c = appHelper.getCategory(singleSentence.getCid());
            classify_text.setText(c.getZh());
        } else {
            classify_text.setText(classifyName);
            // The title comes from the alls string array at the index held in
            // AppConfig.classifyIndex.
            setupToolbar(getResources().getStringArray(R.array.alls)[AppConfig.classifyIndex]);
        }

        // The pager is built before setPage below, which uses pagerAdapter.
        setupViewPager();
        CircularReveal.builder(this).enterFromId(R.id.back_home);

        // Jumps to the first sentence with the same id; if none matches, the pager stays on page
        // 0.
        if (fromSingleCard) {
            int index = 0;
            for (Sentence sentence : sentences) {
                if (sentence.getId() == singleSentence.getId()) {
                    setPage(index);
                    return;
                }
                index++;
            }
        }
    }

    public void updateLikeCount() {
        int count = 0;
        for (Sentence sentence : sentences) {
            if (sentence.isFavorite()) {
                count++;
            }
        }
        if (count > 0) {
            like_statics_text.setVisibility(View.VISIBLE);
            // The literal "\\" is one backslash, so 3 favourites out of 10 show as 3\10; with no
            // favourites the counter is hidden.
            like_statics_text.setText(count + "\\" + sentences.size());
            YoYo.with(Techniques.Bounce).duration(1000).playOn(like_statics_text);
        } else {
            like_statics_text.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key hides the panel at once, without the collapse animation, and
                // consumes the key; INVISIBLE is not VISIBLE, so showTargetPractice can reveal the
                // panel again.
                if (target_practice.getVisibility() == View.VISIBLE) {
                    target_practice.setVisibility(View.INVISIBLE);
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back goes through onExit instead of super.onBackPressed, so the exit animation and
        // result code apply.
        onExit();
    }

    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExit();
            }
        });

        setTitle(title);
    }

    @OnClick(R.id.btn_pra_submit)
    public void onSubmitClick(View view) {
        // Relies on selectedIndex and layoutType from the last selectSentence. LINEAR reads one
        // child per character of the sentence, and GRID reads every child currently attached to
        // the list. Either way, tile texts are joined in child order.
        Sentence sentence = sentences.get(selectedIndex);
        String current = sentence.getEn();
        int length;
        if (layoutType == LayoutMode.LINEAR) {
            length = current.toCharArray().length;
        } else {
            length = drag_pra.getChildCount();
        }
        String answer = "";
        for (int j = 0; j < length; j++) {
            View child = drag_pra.getChildAt(j);
            PracticeViewHolder holder = (PracticeViewHolder) drag_pra.getChildViewHolder(child);
            answer += holder.wordView.getText().toString();
        }
        // GRID removes all whitespace on both sides, so padding and spaces between words don't
        // count: tiles "good" and "morning" give "goodmorning", and so does "good morning"; LINEAR
        // only trims.
        if (layoutType == LayoutMode.GRID) {
            current = current.replaceAll("\\s+", "");
            answer = answer.replaceAll("\\s+", "");
        }
        current = current.trim();
        answer = answer.trim();
        Logger.log(current);
        Logger.log(answer);
        if (current.equals(answer)) {
            new SweetAlertDialog(this)
                    .setTitleText("恭喜,答对:")
                    .setContentText(sentence.getEn())
                    .showCancelButton(true)
                    .setCancelText("好的")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
            // Each attempt is logged as right or wrong against the sentence.
            appHelper.recordAction(ActivityType.PRACTICE_RIGHT, sentence);
        } else {
            new SweetAlertDialog(this)
                    .setTitleText("还差一点,再试试")
                    .setContentText("(角标代表组合顺序)")
                    .showCancelButton(true)
                    .setCancelText("好的")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    })
                    .show();
            appHelper.recordAction(ActivityType.PRACTICE_WRONG, sentence);
        }
    }

    private void showTargetPractice() {
        // Expands whenever the panel is not visible, including the INVISIBLE state left by the
        // back key.
        if (target_practice.getVisibility() !=View.VISIBLE)
        CircularReveal
                .builder(this)
                .expandAt(R.id.target_practice, 0, 0);
    }

    /**
     * Sets the adapter flag so later binds follow it, then updates the holders laid out now;
     * positions without a view are skipped and take the flag when bound.
     */
    private void setHintsVisible(boolean show) {
        practiceAdapter.showHint = show;
        RecyclerView.LayoutManager layoutManager = drag_pra.getLayoutManager();
        for (int i = 0; i < this.practiceWords.size(); i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView != null) {
                if (drag_pra != null) {
                    PracticeViewHolder holder = (PracticeViewHolder) drag_pra.getChildViewHolder(itemView);
                    if (holder != null) {
                        holder.setHintVisible(show);
                    }
                }
            }
        }
    }

    @Override
    public void onSubmit() {
        updateLikeCount();
    }
}
