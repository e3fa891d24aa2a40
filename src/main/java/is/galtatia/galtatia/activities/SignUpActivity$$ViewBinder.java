/*
 * Connects each view field of a SignUpActivity to its view in a source, and can clear those fields
 * again. bind() looks up each id through the ButterKnife Finder, which requires the view to be
 * present, and then casts it to the field's declared type. The quoted field name is used only to
 * describe a lookup or cast failure. unbind() sets the same eight fields back to null so the
 * activity stops holding its views.
 */
package is.galtatia.galtatia.activities;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

public class SignUpActivity$$ViewBinder<T extends is.galtatia.galtatia.activities.SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps, find then cast, so a missing id and a wrong view type are
    // reported separately under the same field label.
    view = finder.findRequiredView(source, R.id.sign_up_content_view, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.sign_up_content_view, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.console_view, "field 'consoleView'");
    target.consoleView = finder.castView(view, R.id.console_view, "field 'consoleView'");
    view = finder.findRequiredView(source, R.id.galtatia_bed, "field 'ponchosBed'");
    target.ponchosBed = finder.castView(view, R.id.galtatia_bed, "field 'ponchosBed'");
    view = finder.findRequiredView(source, R.id.galtatia, "field 'galtatia'");
    target.galtatia = finder.castView(view, R.id.galtatia, "field 'galtatia'");
    view = finder.findRequiredView(source, R.id.alarm_clock, "field 'alarmClock'");
    target.alarmClock = finder.castView(view, R.id.alarm_clock, "field 'alarmClock'");
    view = finder.findRequiredView(source, R.id.sleeping_mask, "field 'sleepingMask'");
    target.sleepingMask = finder.castView(view, R.id.sleeping_mask, "field 'sleepingMask'");
    view = finder.findRequiredView(source, R.id.action_button, "field 'actionButton'");
    target.actionButton = finder.castView(view, R.id.action_button, "field 'actionButton'");
    view = finder.findRequiredView(source, R.id.bed_scene_layout, "field 'bedSceneContainer'");
    target.bedSceneContainer = finder.castView(view, R.id.bed_scene_layout, "field 'bedSceneContainer'");
  }

  /**
   * After this, any code in the activity that touches these fields reads null, so it must run only
   * once no callback still uses the views.
   */
  @Override public void unbind(T target) {
    target.contentView = null;
    target.consoleView = null;
    target.ponchosBed = null;
    target.galtatia = null;
    target.alarmClock = null;
    target.sleepingMask = null;
    target.actionButton = null;
    target.bedSceneContainer = null;
  }
}
