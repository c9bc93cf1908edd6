/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * here serves: a working replacement written from this app's calls. The menu lies behind the
 * screen; showing it slides the screen aside, leaving the behind offset of the screen in view.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	private static final int MARGIN_DP = 48;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mBehindOffset;
	private float mFadeDegree;
	private int mShadowWidth;
	private Drawable mShadow;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mShowing;
	private float mDownX, mDownY;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		addView(mBehind);
		addView(mAbove);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view);
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view);
	}

	public void setMode(int mode) {
		// Only a menu on the left is used.
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		mShadow = getContext().getResources().getDrawable(resId);
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	public void showMenu() {
		setShowing(true);
	}

	public void toggle() {
		setShowing(!mShowing);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void setShowing(boolean showing) {
		mShowing = showing;
		if (showing) {
			mBehind.setAlpha(1f - mFadeDegree);
			mBehind.setVisibility(View.VISIBLE);
		}
		mBehind.animate().alpha(showing ? 1f : 1f - mFadeDegree);
		mAbove.animate().translationX(showing ? menuWidth() : 0).withEndAction(new Runnable() {
			@Override
			public void run() {
				mBehind.setVisibility(mShowing ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), exactHeight);
		mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mBehind.layout(0, 0, mBehind.getMeasuredWidth(), b - t);
		mAbove.layout(0, 0, r - l, b - t);
		if (mShowing) {
			mAbove.setTranslationX(menuWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The shadow falls on the menu along the screen's left edge while the menu shows.
		if (mShadow != null && mAbove.getTranslationX() > 0) {
			int left = (int) mAbove.getTranslationX();
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		}
	}

	/**
	 * A swipe to the right opens the menu: from the left margin, or from anywhere in
	 * TOUCHMODE_FULLSCREEN. While the menu shows, a tap on the screen's visible part closes it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				return mShowing && mDownX >= menuWidth();
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX;
				boolean fromEdge = mTouchModeAbove == TOUCHMODE_FULLSCREEN
						|| (mTouchModeAbove == TOUCHMODE_MARGIN && mDownX <= MARGIN_DP * getResources().getDisplayMetrics().density);
				if (!mShowing && fromEdge && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
						&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					showMenu();
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && mShowing && mDownX >= menuWidth()) {
			toggle();
		}
		return true;
	}
}
