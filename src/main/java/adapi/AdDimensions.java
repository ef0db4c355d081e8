package adapi;

import android.content.Context;

/**
 * The size of an ad, in pixels of the given context's display.
 */
public interface AdDimensions {
    int getWidthInPixels(Context context);

    int getHeightInPixels(Context context);
}
