/*
 * Lets the user choose on a wheel how many minutes until a named profile is resumed, then
 * schedules that timer after a five-second countdown. onCreate reads the profileName extra and
 * closes at once if it is missing or empty. It then fills the interval tables, binds the wheel,
 * and starts the countdown. MessageHandler ticks once a second, showing the remaining seconds. At
 * zero it passes the selected minutes to ProfileTimer.setTimer, shows a toast and finishes.
 * Turning the wheel resets the countdown to five, and onDestroy drops any pending tick.
 */
package net.telvavel.android.spm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.telvavel.android.widget.wheel.OnWheelChangedListener;
import net.telvavel.android.widget.wheel.WheelAdapter;
import net.telvavel.android.widget.wheel.WheelView;

public class TimerActivity extends Activity {

	protected static final String TAG = "TimerActivity";
	WheelView wvIntervals;
	/**
	 * Maps minutes to their display label, such as 90 to "1.5 " plus the hours string.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer,String> intervals = new HashMap<Integer, String>();
	/**
	 * Fixes the wheel order: a wheel index selects minutes here, which then key the labels in
	 * intervals.
	 */
	ArrayList<Integer> intervalList = new ArrayList<Integer>();
	private String mProfileName;
	/**
	 * Seconds left before the timer is set; the handler shows it and then decrements it.
	 */
	private int countDown = 5;
	private MessageHandler msgHandler;
	private TextView tvCountDown;
	private TextView tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_layout);
		initIntervals();
		mProfileName = getIntent().getStringExtra("profileName");
		if(mProfileName==null || mProfileName.equals("")){
			finish();
			return;
		}
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(mProfileName);

		tvCountDown = (TextView) findViewById(R.id.tvCountDown);
		wvIntervals = (WheelView) findViewById(R.id.wvTime);
		wvIntervals.setAdapter(new TimerWheelAdapter());
		wvIntervals.setVisibleItems(5);
		wvIntervals.setCyclic(false);
		wvIntervals.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				MyLog.i(TAG, "Time selected: " + newValue + "# " + intervalList.get(newValue) + "mins(" + intervals.get(intervalList.get(newValue)) + ")");
				// Any wheel change restarts the countdown at five seconds, so the timer is set
				// only after the user stops choosing.
				countDown = 5;
			}
		});
		
		msgHandler = new MessageHandler(this);
		// The first tick runs at once and shows 5; ticks then show 4 to 1 a second apart, and the
		// tick after that sets the timer.
		msgHandler.sendEmptyMessage(MessageHandler.MSG_COUNTDOWN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen left by back, or rebuilt by a rotation, drops its countdown, so it sets no timer.
		if (msgHandler != null) {
			msgHandler.removeMessages(MessageHandler.MSG_COUNTDOWN);
		}
	}
	
	private void initIntervals() {
		intervals.put(1, "1 " + getString(R.string.timer_minute));
		intervals.put(5, "5 " + getString(R.string.timer_minutes));
		intervals.put(10, "10 " + getString(R.string.timer_minutes));
		intervals.put(15, "15 " + getString(R.string.timer_minutes));
		intervals.put(30, "30 " + getString(R.string.timer_minutes));
		intervals.put(45, "45 " + getString(R.string.timer_minutes));
		intervals.put(60, "1 " + getString(R.string.timer_hour));
		intervals.put(90, "1.5 " + getString(R.string.timer_hours));
		intervals.put(120,  "2 " + getString(R.string.timer_hours));
		intervalList.add(1);
		intervalList.add(5);
		intervalList.add(10);
		intervalList.add(15);
		intervalList.add(30);
		intervalList.add(45);
		intervalList.add(60);
		intervalList.add(90);
		intervalList.add(120);
	}

	class TimerWheelAdapter implements WheelAdapter {

		@Override
		public int getItemsCount() {
			return intervalList.size();
		}

		@Override
		public String getItem(int index) {
			return intervals.get(intervalList.get(index));
		}

		@Override
		public int getMaximumLength() {
			return intervalList.size();
		}
	}
	private static class MessageHandler extends Handler{
		public static final int MSG_COUNTDOWN = 1;
		/**
		 * The weak reference lets a finished activity be collected even with a tick still queued;
		 * such a tick is then ignored.
		 */
		private WeakReference<TimerActivity> parentActivity;
		public MessageHandler(TimerActivity parent){
			parentActivity = new WeakReference<TimerActivity>(parent);
		}
		public void handleMessage(Message msg) {
			TimerActivity parent = parentActivity.get();
			if(parent==null){
				return;
			}
			switch(msg.what){
			case MSG_COUNTDOWN:
				// At zero the current wheel item picks the minutes, so index 2 gives 10 and a call
				// of setTimer with the profile name and 10.
				if(parent.countDown==0){
					ProfileTimer timer = ProfileTimer.getInstance();
					
					MyLog.d(TAG, "Setting timer for '" + parent.mProfileName + "' in " 
							+ parent.intervalList.get(parent.wvIntervals.getCurrentItem()) + "minutes");
					
					timer.setTimer(parent, parent.mProfileName, parent.intervalList.get(parent.wvIntervals.getCurrentItem()));
					String toast = parent.getString(R.string.timer_applying, parent.mProfileName, parent.intervals.get(parent.intervalList.get(parent.wvIntervals.getCurrentItem())));
					Toast.makeText(parent, toast, Toast.LENGTH_LONG).show();
					parent.finish();
				}else{
					// The displayed number is the value before the decrement, so the screen goes
					// 5, 4, 3, 2, 1.
					parent.tvCountDown.setText(parent.getString(R.string.timer_closing_in, parent.countDown));
					parent.countDown--;
					sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
				}
				break;
			}
		}
	}
}
