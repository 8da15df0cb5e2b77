/*
 * Moves everything through one number, the header's top margin: in this vertical layout, changing
 * it shifts the header, content and footer together. At rest it is -mBarHeight, which hides the
 * header above the top. Pulling down raises the margin towards 0, and pulling up lowers it towards
 * -2 × mBarHeight so the footer comes into view. onInterceptTouchEvent decides whether a drag
 * becomes a pull, onTouchEvent tracks the pull and fires a listener on release, and mRefreshing
 * blocks new pulls until a complete method resets the margin.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical layout around one list, grid or scroll view. Pulling down at the top shows a header
 * and, when released far enough, calls OnHeaderRefreshListener; pulling up at the bottom does the
 * same with a footer and OnFooterRefreshListener. The caller ends either state with
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView mHeaderView;
	private TextView mFooterView;
	private int mBarHeight;
	private int mTouchSlop;
	/**
	 * Raw screen Y. onInterceptTouchEvent sets it only on ACTION_DOWN, so the first move that
	 * onTouchEvent handles counts the whole distance since the finger went down, slop included.
	 */
	private float mLastY;
	private int mPullState = PULL_NONE;
	/**
	 * True from a release past the threshold until onHeaderRefreshComplete or
	 * onFooterRefreshComplete; while set, touches are neither intercepted nor treated as pulls.
	 */
	private boolean mRefreshing;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// The bars are 50dp tall, which is 100 px at density 2; this height also sets both release
		// thresholds.
		mBarHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = createBar("下拉刷新");
		mFooterView = createBar("上拉加载更多");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
		// A negative margin equal to the header's own height keeps it just above the visible area.
		params.topMargin = -mBarHeight;
		addView(mHeaderView, 0, params);
	}

	private TextView createBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header was added before the inflated children, so it stays first; the footer goes last.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// When the view is built in code rather than inflated, onFinishInflate never runs, so the
		// footer is added here; the parent check stops a second add after inflation or on
		// reattaching.
		if (mFooterView.getParent() == null) {
			addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setText("下拉刷新");
		setHeaderTopMargin(-mBarHeight);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooterView.setText("上拉加载更多");
		// The footer shows only because the header margin went below -mBarHeight, so putting that
		// margin back also hides the footer.
		setHeaderTopMargin(-mBarHeight);
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		// With no content child this returns null, and both position checks then treat the content
		// as being at the top and at the bottom.
		return null;
	}

	private boolean isContentAtTop(View content) {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View first = list.getChildAt(0);
			// An adapter view with no children counts as at the top; otherwise row 0 must be
			// visible with its top not above the padding. Other view types always count as at the
			// top.
			return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom(View content) {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (content instanceof ScrollView) {
			View child = ((ScrollView) content).getChildAt(0);
			// At the bottom when the scroll view has no child, or when its child ends within the
			// visible area.
			return child == null || child.getMeasuredHeight() <= content.getScrollY() + content.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - mLastY;
				View content = getContentView();
				// A pull starts only past the touch slop, in an enabled direction, with the
				// content already at that end; otherwise the event stays with the content.
				if (dy > mTouchSlop && mPullRefreshEnable && isContentAtTop(content)) {
					mPullState = PULL_DOWN;
					return true;
				}
				if (dy < -mTouchSlop && mPullLoadEnable && isContentAtBottom(content)) {
					mPullState = PULL_UP;
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing || mPullState == PULL_NONE) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Only half of the finger's movement reaches the margin: with a 100 px bar, about
				// 200 px down takes the margin from -100 to 0, which shows the release text.
				// Pulling up needs about 200 px to reach -200.
				int margin = getHeaderTopMargin() + (int) (dy / 2);
				if (mPullState == PULL_DOWN) {
					// A pull down can't push the margin below its rest value, and a pull up can't
					// lift it above rest, so reversing a pull stops at the resting position.
					setHeaderTopMargin(Math.max(margin, -mBarHeight));
					mHeaderView.setText(getHeaderTopMargin() >= 0 ? "松开刷新" : "下拉刷新");
				} else {
					setHeaderTopMargin(Math.min(margin, -mBarHeight));
					mFooterView.setText(getHeaderTopMargin() <= -2 * mBarHeight ? "松开加载" : "上拉加载更多");
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int top = getHeaderTopMargin();
				int state = mPullState;
				// The state is cleared before the outcome is decided, so the next gesture must
				// start again through onInterceptTouchEvent.
				mPullState = PULL_NONE;
				if (state == PULL_DOWN && top >= 0) {
					mRefreshing = true;
					setHeaderTopMargin(0);
					mHeaderView.setText("正在刷新...");
					if (mOnHeaderRefreshListener != null) {
						mOnHeaderRefreshListener.onHeaderRefresh(this);
					}
				} else if (state == PULL_UP && top <= -2 * mBarHeight) {
					mRefreshing = true;
					// Parks the content one bar higher so the footer stays fully in view while
					// loading.
					setHeaderTopMargin(-2 * mBarHeight);
					mFooterView.setText("正在加载...");
					if (mOnFooterRefreshListener != null) {
						mOnFooterRefreshListener.onFooterRefresh(this);
					}
				} else {
					setHeaderTopMargin(-mBarHeight);
				}
				return true;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}
}
