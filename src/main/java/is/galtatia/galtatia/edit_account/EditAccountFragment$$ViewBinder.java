/*
 * Binds EditAccountFragment's annotated view fields to views in its inflated layout, and clears
 * them again. bind looks up each id in source with findRequiredView, which fails with the quoted
 * field description if the view is absent, then casts the view to the field's type. unbind nulls
 * the same fields so the fragment keeps no references to a torn-down view. The fragment calls into
 * this through ButterKnife.bind in onCreateView, so the ids and field names here must match the
 * @Bind annotations there.
 */
package is.galtatia.galtatia.edit_account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.GaltatiaToolbar;

public class EditAccountFragment$$ViewBinder<T extends EditAccountFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted text only appears in the error raised when a view is missing or has the wrong
		// type.
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.edit_account_container, "field 'container'");
		target.container = finder.castView(view, R.id.edit_account_container, "field 'container'");
		view = finder.findRequiredView(source, R.id.save_button, "field 'saveButton'");
		target.saveButton = finder.castView(view, R.id.save_button, "field 'saveButton'");
		view = finder.findRequiredView(source, R.id.first_name, "field 'firstNameFieldLayout'");
		target.firstNameFieldLayout = finder.castView(view, R.id.first_name, "field 'firstNameFieldLayout'");
		view = finder.findRequiredView(source, R.id.last_name, "field 'lastNameFieldLayout'");
		target.lastNameFieldLayout = finder.castView(view, R.id.last_name, "field 'lastNameFieldLayout'");
		view = finder.findRequiredView(source, R.id.email, "field 'emailFieldLayout'");
		target.emailFieldLayout = finder.castView(view, R.id.email, "field 'emailFieldLayout'");
		view = finder.findRequiredView(source, R.id.old_password, "field 'oldPasswordFieldLayout'");
		target.oldPasswordFieldLayout = finder.castView(view, R.id.old_password, "field 'oldPasswordFieldLayout'");
		view = finder.findRequiredView(source, R.id.new_password, "field 'newPasswordFieldLayout'");
		target.newPasswordFieldLayout = finder.castView(view, R.id.new_password, "field 'newPasswordFieldLayout'");
	}

	/**
	 * Clears each of the eight fields that bind sets; a field added to bind needs a matching null
	 * here.
	 */
	@Override
	public void unbind(T target) {
		target.toolbar = null;
		target.container = null;
		target.saveButton = null;
		target.firstNameFieldLayout = null;
		target.lastNameFieldLayout = null;
		target.emailFieldLayout = null;
		target.oldPasswordFieldLayout = null;
		target.newPasswordFieldLayout = null;
	}
}
