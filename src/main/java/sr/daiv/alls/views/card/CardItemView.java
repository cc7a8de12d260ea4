/*
 * One card in the slide panel. It inflates card_item and shows a blurred background, a category
 * icon, a position label and a category title. setCard stores the position and icon and sets the
 * background from a blur cache shared by every instance. It then calls updateContent, which
 * animates the icon and label and looks up the title in main_items_zh by position.
 */
package sr.daiv.alls.views.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import sr.daiv.alls.util.ImageBlurHelper;
import sr.daiv.alls.ja.R;

public class CardItemView extends FrameLayout {

    /**
     * Static, so a blurred bitmap is reused by every card in every panel. Entries are keyed by the
     * resource id as a string and are never removed here.
     */
    private static HashMap bitmapCache = new HashMap();
    public int position;
    public RoundedImageView cardImage;
    private ImageView categoryImage;
    private TextView categoryText;
    private TextView categoryLabel;
    private View shade;
    private int categoryRes;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.card_item, this);
        this.cardImage = ((RoundedImageView) findViewById(R.id.card_image_view));
        this.categoryImage = ((ImageView) findViewById(R.id.cate_image_view));
        this.categoryText = ((TextView) findViewById(R.id.cate_text_view));
        this.categoryLabel = ((TextView) findViewById(R.id.cate_label));
        this.shade = findViewById(R.id.shade);
    }

    public void updateContent() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.icon_scale_alpha);
        this.categoryImage.setImageResource(this.categoryRes);
        this.categoryImage.startAnimation(anim);
        // The label reads position + 1 over 7, so position 2 gives "3/7".
        this.categoryLabel.setText(((position + 1) + "/" + 7));
        this.categoryLabel.setAnimation(anim);
        final String[] labels=getResources().getStringArray(R.array.main_items_zh);
        // position must be a valid index into main_items_zh, or this throws
        // ArrayIndexOutOfBoundsException.
        this.categoryText.setText(labels[position]);
        this.categoryText.setAnimation(anim);
    }

    public void setCard(Integer background, int categoryRes, int position) {
        this.position = position;
        this.categoryRes = categoryRes;
        // 模糊后的背景按资源id缓存
        if(bitmapCache.get(background+"")==null){
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), background);
            Bitmap blurBMP = ImageBlurHelper.blur(getContext(), bmp, 15);
            this.cardImage.setImageBitmap(blurBMP);
            bitmapCache.put(background+"",blurBMP);
        }else{
            Bitmap pBitmap = (Bitmap) bitmapCache.get(background+"");
            this.cardImage.setImageBitmap(pBitmap);
        }
        updateContent();
    }

    public void setShadeLayer(int res) {
        this.shade.setBackgroundResource(res);
    }
}
