/*
 * Holds static adapters that binding classes call for layout attributes, and the private
 * constructor stops instances being made. The one shown turns a boolean into a view's visibility.
 */
package adapters;

import android.view.View;

/**
 * Adapters the binding classes call for layout attributes.
 */
public final class BindingAdapters {
  private BindingAdapters() {
  }

  /**
   * Shows the view when the value is true; otherwise it is GONE and takes no space.
   */
  public static void setBoolean(View view, boolean visible) {
    // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
