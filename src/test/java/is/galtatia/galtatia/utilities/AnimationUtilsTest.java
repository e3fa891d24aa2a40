/*
 * Checks how AnimationUtils reports the end of animations to their callbacks. A fade-out cut short
 * by a fade-in must report false once, and a slide-in that finished must not be reported again
 * when press and depress run on the same view. Time moves by idling Robolectric's main looper in
 * 50 ms steps.
 */
package is.galtatia.galtatia.utilities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilsTest {

    private View shownView() {
        // Built only for its side effects, such as pausing Choreographer frames so that they
        // follow the looper clock.
        new Device();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view;
    }

    private static void run(long millis) {
        // Idles in whole 50 ms steps, rounding up: run(100) idles twice and run(120) three times.
        for (long ran = 0; ran < millis; ran += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aCancelledFadeReportsOnlyTheCancelAndAFinishedOneIsNotCalledAgainByAPress() {
        View view = shownView();
        List<Boolean> first = new ArrayList<>();
        AnimationUtils.fadeOut(view, 500, first::add);
        run(100);
        AnimationUtils.fadeIn(view, 500, null);
        run(1000);
        // Only false is recorded: the cancel is reported once and the fade-out never reports
        // finishing.
        assertEquals(Arrays.asList(false), first);

        List<Boolean> second = new ArrayList<>();
        AnimationUtils.slideIn(view, 100, 0, second::add);
        run(1000);
        AnimationUtils.press(view);
        run(100);
        AnimationUtils.depress(view);
        run(1000);
        // The single true is the slide-in's finish; press and depress add nothing to this list.
        assertEquals(Arrays.asList(true), second);
    }
}
