package net.telvavel.android.widget.wheel;

/**
 * Hears every change of a {@link WheelView}'s current item.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
