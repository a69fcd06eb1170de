/*
 * A RelativeLayout that turns a horizontal swipe across its children into a direction reported to
 * a listener, and paints a gradient stripe with a label while the swipe lasts. dispatchTouchEvent
 * first lets checkSlide watch the down and move positions. Once the finger moves far enough
 * sideways, isSliding is set, and later events go to sliding() instead, which classifies the
 * release point into LEFT, RIGHT or NONE. drawChild paints the stripe from the shared moveX while
 * isSliding holds. MessageHandler clears the flag one second after a LEFT or RIGHT swipe, and the
 * next touch clears it sooner.
 */
package net.telvavel.android.spm;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

@TargetApi(8)
public class SlidingItemView extends RelativeLayout {

  private static final String TAG = "SlidingItemView";
  Context mContext;
  private Paint mPaint;
  private Paint textPaint;
  /**
   * Fractions of the view width: a release left of the first third counts as LEFT, right of two
   * thirds as RIGHT, anything between as NONE; with width 300, upX below 100 is LEFT and above 200
   * is RIGHT.
   */
  private final float leftOffset = 1 / 3f;
  private final float rightOffset = 2 / 3f;
  private float downX;
  private float downY;
  /**
   * Pixel thresholds for checkSlide: horizontal travel from the down point must exceed 20 while
   * vertical travel stays under 100.
   */
  private final float xRange = 20f;
  private final float yRange = 100f;
  /**
   * Switches dispatch between slide detection and slide tracking, and turns on stripe drawing in
   * drawChild.
   */
  private volatile boolean isSliding = false;
  private float moveX;
  private float moveY;
  private float upX;
  private MessageHandler mMsgHandler;
  private OnSwipedListener swipedListener;
  /**
   * When false, dispatchTouchEvent hands events straight to the children with no swipe detection
   * or stripe.
   */
  boolean mEnabled = true;

