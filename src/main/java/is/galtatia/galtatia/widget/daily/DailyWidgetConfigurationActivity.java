/*
 * Supplies the daily forecast widget's part of the shared configuration flow. Given the stored
 * widget record, it applies the provider's initial layout and then sends that provider an update
 * broadcast for this one widget id.
 */
package is.galtatia.galtatia.widget.daily;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.widget.base.WidgetConfigurationActivity;

/**
 * Configures a new widget: draws its placeholders, then asks the provider for the first update.
 */
public class DailyWidgetConfigurationActivity extends WidgetConfigurationActivity {

    @Override
    public void layOutWithWidgetData(WeatherWidget widget) {
        // The placeholder layout is applied first, so the widget has views in place before the
        // update from the broadcast below fills them.
        DailyWidgetProvider.setWidgetInitialLayout(this, widget);

        Intent intent = new Intent(this, DailyWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The explicit intent targets only this provider class, and the ids array holds just the
        // new widget, so no other widget is refreshed.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget.getWidgetId()});
        sendBroadcast(intent);
    }
}
