package is.galtatia.galtatia.widget;

import android.Manifest;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.utilities.WidgetUtils;
import is.galtatia.galtatia.widget.base.WidgetConfigurationActivity;
import is.galtatia.galtatia.widget.current_detailed.CurrentDetailedWeatherWidgetProvider;
import is.galtatia.galtatia.widget.current_simple.CurrentSimpleWeatherWidgetProvider;
import is.galtatia.galtatia.widget.daily.DailyWidgetProvider;
import is.galtatia.galtatia.widget.galtatia_message.GaltatiaMessageWeatherWidgetProvider;
import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    @BeforeClass
    public static void startServer() {
        Device.server();
    }

    @Before
    public void storeUser() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(User.class).defaultInit(realm);
        realm.commitTransaction();
        realm.close();
    }

    /** Adds a widget; its configuration screen opens, and the place found for the text (or the current location) is chosen. */
    private int add(Class<?> provider, String search) {
        // Frames run freely only while the widget is bound and its configuration activity starts.
        ShadowChoreographer.setPaused(false);
        int id = device.addWidget(provider.getName());
        // Frames then follow the clock: else the list service's start idles the looper through the
        // search loader of the finishing screen for ever.
        ShadowChoreographer.setPaused(true);
        // Derives the configuration class from the provider name:
        // CurrentSimpleWeatherWidgetProvider becomes CurrentSimpleWidgetConfigurationActivity, and
        // DailyWidgetProvider, which the first replace leaves alone, becomes
        // DailyWidgetConfigurationActivity.
        String configure = provider.getName().replace("WeatherWidgetProvider", "WidgetConfigurationActivity").replace("WidgetProvider", "WidgetConfigurationActivity");
        assertEquals(configure, device.top().getClass().getName());
        // A null search means current location: the field is tapped first, then the Use current
        // location text.
        if (search == null) {
            device.tap("search_edit_text");
            device.tap("Use current location");
        } else {
            device.type("search_edit_text", search);
            // The done action stands in for the keyboard's done key and submits the search.
            device.field("search_edit_text").onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // When the configuration screen finishes it is popped off the stack, leaving no activity,
        // so a null top means the choice went through.
        await(() -> device.top() == null);
        return id;
    }

    private void await(BooleanSupplier condition) {
        // At most 100 polls of 150 ms each, about 15 seconds, before the assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            device.waitFor(150);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String texts(int id) {
        StringBuilder out = new StringBuilder();
        // Collects only the widget's visible texts with nonzero alpha, each on its own line.
        Device.texts(device.widget(id), out);
        return out.toString();
    }

    private void awaitText(int id, String text) {
        for (int i = 0; i < 100 && !texts(id).contains(text); i++) {
            device.waitFor(150);
        }
        assertTrue(texts(id), texts(id).contains(text));
    }

    private String text(int widget, int view) {
        return ((TextView) device.widget(widget).findViewById(view)).getText().toString();
    }

    private int image(int widget, int view) {
        // The resource id the ImageView's drawable was created from, for comparing with R.drawable
        // ids.
        return shadowOf(((ImageView) device.widget(widget).findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    private static WeatherWidget stored(Realm realm, int id) {
        // Null when no row has this widget id, as after a deletion.
        return realm.where(WeatherWidget.class).equalTo("widgetId", id).findFirst();
    }

    @Test
    public void choosingASearchedPlaceStoresTheWidgetAndShowsItsFirstLayout() {
        // Nome has no forecast, so each widget keeps its first layout.
        int[] ids = {add(CurrentSimpleWeatherWidgetProvider.class, "Nome"), add(CurrentDetailedWeatherWidgetProvider.class, "Nome"),
                add(DailyWidgetProvider.class, "Nome"), add(GaltatiaMessageWeatherWidgetProvider.class, "Nome")};
        // Half a second for the widget updates to run before the views are read.
        device.waitFor(500);
        Realm realm = Realm.getDefaultInstance();
        for (int id : ids) {
            assertEquals("Nome", stored(realm, id).getLocation().getCity());
            assertFalse(stored(realm, id).isUseCurrentLocation());
            assertEquals("Nome", text(id, R.id.location_text_view));
            assertEquals(R.drawable.globe, image(id, R.id.location_image_view));
        }
        realm.close();
        // With no forecast the temperatures stay at the --° placeholder and the message widget
        // keeps its default icon.
        assertEquals("--°", text(ids[0], R.id.temperature_text_view));
        assertEquals("--°", text(ids[1], R.id.temperature_text_view));
        assertEquals("--°", text(ids[2], R.id.day_four_temperature_text_view));
        assertEquals(R.drawable.widget_galtatia, image(ids[3], R.id.weather_icon));
    }

    @Test
    public void anUpdateShowsThePlacesMetrics() throws Exception {
        int simple = add(CurrentSimpleWeatherWidgetProvider.class, "Chicago");
        int detailed = add(CurrentDetailedWeatherWidgetProvider.class, "Chicago");
        int daily = add(DailyWidgetProvider.class, "New York");
        int message = add(GaltatiaMessageWeatherWidgetProvider.class, "Chicago");

        // Each awaitText polls for up to about 15 seconds before its asserts.
        awaitText(simple, "Foggy");
        assertEquals(R.drawable.two_by_two_simple_fog, image(simple, R.id.weather_icon));
        awaitText(detailed, "58°");
        assertEquals("Foggy", text(detailed, R.id.summary_text_view));
        assertEquals(R.drawable.two_by_two_detailed_fog, image(detailed, R.id.weather_icon));
        awaitText(daily, "82°");
        // The four daily temperatures are joined in day order, so one assert checks both the
        // values and their order.
        assertEquals("75°70°78°82°", text(daily, R.id.day_one_temperature_text_view) + text(daily, R.id.day_two_temperature_text_view)
                + text(daily, R.id.day_three_temperature_text_view) + text(daily, R.id.day_four_temperature_text_view));
        assertEquals("New York", text(daily, R.id.location_text_view));
        awaitText(message, "58°");
        assertEquals("Foggy", text(message, R.id.summary_text_view));
        // The list's row comes from the widget service's factory.
        awaitText(message, "Gusts to 26 mph, high of 69°. Frizz odds: certain.");
    }

    @Test
    public void aCurrentLocationWidgetUsesTheDeviceLocation() {
        // The permission and a network fix are set before adding, so the current-location choice
        // can be resolved.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        device.setLocation(41.886, -87.618);
        int id = add(CurrentDetailedWeatherWidgetProvider.class, null);
        Realm realm = Realm.getDefaultInstance();
        assertTrue(stored(realm, id).isUseCurrentLocation());
        // A current-location widget stores no Location row; the city shown below comes from the
        // device's fix.
        assertNull(stored(realm, id).getLocation());
        realm.close();
        awaitText(id, "58°");
        assertEquals("Chicago", text(id, R.id.location_text_view));
        assertEquals(R.drawable.current_location_widget, image(id, R.id.location_image_view));
    }

    @Test
    public void deletingAWidgetRemovesItsStoredRow() {
        int kept = add(DailyWidgetProvider.class, "Nome");
        int deleted = add(DailyWidgetProvider.class, "Chicago");
        Realm realm = Realm.getDefaultInstance();
        // Counts Location rows before removal: deleting one widget must remove exactly one, while
        // the kept widget still has Nome.
        int locations = realm.where(Location.class).findAll().size();
        // Sends ACTION_APPWIDGET_DELETED straight to this widget's provider component, then waits
        // 300 ms.
        device.removeWidget(deleted);
        assertNull(stored(realm, deleted));
        assertEquals("Nome", stored(realm, kept).getLocation().getCity());
        assertEquals(locations - 1, realm.where(Location.class).findAll().size());
        realm.close();
    }

    @Test
    public void changingTheTemperatureScaleUpdatesDetailedDailyAndMessageWidgets() throws Exception {
        int detailed = add(CurrentDetailedWeatherWidgetProvider.class, "New York");
        int daily = add(DailyWidgetProvider.class, "New York");
        int message = add(GaltatiaMessageWeatherWidgetProvider.class, "New York");
        awaitText(detailed, "66°");
        awaitText(daily, "75°");
        awaitText(message, "66°");

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The new scale is committed before the refresh; afterwards 66° becomes 19° and 75°
        // becomes 24°, as (66 − 32) × 5/9 ≈ 18.9 and (75 − 32) × 5/9 ≈ 23.9 round.
        realm.where(User.class).findFirst().getSettings().setTemperatureScale(1);
        realm.commitTransaction();
        realm.close();
        // Redraws the added widgets once the write above has committed.
        WidgetUtils.refreshWidgetsForTemperatureScaleChange(app);
        awaitText(detailed, "19°");
        awaitText(daily, "24°");
        awaitText(message, "Hold on to your hat: gusts to 32 km/h and a high of 24°.");
        // The message widget's temperature view changes too, not only its message text.
        assertEquals("19°", text(message, R.id.temperature_text_view));
    }
}
