/*
 * Draws a vertical list of adapter items centred on a current item and moves that item by whole
 * steps as the user drags. Row height and text size come from dp and sp constants scaled once in
 * the constructor. onMeasure sizes the view from the adapter's longest item and the visible count.
 * onDraw paints a highlight band and the rows around the current item. Touch moves go through
 * setCurrentItem, which wraps or clamps the index, tells the listeners and asks for a redraw.
 */
package net.telvavel.android.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows the items around its current item. A vertical drag moves the current
 * item by one for each item height dragged: up for later items, down for earlier ones. A cyclic
 * wheel wraps around its ends, any other stops at them. Every change is told to the listeners.
 */
public class WheelView extends View {
	private static final int ITEM_HEIGHT_DP = 36;
	private static final int TEXT_SIZE_SP = 20;

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlightPaint = new Paint();
	private final int itemHeight;
	private float lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts dp to pixels once. With density 2.0 each row is 72 px tall, and layout, drawing
		// and drag steps all use this value.
		itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		textPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		highlightPaint.setColor(0x403070d0);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The measured width depends on the adapter and the height on the visible count, so both
		// setters ask for a new layout. setCyclic only changes drawing and skips it.
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// A cyclic wheel wraps and any other clamps. With 5 items, -1 becomes 4 and 7 becomes 2
		// when cyclic, but 0 and 4 otherwise. The double modulo keeps negative results in range.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		// A drag past a clamped end lands on the same index, so no listener is told and nothing is
		// redrawn.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Width is the longest item's character count times the width of one digit. For example, 6
		// characters of 20 px give 120 px plus padding; resolveSize then applies the parent's
		// limits.
		int width = (int) (maxLength * textPaint.measureText("0")) + getPaddingLeft() + getPaddingRight();
		int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, highlightPaint);
		// Ascent is negative and descent positive, so subtracting half their sum moves the
		// baseline until the text sits centred on each row's middle.
		float textOffset = (textPaint.ascent() + textPaint.descent()) / 2f;
		// Rows run from -visibleItems/2 to +visibleItems/2 around the current item, so an even
		// count such as 4 still draws 5 rows.
		for (int offset = -(visibleItems / 2); offset <= visibleItems / 2; offset++) {
			int index = currentItem + offset;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			textPaint.setColor(offset == 0 ? 0xffffffff : 0xff808080);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + offset * itemHeight - textOffset, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Counts whole item heights dragged, truncated toward zero. Moving up 150 px with 72
			// px rows gives 2 and moving down 150 px gives -2.
			int steps = (int) ((lastTouchY - event.getY()) / itemHeight);
			if (steps != 0) {
				// Only the distance used is taken off, so the 6 px left from 150 counts toward the
				// next step.
				lastTouchY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		}
		// Returning true for every action, including DOWN, keeps the gesture's following MOVE
		// events coming to this view.
		return true;
	}
}
