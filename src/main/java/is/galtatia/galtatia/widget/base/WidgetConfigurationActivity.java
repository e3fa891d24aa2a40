/*
 * Configuration screen for a newly placed weather widget: it reads the widget id from the
 * launching intent and shows a search fragment in selection mode. Picking a location or the
 * current location saves a WeatherWidget record in a Realm transaction, lets the subclass draw the
 * first layout through layOutWithWidgetData, then returns RESULT_OK with the id. Every other exit
 * keeps the RESULT_CANCELED set at startup.
 */
package is.galtatia.galtatia.widget.base;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.modal.ModalFragment;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.WeatherWidget;
import is.galtatia.galtatia.search.SearchFragment;

public abstract class WidgetConfigurationActivity extends ModalSearchActivity implements SearchFragment.SelectionListener {

    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id, and onCreate then cancels
     * at once.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private WeatherWidget widget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so that finishing early by any path reports a cancelled configuration to the
        // widget host.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widget_configuration_activity);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            cancel();
        } else {
            widget = new WeatherWidget();
            widget.setWidgetId(widgetId);

            SearchFragment searchFragment = SearchFragment.newInstance(SearchFragment.Type.SELECTION);
            searchFragment.setSelectionListener(this);

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, searchFragment).commit();
        }
    }

    /**
     * Called after the record is committed and before finishing, so the widget has content when
     * the host gets the result.
     */
    public abstract void layOutWithWidgetData(WeatherWidget widget);

    public void finishSuccessfully() {
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * View-argument overload so a layout button can bind its click straight to cancel.
     */
    public void cancel(View view) {
        cancel();
    }

    public void cancel() {
        finish();
    }

    // --------------------------------------
    // region SelectionListener
    // --------------------------------------

    @Override
    public void userDidChooseCurrentLocation() {
        getRealm().beginTransaction();
        // The managed copy returned by Realm replaces the field, so the setters below write to the
        // stored record inside the open transaction.
        widget = getRealm().copyToRealmOrUpdate(widget);
        widget.setUseCurrentLocation(true);
        widget.setLocation(null);
        getRealm().commitTransaction();

        layOutWithWidgetData(widget);
        finishSuccessfully();
    }

    @Override
    public void userDidChooseLocation(Location location) {
        getRealm().beginTransaction();
        widget = getRealm().copyToRealmOrUpdate(widget);
        // The chosen location is copied into the same Realm so the stored widget refers to a
        // managed object.
        widget.setLocation(location.copyToRealm(getRealm()));
        widget.setUseCurrentLocation(false);
        getRealm().commitTransaction();

        layOutWithWidgetData(widget);
        finishSuccessfully();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int messageFragmentIndex = fragmentManager.getBackStackEntryCount() - 1;
        if (messageFragmentIndex >= 0) {
            FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(messageFragmentIndex);
            if ("modal".equals(backEntry.getName())) {
                // A top back stack entry named modal whose fragment is found is closed as
                // cancelled and consumes the press; an empty stack or any other entry falls
                // through to the usual back handling.
                ModalFragment fragment = (ModalFragment) getSupportFragmentManager().findFragmentByTag(backEntry.getName());
                if (fragment != null) {
                    fragment.finish(ModalFragment.CompletionState.CANCELLED);
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    // --------------------------------------
    // endregion
    // --------------------------------------

}
