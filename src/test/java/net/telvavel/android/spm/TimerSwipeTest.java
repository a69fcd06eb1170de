/*
 * Robolectric tests that drive the timer screen and the swipeable row with touch events dispatched
 * in code and the main looper's virtual clock. runTimer opens TimerActivity, checks its countdown
 * text, drags the WheelView and lets the countdown run out, and minutesAhead reads the alarm it
 * leaves in the shadow AlarmManager. The resume test fires that alarm and hands the started intent
 * to spm_main. The swipe tests lay out a SlidingItemView by hand and record each direction its
 * listener reports.
 */
package net.telvavel.android.spm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.telvavel.android.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerSwipeTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so this shadow is looked up again for every test.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

	@Before
	public void setUp() throws Exception {
		// Clears ProfileManager's static profile state, so nothing set by one test reaches the
		// next.
		TestSupport.freshInstall();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same and meta state is 0. Going through
		// dispatchTouchEvent lets a ViewGroup intercept the gesture as it would on a device.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Runs the timer screen for the profile, dragging the wheel up by the given items first. */
	private TimerActivity runTimer(String profile, int dragItems) {
		Intent intent = new Intent(context, TimerActivity.class);
		// A null profile leaves the extra out, which the no-profile test relies on.
		if (profile != null) {
			intent.putExtra("profileName", profile);
		}
		TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
		// A screen that closed during setup gets none of the countdown checks.
		if (timer.isFinishing()) {
			return timer;
		}
		TextView countDown = timer.findViewById(R.id.tvCountDown);
		assertEquals("Setting the timer in 5 s", countDown.getText().toString());
		// Two seconds of virtual time take the countdown from 5 s to 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("Setting the timer in 3 s", countDown.getText().toString());
		WheelView wheel = timer.findViewById(R.id.wvTime);
		// One item is a fifth of the wheel's height. For example, a 500 px wheel gives 100 px
		// items, so dragItems 2 moves from y 100 to y -101. The extra pixel carries the drag past
		// an exact item boundary.
		float item = wheel.getHeight() / 5f;
		touch(wheel, MotionEvent.ACTION_DOWN, 10, 100);
		touch(wheel, MotionEvent.ACTION_MOVE, 10, 100 - dragItems * item - 1);
		touch(wheel, MotionEvent.ACTION_UP, 10, 100 - dragItems * item - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Six seconds after opening, a screen whose wheel was dragged is expected to still be
		// open, so the drag must delay the close past the original 5 s.
		assertTrue(dragItems == 0 || !timer.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return timer;
	}

	private long minutesAhead() {
		// Rounds the remaining milliseconds to whole minutes: 598500 ms rounds to 10. The rounding
		// absorbs the seconds that passed while the looper was idled.
		return Math.round((alarms.peekNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime()) / 60000.0);
	}

	@Test
	public void timerSetsTheAlarmForTheWheelsDelayAndTheAlarmResumesTheProfile() {
		assertTrue(runTimer("Loud", 0).isFinishing());
		assertEquals(1, minutesAhead());
		assertEquals("Loud will be resumed in 1 minute", ShadowToast.getTextOfLatestToast());

		assertTrue(runTimer("Loud", 2).isFinishing());
		// The second run leaves a single alarm, so it replaces the first alarm rather than adding
		// another.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(10, minutesAhead());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.peekNextScheduledAlarm().type);

		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The ring volume starts at 2, so reading 7 afterwards shows that firing the alarm applied
		// the profile.
		am.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		spm_main main = Robolectric.buildActivity(spm_main.class, resume).create().get();
		assertTrue(main.isFinishing());
		assertEquals(7, am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("Loud", new ProfileManager(context, 7, 7, 15).getCurProfileName());
	}

	@Test
	public void timerWithoutAProfileClosesAndSetsNothing() {
		assertTrue(runTimer(null, 0).isFinishing());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void leavingOrTurningTheTimerScreenDropsItsCountdown() {
		Intent intent = new Intent(context, TimerActivity.class).putExtra("profileName", "Loud");
		// Back is pressed two seconds in. Ten more seconds then pass with no alarm set, so the
		// countdown dies with the screen.
		ActivityController<TimerActivity> left = Robolectric.buildActivity(TimerActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(alarms.peekNextScheduledAlarm());

		ActivityController<TimerActivity> turned = Robolectric.buildActivity(TimerActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		turned.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Exactly one toast appears across the recreation, so only one countdown completes.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** A 600 x 100 row over the children that records the swipes it reports. */
	private static SlidingItemView row(List<SlidingItemView.OnSwipedListener.Direction> heard, View... children) {
		SlidingItemView row = new SlidingItemView(RuntimeEnvironment.getApplication());
		for (View child : children) {
			row.addView(child, 600, 100);
		}
		row.setOnSwipedListener((view, direction) -> heard.add(direction));
		// The row is attached to no window, so it is measured and laid out here to give it its 600
		// x 100 size.
		row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 600, 100);
		return row;
	}

	private static SlidingItemView.OnSwipedListener.Direction swipe(float from, float to) {
		List<SlidingItemView.OnSwipedListener.Direction> heard = new ArrayList<>();
		SlidingItemView row = row(heard);
		touch(row, MotionEvent.ACTION_DOWN, from, 50);
		// A 30 px first step comes before the long move to the end point.
		touch(row, MotionEvent.ACTION_MOVE, from + (to > from ? 30 : -30), 50);
		touch(row, MotionEvent.ACTION_MOVE, to, 50);
		touch(row, MotionEvent.ACTION_UP, to, 50);
		assertEquals(1, heard.size());
		return heard.get(0);
	}

	@Test
	public void swipeReportsItsDirectionByWhereItEnds() {
		assertEquals(SlidingItemView.OnSwipedListener.Direction.RIGHT, swipe(300, 500));
		assertEquals(SlidingItemView.OnSwipedListener.Direction.LEFT, swipe(300, 150));
		// Moving 150 px right to end at 300 reports NONE, while moving the same 150 px left from
		// 300 reports LEFT, so the end position decides the result.
		assertEquals(SlidingItemView.OnSwipedListener.Direction.NONE, swipe(150, 300));
	}

	@Test
	public void aSwipeCancelsTheTouchedChildAndATapRightAfterItIsNoSwipe() {
		List<SlidingItemView.OnSwipedListener.Direction> heard = new ArrayList<>();
		Button child = new Button(context);
		SlidingItemView row = row(heard, child);
		touch(row, MotionEvent.ACTION_DOWN, 300, 50);
		touch(row, MotionEvent.ACTION_MOVE, 330, 50);
		// After 30 px the child is still pressed. Once the move reaches 500 the row takes the
		// gesture and the child loses its pressed state.
		assertTrue(child.isPressed());
		touch(row, MotionEvent.ACTION_MOVE, 500, 50);
		assertFalse(child.isPressed());
		touch(row, MotionEvent.ACTION_UP, 500, 50);

		// A tap right after the swipe must add nothing, so the listener holds only the one RIGHT.
		touch(row, MotionEvent.ACTION_DOWN, 500, 50);
		touch(row, MotionEvent.ACTION_UP, 500, 50);
		assertEquals(List.of(SlidingItemView.OnSwipedListener.Direction.RIGHT), heard);
	}
}
