package is.galtatia.galtatia.technical;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

    public static DebugFragment getInstance(String advertisingIdentifier) {
        Bundle args = new Bundle();
        args.putString(ADVERTISING_IDENTIFIER_KEY, advertisingIdentifier);
        DebugFragment fragment = new DebugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_detail_screen, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.s1_technical_stuff);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationsFragment.close(getActivity());
            }
        });

        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new DebugAdapter(this,
                Arrays.asList(DebugRow.HEADER, DebugRow.ADVERTISING_IDENTIFIER, DebugRow.AWESOMENESS),
                getArguments().getString(ADVERTISING_IDENTIFIER_KEY)));

        return view;
    }
}
