/*
 * Shows one page's categories, each with a progress value. The fragment is built with a data
 * access object and a page position, and it also keeps the position in its arguments. When the
 * system recreates it through the no-argument constructor, loadData restores the position and
 * opens its own data access. loadData runs in onCreateView, before onViewCreated builds the
 * adapter over the same items and progressList. onResume refills progressList in place and
 * notifies the adapter.
 */
package sr.daiv.alls.activity.main;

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
import java.util.List;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.repository.SentenceDao;

@SuppressLint("ValidFragment")
public class RecyclerViewFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    SentenceDao sentenceDao;
    private int position;
    private ArrayList<Category> items;
    private RecyclerView.Adapter adapter;
    /**
     * One entry per category in items, in the same order; the list object is reused so the
     * adapter's reference stays current.
     */
    private List<Float> progressList;

    /**
     * Used by the system when it restores the page: the position comes back from the arguments and
     * loadData opens the data access object.
     */
    public RecyclerViewFragment() {
    }

    public RecyclerViewFragment(SentenceDao sentenceDao, int position) {
        this.sentenceDao = sentenceDao;
        this.position = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    private void loadData() {
        // A null sentenceDao marks a fragment recreated through the no-argument constructor, whose
        // position is only in its arguments.
        if (sentenceDao == null) {
            position = getArguments().getInt("position");
            sentenceDao = BaseActitivy.openSentenceDao(getActivity());
        }
        int[] pageTypes = getResources().getIntArray(
                R.array.page_types);
        // The page position indexes page_types; page 2 loads the categories of type page_types[2].
        int pageType = pageTypes[position];
        items = sentenceDao.getCategories(pageType);
        progressList = new ArrayList<>();
        refreshProgress();
    }

    private void refreshProgress() {
        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        progressList.clear();
        for (Category category : items) {
            progressList.add(sentenceDao.getProgress(category.getId()));
        }
    }

    public static RecyclerViewFragment newInstance(SentenceDao sentenceDao, int position) {
        return new RecyclerViewFragment(sentenceDao, position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The decorator leaves room for the MaterialViewPager header above the first item.
        mRecyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());

        adapter = new ClassifyRecyclerViewAdapter(items, getActivity(), progressList);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_recyclerview, container, false);
        ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProgress();
        // onResume comes after onViewCreated in the lifecycle, so the adapter already exists here.
        adapter.notifyDataSetChanged();
    }

}
