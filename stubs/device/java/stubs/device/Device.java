/*
 * Stand-in for the phone the app runs on, built on Robolectric: it starts the manifest's launcher
 * activity, follows the activities the app starts and finishes (results included), fires scheduled
 * alarms, opens posted notifications and the next alarm clock, adds and removes home-screen widgets,
 * sets the device location, turns the network off and on, and taps and drags shown views. It also
 * installs what the phone would have: the app's sounds as playable media, a default SMS app
 * and a mail app. Used by the device launcher and by the tests.
 */
package stubs.device;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubs.server.WebApiServer;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    public static final String SMS_APP = "com.example.sms";
    public static final String MAIL_APP = "com.example.mail";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** Intents the app sent to other apps (share choosers, browser, settings). */
    public final List<Intent> outside = new ArrayList<>();
    private int nextWidgetId = 1;
    /** The widgets on the home screen: id and provider. */
    public final Map<Integer, ComponentName> widgets = new LinkedHashMap<>();
    private static WebApiServer server;

    /** The local web API server, started once, with the app pointed at it (before ApiClient loads). */
    public static synchronized WebApiServer server() {
        if (server == null) {
            server = WebApiServer.start(0, Paths.get("stubs/data"));
            System.setProperty("galtatia.api.url", server.baseUrl());
        }
        return server;
    }

    public Device() {
        // Frames wait for the clock: a frame that advanced it itself would keep an endless animation from ever idling.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // An hour long: Robolectric's looping player doubles its pending events at each completion.
        ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(3600000, 0);
        for (Field f : is.galtatia.galtatia.R.raw.class.getFields()) {
            Uri byName = Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + f.getName());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, byName), sound);
            try {
                Uri byId = Uri.parse("android.resource://" + app.getPackageName() + "/" + f.getInt(null));
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, byId), sound);
            } catch (IllegalAccessException ignored) {
            }
        }
        installApp(SMS_APP, filter(Intent.ACTION_SEND, "text/plain", "image/gif"));
        installApp(MAIL_APP, filter(Intent.ACTION_SEND, "text/plain", "image/gif"), mailFilter());
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS_APP);
    }

    private static IntentFilter filter(String action, String... types) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String type : types) {
            try {
                filter.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return filter;
    }

    private static IntentFilter mailFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        return filter;
    }

    private void installApp(String packageName, IntentFilter... filters) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        for (IntentFilter filter : filters) {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    /** Starts the activity the manifest names as launcher, as a tap on the app icon does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(app, info.activityInfo.name), -1);
    }

    public Activity start(Intent intent, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                pop();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() > i) {
                        pop();
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
            if (!controller.get().isFinishing()) {
                shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
                controller.windowFocusChanged(true);
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Activity activity = top.get();
        ShadowActivity shadow = shadowOf(activity);
        top.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                shadowOf(below.get()).receiveResult(new Intent(activity.getIntent()), shadow.getResultCode(), shadow.getResultIntent());
            }
            below.restart().resume();
        }
    }

    /** The window on top: a shown dialog, else the top activity's. */
    public View root() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and background work for the given time, following started and finished activities. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        long idled = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            idled += 50;
            follow();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (idled < millis || System.currentTimeMillis() < end);
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                ComponentName component = started.intent.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    start(started.intent, started.requestCode);
                } else {
                    outside.add(started.intent);
                }
                changed = true;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                runService(service);
                changed = true;
            }
            Activity top = top();
            if (top != null && top.isFinishing()) {
                pop();
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs a service the app started, as the phone would: created, then given the start command. */
    private void runService(Intent intent) {
        try {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this id name on the top screen, else the shown view with this text. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View root = root();
        View found = root == null || id == 0 ? null : shown(root, v -> v.getId() == id);
        if (found == null && root != null) {
            found = shown(root, v -> v instanceof TextView && idName.equalsIgnoreCase(String.valueOf(((TextView) v).getText())));
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describe());
        }
        return found;
    }

    private static View shown(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view; one that takes touches only (no click listener) gets a finger down and up at its centre. */
    public void tap(String idName) {
        View view = view(idName);
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            touch(view, 0.5f, 0, 0, 0);
        }
        waitFor(300);
    }

    /** A finger down on the view, three quarters along it (a clock hand near its tip), moved across by (dx, dy) and lifted there. */
    public void drag(String idName, float dx, float dy) {
        touch(view(idName), 0.75f, dx, dy, 10);
        waitFor(1000);
    }

    /**
     * A finger down on the view's middle line, the given part along it (through the view's rotation),
     * moved by (dx, dy) in the given number of steps, 10 ms apart, and up.
     */
    private static void touch(View view, float along, float dx, float dy, int moves) {
        long start = android.os.SystemClock.uptimeMillis();
        float[] point = {view.getWidth() * along, view.getHeight() / 2f};
        view.getMatrix().mapPoints(point);
        View parent = (View) view.getParent();
        int[] at = new int[2];
        parent.getLocationInWindow(at);
        float x = at[0] + view.getLeft() - parent.getScrollX() + point[0];
        float y = at[1] + view.getTop() - parent.getScrollY() + point[1];
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = moves == 0 ? 0 : Math.min(i, moves) / (float) moves;
            MotionEvent event = MotionEvent.obtain(start, start + i * 10, action, x + dx * part, y + dy * part, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    public void type(String idName, String text) {
        field(idName).setText(text);
        waitFor(300);
    }

    /** The text field with this id name, or the first one inside that view (a form field's box). */
    public TextView field(String idName) {
        View view = view(idName);
        return view instanceof TextView ? (TextView) view : firstEditText(view);
    }

    private static TextView firstEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void back() {
        top().onBackPressed();
        waitFor(300);
    }

    /** Turns the phone: the top activity is made again from its saved state, as for any configuration change. */
    public void rotate() {
        ActivityController<? extends Activity> turned = stack.get(stack.size() - 1);
        Bundle state = new Bundle();
        turned.pause().stop().saveInstanceState(state).destroy();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(turned.get().getClass(), turned.get().getIntent());
        stack.set(stack.size() - 1, controller);
        controller.setup(state);
        shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
        controller.windowFocusChanged(true);
        waitFor(300);
    }

    /** Goes to the home screen: the top activity stops and saves its state, and the app runs on in the background. */
    public void home() {
        stack.get(stack.size() - 1).pause().stop().saveInstanceState(new Bundle());
    }

    /** Comes back to the app from the home screen. */
    public void reopen() {
        stack.get(stack.size() - 1).restart().resume();
        waitFor(300);
    }

    /** Sets the fix that the device's LocationManager reports. */
    public void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        waitFor(300);
    }

    /** Turns the network off or on; the phone tells registered receivers, as it does. */
    public void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        waitFor(500);
    }

    /** Opens the next alarm clock the app set, as its entry in the system's clock does; false when there is none. */
    public boolean openNextAlarmClock() throws Exception {
        AlarmManager.AlarmClockInfo next = ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
        if (next == null) {
            return false;
        }
        next.getShowIntent().send();
        waitFor(300);
        return true;
    }

    /** Fires the next alarm the app scheduled; false when there is none. */
    public boolean fireNextAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) {
            return false;
        }
        alarms.fireAlarm(alarm);
        waitFor(500);
        return true;
    }

    /** Adds a widget of the given provider to the home screen and runs its configuration activity. */
    public int addWidget(String provider) {
        // A phone hands widget broadcasts to the named provider only; Robolectric also to every provider matching the action.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof android.appwidget.AppWidgetProvider) {
                w.intentFilter = new IntentFilter();
            }
        }
        // Each update draws a new view, so a list takes the update's adapter intent.
        shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);
        int id = nextWidgetId++;
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, new ComponentName(app, provider));
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        String pkg = provider.substring(0, provider.lastIndexOf('.'));
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(configure, 0)) {
            if (info.activityInfo.name.startsWith(pkg + ".")) {
                start(configure.setClassName(app, info.activityInfo.name).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), -1);
            }
        }
        waitFor(300);
        widgets.put(id, new ComponentName(app, provider));
        return id;
    }

    /** Removes the widget from the home screen; its provider hears of the deletion. */
    public void removeWidget(int id) {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(widgets.remove(id))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        waitFor(300);
    }

    public View widget(int id) {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        if (view == null) {
            return null;
        }
        // Laid out as on a home screen, so a list fills its rows from the widget's service.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 400);
        return view;
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    public void open(Notification notification) throws Exception {
        notification.contentIntent.send();
        waitFor(500);
    }

    /** The top screen's class and the texts that are on screen. */
    public String describe() {
        Activity top = top();
        if (top == null) {
            return "(home screen)";
        }
        StringBuilder out = new StringBuilder(top.getClass().getSimpleName());
        texts(root(), out);
        return out.toString();
    }

    public static void texts(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("\n  ").append(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
