/*
 * Binds `OnboardingExitActivity`'s four view fields by id from a source, and sets them back to
 * null on unbind.
 */
package is.galtatia.galtatia.activities;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

/**
 * Every id is a required lookup, so a missing view makes binding fail with a message naming the
 * field.
 */
public class OnboardingExitActivity$$ViewBinder<T extends is.galtatia.galtatia.activities.OnboardingExitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.galtatia, "field 'galtatia'");
    target.galtatia = finder.castView(view, R.id.galtatia, "field 'galtatia'");
    view = finder.findRequiredView(source, R.id.console_view, "field 'consoleView'");
    target.consoleView = finder.castView(view, R.id.console_view, "field 'consoleView'");
    view = finder.findRequiredView(source, R.id.thanks_button, "field 'thanksButton'");
    target.thanksButton = finder.castView(view, R.id.thanks_button, "field 'thanksButton'");
  }

  /**
   * Clears each of the four view references so the target keeps no views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.contentView = null;
    target.galtatia = null;
    target.consoleView = null;
    target.thanksButton = null;
  }
}
