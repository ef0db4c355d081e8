package compat;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

/** Compound button helpers that work on every API level. */
public final class ButtonCompat {
  public static final class TintSupport {
    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
      CompoundButtonCompat.setButtonTintList(button, tint);
    }

    public static ColorStateList getButtonTintList(CompoundButton button) {
      return CompoundButtonCompat.getButtonTintList(button);
    }
  }
}
