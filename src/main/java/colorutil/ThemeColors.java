package colorutil;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/** Theme colour lookup and blending. */
public final class ThemeColors {
  public static int getColor(View view, int colorAttribute) {
    return MaterialColors.getColor(view, colorAttribute);
  }

  /** Lays the overlay colour, at the given alpha, over the background colour. */
  public static int blend(int backgroundColor, int overlayColor, float overlayAlpha) {
    return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
  }
}
