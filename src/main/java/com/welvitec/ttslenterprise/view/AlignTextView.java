/*
 * Replaces TextView's own text painting. onDraw walks the lines that the framework's Layout has
 * already broken and paints each one itself, either whole or one code point at a time with widened
 * gaps. Line breaking is left to the Layout; only where glyphs land changes. Until a layout
 * exists, the ordinary TextView drawing is used.
 */
package com.welvitec.ttslenterprise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView whose wrapped lines are justified: the spare width of each line is shared out between
 * its characters, so both edges line up. The last line of each paragraph keeps its natural
 * spacing and is placed as the view's horizontal gravity says.
 */
public class AlignTextView extends TextView {

  public AlignTextView(Context context) {
    super(context);
  }

  public AlignTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Layout layout = getLayout();
    if (layout == null) {
      super.onDraw(canvas);
      return;
    }
    TextPaint paint = getPaint();
    // Colour and drawable state are copied onto the paint on every draw, so a state-dependent text
    // colour is followed.
    paint.setColor(getCurrentTextColor());
    paint.drawableState = getDrawableState();
    CharSequence text = layout.getText();
    int left = getCompoundPaddingLeft();
    // The usable text width lies between the compound paddings, and left is where each line
    // starts.
    int width = getWidth() - left - getCompoundPaddingRight();
    int lineCount = layout.getLineCount();
    Alignment lastLineAlignment = getLastLineAlignment();
    // Vertical gravity moves the block of lines within the space the view has beyond them.
    int top = getExtendedPaddingTop();
    // Example: height 200, top and bottom paddings 10 each, and a layout 100 high give spare 80.
    // Centre adds 40 to top and bottom adds 80. With no spare room the lines start at the top
    // padding.
    int spare = getHeight() - top - getExtendedPaddingBottom() - layout.getHeight();
    int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    if (spare > 0 && vertical == Gravity.CENTER_VERTICAL) {
      top += spare / 2;
    } else if (spare > 0 && vertical == Gravity.BOTTOM) {
      top += spare;
    }
    for (int i = 0; i < lineCount; i++) {
      String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
      // Read before trimming, because trimming removes the newline this test looks for.
      boolean paragraphEnd = i == lineCount - 1 || line.endsWith("\n");
      // Line breaks and the spaces a wrap leaves at the end take no width.
      line = line.replaceAll("\\s+$", "");
      float y = top + layout.getLineBaseline(i);
      float lineWidth = paint.measureText(line);
      // Counting code points keeps a surrogate pair as one character, so it is neither split nor
      // given a gap of its own.
      int chars = line.codePointCount(0, line.length());
      // A single character has no gap to widen, so it is placed like a paragraph's last line.
      if (paragraphEnd || chars < 2) {
        float x = left;
        if (lastLineAlignment == Alignment.ALIGN_CENTER) {
          x += (width - lineWidth) / 2;
        } else if (lastLineAlignment == Alignment.ALIGN_RIGHT) {
          x += width - lineWidth;
        }
        canvas.drawText(line, x, y, paint);
      } else {
        // Example: width 300 and a line measuring 240 over 7 characters give a gap of 10. The six
        // gaps add 60, so the last character ends at about the right edge.
        float gap = (width - lineWidth) / (chars - 1);
        float x = left;
        for (int start = 0; start < line.length(); ) {
          int end = line.offsetByCodePoints(start, 1);
          String ch = line.substring(start, end);
          canvas.drawText(ch, x, y, paint);
          x += paint.measureText(ch) + gap;
          start = end;
        }
      }
    }
  }

  private Alignment getLastLineAlignment() {
    // getAbsoluteGravity turns START and END into LEFT or RIGHT for the view's layout direction
    // before the mask is applied.
    int gravity = Gravity.getAbsoluteGravity(getGravity(), getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    if (gravity == Gravity.CENTER_HORIZONTAL) {
      return Alignment.ALIGN_CENTER;
    } else if (gravity == Gravity.RIGHT) {
      return Alignment.ALIGN_RIGHT;
    }
    // Any other gravity, including none, gives left alignment.
    return Alignment.ALIGN_LEFT;
  }
}