  public SlidingItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    init();

  }

  public SlidingItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init();
  }

  public SlidingItemView(Context context) {
    super(context);
    mContext = context;
    init();

  }

  private void init() {
    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    
    textPaint = new Paint();
    textPaint.setColor(0xffffffff);
		// Converts 25 scaled pixels to pixels, so a scaledDensity of 2 gives a 50-pixel label.
		textPaint.setTextSize((int) (25 * dm.scaledDensity));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mMsgHandler = new MessageHandler(this);
    mEnabled = true;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (!mEnabled)
      return super.dispatchTouchEvent(ev);

    MyLog.i(TAG, "onTouchEvent() " + ev);
    // Events whose first pointer is not pointer id 0 are consumed without reaching the children,
    // so only the original finger can drive a swipe.
    if (ev.getPointerId(0) != 0) {
      return true;
    }
    // Any touch drops a pending stripe clear from an earlier swipe, and ends that swipe at once.
    if (mMsgHandler.hasMessages(MessageHandler.MSG_CLEAR_STRIPE)) {
      mMsgHandler.removeMessages(MessageHandler.MSG_CLEAR_STRIPE);
      isSliding = false;
      invalidate();
    }
    // moveX and moveY are stored before checkSlide and drawChild read them, so both see the latest
    // position.
    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
      moveX = ev.getX();
      moveY = ev.getY();
    }
    if (isSliding) {
      sliding(ev);
      // While sliding, the children get only a cancel, so they drop their pressed state.
      // sliding() has already read the action before it is overwritten.
      ev.setAction(MotionEvent.ACTION_CANCEL);
      super.dispatchTouchEvent(ev);
      return true;
    } else {
      checkSlide(ev);
      return super.dispatchTouchEvent(ev);
    }
  }

  public void setSlidingEnabled(boolean enable) {
    mEnabled = enable;
  }

  /**
   * Clears the sliding stripe after a delay.
   */
  private static class MessageHandler extends Handler {

    public static final int MSG_CLEAR_STRIPE = 1;
    private WeakReference<SlidingItemView> parentView;

    public MessageHandler(SlidingItemView parent) {
      parentView = new WeakReference<SlidingItemView>(parent);
    }

    public void handleMessage(Message msg) {
      // The weak reference lets the view be collected while a delayed clear is still queued; in
      // that case the message does nothing.
      final SlidingItemView parent = parentView.get();
      if (parent != null) {
        MyLog.i(TAG, "invalidate after delay");
        parent.isSliding = false;
        parent.invalidate();
      }
    }
  }

  /**
   * Records the down point, then on each move compares it with the stored move point; down at
   * (50,40) and move to (75,60) gives dx 25 > 20 and dy 20 < 100, which starts sliding.
   */
  private void checkSlide(MotionEvent ev) {
    int action = ev.getAction();
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      downX = ev.getX();
      downY = ev.getY();
      break;
    case MotionEvent.ACTION_MOVE:
      float dx = Math.abs(moveX - downX);
      float dy = Math.abs(moveY - downY);
      if (dx > xRange && dy < yRange) {
        // 开始sliding
        isSliding = true;
        postInvalidate();
        MyLog.i(TAG, "Sliding!");
      }
      break;
    }

  }

  /**
   * Acts only on ACTION_UP or ACTION_CANCEL; for width 300 and upX 250, 250 > 200 gives RIGHT and
   * moveX snaps to 300, so the stripe and label jump fully to that side.
   */
  private void sliding(MotionEvent ev) {
    // 松开触点，清除
    if (ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL) {
      return;
    }
    MyLog.i(TAG, "滑动结束");
    upX = ev.getX();
    int viewWidth = this.getWidth();
    OnSwipedListener.Direction slideDirection = OnSwipedListener.Direction.NONE;
    if (upX > viewWidth * rightOffset) {
      slideDirection = OnSwipedListener.Direction.RIGHT;
      moveX = viewWidth;
    } else if (upX < viewWidth * leftOffset) {
      slideDirection = OnSwipedListener.Direction.LEFT;
      moveX = 0;
    }
    MyLog.i(TAG, "Slided! Direction: " + slideDirection.name());
    // A LEFT or RIGHT swipe keeps isSliding true, so the stripe stays visible for 1000 ms until
    // the handler clears it; NONE clears the flag at once.
    if (slideDirection != OnSwipedListener.Direction.NONE) {
      mMsgHandler.removeMessages(MessageHandler.MSG_CLEAR_STRIPE);
      // invalidate after delay
      mMsgHandler.sendEmptyMessageDelayed(MessageHandler.MSG_CLEAR_STRIPE, 1000);
    } else {
      // 重置
      isSliding = false;
    }
    // The listener is told about NONE swipes as well, so it must check the direction itself.
    if (this.swipedListener != null) {
      this.swipedListener.onSwiped(this, slideDirection);
    }
  }

  public void setOnSwipedListener(OnSwipedListener listener) {
    this.swipedListener = listener;
  }

  @Override
  public boolean drawChild(Canvas canvas, View child, long drawingTime) {
    // drawChild runs once per child, so the stripe is painted over each child after that child has
    // drawn.
    boolean result = super.drawChild(canvas, child, drawingTime);
    if (isSliding) {
      MyLog.i(TAG, "开始绘图");
      int viewWidth = this.getWidth();
      int viewHeight = this.getHeight();
      // The gradient spans one view width centred on moveX, and CLAMP fills the rest with the end
      // colours.
      LinearGradient linearGradient = new LinearGradient(moveX - (viewWidth / 2), 0, moveX
          + (viewWidth / 2), 0, 
       Color.rgb(11, 115, 6), 
       Color.RED,
          Shader.TileMode.CLAMP);
      mPaint.setShader(linearGradient);
      // rate is moveX's distance from the centre over half the width; with width 300, moveX 150
      // gives rate 0 (text alpha 55, stripe alpha 200) and moveX 300 gives rate 1 (both 255).
      float rate = Math.abs(moveX - (viewWidth / 2f)) / (viewWidth / 2f);
      textPaint.setAlpha((int) (55 + rate * 200));
      mPaint.setAlpha((int) (200 + 55 * rate));
      canvas.save();
      canvas.translate(0, 0);
      canvas.drawRect(0, 0, viewWidth, viewHeight, mPaint);
      // The label appears only past the thirds: set-timer text left-aligned at x 0, or edit text
      // right-aligned at the right edge.
      if(moveX > viewWidth*rightOffset){
      String str = " " + mContext.getString(R.string.main_set_timer);
      textPaint.setTextAlign(Paint.Align.LEFT);
      // The baseline centres the text vertically; height 100 and text size 50 give y = 100 - 25 =
      // 75.
      canvas.drawText(str, 0, viewHeight - ((viewHeight - textPaint.getTextSize()) / 2f),
          textPaint);
      }else if(moveX < viewWidth * leftOffset){
        String str = mContext.getString(R.string.main_edit) + " ";
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(str, viewWidth, viewHeight - ((viewHeight - textPaint.getTextSize()) / 2f),
            textPaint);
      }
      canvas.restore();
      // Requests another frame, so the stripe keeps following moveX for as long as isSliding
      // holds.
      postInvalidate();
    }
    return result;
  }

  /**
   * Receives the direction of a finished swipe on the view.
   */
  public interface OnSwipedListener {
    // 滑动的方向
    enum Direction {
      NONE, LEFT, RIGHT
    }

    public void onSwiped(View parent, Direction direction);
  }

}
