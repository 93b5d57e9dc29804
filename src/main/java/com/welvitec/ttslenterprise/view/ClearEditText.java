/*
 * Keeps one Drawable, taken in the constructor, and puts it in or takes it out of the right
 * compound slot whenever focus or text changes. The other three compound drawables are passed
 * through untouched. onTouchEvent checks whether that slot holds a drawable right now, so a tap at
 * the right edge clears the text only while the mark is visible.
 */
package com.welvitec.ttslenterprise.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear mark at its right end. The mark shows while the field has focus and
 * text, and a tap on it empties the field. The layout's right drawable is the mark, or the
 * platform's clear icon when it has none.
 */
public class ClearEditText extends EditText {

  private Drawable clearDrawable;

  public ClearEditText(Context context) {
    this(context, null);
  }

  public ClearEditText(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Index 2 of getCompoundDrawables is the right-hand drawable.
    clearDrawable = getCompoundDrawables()[2];
    if (clearDrawable == null) {
      clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
    }
    // setCompoundDrawables uses a drawable's own bounds, unlike the WithIntrinsicBounds form, so
    // the bounds are set here once.
    clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
    updateClearMark();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A release over the mark's column clears the text instead of moving the cursor.
    if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
        && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
      // setText fires onTextChanged, and with length 0 the mark is taken away again.
      setText("");
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    updateClearMark();
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    updateClearMark();
  }

  private void updateClearMark() {
    // The super constructor sets text before clearDrawable is assigned.
    if (clearDrawable == null) {
      return;
    }
    Drawable[] drawables = getCompoundDrawables();
    // The mark shows only when both conditions hold: the field has focus and it holds text.
    Drawable right = hasFocus() && length() > 0 ? clearDrawable : null;
    setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
  }
}
