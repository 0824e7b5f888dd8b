// Stands in for androidx.core's ResourcesCompat.FontCallback.
package widget;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
