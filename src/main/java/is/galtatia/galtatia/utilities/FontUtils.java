/*
 * Names font files stored under the app's assets fonts folder and loads any of them as a Typeface.
 */
package is.galtatia.galtatia.utilities;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

  public static final String BRANDON_TEXT_BLACK = "fonts/Brandon_txt_blk.otf";
  public static final String BRANDON_TEXT_BOLD = "fonts/Brandon_txt_bld.otf";
  public static final String BRANDON_TEXT_MEDIUM = "fonts/Brandon_txt_med.otf";
  public static final String GORDON_BLACK = "fonts/Gordon-Black.otf";
  public static final String SS_JUNIOR = "fonts/ss-junior.otf";

  /**
   * fontName must be a path relative to the assets folder, such as the constants above; a path
   * with no matching asset makes Typeface creation fail.
   */
  public static Typeface getTypefaceForFont(Context context, String fontName) {
    return Typeface.createFromAsset(context.getAssets(), fontName);
  }
}
