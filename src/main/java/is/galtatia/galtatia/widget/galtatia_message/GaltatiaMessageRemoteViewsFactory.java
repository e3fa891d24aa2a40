/*
 * Backs a collection widget with at most one row. The text and the widget id are read from the
 * intent once, in the constructor, and kept in final fields, so the lifecycle callbacks have
 * nothing to load or release, and a different text needs a new factory.
 */
package is.galtatia.galtatia.widget.galtatia_message;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import is.galtatia.galtatia.R;

/**
 * One-row list holding the widget's joke text, passed in the service intent.
 */
public class GaltatiaMessageRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final String joke;
    private final int widgetId;

    public GaltatiaMessageRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // Null when the intent has no "joke" extra, which makes the list empty.
        this.joke = intent.getStringExtra("joke");
        // Falls back to INVALID_APPWIDGET_ID when the extra is absent. The value is used only as
        // the row's item id.
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // Zero or one: a missing text shows no row instead of an empty one.
        return joke == null ? 0 : 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // A new RemoteViews is built for each call from the row layout. The position is ignored
        // because only position 0 can exist.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.galtatia_message_widget_row);
        views.setTextViewText(R.id.message_text_view, joke);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the system use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // With a single row, the widget id is a stable and unique item id, which matches
        // hasStableIds returning true.
        return widgetId;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
