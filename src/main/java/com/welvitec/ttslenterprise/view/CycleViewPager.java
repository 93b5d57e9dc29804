/*
 * Owns an inner ViewPager and a dot row. PagerAdapter, AutoScrollTask, PageClickListener and
 * PageImageTask all receive this view and work through its package fields. showPages builds one
 * complete set of pages: it resets, makes one ImageView per pager position, groups the views that
 * show the same picture, starts the downloads, then installs a fresh adapter on the first real
 * picture. onPageSelected keeps currentPosition and the dots in step, and onPageScrollStateChanged
 * makes the wrap-around jump once motion stops. Auto-scroll runs only between startAutoScroll and
 * stopAutoScroll; nothing here stops it on its own.
 */
package com.welvitec.ttslenterprise.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvitec.ttslenterprise.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a ViewPager of pictures with a row of dots (inner_linear_indicator) over its
 * bottom edge. With more than one picture it cycles endlessly: the pages are the pictures with a
 * copy of the last in front and a copy of the first behind, and settling on a copy jumps without
 * animation to the picture it copies. A page's picture is loaded from PageInfo.imageUrl; the default
 * picture shows until it arrives, and stays when it can't be had.
 */
public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Page views in pager order, copies included. For 3 pictures it holds 5 views, showing
	 * pictures 2, 0, 1, 2, 0.
	 */
	List<View> views = new ArrayList<View>();
	OnPageClickListener onPageClickListener;
	/**
	 * True only while a finger drags the pager.
	 */
	boolean isScrolling;
	/**
	 * A pager position with the copies counted, not a picture index; realIndex converts it.
	 */
	int currentPosition;
	ViewPager viewPager;
	/**
	 * Bound to the looper of the thread that builds the view, which is where the auto-scroll task
	 * runs.
	 */
	Handler handler = new Handler();
	Runnable autoScrollRunnable = new AutoScrollTask(this);
	/**
	 * Milliseconds between automatic moves. setInfos replaces it from the first info.
	 */
	long scrollInterval = 3000;

	private LinearLayout indicatorLayout;
	private List<ImageView> indicators = new ArrayList<ImageView>();
	private int indicatorSelected = R.mipmap.dot_now;
	private int indicatorNormal = R.mipmap.dot;
	private int defaultItemPic = R.mipmap.home_img_default;
	/** Number of pictures, without the two copies. */
	private int pageCount;

	public CycleViewPager(Context context) {
		super(context);
		init();
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		viewPager = new ViewPager(getContext());
		viewPager.setOnPageChangeListener(this);
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(getContext());
		indicatorLayout.setId(R.id.inner_linear_indicator);
		indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		indicatorLayout.setPadding(0, 0, 0, dp(8));
		addView(indicatorLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * Set it before the pages: only pages made while a listener is set answer taps.
	 */
	public void setOnItemClickListener(OnPageClickListener listener) {
		onPageClickListener = listener;
	}

	/**
	 * The picture shown while a page's own picture loads, or when it fails.
	 */
	public void setDefaultItemPic(int resId) {
		defaultItemPic = resId;
	}

	public void setIndicatorIcons(int selectedResId, int normalResId) {
		indicatorSelected = selectedResId;
		indicatorNormal = normalResId;
		selectIndicator(realIndex(currentPosition));
	}

	/**
	 * Drops every page and dot.
	 */
	public void reset() {
		views.clear();
		indicators.clear();
		indicatorLayout.removeAllViews();
		pageCount = 0;
		currentPosition = 0;
		viewPager.setAdapter(new CyclePagerAdapter(this));
	}

	/**
	 * One page per info, showing the picture at its imageUrl. The first info's
	 * intervalSeconds sets the auto-scroll interval.
	 */
	public void setInfos(List<PageInfo> infos) {
		if (!infos.isEmpty()) {
			// Example: intervalSeconds 5 gives 5000 ms, and the long literal keeps the product in
			// long. An empty list keeps the previous interval.
			scrollInterval = infos.get(0).intervalSeconds * 1000L;
		}
		showPages(infos, null);
	}

	public void setPages(List<PageInfo> infos) {
		setInfos(infos);
	}

	/**
	 * Same as setInfos, for a list that holds only PageInfo items.
	 */
	public void setImageInfos(ArrayList<Object> infos) {
		setInfos((List) infos);
	}

	/**
	 * One page per picture resource, bound to an empty PageInfo.
	 */
	public void setDefaultImages(int[] resIds) {
		List<PageInfo> infos = new ArrayList<PageInfo>();
		for (int i = 0; i < resIds.length; i++) {
			// These infos only make the sizes match. Their null imageUrl is never fetched, because
			// resIds is not null.
			infos.add(new PageInfo(null, null));
		}
		showPages(infos, resIds);
	}

	public void setImageResources(int[] resIds) {
		setDefaultImages(resIds);
	}

	/**
	 * Moves on one page every scrollInterval until stopped. Starting again restarts the wait.
	 */
	public void startAutoScroll() {
		handler.removeCallbacks(autoScrollRunnable);
		// Removing first keeps a single run pending, so repeated starts do not make it move
		// faster.
		handler.postDelayed(autoScrollRunnable, scrollInterval);
	}

	public void startAutoPlay() {
		startAutoScroll();
	}

	public void startCycle() {
		startAutoScroll();
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(autoScrollRunnable);
	}

	public void stopAutoPlay() {
		stopAutoScroll();
	}

	public void stopCycle() {
		stopAutoScroll();
	}

	/**
	 * resIds null loads each info's picture; otherwise page i shows resIds[i].
	 */
	private void showPages(List<PageInfo> infos, int[] resIds) {
		// reset runs first, so pages from an earlier call never mix in.
		reset();
		pageCount = infos.size();
		// One picture gets no copies and no dots, so it neither cycles nor shows an indicator.
		// Zero pictures give an empty pager.
		int total = pageCount > 1 ? pageCount + 2 : pageCount;
		// targets[i] collects every view that shows picture i, the picture and its copy, so one
		// download can fill them all.
		List<List<ImageView>> targets = new ArrayList<List<ImageView>>();
		for (int i = 0; i < pageCount; i++) {
			targets.add(new ArrayList<ImageView>());
		}
		for (int position = 0; position < total; position++) {
			int i = realIndex(position);
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// With resIds given, it needs at least pageCount entries; setDefaultImages builds the
			// infos from resIds.length so the counts match.
			image.setImageResource(resIds != null ? resIds[i] : defaultItemPic);
			if (onPageClickListener != null) {
				image.setOnClickListener(new PageClickListener(this, infos.get(i)));
			}
			views.add(image);
			targets.get(i).add(image);
		}
		if (resIds == null) {
			for (int i = 0; i < pageCount; i++) {
				// Each picture's URL is fetched on its own new thread, which is handed every view
				// in targets[i].
				new Thread(new PageImageTask(this, infos.get(i).imageUrl, targets.get(i))).start();
			}
		}
		if (pageCount > 1) {
			for (int i = 0; i < pageCount; i++) {
				ImageView dot = new ImageView(getContext());
				dot.setPadding(dp(3), 0, dp(3), 0);
				indicatorLayout.addView(dot);
				indicators.add(dot);
			}
		}
		viewPager.setAdapter(new CyclePagerAdapter(this));
		// Position 1 holds the first real picture when copies exist. With 0 or 1 pictures there is
		// only position 0.
		currentPosition = pageCount > 1 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		// Dot 0 stands for picture 0, which the starting position shows.
		selectIndicator(0);
	}

	/**
	 * The picture a page shows: page 0 copies the last picture, page pageCount + 1 the first.
	 */
	private int realIndex(int position) {
		// Example with 3 pictures: position 0 gives 2, positions 1 to 3 give 0 to 2, and position
		// 4 gives 0. Adding pageCount keeps position 0 from going negative before the modulo.
		return pageCount > 1 ? (position - 1 + pageCount) % pageCount : position;
	}

	private void selectIndicator(int index) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(i == index ? indicatorSelected : indicatorNormal);
		}
	}

	private int dp(int dp) {
		// Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Landing on a copy is recorded as well, which is what onPageScrollStateChanged later
		// tests.
		currentPosition = position;
		selectIndicator(realIndex(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A finger on the pager holds the auto-scroll back.
		isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
		// The jump waits for the idle state so the swipe animation finishes first; the copy looks
		// the same, so the jump is not seen. Example with 3 pictures: settling on 0 jumps to 3,
		// and settling on 4 jumps to 1.
		if (state == ViewPager.SCROLL_STATE_IDLE && pageCount > 1) {
			if (currentPosition == 0) {
				viewPager.setCurrentItem(pageCount, false);
			} else if (currentPosition == pageCount + 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}
}
