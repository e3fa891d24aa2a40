/*
 * Handles the home-screen widget lifecycle for weather widgets whose settings are stored in Realm
 * as WeatherWidget records keyed by widget id. On update, each record picks a location: the device
 * location when that is enabled and allowed, otherwise the stored location, otherwise the default.
 * It then hands that location to the subclass's loadForLocation. On delete, the records for the
 * removed ids are deleted together with their stored locations.
 */
package is.galtatia.galtatia.widget.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import is.galtatia.galtatia.location.LocationObserver;
import is.galtatia.galtatia.location.LocationObserverResult;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.utilities.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWeatherWidgetProvider extends AppWidgetProvider {

    public abstract void loadForLocation(Location location, boolean isCurrentLocation, Context context, int widgetId);

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Realm realm = Realm.getDefaultInstance();
        // Each widget id gets its own transaction, so a failure on one id leaves the commits for
        // earlier ids in place.
        for (int id : appWidgetIds) {
            realm.beginTransaction();
            // The locations are gathered into a plain list first and removed only after the walk
            // over the widget results ends.
            List<Location> deletedLocations = new ArrayList<>();
            RealmResults<WeatherWidget> widgets = realm.where(WeatherWidget.class).equalTo("widgetId", id).findAll();
            for (WeatherWidget widget : widgets) {
                if (widget.getLocation() != null) {
                    deletedLocations.add(widget.getLocation());
                }
            }
            for (Location location : deletedLocations) {
                location.removeFromRealm();
            }
            // Deletes the matched widget records themselves from Realm, not just the in-memory
            // list.
            widgets.clear();
            realm.commitTransaction();
        }
        realm.close();
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Realm realm = Realm.getDefaultInstance();
        for (final int widgetId : appWidgetIds) {
            RealmResults<WeatherWidget> widgets = realm.where(WeatherWidget.class).equalTo("widgetId", widgetId).findAll();
            for (WeatherWidget widget : widgets) {
                if (widget.isUseCurrentLocation() && LocationUtils.isLocationAccessAllowed(context)) {
                    // Each widget that uses the current location gets its own observer, which is
                    // torn down as soon as its single request completes.
                    final LocationObserver observer = new LocationObserver();
                    observer.setUp(context);
                    observer.startMonitoring();
                    observer.requestCurrentLocation(new LocationObserver.LocationRequestCompletion() {
                        @Override
                        public void completed(LocationObserverResult result) {
                            observer.tearDown();
                            // When no location fix comes back, the widget falls back to the
                            // default location rather than staying empty.
                            if (result.getLocation() != null) {
                                loadForLocation(result.getLocation(), true, context, widgetId);
                            } else {
                                loadForDefaultLocation(context, widgetId);
                            }
                        }
                    });
                } else {
                    // A stored location is used only if it has a geohash, because the loaders
                    // cannot make a request without one.
                    if ((widget.getLocation() != null) && (widget.getLocation().getGeohash() != null)) {
                        loadForLocation(widget.getLocation(), false, context, widgetId);
                    } else {
                        loadForDefaultLocation(context, widgetId);
                    }
                }
            }
        }
        realm.close();
    }

    private void loadForDefaultLocation(Context context, int widgetId) {
        // The default location is not stored in Realm and is never flagged as the current
        // location.
        loadForLocation(Location.defaultLocationOutsideOfRealm(), false, context, widgetId);
    }
}
