/*
 * Builds the debug list's header. Its constructor fills the version and build labels from the
 * app's package info through formatted string resources. It then adds a cycling weather particle
 * fragment as a child of the debug screen. Nothing rebinds the holder later, so its contents are
 * fixed once it is created.
 */
package is.galtatia.galtatia.technical;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.particles.WeatherParticleFragment;

public class DebugHeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.version_text_view)
    TextView versionTextView;

    @Bind(R.id.build_text_view)
    TextView buildTextView;

    public DebugHeaderViewHolder(View itemView, DebugFragment fragment) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        // The cast requires the debug fragment to be attached to an AppCompatActivity. A detached
        // fragment yields null here, and the next call fails.
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();

        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            versionTextView.setText(String.format(
                    fragment.getString(R.string.version),
                    pInfo.versionName
            ));

            buildTextView.setText(String.format(
                    fragment.getString(R.string.build),
                    pInfo.versionCode
            ));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, the stack trace is printed and both
            // labels keep their layout text.
            e.printStackTrace();
        }

        // The particle fragment is added when the holder is created, not when it is bound. It is
        // the debug screen's child, so it goes away with that screen.
        fragment.getChildFragmentManager().beginTransaction()
                .add(
                        R.id.header_particle_container,
                        WeatherParticleFragment.newInstance(WeatherCondition.CYCLE)
                )
                .commit();
    }
}
