/*
 * Draws a column of text rows from an ArrayWheelAdapter around the current index and moves that
 * index by touch. Each row is twice the 18 sp text size tall, and the view asks for visibleItems
 * rows of height. Every change of index goes through changeCurrentItem, which clamps the index to
 * the adapter's range. It notifies the changing listeners only when the index really changes. A
 * vertical drag past the touch slop reports its start and end to the scrolling listeners, and a
 * tap without a drag jumps to the tapped row.
 */
package com.lanrevo.assistant.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lanrevo.assistant.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of strings. It shows the given number of rows with the current item in the
 * middle row. Dragging up or down moves the current item one row per row height dragged; tapping
 * a row above or below the middle makes that row current. Each change of the current item is
 * reported to the changing listeners, and each drag to the scrolling listeners.
 */
public class WheelView extends View {
    /**
     * Until setViewAdapter is called this is null; the wheel then counts zero items and draws only
     * the middle band.
     */
    private ArrayWheelAdapter<?> adapter;
    /**
     * An even count puts the middle row below centre: with 4 rows, the current item sits in row 2
     * of rows 0-3.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint();
    private final int itemHeight;
    private final int touchSlop;
    /**
     * downY is where the gesture began and is used for the slop test. lastY is the point up to
     * which movement has already been turned into whole rows.
     */
    private float downY, lastY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.rgb(0xDD, 0xEE, 0xFF));
        itemHeight = (int) (textSize * 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        // The index goes back to the first item without telling the changing listeners.
        currentItem = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Targets out of range stick to the ends: index 12 on 10 items becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's exact or smaller size wins; otherwise 5 rows of 50 px ask for 250 px.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        // Width comes from the parent or the background's minimum and is not measured from the
        // text.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int middle = visibleItems / 2;
        // The highlighted band is the middle row, where the current item is drawn.
        canvas.drawRect(0, middle * itemHeight, getWidth(), (middle + 1) * itemHeight, centerPaint);
        // Ascent is negative, so this baseline puts the text's vertical middle at half the row
        // height.
        float baseline = (itemHeight - textPaint.ascent() - textPaint.descent()) / 2;
        for (int row = 0; row < visibleItems; row++) {
            // With 5 rows and current item 7, the rows show items 5 to 9; indexes outside the
            // adapter leave empty rows.
            int index = currentItem - middle + row;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            textPaint.setColor(row == middle ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
                    row * itemHeight + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                scrolling = false;
                // The down must be consumed for the following moves to arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(y - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    // Dragging up gives a positive count and a later item. With 40 px rows, a 90
                    // px upward drag moves 2 rows. The remaining 10 px carry over, because lastY
                    // moves only by whole rows.
                    int rows = (int) ((lastY - y) / itemHeight);
                    if (rows != 0) {
                        lastY -= rows * itemHeight;
                        // At the ends, clamping drops the extra rows while lastY still advances.
                        changeCurrentItem(currentItem + rows);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // y / itemHeight is the tapped row, and subtracting the middle row gives the
                    // step: tapping row 4 of 5 moves two items on.
                    changeCurrentItem(currentItem + (int) (y / itemHeight) - visibleItems / 2);
                }
                return true;
            default:
                // Other actions get View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
