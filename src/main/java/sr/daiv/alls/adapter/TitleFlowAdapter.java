/*
 * Reads all sentences of one category once, in the constructor, and serves that fixed list as
 * ViewFlow pages. Counts, ids, views and titles all index the same list, so later database changes
 * do not show until a new adapter is built.
 */
package sr.daiv.alls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.taptwo.android.widget.TitleProvider;

import java.util.ArrayList;

import sr.daiv.alls.R;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.Sentence;
import sr.daiv.alls.repository.SentenceDao;
import sr.daiv.alls.util.PlaybackController;

/**
 * Pages of one category for the ViewFlow: one page per sentence, showing its foreign and Chinese
 * text; a tap on a page plays its clip. Page titles (the Chinese text) feed the title indicator.
 */
public class TitleFlowAdapter extends BaseAdapter implements TitleProvider {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Sentence> sentences;

    public TitleFlowAdapter(Context context, int classifyId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        SentenceDao dao = BaseActitivy.openSentenceDao(context);
        sentences = dao.getSentencesByCategory(classifyId);
    }

    @Override
    public int getCount() {
        return sentences.size();
    }

    @Override
    public Sentence getItem(int position) {
        return sentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the sentence's database id, not its position.
        return sentences.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ViewFlow adds the returned view itself.
            convertView = inflater.inflate(R.layout.item_title_flow, parent, false);
        }
        final Sentence sentence = sentences.get(position);
        ((TextView) convertView.findViewById(R.id.flow_text_en)).setText(sentence.getEn());
        ((TextView) convertView.findViewById(R.id.flow_text_zh)).setText(sentence.getZh());
        // The listener is set on every bind, so a recycled view plays the sentence it now shows;
        // the playback controller stops any clip already playing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackController.getInstance(context).play(sentence.getId());
            }
        });
        return convertView;
    }

    @Override
    public String getTitle(int position) {
        // The indicator shows the Chinese text.
        return sentences.get(position).getZh();
    }
}
