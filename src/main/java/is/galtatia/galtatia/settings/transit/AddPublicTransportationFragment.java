/*
 * Inflates the add-public-transportation layout and wires the toolbar's navigation button to pop
 * the activity's support back stack, returning to the screen that pushed this one.
 */
package is.galtatia.galtatia.settings.transit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.GaltatiaToolbar;

public class AddPublicTransportationFragment extends Fragment {

    @Bind(R.id.toolbar)
    GaltatiaToolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_public_transportation, container, false);

        ButterKnife.bind(this, view);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry, which is this screen when SettingsFragment added it with
                // addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }
}
