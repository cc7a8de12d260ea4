/*
 * Supplies the rows of the language-picker list. labels and flagIcons are parallel arrays indexed
 * by position, so each row's text and flag come from the same index. getView inflates a row only
 * when none is recycled and keeps its two child views in a ViewHolder stored as the row's tag. On
 * every call it sets the text, flag, alternating indent and fade-in animation.
 */
package sr.daiv.alls.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sr.daiv.alls.R;

public class LanguageAdapter extends BaseAdapter {

  Context context;
  /**
   * Must stay the same length and order as flagIcons and the country-code array in MainActivity.
   * getCount uses this array's length, and the other two arrays are read at the same position.
   */
  String[] labels = {"基础英语口语", "基础法语口语", "基础德语口语", "基础西班牙语口语", "基础意大利语口语","基础日语口语","基础韩语口语"};

  int[] flagIcons = {
    R.mipmap.flag_en,
    R.mipmap.flag_fr,
    R.mipmap.flag_de,
    R.mipmap.flag_es,
    R.mipmap.flag_it,
    R.mipmap.flag_ja,
          R.mipmap.flag_ko
  };

  private LayoutInflater inflater;
  private Animation fadeAnimation;

  public LanguageAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return labels.length;
  }

  @Override
  public Object getItem(int location) {
    return labels[location];
  }

  @Override
  public long getItemId(int position) {
    // The id is the label's string hash, so a given label always gets the same id.
    return labels[position].hashCode();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView =
          inflater.inflate(
              R.layout.item_language,
              parent,
              false);

      viewHolder.title = convertView.findViewById(R.id.lang_title);
      viewHolder.icon = convertView.findViewById(R.id.lang_icon);

      // The loaded animation is kept in the shared fadeAnimation field, so a recycled row plays
      // whichever animation was loaded last.
      fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.item_fade_in);
      // Staggers the fade by 200 ms per row; for example, row 3 starts after 600 ms.
      fadeAnimation.setStartOffset(position * 200);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Zig-zag flag positioning, set on recycled rows too
    viewHolder.icon.setPadding(position % 2 != 0 ? 100 : 0, 0, 0, 0);

    viewHolder.title.setText(labels[position]);
    viewHolder.icon.setImageResource(flagIcons[position]);
    viewHolder.title.startAnimation(fadeAnimation);
    viewHolder.icon.startAnimation(fadeAnimation);

    return convertView;
  }

  class ViewHolder {

    TextView title;
    ImageView icon;
  }
}
