/*
 * Builds the Realm migration that upgrades the stored schema from version 0 up to version 5.
 * migrate advances oldVersion one step at a time until it reaches newVersion and applies each
 * version's changes in turn. A store at version 2 opened for version 5 therefore runs the steps
 * for 2, 3 and 4, in that order. Each step looks up classes by name, so User, Location and
 * Settings must already exist in the schema when it runs.
 */
package is.galtatia.galtatia.realm;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import is.galtatia.galtatia.alarms.Days;

// Migrates data from older schema versions to the current one,
// one version step at a time.

public class MigrationFactory {
    public static RealmMigration createMigration() {
        return new RealmMigration() {
            @Override
            public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                RealmSchema schema = realm.getSchema();
                // The loop reuses oldVersion as its counter. Each version check is a separate if,
                // so one step body matches per iteration, and versions 5 and above match none.
                for (; oldVersion < newVersion; oldVersion++) {
                    if (oldVersion == 0) {
                        // Here is the changelog:
                        //  - Added WeatherNotification
                        //  - User searchHistory list
                        //  - Settings has hasSeenNotificationRequest
                        //  - Settings has hasSeenNotificationRequestOnThisDevice
                        //  - Settings has morning/evening/weekend notifications
                        //  - Give existing settings default notifications
                        
                        schema.create("WeatherNotification")
                                .addField("enabled", boolean.class)
                                .addField("hour", int.class)
                                .addField("minutes", int.class)
                                .addField("daysOfWeek", int.class);
                        
                        // Adds a list of Location links to every User.
                        schema.get("User")
                                .addRealmListField("searchHistory", schema.get("Location"));
                        
                        // The WeatherNotification class created just above must exist before
                        // Settings can get object fields of that type.
                        schema.get("Settings")
                                .addField("hasSeenNotificationRequest", boolean.class)
                                .addField("hasSeenNotificationRequestOnThisDevice", boolean.class)
                                .addRealmObjectField("morningNotification", schema.get("WeatherNotification"))
                                .addRealmObjectField("eveningNotification", schema.get("WeatherNotification"))
                                .addRealmObjectField("weekendNotification", schema.get("WeatherNotification"));

                        // Give existing settings default notifications
                        DynamicRealmObject settings = realm.where("Settings").findFirst();

                        // Only the first Settings object found receives defaults, and if none is
                        // stored nothing is created. Fields left unset keep their defaults, so
                        // each notification has minutes 0 and enabled false; the morning one, for
                        // example, is 08:00 on weekdays.
                        if (settings != null) {
                            DynamicRealmObject morningNotification = realm.createObject("WeatherNotification");
                            morningNotification.set("hour",8);
                            morningNotification.set("daysOfWeek",Days.weekdays());
                            settings.set("morningNotification", morningNotification);

                            DynamicRealmObject eveningNotification = realm.createObject("WeatherNotification");
                            eveningNotification.set("hour",18);
                            eveningNotification.set("daysOfWeek",Days.weekdays());
                            settings.set("eveningNotification", eveningNotification);

                            DynamicRealmObject weekendNotification = realm.createObject("WeatherNotification");
                            weekendNotification.set("hour",8);
                            weekendNotification.set("daysOfWeek",Days.weekend());
                            settings.set("weekendNotification", weekendNotification);
                        }

                    }

                    // Creates the WeatherWidget class, keyed by widgetId, with a link to a
                    // Location.
                    if(oldVersion == 1){
                        schema.create("WeatherWidget")
                            .addField("widgetId", int.class, FieldAttribute.PRIMARY_KEY)
                            .addField("useCurrentLocation", boolean.class)
                            .addRealmObjectField("location", schema.get("Location"));
                    }

                    // Adds three alert subscription flags to Settings; existing rows get false.
                    if(oldVersion == 2) {
                        schema.get("Settings")
                            .addField("subscribedToAlertSevereWeather", boolean.class)
                            .addField("subscribedToAlertRain", boolean.class)
                            .addField("subscribedToAlertMusings", boolean.class);
                    }

                    // Location gains two String fields in two separate steps, one for each
                    // version.
                    if(oldVersion == 3) {
                        schema.get("Location")
                            .addField("geohash", String.class);
                    }

                    if(oldVersion == 4) {
                        schema.get("Location")
                            .addField("formattedName", String.class);
                    }
                }
            }
        };
    }
}
