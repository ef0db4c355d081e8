package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import adutil.Logger;

/**
 * A {@link ViewGroup} that centers its first child within its bounds.
 */
public final class CenteredAdView extends ViewGroup {

  protected CenteredAdView() {
    super(null);
  }

  public AdSize getAdSize() { throw null; }

  public void setAdSize(AdSize adSize) { throw null; }

  public String getAdUnitId() { throw null; }

  public void setAdUnitId(String adUnitId) { throw null; }

  public AdListener getAdListener() { throw null; }

  public void setAdListener(AdListener adListener) { throw null; }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    View child = getChildAt(0);
    if (child == null || child.getVisibility() == GONE) {
      return;
    }
    int width = child.getMeasuredWidth();
    int height = child.getMeasuredHeight();

    // Offsets are relative to this view, so left and top only serve to get the size. Division
    // truncates: a 321-pixel view with a 320-pixel child gives 0, and a 300-pixel view gives -10,
    // overflowing both sides evenly.
    int halfSpareWidth = (right - left - width) / 2;
    int halfSpareHeight = (bottom - top - height) / 2;
    child.layout(
        halfSpareWidth,
        halfSpareHeight,
        halfSpareWidth + width,
        halfSpareHeight + height);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = 0;
    int height = 0;
    // Only the first child is measured and laid out; any others are ignored.
    View child = getChildAt(0);
    if (child != null && child.getVisibility() != GONE) {
      // Let the child decide its size.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    } else {
      // As the child isn't valid (or may not exist yet), size the view to the size of the adSize.
      AdSize adSize = null;
      // If getAdSize throws NullPointerException, it is logged and the size stays 0 by 0, so only
      // the suggested minimum remains.
      try {
        adSize = getAdSize();
      } catch (NullPointerException e) {
        Logger.error("Unable to retrieve ad size.", e);
      }
      if (adSize != null) {
        Context context = getContext();
        width = adSize.getWidthInPixels(context);
        height = adSize.getHeightInPixels(context);
      }
    }

    // Set the width and height to be at least the minimum size.
    width = Math.max(width, getSuggestedMinimumWidth());
    height = Math.max(height, getSuggestedMinimumHeight());

    // Resolve the new sizes.
    setMeasuredDimension(
        resolveSize(width, widthMeasureSpec),
        resolveSize(height, heightMeasureSpec));
  }
}
