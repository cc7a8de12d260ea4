/*
 * Lists categories as cards labelled with each category's getZh text. Tapping the card or the
 * label starts DetailActivity through a circular reveal and passes the category's id and getZh
 * text as extras. percentages is read by the same index as classifies and holds fractions that are
 * scaled to whole percents. A wave view shows that percent only when it exceeds 1, and tapping it
 * opens a WaveDialogFragment with the value.
 */
package sr.daiv.alls.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.detail.DetailActivity;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.views.WaveLoadingView;
import sr.daiv.alls.views.message.CircularReveal;

public class ClassifyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Category> classifies;
    Activity activity;
    private List<Float> percentages;

    public ClassifyRecyclerViewAdapter(List<Category> classifies, Activity activity, List<Float> percentages) {
        this.classifies = classifies;
        this.activity = activity;
        this.percentages = percentages;
    }

    @Override
    public int getItemCount() {
        return classifies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1, so onBindViewHolder always takes the ClassifyHolder branch and
        // onCreateViewHolder always inflates the card layout.
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            ClassifyHolder holder = (ClassifyHolder) vh;
            holder.classify_label.setText(classifies.get(position).getZh());
            // One listener serves both the label and the card; when tapped, it reads classifies at
            // the bound position and hands the tapped view to the reveal.
            View.OnClickListener toDetail = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CircularReveal.builder(activity)
                            .startRevealActivity(new Intent(activity, DetailActivity.class)
                                    .putExtra("classifyID", classifies.get(position).getId())
                                    .putExtra("classifyZh", classifies.get(position).getZh())
                                    , view);
                }
            };
            holder.classify_label.setOnClickListener(toDetail);
            holder.card_view.setOnClickListener(toDetail);
            // percentages needs an entry for every position. The cast truncates: 0.456 gives 45,
            // while 0.019 gives 1 and hides the wave.
            final int percent = (int)(percentages.get(position)*100);
            if (percent > 1) {
                holder.waveStudyRatioView.setVisibility(View.VISIBLE);
                holder.waveStudyRatioView.setPercent(percent);
                holder.waveStudyRatioView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WaveDialogFragment.newInstance(10, 2.5f,  true, false, percent).show(activity.getFragmentManager(), "分类掌握数据");
                    }
                });
            } else {
                // Hiding here also resets a recycled holder that showed the wave for an earlier
                // row.
                holder.waveStudyRatioView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1: {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_classify, parent, false);
                return new ClassifyHolder(view);
            }
            default:
                return null;
        }
    }

    public static class ClassifyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.classify_layout)
        CardView card_view;
        @BindView(R.id.classify_text)
        TextView classify_label;
        @BindView(R.id.classify_study_ratio)
        WaveLoadingView waveStudyRatioView;
        public ClassifyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
