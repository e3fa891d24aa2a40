/*
 * Builds a share chooser limited to the apps in a given package list. It asks the package manager
 * which activities accept the target's action and type, and builds one explicit send intent per
 * matching activity, carrying the subject, the text and an optional image. These are handed to a
 * chooser. When none match, it falls back to a plain chooser over the original target.
 */
package is.galtatia.galtatia.forecast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import is.galtatia.galtatia.R;

import java.util.ArrayList;
import java.util.List;

public class JokeChooserIntent {

    public static Intent create(Context context, Intent target, String title, String subject, String predicate, Uri imageUri, List<String> packages) {
        // Only the target's action and type are used to find candidate activities.
        Intent dummy = new Intent(target.getAction());
        dummy.setType(target.getType());
        List<Intent> targetedIntents = new ArrayList<>();

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(dummy, 0);
        for (ResolveInfo ri : resInfo) {
            ActivityInfo ai = ri.activityInfo;

            if(ai != null && packages.contains(ai.packageName)) {
                String packageName = ai.packageName;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(target.getType());

                // Add subject and text to the intent
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // The predicate is stored under sms_body here and also as EXTRA_TEXT below.
                intent.putExtra("sms_body", predicate);

                // Any package name containing twitter gets the formatted handle suffix appended
                // after a space.
                if (packageName.contains("twitter")) {
                    // Add Twitter handle to Twitter messages
                    String twitterSuffix = String.format(context.getString(R.string.twitter_suffix), "@exampleWeatherApp");
                    intent.putExtra(Intent.EXTRA_TEXT, predicate + " " + twitterSuffix);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, predicate);
                }

                if (imageUri != null) {
                    // Add gif
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }

                // LabeledIntent carries the activity's own label and icon, so the chooser lists it
                // like a normal app entry.
                targetedIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(context.getPackageManager()), ri.icon));
            }
        }

        // With no listed app installed, the chooser offers every app that takes the share.
        if (targetedIntents.isEmpty()) {
            target.putExtra(Intent.EXTRA_SUBJECT, subject);
            target.putExtra(Intent.EXTRA_TEXT, predicate);
            return Intent.createChooser(target, title);
        }

        // The first intent becomes the chooser's main target and is removed from the list, and the
        // rest go in EXTRA_INITIAL_INTENTS. With three matches, one is the target and two are
        // extra entries, so none appears twice.
        Intent chooserIntent = Intent.createChooser(targetedIntents.get(0), title);
        targetedIntents.remove(0);
        Parcelable[] targetedIntentsParcelable = targetedIntents.toArray(new Parcelable[targetedIntents.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedIntentsParcelable);

        return chooserIntent;
    }
}
