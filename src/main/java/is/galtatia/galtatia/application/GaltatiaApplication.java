/*
 * Sets up process-wide services at startup: multidex in attachBaseContext, then crash reporting,
 * activity lifecycle tracking, the Facebook SDK, Fresco image loading, Tune and the default Realm
 * configuration in onCreate. It also keeps the application context in a static field so code
 * without a Context can reach it through getAppContext.
 */
package is.galtatia.galtatia.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.tune.Tune;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import is.galtatia.galtatia.realm.MigrationFactory;

public class GaltatiaApplication extends Application {

    /**
     * Set in onCreate and null before that, so getAppContext returns null if called earlier.
     */
    private static Context context;
    private static final String TUNE_ADVERTISER_ID = "YOUR_TUNE_ADVERTISER_ID";
    private static final String TUNE_CONVERSION_KEY = "YOUR_TUNE_CONVERSION_KEY";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // SDKs below start.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Stored before the Facebook call below, which reads it back through getAppContext.
        GaltatiaApplication.context = getApplicationContext();

        registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(this));


        FacebookSdk.sdkInitialize(GaltatiaApplication.getAppContext());
        AppEventsLogger.activateApp(this);

        Fresco.initialize(this);

        Tune.init(this, TUNE_ADVERTISER_ID, TUNE_CONVERSION_KEY);

        // Initialize Realm
        RealmMigration migration = MigrationFactory.createMigration();
        // Every later Realm.getDefaultInstance call uses this configuration, so it has to be set
        // before any Realm access; the migration upgrades database files written under an older
        // schema version.
        RealmConfiguration config = new RealmConfiguration.Builder(this).schemaVersion(SCHEMA_VERSION).migration(migration).build();
        Realm.setDefaultConfiguration(config);
    }

    /**
     * Realm compares this with the version of the stored file, so model changes need a higher
     * value and matching migration steps.
     */
    private static final int SCHEMA_VERSION = 5;

    public static Context getAppContext() {
        return GaltatiaApplication.context;
    }
}
