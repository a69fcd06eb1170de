package net.telvavel.android.widget.wheel;

/**
 * Supplies the items of a {@link WheelView}.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	/** The length, in characters, of the longest item; the wheel's width follows it. */
	int getMaximumLength();
}
