/*
 * Serves one CardFragment per sentence to a ViewPager and exposes each fragment's CardView and a
 * fixed base elevation through CardViewProvider. The constructor creates the fragments in list
 * order and passes each one its index as position. instantiateItem swaps in whatever fragment
 * FragmentPagerAdapter actually returns, which can be an instance the FragmentManager already
 * held, so later getCardView calls reach the attached fragment.
 */
package sr.daiv.alls.activity.detail;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceDao;

public class CardPagerAdapter extends FragmentPagerAdapter implements CardViewProvider {
    SentenceDao sentenceDao;
    private List<CardFragment> fragments;
    private float baseElevation;
    protected ArrayList<Sentence> sentences;
    CardActionListener listener;

    public CardPagerAdapter(FragmentManager fm, SentenceDao sentenceDao, float baseElevation, ArrayList<Sentence> toBeLearnedCard, CardActionListener listener) {
        super(fm);
        this.sentenceDao = sentenceDao;
        this.sentences = toBeLearnedCard;
        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;
        this.listener = listener;
        for (int i = 0; i < toBeLearnedCard.size(); i++) {
            addFragment(new CardFragment(sentenceDao, toBeLearnedCard.get(i), i, listener));
        }
    }

    @Override
    public CardView getCardView(int position) {
        // Throws for a position outside 0 to getCount() - 1, so callers bound-check first.
        return fragments.get(position).getCardView();
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment =  super.instantiateItem(container, position);
        // The cast assumes every fragment this adapter hands out is a CardFragment.
        fragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(CardFragment fragment) {
        fragments.add(fragment);
    }
}
