/*
 * Connects each view field of a NightstandActivity to the view with the matching id in its
 * inflated layout, and clears those fields again. bind looks up every id with findRequiredView, so
 * a layout that lacks one of these ids fails at bind time instead of leaving a null field. It then
 * casts the view to the field's declared type. unbind nulls the same thirteen fields so the
 * activity no longer holds its views. The two methods must stay in step: a field added to one
 * needs a matching entry in the other.
 */
package is.galtatia.galtatia.alarms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

/**
 * The type parameter lets this binder fill the fields of a NightstandActivity or of any subclass
 * of it.
 */
public class NightstandActivity$$ViewBinder<T extends NightstandActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each lookup names the field, and the error reports it when the id
   * is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time_text_view, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.alarm_clock, "field 'alarmClockImageView'");
    target.alarmClockImageView = finder.castView(view, R.id.alarm_clock, "field 'alarmClockImageView'");
    view = finder.findRequiredView(source, R.id.message_bubble, "field 'messageBubble'");
    target.messageBubble = finder.castView(view, R.id.message_bubble, "field 'messageBubble'");
    view = finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.message_text, "field 'messageTextView'");
    view = finder.findRequiredView(source, R.id.temperature_text_view, "field 'temperatureTextView'");
    target.temperatureTextView = finder.castView(view, R.id.temperature_text_view, "field 'temperatureTextView'");
    view = finder.findRequiredView(source, R.id.apparent_temperature_text_view, "field 'apparentTemperatureTextView'");
    target.apparentTemperatureTextView = finder.castView(view, R.id.apparent_temperature_text_view, "field 'apparentTemperatureTextView'");
    view = finder.findRequiredView(source, R.id.condition_text_view, "field 'conditionTextView'");
    target.conditionTextView = finder.castView(view, R.id.condition_text_view, "field 'conditionTextView'");
    view = finder.findRequiredView(source, R.id.stop_button, "field 'stopButton'");
    target.stopButton = finder.castView(view, R.id.stop_button, "field 'stopButton'");
    view = finder.findRequiredView(source, R.id.snooze_button, "field 'snoozeButton'");
    target.snoozeButton = finder.castView(view, R.id.snooze_button, "field 'snoozeButton'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.bottom_button_container, "field 'buttonContainer'");
    target.buttonContainer = finder.castView(view, R.id.bottom_button_container, "field 'buttonContainer'");
    view = finder.findRequiredView(source, R.id.dim_overlay, "field 'dimOverlay'");
    // dimOverlay is declared as a plain View, so the found view is stored without a cast.
    target.dimOverlay = view;
    view = finder.findRequiredView(source, R.id.text_container, "field 'textContainer'");
    target.textContainer = finder.castView(view, R.id.text_container, "field 'textContainer'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the target stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.timeTextView = null;
    target.alarmClockImageView = null;
    target.messageBubble = null;
    target.messageTextView = null;
    target.temperatureTextView = null;
    target.apparentTemperatureTextView = null;
    target.conditionTextView = null;
    target.stopButton = null;
    target.snoozeButton = null;
    target.rootLayout = null;
    target.buttonContainer = null;
    target.dimOverlay = null;
    target.textContainer = null;
  }
}
