package ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import eu.zensarix.android.routeplanner.R;

/**
 * A radio button that can tint its button drawable with the theme's {@code
 * colorControlActivated}, {@code colorSurface}, and {@code colorOnSurface} colors.
 */
public final class ThemedRadioButton extends AppCompatRadioButton {

  private static final int DEF_STYLE_RES =
      R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * Order matters: a ColorStateList uses the first matching row, and each row pairs with the color
   * at the same index. A negative attribute means that state must be absent.
   */
  public static final int[][] STATE_COLORS =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  public ColorStateList materialThemeTintList;

  public boolean useMaterialThemeColors;

  public ThemedRadioButton(Context context, AttributeSet attrs) {
    // The context is wrapped with the theme overlay before it reaches the superclass, so the
    // superclass resolves its style against the overlay.
    super(
        MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, DEF_STYLE_RES),
        attrs,
        R.attr.radioButtonStyle);

    // Rebinds to the wrapped context so the attributes below resolve against the same overlay as
    // the superclass.
    context = getContext();

    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            DEF_STYLE_RES);
    // An explicit button tint is applied at construction.
    if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
          this,
          MaterialResources.getColorStateList(
              context, a, R.styleable.MaterialRadioButton_buttonTint));
    }

    // This only records the flag; theme colors are applied on attach.
    useMaterialThemeColors =
        a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    a.recycle();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // An explicit button tint, such as one from XML, takes precedence over theme colors.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Sets if the button drawable should use the theme's {@code colorControlActivated},
   * {@code colorSurface}, and {@code colorOnSurface} colors for styling.
   *
   * <p>This will override any tint set on the button with {@link #setButtonTintList(ColorStateList)}
   * if {@code true}.
   *
   * @param useMaterialThemeColors {@code true} to use theme colors as the values for button
   *     drawable, {@code false} otherwise
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Passing false sets the tint to null, which also drops any tint given in XML.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built once and cached, so later theme color changes are not picked up.
    if (materialThemeTintList == null) {
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
      int[][] states = STATE_COLORS;
      // Fractions in STATE_COLORS order: 1 for enabled checked, 0.54 for enabled unchecked, 0.38
      // for both disabled states.
      int[] colors =
          new int[] {
            MaterialColors.layer(colorSurface, colorControlActivated, 1F),
            MaterialColors.layer(colorSurface, colorOnSurface, 0.54f),
            MaterialColors.layer(colorSurface, colorOnSurface, 0.38f),
            MaterialColors.layer(colorSurface, colorOnSurface, 0.38f)
          };
      materialThemeTintList = new ColorStateList(states, colors);
    }
    return materialThemeTintList;
  }
}
