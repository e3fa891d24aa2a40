/*
 * Shows the technical screen in the shared settings detail layout: a toolbar whose back pops the
 * fragment or finishes its activity, above a list filled by a DebugAdapter.
 */
package is.galtatia.galtatia.technical;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.notifications.NotificationsFragment;

import java.util.Arrays;

/**
 * "Technical stuff" screen: version header, advertising identifier and the awesomeness row.
 */
public class DebugFragment extends Fragment {

    private static final String ADVERTISING_IDENTIFIER_KEY = "advertisingIdentifier";

    /**
     * The identifier travels in the arguments so it is still there after the fragment is
     * recreated. It may be null.
     */
    public static DebugFragment getInstance(String advertisingIdentifier) {
        Bundle args = new Bundle();
        args.putString(ADVERTISING_IDENTIFIER_KEY, advertisingIdentifier);
        DebugFragment fragment = new DebugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list fixes which rows the adapter gets and in what order: header, advertising
        // identifier, then awesomeness.
        return NotificationsFragment.detailScreen(this, inflater, container, R.string.s1_technical_stuff, new DebugAdapter(this,
                Arrays.asList(DebugRow.HEADER, DebugRow.ADVERTISING_IDENTIFIER, DebugRow.AWESOMENESS),
                getArguments().getString(ADVERTISING_IDENTIFIER_KEY)));
    }
}
