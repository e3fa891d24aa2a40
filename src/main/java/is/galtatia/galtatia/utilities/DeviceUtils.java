/*
 * Display helpers that read the default display's refresh rate and convert between pixels and
 * density-independent pixels using the display density.
 */
package is.galtatia.galtatia.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {

  public static float getRefreshRate(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    return display.getRefreshRate();
  }

  /**
   * Divides by the density and truncates toward zero: 45 px at density 2.0 gives 22 dp. If the
   * context, resources or metrics are null, the input comes back unchanged.
   */
  public static int dpFromPx(Context context, int pxValue) {
    int dpValue = pxValue;
    if (context != null) {
      Resources resources = context.getResources();
      if (resources != null) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm != null) {
          float logicalDensity = dm.density;
          dpValue = (int) (pxValue / logicalDensity);
        }
      }
    }

    return dpValue;
  }

  /**
   * Multiplies by the density and truncates: 10 dp gives 15 px at density 1.5 and 17 px at 1.75. A
   * null context, resources or metrics returns the dp value unchanged.
   */
  public static int pxFromDp(Context context, int dpValue) {
    int adjustedValue = dpValue;
    if (context != null) {
      Resources resources = context.getResources();
      if (resources != null) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm != null) {
          float logicalDensity = dm.density;
          adjustedValue = (int) (dpValue * logicalDensity);
        }
      }
    }

    return adjustedValue;
  }
}
