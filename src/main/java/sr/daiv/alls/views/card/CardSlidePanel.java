/*
 * Stacks its card children and lets the top one be thrown off to the left, right or top. initCards
 * collects the children into cardViews with the topmost first. onLayout piles them as shifted,
 * shrinking slots and records the top card's origin, and setData fills each card from parallel
 * image and icon lists. onCardPositionChanged pulls the cards behind toward the front as the top
 * card moves, and settleCard animates a released card to its target. When the helper goes idle,
 * computeScroll calls recycleTopCard, which sends the swiped card to the back with the next image
 * and notifies the CardSwitchListener.
 */
package sr.daiv.alls.views.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sr.daiv.alls.ja.R;
import sr.daiv.alls.res.Styleable;

public class CardSlidePanel extends ViewGroup {

    /**
     * Shade drawables by slot in the pile, where slot 0 is the top card; the last two entries are
     * the same drawable.
     */
    private final static int[] shadeLayers = {
            R.drawable.transparent_shade_layer,
            R.drawable.first_shade_layer,
            R.drawable.second_shade_layer,
            R.drawable.third_shade_layer,
            R.drawable.third_shade_layer
    };
    /*
    卡片的事件滑动处理
	 */
    private final CardDragHelper dragHelper;
    /*
    卡片List<CardItemView>
     */
    List cardViews;
    /*
    滑出后等待复位的卡片
     */
    private List swipedViews;
    /*
    第一张卡片最终的x坐标
     */
    private int originX;
    /*
    第一张卡片最终的y坐标
     */
    private int originY;
    /*
    Panel的首先宽度
     */
    private int panelWidth;
    /*
       Panel的高度
     */
    private int panelHeight;
    /*
    CardItemView的宽度
     */
    private int cardWidth;
    /*
    CardItemView的高度
     */
    private int cardHeight;
    private int cardMargin;
    /*
    每两张卡片之间的y坐标的偏移量
     */
    private int cardOffset;
    /*
      是否需要循环播放
     */
    private boolean loop;
    /**
     * Guards recycleTopCard so the swiped queue and the card order are changed by one thread at a
     * time.
     */
    private Object lock;
    int currentIndex;
    CardSwitchListener cardSwitchListener;
    private CardItemView topCardItem;
    List images;
    Integer[] imageIds;
    private android.view.View.OnClickListener clickListener;
    private GestureDetectorCompat gestureDetector;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.originX = 0;
        this.originY = 0;
        this.panelWidth = 0;
        this.panelHeight = 0;
        this.cardWidth = 0;
        this.cardHeight = 0;
        this.cardMargin = 10;
        this.cardOffset = -40;
        this.loop = true;
        this.cardViews = new ArrayList();
        this.swipedViews = new ArrayList();
        this.lock = new Object();
        this.currentIndex = 0;
        // The defaults above are replaced by the styled attributes at positions 0, 1 and 2 of
        // Styleable.card when they are present.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.card);
        this.cardMargin = ((int) a.getDimension(0, this.cardMargin));
        this.cardOffset = ((int) a.getDimension(1, this.cardOffset));
        this.loop = a.getBoolean(2, true);
        this.dragHelper = CardDragHelper.create(this, 0.8F, new CardDragCallback(this));
        this.dragHelper.setEdgeTrackingEnabled(1);
        a.recycle();
        this.clickListener = new CardClickListener(this);
        this.gestureDetector = new GestureDetectorCompat(context, new CardGestureListener(this));
    }

    /**
     * AT_MOST with less room than desired returns specSize with the too-small state bit
     * set. EXACTLY returns specSize, and UNSPECIFIED returns the desired size. onMeasure passes
     * specSize as the desired size, so the flag is never set from there.
     */
    public static int measureDimension(int desiredSize, int measureSpec, int childState) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (specSize < desiredSize) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }

        // & binds tighter than |, so only the masked child state is OR-ed in. With childState 0,
        // as onMeasure passes, only the too-small bit can appear.
        return result | childState & MEASURED_STATE_MASK;
    }

    final void onCardPositionChanged(View releasedChild){
        int left = releasedChild.getLeft();
        int top = releasedChild.getTop();
        int dY = Math.abs(top - this.originY);
        int dX = Math.abs(left - this.originX);
        // Moving 120 px right and 80 px up gives factor1 0.5, factor2 0.3 and factor3 0.1, so
        // nearer cards advance sooner. factor1 needs only an upper clamp because dX + dY is never
        // negative.
        float factor1 = (dX + dY) / 400.0F;
        float factor2 = factor1 - 0.2F;
        float factor3 = factor2 - 0.2F;
        if (factor1 > 1.0F) {
            factor1 = 1.0F;
        }
        if (factor2 < 0.0F) {
            factor2 = 0.0F;
        }else if(factor2 > 1.0F){
            factor2 = 1.0F;
        }
        if (factor3 < 0.0F) {
            factor3 = 0.0F;
        }else if(factor3 > 1.0F){
            factor3 = 1.0F;
        }
        // frontCard第一张Card的遮罩处理
        this.refreshShadeLayers();
        transformCard(releasedChild, factor1, 1);
        transformCard(releasedChild, factor2, 2);
        transformCard(releasedChild, factor3, 3);
    }

    /**
     * param xvel 水平方向速度
     * param yvel 垂直方向速度
     */
    private void settleCard(View releasedChild, float xvel,
                            float yvel){
        // The target defaults to the origin, so any case that picks no direction lets the card
        // spring back.
        int finalY = this.originY;
        int finalX = this.originX;
        int dX = releasedChild.getLeft() - this.originX;
        int dY = releasedChild.getTop() - this.originY;
        // 防止除数为0
        if (dX == 0) {
            dX = 1;
        }

        int direction = -1;
        // A card can leave the pile only if it is level with or above the origin and is not moving
        // downward; in every other case the outer else returns it to the origin.
        if (dY <= 0 && !(yvel > 0f))
            if (xvel > 900.0F || dX > 300) {
                finalX = panelWidth;
                // Extends the drag line to the right edge. With originX 0, panelWidth 1080, dX 400
                // and dY -100, finalY is originY - 270.
                finalY = this.originY + dY * (finalX - originX) / dX;
                // 向右
                direction = 1;
                // 位移方向与滑动方向相反时复原到初始状态
                if (dX < 0 && dY < 0) {
                    finalX = originX;
                    finalY = originY;
                    direction = -1;
                }
            } else if (xvel < -900.0F || dX < -300) {
                finalX = -cardWidth;
                // Extends the drag line until the card sits fully past the left edge. With originX
                // 140, cardWidth 800, dX -400 and dY -100, finalY is originY - 235.
                finalY = this.originY + dY * (originX + cardWidth) / -dX;
                // 向左
                direction = 0;

                if (dX > 0 && dY < 0) {
                    finalX = originX;
                    finalY = originY;
                    direction = -1;
                }
            } else if (yvel < -900.0F || dY < -300) {
                // Places the card's bottom edge at the top of the panel's parent, so the card is
                // fully out of sight.
                finalY =  -cardHeight - this.getTop();
                finalX = this.originX + dX;
                // 向上
                direction = 2;
            }else {
                finalX = this.originX;
                finalY = this.originY;
            }
        else {
            finalX = this.originX;
            finalY = this.originY;
        }

        if (finalY > panelHeight) {
            finalY = this.panelHeight;
        } else if (finalY < -cardHeight - this.getTop()) {
            finalY = -cardHeight - this.getTop();
        }

        // Any card sent away from originX is queued for recycleTopCard; a card returning to the
        // origin is not.
        if (finalX != originX) {
            swipedViews.add(releasedChild);
        }

        // When smoothSlideViewTo reports movement, a redraw is posted so that computeScroll drives
        // the slide.
        if (dragHelper.smoothSlideViewTo(releasedChild, finalX, finalY)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        // direction is 1 for right, 0 for left and 2 for up; a card springing back (-1) triggers
        // no callback.
        if (direction >= 0 && cardSwitchListener != null) {
            this.cardSwitchListener.onCardSwiped(currentIndex, direction);
        }
    }

    /**
     * 卡片的移动,缩放
     *
     * param fraction 相对位移
     * param index    第index张卡片
     */
    private void transformCard(View frontCard, float fraction, int index) {
        // The front card's index plus index must exist in cardViews. With cardOffset -40 and index
        // 1, the card moves from offset -40 and scale 0.92 toward 0 and 1.0, so at fraction 0.5 it
        // sits at -20 and 0.96.
        int position = cardViews.indexOf(frontCard) + index;
        int offsetPx1 = this.cardOffset * index;
        float scaleXY1 = 1.0F - 0.08F * index;
        int offsetPx2 = this.cardOffset * (index - 1);
        float scaleXY2 = 1.0F - 0.08F * (index - 1);
        float scale = scaleXY1 + (scaleXY2 - scaleXY1) * fraction;
        int offset = (int) (offsetPx1 + (offsetPx2 - offsetPx1) * fraction);
        CardItemView card = (CardItemView) cardViews.get(position);
        // Shifts the card by its difference from the current top, so it lands at originY plus
        // offset wherever it was before.
        card.offsetTopAndBottom(offset - card.getTop() + originY);
        card.setScaleX(scale);
        card.setScaleY(scale);
    }

    /**
     * recycle the card and show the next one
     */
    private void recycleTopCard() {
        // This runs both when a slide settles and on each touch down, so it must do nothing when
        // no swiped card is waiting.
        if (swipedViews.size() == 0) {
            return;
        }
        synchronized (lock) {
            View releasedChild = (View) swipedViews.get(0);
            if (releasedChild.getLeft() == originX) {
                return;
            }
            releasedChild.offsetLeftAndRight(originX - releasedChild.getLeft());
            ((CardItemView) releasedChild)
                    .offsetTopAndBottom(originY - releasedChild.getTop() + 2 * cardOffset);
            releasedChild.setScaleX(1.0F - 0.16F);
            releasedChild.setScaleY(1.0F - 0.16F);
            // 重新设置卡片遮罩效果
            refreshShadeLayers();
            // bringToFront moves a view to the top of the drawing order. Looping from the last
            // card down to index 1 therefore leaves cardViews[1] on top and the recycled card at
            // the bottom.
            for (int i = cardViews.size() - 1; i > 0; i--) {
                View becomeAdvancedView = (View) cardViews.get(i);
                becomeAdvancedView.bringToFront();
            }
            // With 4 cards and 7 images, at currentIndex 0 the recycled card takes image 4. At
            // currentIndex 3 the index is 7, which wraps to image 0 when looping.
            int index = currentIndex + cardViews.size();
            int cardBackIndex = index % images.size();
            if (loop) {
                ((CardItemView) releasedChild).setCard((Integer) images.get(cardBackIndex), imageIds[cardBackIndex], cardBackIndex);
                currentIndex++;
            } else {
                // Without looping, a card whose index passes the last image is hidden, and
                // currentIndex stops at the last image.
                if (index < images.size()) {
                    ((CardItemView) releasedChild).setCard((Integer) images.get(index), imageIds[cardBackIndex], cardBackIndex);
                } else {
                    releasedChild.setVisibility(INVISIBLE);
                }

                if (currentIndex + 1 < images.size()) {
                    currentIndex++;
                }
            }

            // Moving the card to the end of cardViews makes the new index 0 the card that the next
            // drag will move.
            cardViews.remove(releasedChild);
            cardViews.add((CardItemView) releasedChild);
            swipedViews.remove(0);
            if (cardSwitchListener != null) {
                cardSwitchListener.onCardShown(currentIndex);
            }

        }
    }

    /**
     * 初始化遮罩效果
     */
    private void initShadeLayers() {
        int i = 0;
        for (Iterator iterator = cardViews.iterator(); iterator.hasNext(); ) {
            CardItemView card = (CardItemView) iterator.next();
            card.setShadeLayer(shadeLayers[i]);
            i++;
        }

    }

    /**
     * While the top card is dragged, each card behind it takes the shade of the slot one nearer
     * the front, so the second card shares shade 0 with the top card.
     */
    private void refreshShadeLayers() {
        int i = 0;
        for (Iterator iterator = cardViews.iterator(); iterator.hasNext(); ) {
            CardItemView card = (CardItemView) iterator.next();
            if (i == 0) {
                card.setShadeLayer(shadeLayers[0]);
            } else {
                card.setShadeLayer(shadeLayers[i - 1]);
            }
            i++;
        }
    }

    /**
     * Reads children from last to first, so the last child, which is drawn on top, becomes
     * cardViews[0]. The tags run from the child count down to 1.
     */
    public void initCards() {
        cardViews.clear();
        int i = getChildCount() - 1;
        do {
            if (i < 0) {
                return;
            }
            CardItemView card = (CardItemView) getChildAt(i);
            card.setTag(Integer.valueOf(i + 1));
            card.cardImage.setOnClickListener(clickListener);
            cardViews.add(card);
            i--;
        } while (true);
    }

    /**
     * Card i shows images[i] and imageIds[i], so both must hold at least as many entries as there
     * are cards. Listeners are then told that card 0 is showing.
     */
    public void setData(List images, Integer[] imageIds) {
        this.images = images;
        this.imageIds = imageIds;
        int i = 0;
        for (int len = cardViews.size(); i < len; i++) {
            CardItemView card = (CardItemView) cardViews.get(i);
            card.setCard((Integer) images.get(i), imageIds[i], i);
            card.setVisibility(VISIBLE);
        }

        initShadeLayers();
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardShown(0);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // This is how a finished slide reaches recycleTopCard.
            recycleTopCard();
        }
    }

    public CardItemView getTopCardItemView() {
        if (cardViews != null && cardViews.get(0) != null) {
            topCardItem = (CardItemView) cardViews.get(0);
        }
        return topCardItem;
    }

    public List getViewList() {
        return cardViews;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cards are collected here because the XML children exist only once inflation has
        // finished.
        initCards();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean shouldInterceptTouchEvent = dragHelper.shouldInterceptTouchEvent(event);
        boolean useGestureInstead = gestureDetector.onTouchEvent(event);
        // On a single-finger down, the helper is fed the event directly and any pending swiped
        // card is recycled before a new drag begins.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getPointerCount() <= 1) {
            dragHelper.processTouchEvent(event);
            recycleTopCard();
        }
        return shouldInterceptTouchEvent && useGestureInstead;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int i = 0;
        for (int len = cardViews.size(); i < len; i++) {
            CardItemView card = (CardItemView) cardViews.get(i);
            int height = card.getMeasuredHeight();
            int left = (getMeasuredWidth() - card.getMeasuredWidth()) / 2;
            card.layout(left, this.getPaddingTop(), card.getMeasuredWidth() + left, height + this.getPaddingTop());
            int offset = cardOffset * i;
            float scale = 1.0F - 0.08F * i;
            // The last card shares the slot of the one before it: with 4 cards, index 3 gets
            // offset 2 * cardOffset and scale 0.84, like index 2.
            if (i > len - 2) {
                offset = (len - 2) * cardOffset;
                scale = 1.0F - 0.08F * (len - 2);
            }
            card.offsetTopAndBottom(offset);
            card.setScaleX(scale);
            card.setScaleY(scale);
        }

        // settleCard and recycleTopCard measure against these values, and the list must not be
        // empty when this runs.
        originX = ((CardItemView) cardViews.get(0)).getLeft();
        originY = ((CardItemView) cardViews.get(0)).getTop();
        cardWidth = ((CardItemView) cardViews.get(0)).getMeasuredWidth();
        cardHeight = ((CardItemView) cardViews.get(0)).getMeasuredHeight();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The desired size equals the spec size, so under AT_MOST and EXACTLY the panel takes all
        // the room it is offered.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = measureDimension(desiredWidth, widthMeasureSpec, 0);
        int height = measureDimension(desiredHeight, heightMeasureSpec, 0);

        setMeasuredDimension(width, height);

        panelWidth = getMeasuredWidth();
        panelHeight = getMeasuredHeight();
    }

    /**
     * Exceptions from the drag helper are printed and dropped. It always returns true so that the
     * panel keeps receiving the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    public void setCardSwitchListener(final CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

}
