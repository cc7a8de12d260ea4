/*
 * Binds action sentences to timeline cards in a RecyclerView. Each position's view type comes from
 * TimelineView.getLineType for that position and the list size. A holder applies that type once
 * when created, so rows only reuse holders of the same line shape. onBindViewHolder fills the
 * texts, picks a marker by activity code and forwards clicks to the listener given to
 * setOnItemClickListener.
 */
package sr.daiv.alls.activity.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sr.daiv.alls.R;
import sr.daiv.alls.db.bean.ActionSentence;
import sr.daiv.alls.views.timeline.TimelineView;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

    private ArrayList<ActionSentence> sentences;
    private Context context;
    private OnItemClickListener itemClickListener;


    public TimelineAdapter(ArrayList<ActionSentence> sentences) {
        this.sentences = sentences;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return (sentences != null ? sentences.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both position and count, so adding rows can change the type of a row
        // already shown.
        return TimelineView.getLineType(position, getItemCount());
    }

    @Override
    public void onBindViewHolder(final TimelineViewHolder holder, final int position) {
        ActionSentence sentence = sentences.get(position);
        // The title shows the Chinese text, then the English text on a second line.
        holder.titleView.setText(sentence.getZh() + "\n" + sentence.getEn());
        holder.contentView.setText(sentence.getActTime());
        // context is set in onCreateViewHolder, which always runs before a holder is bound.
        holder.contentView.setTextColor(context.getResources().getColor(R.color.line_color));

        // Codes 1 to 4 and 6 each have a marker; any other code leaves whatever marker the holder
        // already showed.
        switch (sentence.getActivity()){

            case 1:
                holder.timelineView.setMarker(context.getResources().getDrawable(R.mipmap.ic_marker_practice));
                break;
            case 2:
                holder.timelineView.setMarker(context.getResources().getDrawable(R.mipmap.ic_marker_repractice));
                break;

            case 3:
                holder.timelineView.setMarker(context.getResources().getDrawable(R.mipmap.ic_marker_like));
                break;

            case 4:
                holder.timelineView.setMarker(context.getResources().getDrawable(R.mipmap.ic_marker_collection));
                break;

            case 6:
                holder.timelineView.setMarker(context.getResources().getDrawable(R.drawable.ic_marker_wrong));
                break;

        }

        // A listener set after a row is bound only reaches rows bound later.
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects moves made after
                    // binding.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which needs resources but gets no context.
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.card_item, null);
        return new TimelineViewHolder(view, viewType);
    }


    public void setOnItemClickListener( OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    class TimelineViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public TimelineView timelineView;


        public TimelineViewHolder(View itemView, int viewType) {
            super(itemView);
            titleView = itemView.findViewById(R.id.card_title);
            contentView = itemView.findViewById(R.id.card_requests);
            timelineView = itemView.findViewById(R.id.card_timeline_view);
            // Applied once here; rebinding never changes a holder's line type.
            timelineView.applyLineType(viewType);
        }
    }
}
