/*
 * Multiple-choice quiz for the sentence held by the host TestActivity, whose sentence field must
 * be set before onActivityCreated runs. The choices come from the repository for the sentence's
 * category, and answerIndex records where the correct one sits. A tap compares its position with
 * answerIndex and shows a snackbar. A wrong pick adds the sentence to the practice store and
 * records TEST_WRONG; a right pick removes it from practice.
 */
package sr.daiv.alls.activity.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import sr.daiv.alls.ItemClickTouchListener;
import sr.daiv.alls.R;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.repository.PracticeDao;
import sr.daiv.alls.repository.SentenceDao;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.util.Logger;

@SuppressLint("ValidFragment")
public class ChoiceFragment extends Fragment {
    RecyclerView recyclerView;
    TextView titleView;
    /**
     * Stays 0 if the quiz sentence is not among the choices, in which case the first row counts as
     * correct.
     */
    int answerIndex = 0;
    /**
     * Set by the one-argument constructor, or opened in onActivityCreated when the system rebuilt
     * the fragment through the empty constructor.
     */
    SentenceDao repository;

    PracticeDao practiceStore;

    /**
     * Used by the system when it restores the quiz; the repository is then opened in
     * onActivityCreated.
     */
    public ChoiceFragment() {
    }

    @SuppressLint("ValidFragment")
    public ChoiceFragment(SentenceDao repository) {
        this.repository = repository;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 1. Inflate the container for the choice list
        final View choiceContainer = inflater.inflate(R.layout.recyclerview, container, false);

        // 2. Init recyclerview
        recyclerView = choiceContainer.findViewById(R.id.list);
        titleView = choiceContainer.findViewById(R.id.title);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        return choiceContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast fails unless the host activity is TestActivity.
        final Sentence sentence = ((TestActivity) getActivity()).sentence;

        // 1. Prepare the practice store
        practiceStore = new PracticeDao(getActivity());
        if (repository == null)
            repository = BaseActitivy.openSentenceDao(getActivity());

        // 2. Load choices
        final List<Sentence> choices = repository.getQuizChoices(sentence.getCid(), sentence.getId());

        // A category of fewer than four sentences gives fewer choices.
        for(int i = 0; i < choices.size(); ++i)
            if(choices.get(i).getId() == sentence.getId())
                answerIndex = i;

        final ChoiceAdapter choiceAdapter = new ChoiceAdapter(choices);
        recyclerView.setAdapter(choiceAdapter);

        // 3. Add listener (or prepare to react to it)
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), new ItemClickTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                Logger.debug("answerInt is " + answerIndex + ",position is " + position + ",that's " + choices.get(position).getId());

                final Snackbar snackbar =
                        Snackbar.make(view, (answerIndex == position ? "答题正确" : "答题错误"), Snackbar.LENGTH_LONG);
                // The isPracticed checks keep the store free of duplicates. TEST_WRONG is recorded
                // on every wrong tap, so repeated misses are each logged.
                if(answerIndex == position) {
                    if(practiceStore.isPracticed(sentence.getId()))
                        practiceStore.removePractice(sentence.getId());
                }else {
                    if(!practiceStore.isPracticed(sentence.getId()))
                        practiceStore.addPractice(sentence);
                    repository.recordAction(ActivityType.TEST_WRONG, sentence);
                }

                // The red background is used for both right and wrong answers.
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(getActivity().getResources().getColor(R.color.red_500));
                snackbar.show();

                snackbar.setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
            }
        }));
    }

    /**
     * Binds the same list that answerIndex was computed from, so row positions line up with it.
     */
    class ChoiceAdapter extends RecyclerView.Adapter<ChoiceViewHolder> {
        List<Sentence> sentences;

        public ChoiceAdapter(List<Sentence> sentences) {
            this.sentences = sentences;
        }

        @Override
        public int getItemCount() {
            return sentences.size();
        }

        @Override
        public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_choice_recycleview_item, parent, false);
            return new ChoiceViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChoiceViewHolder holder, int position) {
            final Sentence choice = sentences.get(position);
            holder.primaryText.setText(choice.getEn());
            holder.secondaryText.setText(choice.getZh());
        }

    }

    class ChoiceViewHolder extends RecyclerView.ViewHolder {
        protected TextView primaryText;
        protected TextView secondaryText;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            primaryText = itemView.findViewById(R.id.primary_text);
            secondaryText = itemView.findViewById(R.id.secondary_text);
        }
    }
}
