/*
 * Prompts three kinds of home-screen widget to redraw by sending each its own update broadcast.
 * The public entry point calls three private helpers in a fixed order: detailed, daily, then
 * message widgets. Each helper finds the ids of its placed widgets and sends
 * ACTION_APPWIDGET_UPDATE with those ids, addressed to that one provider class. No state is kept
 * between calls, so calling it again simply repeats the broadcasts.
 */
package is.galtatia.galtatia.utilities;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import is.galtatia.galtatia.widget.current_detailed.CurrentDetailedWeatherWidgetProvider;
import is.galtatia.galtatia.widget.daily.DailyWidgetProvider;
import is.galtatia.galtatia.widget.galtatia_message.GaltatiaMessageWeatherWidgetProvider;

public class WidgetUtils {
    public static void refreshWidgetsForTemperatureScaleChange(Context context) {
        // A null context is ignored without error, and no widget is refreshed.
        if (context != null) {
            updateDetailedWidgets(context);
            updateDailyWidgets(context);
            updateGaltatiaMessageWidgets(context);
        }
    }

    private static void updateDetailedWidgets(Context context){
        AppWidgetManager man = AppWidgetManager.getInstance(context);
        // The ids cover every placed instance of this one provider; the array is empty when the
        // user has placed none.
        int[] ids = man.getAppWidgetIds(new ComponentName(context, CurrentDetailedWeatherWidgetProvider.class));
        // With no instances there is nothing to redraw, so no broadcast is sent.
        if (ids.length > 0) {
            // Naming the provider class makes the intent explicit, so only this provider receives
            // it and not the other two widget kinds.
            Intent intent = new Intent(context, CurrentDetailedWeatherWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The extra tells the receiver which widget ids to redraw.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same steps as the detailed widgets, for the daily provider.
     */
    private static void updateDailyWidgets(Context context){
        AppWidgetManager man = AppWidgetManager.getInstance(context);
        int[] ids = man.getAppWidgetIds(new ComponentName(context, DailyWidgetProvider.class));
        if (ids.length > 0) {
            Intent intent = new Intent(context, DailyWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same steps again, for the message provider.
     */
    private static void updateGaltatiaMessageWidgets(Context context){
        AppWidgetManager man = AppWidgetManager.getInstance(context);
        int[] ids = man.getAppWidgetIds(new ComponentName(context, GaltatiaMessageWeatherWidgetProvider.class));
        if (ids.length > 0) {
            Intent intent = new Intent(context, GaltatiaMessageWeatherWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
