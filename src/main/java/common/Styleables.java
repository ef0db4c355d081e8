package common;

import eu.zensarix.android.routeplanner.R;

/** Attribute sets read by the app's own views; index 0 and 1 as the views read them. */
public final class Styleables {
  public static final int[] MaterialRadioButton = {R.attr.buttonTint, R.attr.useMaterialThemeColors};
}
