/*
 * Checks two edge cases of ConsoleView. Clearing before any text was output and then drawing must
 * not throw. Output that arrives while a clear is running must complete that clear, run its
 * callback exactly once, and leave only the new text shown.
 */
package is.galtatia.galtatia.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsoleViewTest {

    private ConsoleView shownConsole() {
        new Device();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsoleView console = new ConsoleView(activity);
        activity.setContentView(console);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return console;
    }

    @Test
    public void clearingBeforeAnyOutputDrawsAndOutputDuringAClearCompletesItOnce() {
        ConsoleView console = shownConsole();
        // A null callback: this clear has no completion action to run.
        console.clearConsole(null);
        console.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        console.outputStringToConsole("Hello there.");
        // Two seconds of looper time let the first output settle before the clear starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A one-element array so the lambda can count its calls.
        int[] cleared = new int[1];
        console.clearConsole(() -> cleared[0]++);
        console.outputStringToConsole("New words.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, cleared[0]);
        assertEquals("New words.", console.getText().toString());
    }
}
