/*
 * Routes a broadcast to a screen. A true isNotification extra opens the notifications list.
 * Otherwise an identifier extra opens AlarmActivity, but only when Realm holds a matching alarm.
 * Both activities start with FLAG_ACTIVITY_NEW_TASK because a receiver's context has no task of
 * its own. A broadcast without extras does nothing.
 */
package is.galtatia.galtatia.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.realm.Realm;

import is.galtatia.galtatia.notifications.ViewNotificationsActivity;
import is.galtatia.galtatia.realm.Alarm;

public class ViewAlarmReceiver extends BroadcastReceiver {

    /**
     * Public names that senders use to build intents this receiver understands.
     */
    public static final String NAME = "is.galtatia.galtatia.VIEW_ALARM";
    public static final String NOTIFICATION_EXTRA = "isNotification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            boolean isNotification = bundle.getBoolean(NOTIFICATION_EXTRA, false);
            if (isNotification) {

                //send the user to the view notifications screen
                Intent viewNotificationIntent = new Intent(context, ViewNotificationsActivity.class);
                viewNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewNotificationIntent);

            } else {
                String alarmIdentifier = bundle.getString("identifier");
                if (alarmIdentifier != null) {
                    // A Realm instance is opened only for this lookup and closed afterward,
                    // whether or not an alarm was found.
                    Realm realm = Realm.getDefaultInstance();

                    Alarm alarm = realm.where(Alarm.class).equalTo("identifier", alarmIdentifier).findFirst();
                    if (alarm != null) {
                        //right now let's just go to the alarm screen if the alarm exists

                        Intent viewAlarmIntent = new Intent(context, AlarmActivity.class);
                        viewAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Hands the identifier on under the same "identifier" key the receiver
                        // read it from.
                        viewAlarmIntent.putExtra("identifier", alarmIdentifier);

                        context.startActivity(viewAlarmIntent);
                    }
                    realm.close();
                }
            }

        }
    }
}
