/*
 * Checks that getFormattedTime, with the system set to 12-hour time, writes hour 18 minute 5 as
 * 6:05 followed by the app's post-meridiem string, and hour 0 minute 30 as 12:30 followed by its
 * ante-meridiem string. Midnight maps to 12, not 0.
 */
package is.galtatia.galtatia.utilities;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void formatsTimeWithTheMeridiemStrings() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertEquals("6:05 " + context.getString(is.galtatia.galtatia.R.string.post_meridiem), TimeUtils.getFormattedTime(context, 18, 5));
        assertEquals("12:30 " + context.getString(is.galtatia.galtatia.R.string.ante_meridiem), TimeUtils.getFormattedTime(context, 0, 30));
    }
}
