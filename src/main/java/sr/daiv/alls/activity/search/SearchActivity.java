/*
 * Searches sentences by a typed keyword and lists the matches. onCreate fills results with every
 * sentence from appHelper, so createHelper must run first. setupResultList must run before any
 * search, because search() notifies the adapter it creates. The adapter holds this same results
 * list, and search() refills it in place instead of replacing it. Pressing Enter runs
 * submitSearch, which calls search(); search() sets the adapter's static keyword for highlighting,
 * and tapping a row opens a dialog for results.get(position).
 */
package sr.daiv.alls.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.activity.dialog.SentenceBlurDialog;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.util.Logger;
import sr.daiv.alls.views.message.CircularReveal;

public class SearchActivity extends BaseActitivy {
    @BindView(R.id.result_recycleview)
    RecyclerView result_recycleview;
    @BindView(R.id.edittext)
    EditText edittext;

    /**
     * Created in setupResultList and used by search(), so a search before that setup would have no
     * adapter to notify.
     */
    SearchRecycleAdapter adapter;
    /**
     * This one list object is shared with the adapter, so it must only be mutated, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<Sentence> results;

    @Override
    public void onBackPressed() {
        // Back runs the reveal exit animation, the same one the toolbar arrow uses, instead of
        // calling the default finish.
        CircularReveal.builder(this).exitFromId(R.id.reveal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        createHelper();

        results = appHelper.getAllSentences();

        setupToolbar("搜索");
        setupInput();
        setupResultList();

        CircularReveal.builder(this)
                .enterFromId(R.id.reveal);
    }

    /**
     * Only Enter on ACTION_DOWN is consumed; every other key, and Enter's ACTION_UP, returns false
     * so the EditText still handles typing.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // when detected enter key
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0 );
                }

                submitSearch();
                Logger.debug("-------------------\t\tsearch it\t\t --------------");
                return true;
            }
            return false;
        }
    };

    /**
     * Returns true when a tip snackbar was shown (empty input or no matches) and false when
     * matches were listed; submitSearch hides the keyboard only on false.
     */
    private boolean search() {
        String word = edittext.getText().toString().trim();
        String tip;

        // Empty or blank input leaves results untouched and does not notify the adapter.
        if(TextUtils.isEmpty(word)) {
            tip = "请输入查询关键词(中文)";
        } else {
            // Refills the shared list in place. For example, three matches for "你好" leave results
            // with three sentences and keyword "你好", and the method returns false.
            results.clear();

            for(Sentence sentence : appHelper.searchSentences(word)) {
                results.add(sentence);
            }

            if (results.isEmpty()) {
                tip = "未查询到相关短语或句子";
                // Notifying here clears the rows shown for the previous search, since results is
                // now empty.
                adapter.notifyDataSetChanged();
            } else {
                SearchRecycleAdapter.keyword = word;
                adapter.notifyDataSetChanged();
                return false;
            }
        }

        showSnackbar(edittext, tip);

        // Reached only after a tip, so highlighting is turned off whenever no new matches are
        // shown.
        SearchRecycleAdapter.keyword = "";
        return true;
    }

    private void setupInput() {
        edittext.requestFocus();
        edittext.setOnKeyListener(keyListener);

        // softInputMode packs state and adjust bits together, so it counts as unset only when the
        // whole value is zero. The toggle runs 500 ms later on the Timer's own thread, after the
        // focus request above.
        if (!isSoftInputModeUnset()) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    private void setupResultList() {
        result_recycleview.setHasFixedSize(true);

        LinearLayoutManager ll=new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        result_recycleview.setLayoutManager(ll);

        // The adapter receives results itself, not a copy, which is what lets search() update it
        // with notifyDataSetChanged.
        adapter = new SearchRecycleAdapter(this, results);
        adapter.setOnItemClickListener(new SearchRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes the same shared results list.
                SentenceBlurDialog dialog = SentenceBlurDialog.newInstance(10, 2.5f, true, false, results.get(position));
                dialog.show(getFragmentManager(), "单句子");
            }
        });
        result_recycleview.setAdapter(adapter);
    }

    private boolean isSoftInputModeUnset()
    {
        return getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    }

    /**
     * The back arrow runs the same reveal exit as onBackPressed, so both ways out animate the
     * same.
     */
    protected void setupToolbar(String title) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircularReveal.builder(SearchActivity.this)
                        .exitFromId(R.id.reveal);
            }
        });
        setTitle(title);
    }

    public void submitSearch() {
        if(!search()) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken()
                    , InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
