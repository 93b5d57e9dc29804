/*
 * A ListView with a pull-down header that starts a refresh, and a footer that is added when the
 * list stops at its bottom with load-more enabled. Touch moves at the top of the list pad the
 * header into view and step mRefreshState through pulling, release-ready and refreshing;
 * applyState repaints the header for each state. Refreshing calls the refresh listener, and the
 * caller ends it with onRefreshComplete or stopRefresh. That hides the header and, when a cache
 * key is set, stores the time that the last-update label uses. Pulling does nothing until a
 * refresh listener is set.
 */
package com.welvitec.ttslenterprise.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitec.ttslenterprise.R;
import com.welvitec.ttslenterprise.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XListView extends ListView implements OnScrollListener {

  /**
   * Y position where the current pull began; the pull distance is measured from here.
   */
  private int mLastY;
  private OnXScrollListener mScrollListener;

  private Context mContext;
  private LinearLayout mHeaderView;
  private ImageView mHeaderImage;
  private ProgressBar mHeaderProgressBar;
  private TextView mHeaderTextView;
  private TextView mHeaderTimeView;
  /**
   * Measured header height: the pull threshold, and the negative top padding that hides the
   * header.
   */
  private int mHeaderViewHeight;

  private View mFooterView;
  private boolean mEnablePullLoad;
  /**
   * True while the footer is attached, so it is never added or removed twice in a row.
   */
  private boolean bIsFooterReady = false;

  private boolean mIsRefreshable;

  /**
   * RELEASE means pulled past the threshold, START means pulling short of it, and COMPLETE means
   * idle with the header hidden.
   */
  private int mRefreshState;
  private final static int REFRESH_STATE_COMPLETE = 3;
  private final static int REFRESH_STATE_START = 1;
  private final static int REFRESH_STATE_REFRESHING = 2;
  private final static int REFRESH_STATE_RELEASE = 0;
  private final static int REFRESH_STATE_DEFAULT = 4;

  private RotateAnimation mRotateUpAnim;
  private RotateAnimation mRotateDownAnim;

  private OnRefreshListener mRefreshListener;
  private OnLoadMoreListener mLoadMoreListener;

  /**
   * mIsScrollToBottom records that the last item was visible at the last scroll; mIsViewScrolled
   * records that a pull is being tracked from mLastY.
   */
  private boolean mIsScrollToBottom, mIsViewScrolled;

  private String mCacheKey, mLastUpdateText;
  private boolean bHaveCacheKey = false;
  /**
   * Milliseconds of the last finished refresh, or -1 when none is stored.
   */
  private long mLastUpdateTime;
  private SharedPreferences mTimePrefs;// 记录上次更新时间

  private Boolean mLoadingFlag = false;

  /**
   * Set in onScroll; a pull can only start while this is 0, the top of the list.
   */
  private int mFirstVisibleItemPosition;

  public XListView(Context context) {
    super(context);
    initWithContext(context);
  }

  public XListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWithContext(context);
  }

  private void initWithContext(Context context) {
    mContext = context;
    mTimePrefs = context.getSharedPreferences("ListViewTime", Context.MODE_PRIVATE);

    // init header view
    mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_headers, null);

    // Inflated here, but only added as a footer on the first load-more.
    mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);

    mHeaderImage = mHeaderView.findViewById(R.id.head_arrowImageView);
    mHeaderImage.setMinimumWidth(70);
    mHeaderImage.setMinimumHeight(50);
    mHeaderProgressBar = mHeaderView.findViewById(R.id.head_progressBar);

    mHeaderTextView = mHeaderView.findViewById(R.id.head_tipsTextView);
    mHeaderTimeView = mHeaderView.findViewById(R.id.tv_lastTime);

    // Measured by hand because the header is not laid out yet.
    measureView(mHeaderView);
    mHeaderViewHeight = mHeaderView.getMeasuredHeight();
    mHeaderView.getMeasuredWidth();

    // Negative padding of the header's full height pushes it out of sight until it is pulled.
    mHeaderView.setPadding(0, -1 * mHeaderViewHeight, 0, 0);

    mHeaderView.invalidate();
    // Not selectable, so it cannot be clicked as a list item.
    addHeaderView(mHeaderView, null, false);

    // init animation

    mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    mRotateUpAnim.setInterpolator(new LinearInterpolator());
    mRotateUpAnim.setDuration(250);
    // Fill-after keeps the arrow in its rotated pose between the up and down animations.
    mRotateUpAnim.setFillAfter(true);

    mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    mRotateDownAnim.setInterpolator(new LinearInterpolator());
    mRotateDownAnim.setDuration(200);
    mRotateDownAnim.setFillAfter(true);

    // The list is its own scroll listener, so onScroll can track the top item and whether the
    // bottom is reached.
    setOnScrollListener(this);

    // Starts idle; mIsRefreshable stays false until a refresh listener is set.
    mRefreshState = REFRESH_STATE_COMPLETE;
    mIsRefreshable = false;
  }

  /**
   * Reads the stored last-refresh time for this key (-1 if never saved) and keeps its label for
   * startRefresh.
   */
  public void setCacheKey(String key) {
    mCacheKey = key;
    bHaveCacheKey = true;
    mLastUpdateTime = mTimePrefs.getLong(mCacheKey, -1);
    mLastUpdateText = formatLastUpdate();
  }

  /** 格式化记录时间 */
  private String formatLastUpdate() {
    String updateTime = "";
    // -1 means no recorded refresh, which gives an empty label.
    if (mLastUpdateTime == -1) {
      return updateTime;
    }
    long now = System.currentTimeMillis();
    long durTime = now - mLastUpdateTime;
    // Elapsed time in whole minutes: 30 gives the minute-count label, 90 falls into the
    // under-two-hours branch, and 120 or more goes on to the day checks.
    durTime = durTime / 1000 / 60;
    // 1分钟内
    if (durTime < 1) {
      updateTime = "刚刚";
    }
    // 1小时内
    else if (durTime < 60) {
      updateTime = durTime + "分钟前";
    }
    // 2小时内
    else if (durTime < 120) {
      updateTime = "1小时前";
    }
    // 同一天
    else if ((((now / 1000 / 60 / 60) + 8) / 24) - (((mLastUpdateTime / 1000 / 60 / 60 + 8) / 24)) == 0) {
      updateTime = "今天" + new SimpleDateFormat("HH:mm").format(new Date(mLastUpdateTime));
    }
    // 前一天
    else if ((((now / 1000 / 60 / 60) + 8) / 24) - (((mLastUpdateTime / 1000 / 60 / 60) + 8) / 24) == 1) {
      updateTime = "昨天" + new SimpleDateFormat("HH:mm").format(new Date(mLastUpdateTime));
    }// 更早
    else {
      updateTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date(mLastUpdateTime));
    }
    return updateTime;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {

    // Pull handling runs only once mIsRefreshable is set, and the event always goes on to super,
    // so normal scrolling keeps working.
    if (mIsRefreshable) {
      switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A pull can begin only while the list is at its top.
        if (mFirstVisibleItemPosition == 0 && !mIsViewScrolled) {
          mIsViewScrolled = true;
          mLastY = (int) ev.getY();
        }
        break;
      case MotionEvent.ACTION_UP:
        // On release, a short pull (START) collapses back to idle, and a pull past the threshold
        // (RELEASE) starts refreshing and notifies the listener.
        if (mRefreshState != REFRESH_STATE_REFRESHING && mRefreshState != REFRESH_STATE_DEFAULT) {
          if (mRefreshState == REFRESH_STATE_COMPLETE) {
          }
          if (mRefreshState == REFRESH_STATE_START) {
            mRefreshState = REFRESH_STATE_COMPLETE;
            applyState();
          }

          if (mRefreshState == REFRESH_STATE_RELEASE) {
            mRefreshState = REFRESH_STATE_REFRESHING;
            applyState();
            notifyRefresh();
          }
        }

        // Cleared so the next gesture measures from its own starting point.
        mIsViewScrolled = false;
        mIsRotate = false;
        break;
      case MotionEvent.ACTION_MOVE:
        int nTouchY = (int) ev.getY();
        // Also starts tracking here, for drags that reach the list top after the down event.
        if (!mIsViewScrolled && mFirstVisibleItemPosition == 0) {
          mIsViewScrolled = true;
          mLastY = nTouchY;

        }
        // The drag distance is divided by 3 before it is compared with the header height. With a
        // 60 px header, a 150 px drag gives 50 (START, padding -10) and a 180 px drag gives 60
        // (RELEASE, padding 0).
        if (mRefreshState != REFRESH_STATE_REFRESHING && mIsViewScrolled && mRefreshState != REFRESH_STATE_DEFAULT) {
          if (mRefreshState == REFRESH_STATE_RELEASE) {
            // Keeps the list pinned at its top while the header is pulled.
            setSelection(0);
            // Dragging back under the threshold returns to START; dragging to or above the start
            // point drops back to idle.
            if ((nTouchY - mLastY) / 3 < mHeaderViewHeight && (nTouchY - mLastY) > 0) {
              mRefreshState = REFRESH_STATE_START;
              applyState();
            } else if (nTouchY - mLastY <= 0) {
              mRefreshState = REFRESH_STATE_COMPLETE;
              applyState();
            }
          }
          if (mRefreshState == REFRESH_STATE_START) {
            setSelection(0);
            if ((nTouchY - mLastY) / 3 >= mHeaderViewHeight) {
              mRefreshState = REFRESH_STATE_RELEASE;
              // Marks that the next entry into START should rotate the arrow back down.
              mIsRotate = true;
              applyState();
            } else if (nTouchY - mLastY <= 0) {
              mRefreshState = REFRESH_STATE_COMPLETE;
              applyState();
            }

          }
          // A downward drag from idle begins a pull.
          if (mRefreshState == REFRESH_STATE_COMPLETE && nTouchY - mLastY > 0) {
            mRefreshState = REFRESH_STATE_START;
            applyState();
          }
          if (mRefreshState == REFRESH_STATE_START) {
            mHeaderView.setPadding(0, -1 * mHeaderViewHeight + (nTouchY - mLastY) / 3, 0, 0);
          }
          if (mRefreshState == REFRESH_STATE_RELEASE) {
            mHeaderView.setPadding(0, (nTouchY - mLastY) / 3 - mHeaderViewHeight, 0, 0);
          }
        }

        break;
      default:
        break;
      }
    }

    return super.onTouchEvent(ev);
  }

  private boolean mIsRotate = false;

  /**
   * Repaints the header widgets for mRefreshState; it must be called after each change of state.
   */
  private void applyState() {
    switch (mRefreshState) {
    case REFRESH_STATE_RELEASE:
      mHeaderImage.setVisibility(View.VISIBLE);
      mHeaderProgressBar.setVisibility(View.GONE);
      mHeaderTextView.setVisibility(View.VISIBLE);
      mHeaderImage.clearAnimation();
      mHeaderImage.startAnimation(mRotateUpAnim);
      mHeaderTextView.setText("松开刷新");
      break;
    case REFRESH_STATE_START:
      mHeaderProgressBar.setVisibility(View.GONE);
      mHeaderTextView.setVisibility(View.VISIBLE);
      mHeaderImage.clearAnimation();
      mHeaderImage.setVisibility(View.VISIBLE);

      // The last-update label is shown only when a cache key is set and a time has been stored.
      if (bHaveCacheKey && mLastUpdateTime != -1) {
        mHeaderTimeView.setText(("最后更新：" + formatLastUpdate()));
        mHeaderTimeView.setVisibility(View.VISIBLE);
      }

      // Set when the pull went past the threshold, so coming back to START plays the rotate-down
      // animation once before the flag clears.
      if (mIsRotate) {
        mIsRotate = false;
        mHeaderImage.clearAnimation();
        mHeaderImage.startAnimation(mRotateDownAnim);

        mHeaderTextView.setText("下拉刷新");
      } else {
        mHeaderTextView.setText("下拉刷新");
      }
      break;
    case REFRESH_STATE_REFRESHING:
      // Zero padding shows the whole header while refreshing.
      mHeaderView.setPadding(0, 0, 0, 0);
      mHeaderProgressBar.setVisibility(View.VISIBLE);
      mHeaderImage.clearAnimation();
      mHeaderImage.setVisibility(View.GONE);
      mHeaderTextView.setText("正在刷新...");
      break;
    case REFRESH_STATE_COMPLETE:
      mHeaderProgressBar.setVisibility(View.GONE);
      mHeaderImage.clearAnimation();
      // Resets the arrow image and hides the header, ready for the next pull.
      mHeaderImage.setImageResource(R.mipmap.xlistview_arrow);
      mHeaderTimeView.setVisibility(View.GONE);
      mHeaderView.setPadding(0, -1 * mHeaderViewHeight, 0, 0);
      break;
    }
  }

  private void measureView(View child) {
    ViewGroup.LayoutParams params = child.getLayoutParams();
    // A header inflated without a parent has no layout params, so full width and wrapped height
    // are assumed.
    if (params == null) {
      params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
    int lpHeight = params.height;
    int childHeightSpec;
    // A fixed positive height is measured exactly; otherwise the height is left unconstrained, so
    // the header reports its natural size.
    if (lpHeight > 0) {
      childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  public void setXListViewListener(OnXScrollListener l) {
    mScrollListener = l;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    mFirstVisibleItemPosition = firstVisibleItem;
    // True when the last item is visible; for example, first item 10 with 5 visible out of 15.
    mIsScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    if (mScrollListener != null) {
      mScrollListener.onListScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Load-more fires only when scrolling stops at the bottom with load-more enabled. The
    // load-more listener is called without a null check, so it must be set first.
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
      if (mIsScrollToBottom && mEnablePullLoad) {
        if (!bIsFooterReady) {
          bIsFooterReady = true;
          addFooterView(mFooterView);
        }
        mLoadMoreListener.onLoadMore();
      }
    }
    if (mScrollListener != null) {
      mScrollListener.onListScrollState(scrollState);
    }
  }

  public void setAdapter(BaseAdapter adapter) {
    super.setAdapter(adapter);
  }

  /**
   * Hides the header and records now as the last refresh time; with a cache key the time is saved
   * through commit, so a later read under the same key finds it.
   */
  public void onRefreshComplete() {
    mRefreshState = REFRESH_STATE_COMPLETE;
    applyState();
    mLastUpdateTime = System.currentTimeMillis();
    if (bHaveCacheKey) {
      mTimePrefs.edit().putLong(mCacheKey, mLastUpdateTime).commit();
    }
  }

  private void notifyRefresh() {
    if (mRefreshListener != null) {
      mRefreshListener.onRefresh();
    }
  }

  /** 显示上次更新时间并开始刷新 */
  public void startRefresh() {
    // Runs only when refreshable and idle, so neither a pull in progress nor a refresh under way
    // is restarted.
    if (mIsRefreshable && mRefreshState == REFRESH_STATE_COMPLETE) {
      if (bHaveCacheKey) {
        mLastUpdateText = formatLastUpdate();
      }
      // An empty label hides the time view instead of showing a bare prefix.
      if (!StringUtils.isEmpty(mLastUpdateText)) {
        mHeaderTimeView.setText("最后更新：" + mLastUpdateText);
        mHeaderTimeView.setVisibility(View.VISIBLE);
      } else {
        mHeaderTimeView.setVisibility(View.GONE);
      }
      mRefreshState = REFRESH_STATE_REFRESHING;
      applyState();
      notifyRefresh();
    }
  }

  public void enableLoadMore() {
    mEnablePullLoad = true;
  }

  public void disableLoadMore() {
    // The cleared flag lets the next load-more attach the footer again.
    if (bIsFooterReady) {
      removeFooterView(mFooterView);
      bIsFooterReady = false;
    }
    mEnablePullLoad = false;
  }

  /**
   * 移除底部视图
   */
  public void removeFooter() {
    if (bIsFooterReady) {
      removeFooterView(mFooterView);
      bIsFooterReady = false;
    }
  }

  /**
   * Same as onRefreshComplete.
   */
  public void stopRefresh() {
    onRefreshComplete();
  }

  /**
   * Only detaches the footer; load-more stays enabled.
   */
  public void stopLoadMore() {
    removeFooter();
  }

  public void onLoadMoreComplete() {
    removeFooter();
  }

  /**
   * Setting a refresh listener is what enables pulling and startRefresh.
   */
  public void setOnRefreshStartListener(OnRefreshListener l) {
    mRefreshListener = l;
    mIsRefreshable = true;
  }

  // for load more
  public void setOnLoadMoreStartListener(OnLoadMoreListener l) {
    mLoadMoreListener = l;
  }
}
