/*
 * Binds the seven views of `OnboardingOptionsActivity` from a source by id, casting each to its
 * field's type, and nulls them all on unbind.
 */
package is.galtatia.galtatia.activities;

import android.view.View;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

/**
 * Each lookup is required, so binding stops with an error naming the field if any id is missing
 * from the layout.
 */
public class OnboardingOptionsActivity$$ViewBinder<T extends is.galtatia.galtatia.activities.OnboardingOptionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.console_view, "field 'consoleView'");
    target.consoleView = finder.castView(view, R.id.console_view, "field 'consoleView'");
    view = finder.findRequiredView(source, R.id.galtatia, "field 'galtatia'");
    target.galtatia = finder.castView(view, R.id.galtatia, "field 'galtatia'");
    view = finder.findRequiredView(source, R.id.pollen_button, "field 'pollenButton'");
    target.pollenButton = finder.castView(view, R.id.pollen_button, "field 'pollenButton'");
    view = finder.findRequiredView(source, R.id.hair_button, "field 'hairButton'");
    target.hairButton = finder.castView(view, R.id.hair_button, "field 'hairButton'");
    // The layout id and the field name differ here, `pets_button` against `petButton`. The quoted
    // text uses the field name so that an error points at the Java field.
    view = finder.findRequiredView(source, R.id.pets_button, "field 'petButton'");
    target.petButton = finder.castView(view, R.id.pets_button, "field 'petButton'");
    view = finder.findRequiredView(source, R.id.parking_button, "field 'parkingButton'");
    target.parkingButton = finder.castView(view, R.id.parking_button, "field 'parkingButton'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
  }

  /**
   * Sets all seven fields to null so no view from the old layout stays referenced.
   */
  @Override
  public void unbind(T target) {
    target.consoleView = null;
    target.galtatia = null;
    target.pollenButton = null;
    target.hairButton = null;
    target.petButton = null;
    target.parkingButton = null;
    target.nextButton = null;
  }
}
