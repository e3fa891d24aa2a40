/*
 * Hides the soft keyboard, either for the activity's focused view or for a given view. Both
 * methods take a window token and do nothing when no keyboard is accepting text or no token
 * exists.
 */
package is.galtatia.galtatia.utilities;

import android.content.Context;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

  public static void hideKeyboard(AppCompatActivity activity) {
    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    // only hide when the soft keyboard is currently accepting text
    if (inputManager.isAcceptingText()) {
      // With no focused view there is no window token to hide the keyboard from, so nothing
      // happens.
      View currentFocusedView = activity.getCurrentFocus();
      if (currentFocusedView != null) {
        IBinder binder = currentFocusedView.getWindowToken();
        if (binder != null) {
          // Flag 0 sets neither the implicit-only nor the not-always condition, so the keyboard is
          // hidden however it was shown.
          inputManager.hideSoftInputFromWindow(binder, 0);
        }
      }
    }
  }

  /**
   * Uses the given view's window token, so it works even when the activity has no focused view.
   * The view must be attached to a window; otherwise the token is null and nothing happens.
   */
  public static void hideKeyboardFromView(View view, AppCompatActivity activity) {
    InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    // only hide when the soft keyboard is currently accepting text
    if (inputManager.isAcceptingText()) {
      IBinder binder = view.getWindowToken();
      if (binder != null) {
        inputManager.hideSoftInputFromWindow(binder, 0);
      }
    }
  }
}
