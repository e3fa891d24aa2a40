/*
 * Checks that starting the application, which Robolectric does before the test, has run each
 * set-up step in onCreate. It looks for the app context, the Fresco image pipeline, log entries
 * under the FacebookSdk and Tune tags, and a default Realm stored as default.realm in the app's
 * files directory.
 */
package is.galtatia.galtatia.application;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.realm.Realm;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GaltatiaApplicationTest {

    @Test
    public void onCreateRunsEverySetUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GaltatiaApplication);
        assertNotNull(GaltatiaApplication.getAppContext());
        assertNotNull(Fresco.getImagePipeline());
        assertFalse(ShadowLog.getLogsForTag("FacebookSdk").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("Tune").isEmpty());
        Realm realm = Realm.getDefaultInstance();
        // The default Realm path has to be the standard file name inside getFilesDir().
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm").getAbsolutePath(), realm.getPath());
        realm.close();
    }
}
