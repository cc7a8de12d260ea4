/*
 * Shows one list of action sentences as a vertical timeline and opens a scratch-card dialog for a
 * tapped row. The list arrives through the constructor and is kept by reference, so the owner can
 * change its contents and then call refreshData. onCreateView inflates and binds the views, and
 * onViewCreated adds the layout manager, the header decorator and the adapter. refreshData works
 * only after onViewCreated, since that is where the adapter is created.
 */
package sr.daiv.alls.activity.action;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;

import java.util.ArrayList;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.dialog.ScratchSentenceDialog;
import sr.daiv.alls.db.bean.ActionSentence;
import sr.daiv.alls.util.Logger;

@SuppressLint("ValidFragment")
public class ActionPageFragment extends Fragment {
    ArrayList<ActionSentence> sentences;
    @BindView(R.id.recyclerView_actionpage)
    RecyclerView recyclerView_actionpage;

    private TimelineAdapter adapter;

    /**
     * The list is held only in this field, not in the argument bundle.
     */
    public ActionPageFragment(ArrayList<ActionSentence> sentences) {
        this.sentences = sentences;
    }


    private void setupAdapter() {

        // The adapter receives the same list reference, so changes the owner makes to its contents
        // appear after refreshData.
        adapter = new TimelineAdapter(sentences);
        recyclerView_actionpage.setAdapter(adapter);

        adapter.setOnItemClickListener(new TimelineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Blur radius 10, down-scale factor 2.5, dimming on, debug off; the tapped row's
                // sentence is passed as the dialog's Sentence.
                ScratchSentenceDialog dialogFragment = ScratchSentenceDialog.newInstance(
                        10,
                        2.5F,
                        true,
                        false,
                        sentences.get(position)
                );
                dialogFragment.show(getFragmentManager(),"单句子页面");
            }
        });



    }

    public static ActionPageFragment newInstance(ArrayList<ActionSentence> sentences) {
        ActionPageFragment fragment = new ActionPageFragment(sentences);
        return fragment;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_actionpage.setLayoutManager(layoutManager);
        recyclerView_actionpage.setHasFixedSize(true);

        // Leaves room at the top of the list for the MaterialViewPager header.
        recyclerView_actionpage.addItemDecoration(new MaterialViewPagerHeaderDecorator());

        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_action_timeline, container, false);
        ButterKnife.bind(this, inflatedView);
        return  inflatedView;
    }

    public void refreshData() {
        // Rebinds every row from the shared list; adapter is null until onViewCreated has run.
        adapter.notifyDataSetChanged();
        Logger.log("ActionPageFragment notifyDataSetChanged");
    }
}
