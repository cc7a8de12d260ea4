/*
 * Lists sentences, with the English text in one TextView and the Chinese text in the other, and
 * highlights the static keyword inside the Chinese text. The list is kept by reference, so the
 * caller changes it and then calls notifyDataSetChanged. An optional click listener receives the
 * tapped row's position.
 */
package sr.daiv.alls.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import sr.daiv.alls.R;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.util.SpanBuilder;

public class SearchRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Sentence> sentences;
    private Context context;
    /**
     * Static, so one value is shared by every instance; the empty string turns highlighting off.
     */
    public static String keyword = "";

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SearchRecycleAdapter(Context context, List<Sentence> sentences)
    {
        this.context = context;
        this.sentences = sentences;
    }

    /*
     * Cause RecyclerView doesn't provide an OnItemClickListener, we can define our own.
     * */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /*
     * ViewHolder provides a reference to the views for each data item.
     * */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_tv_ch)
        TextView search_tv_ch;
        @BindView(R.id.search_tv_fori)
        TextView search_tv_fori;

        public SearchViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder viewHolder = (SearchViewHolder)holder;
        viewHolder.search_tv_fori.setText(sentences.get(position).getEn());
        CharSequence colorStr;

        // For example, Chinese text "我爱你" with keyword "爱" becomes "我{爱}你" before SpanBuilder.
        // String.replace braces every occurrence of the keyword.
        if(!"".equals(keyword)) {
            // the keyword is wrapped in braces so that it gets highlighted
            colorStr = SpanBuilder.from(sentences.get(position).getZh()
                            .replace(keyword, "{" + keyword + "}") )
                    .delimiters("{}")
                    .highlightColor(0xFFE6454A)
                    .normalColor(0xFF666666)
                    .build();
            viewHolder.search_tv_ch.setText(colorStr);
        }else{
            viewHolder.search_tv_ch.setText(sentences.get(position).getZh());
        }

        // The listener is attached at bind time, so it must be set before rows bind. The position
        // is read when the click happens, so it follows any later shifts in the list.
        if(itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_search_recycleview_item, parent, false);
        // Every holder comes from here, which is why onBindViewHolder can cast to
        // SearchViewHolder.
        return new SearchItemHolder(this, view);
    }
}
