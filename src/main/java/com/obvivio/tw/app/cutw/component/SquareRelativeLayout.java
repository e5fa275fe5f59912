/*
 * Relative layout that measures itself as a square, taking its size from the width spec by default
 * or from the height spec when the isRelateHeight attribute is set.
 */
package com.obvivio.tw.app.cutw.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvivio.tw.app.cutw.R;

public class SquareRelativeLayout extends RelativeLayout {
	public boolean isRelateHeight = false;


	/**
	 * Code-only construction skips readAttr, so isRelateHeight stays false unless the public field
	 * is set.
	 */
	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttr(attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttr(attrs);
	}

	public void readAttr(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.SquareRelativeLayout);
		// Defaults to false when absent.
		isRelateHeight = a.getBoolean(R.styleable.SquareRelativeLayout_isRelateHeight, false);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keep the layout square by measuring both sides with the same spec
		if(isRelateHeight){
			// With isRelateHeight, an exact 200px height spec is used for the width too, giving
			// 200 by 200 whatever the width spec.
			super.onMeasure(heightMeasureSpec,heightMeasureSpec);
		}else {
			super.onMeasure(widthMeasureSpec,widthMeasureSpec);
		}
	}

}
