/*
 * A pager adapter that builds every card view once, in the constructor, one per CardItem.
 * Afterwards it only adds those prebuilt views to the pager container and removes them again. Each
 * card shows the item's name, an icon and a blurred background. Drawable ids are resolved by name
 * through reflection on DrawableIds, falling back to a menu icon. Cards that share an image name
 * share one blurred bitmap through bitmapCache. The indexes of cardViews match the positions in
 * items, so the list passed in must not grow after construction.
 */
package sr.daiv.alls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import sr.daiv.alls.model.CardItem;
import sr.daiv.alls.res.DrawableIds;
import sr.daiv.alls.util.BlurUtils;
import sr.daiv.alls.ja.R;

public class MainCardAdapter extends PagerAdapter {
    List items;
    Random random;
    Context context;

    private int itemCount;
    private LayoutInflater inflater;
    private HashMap bitmapCache;
    private List cardViews;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is inflated here; position indexes straight into the cards built by the
        // constructor.
        View view = (View) cardViews.get(position);
        // Each attach also gives the card a fresh random tilt of -5 to 4 degrees, because
        // nextInt(10) yields 0 to 9.
        container.addView(view);

        ((View) cardViews.get(position)).setRotation((float) (random.nextInt(10) - 5));
        // Returning the view itself lets isViewFromObject match by identity.
        return cardViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached and stays in cardViews, so it can be attached again later.
        container.removeView((View) cardViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The count follows items, while cardViews was filled once in the constructor.
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public MainCardAdapter(Context context, List items) {
        bitmapCache = new HashMap();
        cardViews = new ArrayList();
        this.context = context;
        this.items = items;

        itemCount = items.size();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        random = new Random();
        // All cards are built eagerly, and each index is passed on for its click listener.
        for (int i = 0; i < this.items.size(); i++) {
            CardItem cardItem = (CardItem) this.items.get(i);
            addCard(cardItem, i);
        }
    }

    /**
     * Reads the int field of DrawableIds with the given name. For a static field, getInt ignores
     * its object argument. Any failure falls back to R.drawable.ic_menu_more and logs the message,
     * for example a name with no matching field (NoSuchFieldException).
     */
    public int loadDrawableId(String name) {
        int id;
        try {
            Field field = DrawableIds.class.getField(name);
            id = field.getInt(field.getName());
        } catch (Exception e) {
            id = R.drawable.ic_menu_more;
            Log.e("ERROR", "" + e.getMessage());
        }

        return id;
    }

    public void addCard(CardItem item, int position) {
        View itemView = inflater.inflate(R.layout.layout_sliding_card_item, null);
        ImageView blurImageView = (ImageView) itemView.findViewById(R.id.cat_imageview);
        ImageView icon = (ImageView) itemView.findViewById(R.id.cat_imageview_icon);
        TextView title = (TextView) itemView.findViewById(R.id.cat_text);

        title.setText(item.getName());
        icon.setImageResource(this.loadDrawableId(item.getIconName()));

        // blurred backgrounds are cached by image name
        if (bitmapCache.get(item.getImageName()) == null) {
            // Only runs on a cache miss, so each image name is decoded and blurred (radius
            // argument 15) at most once.
            Bitmap org_bitmap = BitmapFactory.decodeResource(this.context.getResources(), this.loadDrawableId(item.getImageName()));
            Bitmap blurredBitmap = BlurUtils.blur(context, org_bitmap, 15);

            blurImageView.setImageBitmap(blurredBitmap);
            bitmapCache.put(item.getImageName(), blurredBitmap);
        } else {
            blurImageView.setImageBitmap((Bitmap) bitmapCache.get(item.getImageName()));
        }
        blurImageView.setAlpha(0.95f);
        // The listener is given the card's position in items.
        blurImageView.setOnClickListener(new CardClickListener(this, position));
        // Sets the initial tilt in the range -5 to 4 degrees; instantiateItem replaces it on each
        // attach.
        itemView.setRotation((float) (random.nextInt(10) - 5));
        cardViews.add(itemView);
    }


}
