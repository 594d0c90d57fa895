/*
 * Tints a touched image, or a text view's compound drawables, while a finger is down and clears
 * the tint on release or cancel. The constructor used decides the path onTouch takes: with an
 * image view the filter goes on the view itself, otherwise on each drawable of the text view.
 */
package com.app.sufalamld.keyinterface;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ButtonHighLighter implements View.OnTouchListener {
	/**
	 * Alpha 0 makes the filter invisible, so applying it is how the tint is removed after release.
	 */
	private final static int TRANSPARENT_GREY = Color.argb(0, 185, 185, 185);
	private int FILTERED_GREY = Color.argb(155, 185, 185, 185);

	ImageView imageView = null;
	TextView textView = null;

	public ButtonHighLighter(ImageView imageView, int colorId) {
		super();
		this.imageView = imageView;
		// Taken as a packed ARGB colour exactly as given, replacing the default grey of alpha 155
		// out of 255.
		FILTERED_GREY = colorId;
	}

	public ButtonHighLighter(TextView textView) {
		super();
		this.textView = textView;
		FILTERED_GREY = Color.argb(155, 185, 185, 185);
	}

	public ButtonHighLighter(ImageView imageView) {
		super();
		this.imageView = imageView;
		FILTERED_GREY = Color.argb(155, 185, 185, 185);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (imageView != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imageView.setColorFilter(FILTERED_GREY);

			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				imageView.setColorFilter(TRANSPARENT_GREY);

			}
		} else {
			// The four slots are left, top, right and bottom, and an absent drawable comes back as
			// null, hence the check below.
			for (Drawable drawable : textView.getCompoundDrawables()) {

				if (drawable != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						drawable.setColorFilter(FILTERED_GREY,
								PorterDuff.Mode.SRC_ATOP);

					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						drawable.setColorFilter(TRANSPARENT_GREY,
								PorterDuff.Mode.SRC_ATOP);
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the tint is applied.
		return false;
	}

}
