/*
 * Draws TextView text with an extra stroke so it looks heavier. The stroke width comes from the
 * mediumbold_size attribute during construction. onDraw applies it to the view's text paint only
 * when it differs from the 0.8 default.
 */
package com.velrobex.watch.music.wigets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrobex.watch.music.R;

/**
 *  Plus Text Bold View
 */

public class MediumBoldTextView extends TextView {

	/**
	 * 0.8 means no extra stroke. The one-argument constructor never reads attributes, so it keeps
	 * this value.
	 */
	private float mStrokeWidth = 0.8f;

	public MediumBoldTextView(Context context) {
		super(context);
	}

	public MediumBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.MediumBoldTextView, defStyleAttr, 0);
		mStrokeWidth = array.getFloat(R.styleable.MediumBoldTextView_mediumbold_size, 0.8f);
		array.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mStrokeWidth != 0.8f) {
			TextPaint paint = getPaint();
			paint.setStrokeWidth(mStrokeWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		super.onDraw(canvas);
	}
}
