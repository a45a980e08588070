/*
 * Builds a row of five tappable star images. A tap calls setRating with that star's 1-based
 * position, which marks the stars as selected, and then passes the new rating to the registered
 * listener.
 */
package com.privetix.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privetix.im.R;

/**
 * Five stars; tapping the n-th star sets the rating to n and reports it.
 */
public class MyRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private float rating;
    private OnRatingBarChangeListener listener;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(float rating);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STARS; i++) {
            // Copied into a final local so that each click listener captures its own star's value,
            // from 1 to 5.
            final int value = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.im_rating_star);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(value);
                    // The listener runs only on taps. Calling setRating from code changes the
                    // stars but never notifies it.
                    if (listener != null) {
                        listener.onRatingChanged(rating);
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Stars up to the rating show selected.
     */
    public void setRating(float rating) {
        this.rating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            // A star is selected when its index is below the rating. A rating of 3 selects indices
            // 0 to 2, and 2.5 also selects three stars because index 2 is below 2.5.
            getChildAt(i).setSelected(i < rating);
        }
    }
}
