/*
 * Shows the main items as a paged list with a dot indicator. onCreate builds one MainItem per
 * entry from three parallel string-array resources. Later, onCreateView inflates the pager layout
 * and hands that list to a MainCardAdapter, so the list exists before any view is made. The static
 * factory keeps the given Context in a field, while the no-argument constructor leaves it null.
 */
package sr.daiv.alls.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sr.daiv.alls.model.MainItem;
import sr.daiv.alls.adapter.MainCardAdapter;
import sr.daiv.alls.ja.R;
import sr.daiv.alls.views.CircleIndicator;

@SuppressLint("ValidFragment")
public class MainPageFragment extends Fragment {

    private CircleIndicator indicator;
    private List items;
    private Context context;
    private ViewPager viewPager;

    public MainPageFragment() {
    }

    private MainPageFragment(Context context) {
        this.context = context;
    }

    public static MainPageFragment newInstance(Context context) {
        return new MainPageFragment(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_viewpager, null);
        initViews(view);
        return view;
    }

    /**
     * Each MainItem takes its index as a string id, for example "0" for the first entry. Both
     * image arrays must hold at least as many entries as descs, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private void loadItems() {
        items = new ArrayList<>();
        String[] descs = this.getResources().getStringArray(R.array.main_items_zh);
        String[] tabItems = this.getResources().getStringArray(R.array.main_items_imgs);
        String[] tabItemImgs = getResources().getStringArray(R.array.main_items_imgs_icon);
        for (int i = 0; i < descs.length; i++) {
            MainItem item = new MainItem(String.valueOf(i), descs[i], tabItems[i], tabItemImgs[i]);
            items.add(item);
        }
    }

    private void initViews(View view) {
        // Uses getActivity() rather than the stored context, so it works whichever constructor
        // created the fragment.
        MainCardAdapter cardAdapter = new MainCardAdapter(getActivity(), items);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(cardAdapter);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }
}
