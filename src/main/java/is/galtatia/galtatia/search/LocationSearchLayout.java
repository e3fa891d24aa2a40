/*
 * A full-screen layout that lists location search results, a current-location row and the stored
 * search history. On creation it reads the first stored user's history from Realm into a
 * LocationSearchModel and builds the list. Each searchDidChange call cancels the previous request.
 * It then either clears the results for empty text or sends a new query whose response replaces
 * them. Every change rebuilds the view model and reloads the adapter. The completion listener must
 * be set before the overlay or a row is tapped, since those handlers call it without a null check.
 */
package is.galtatia.galtatia.search;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.SearchParser;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationSearchLayout extends FrameLayout{

    private RecyclerView locationList;
    private SearchCompletionListener completionListener;
    private SearchAdapter searchAdapter;
    private LocationSearchModel model;
    private Call<List<Location>> activeCall;
    private View overlay;

    public LocationSearchLayout(Context context){
        super(context);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.location_search, this);

        // The layout starts fully transparent and shows nothing until its alpha is raised
        // elsewhere.
        setAlpha(0f);

        // The model copies the history into plain objects in its constructor, before the Realm is
        // closed below. Keeping that order lets the entries stay usable after close.
        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();
        if (activeUser != null) {
            model = new LocationSearchModel(activeUser.getSearchHistory());
        }
        else{
            // With no stored user, the list holds only the current-location row.
            model = new LocationSearchModel(null);
        }
        realm.close();


        overlay = findViewById(R.id.black_overlay);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                completionListener.cancelled();
            }
        });

        locationList = (RecyclerView) findViewById(R.id.locations_recycler_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        locationList.setLayoutManager(layoutManager);
        locationList.setItemAnimator(new DefaultItemAnimator());

        // The model has no results yet, so the first list is the current-location row plus any
        // history.
        searchAdapter = new SearchAdapter(model.constructViewModel());
        locationList.setAdapter(searchAdapter);
    }

    public void searchDidChange(String searchString){
        // Cancelling the earlier request stops a slower, older response from overwriting newer
        // results. Its onFailure sees isCanceled and leaves the rows alone.
        if (activeCall != null){
            activeCall.cancel();
        }
        if (searchString == null || searchString.equals("")){
            // The list is reloaded only when there were results to remove, so repeated empty input
            // causes no redraw.
            if (model.getResults().size() != 0){
                model.getResults().clear();
                dataSourceDidUpdate();
            }
        }
        else{
            Map<String, String> options = SearchParser.parseToQueryMap(searchString);
            activeCall = ApiClient.getInstance().getLocationMatches(options, new Callback<List<Location>>() {
                @Override
                public void onResponse(Call<List<Location>> call, Response<List<Location>> response) {
                    // A response replaces all previous results. A null body leaves the results
                    // empty rather than keeping old rows.
                    model.getResults().clear();
                    List<Location> locations = response.body();
                    if (locations != null) {
                        model.getResults().addAll(locations);
                    }
                    dataSourceDidUpdate();
                }

                @Override
                public void onFailure(Call<List<Location>> call, Throwable t) {
                    // A failed search shows no rows from the last query; a call cancelled by a
                    // newer one leaves them to it.
                    if (!call.isCanceled()) {
                        model.getResults().clear();
                        dataSourceDidUpdate();
                    }
                }
            });
        }
    }

    /**
     * The whole entry list is rebuilt, and the list scrolls to the top so the first new result is
     * visible.
     */
    private void dataSourceDidUpdate(){
        List<LocationSearchModelEntry> entries = model.constructViewModel();
        searchAdapter.load(entries);
        locationList.scrollToPosition(0);
    }

    public void setSearchCompletionListener(SearchCompletionListener completionListener){
        this.completionListener = completionListener;
        // The adapter uses the same listener for row taps, while the overlay click reads the field
        // above.
        searchAdapter.setCompletionListener(completionListener);
    }

    public interface SearchCompletionListener{
        void cancelled();
        void selectedLocation(Location location);
        void requestedCurrentLocation();
    }
}
