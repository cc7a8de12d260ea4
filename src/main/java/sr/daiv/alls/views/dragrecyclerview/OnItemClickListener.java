/*
 * Receives the ViewHolder of a DragRecyclerView item that was single-tapped.
 */
package sr.daiv.alls.views.dragrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {

    void onItemClick(RecyclerView.ViewHolder viewHolder);
}
