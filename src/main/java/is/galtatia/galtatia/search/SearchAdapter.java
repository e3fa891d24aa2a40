/*
 * A RecyclerView adapter that draws LocationSearchModelEntry lists, using each entry's type code
 * as its view type. Result and history rows share one layout and holder, while the
 * current-location row and the history header each have their own. Selectable holders detect taps
 * through BackgroundHighlightListener, tag an analytics event, then pass the choice to the
 * completion listener the layout sets. load swaps in a whole new list and redraws every row.
 */
package is.galtatia.galtatia.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.listeners.BackgroundHighlightListener;
import is.galtatia.galtatia.realm.Location;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LocationSearchModelEntry> entries;
    private LocationSearchLayout.SearchCompletionListener completionListener;

    public SearchAdapter(List<LocationSearchModelEntry> entries){
        this.entries = entries;
    }

    public void setCompletionListener(LocationSearchLayout.SearchCompletionListener completionListener){
        this.completionListener = completionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Results and history entries share one row layout and differ only in the analytics event
        // sent on tap.
        if (viewType == LocationSearchModelEntry.RESULT || viewType == LocationSearchModelEntry.HISTORY_ENTRY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_location_row, parent, false);
            holder = new LocationViewHolder(view);
        }
        else if (viewType == LocationSearchModelEntry.CURRENT_LOCATION){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_current_location_row,
                    parent, false);
            holder = new CurrentLocationViewHolder(view);
        }
        else if (viewType == LocationSearchModelEntry.HISTORY_ENTRIES_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_header,
                    parent, false);
            holder = new HistoryHeader(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationSearchModelEntry entry = entries.get(position);
        int holderType = entry.getType();
        // Header and current-location rows have fixed content and need no binding. The cast relies
        // on onCreateViewHolder building a LocationViewHolder for RESULT and HISTORY_ENTRY.
        if (holderType != LocationSearchModelEntry.HISTORY_ENTRIES_HEADER &&
            holderType != LocationSearchModelEntry.CURRENT_LOCATION) {
            LocationViewHolder locationHolder = (LocationViewHolder) holder;
            boolean isRecent = holderType == LocationSearchModelEntry.HISTORY_ENTRY;
            locationHolder.bind(entry.getLocation(), isRecent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the entry type, so a recycled holder always matches the kind of row
        // it is bound to.
        return entries.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public void load(List<LocationSearchModelEntry> entries){
        this.entries = entries;
        // With no change details, every visible row is rebound, whatever changed.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so onSelect reads the adapter's current completionListener at tap time, even
     * one set after the holder was created.
     */
    private class CurrentLocationViewHolder extends RecyclerView.ViewHolder implements
            BackgroundHighlightListener.OnSelectListener{

        public CurrentLocationViewHolder(View view){
            super(view);
            itemView.setOnTouchListener(new BackgroundHighlightListener(this));
        }

        @Override
        public void onSelect() {
            Poncholytics.tagEvent(itemView.getContext().getString(R.string.tap_use_current));
            completionListener.requestedCurrentLocation();
        }
    }

    private class HistoryHeader extends RecyclerView.ViewHolder{

        public HistoryHeader(View view){
            super(view);
        }
    }

    private class LocationViewHolder extends RecyclerView.ViewHolder implements
            BackgroundHighlightListener.OnSelectListener{
        private TextView locationText;
        private boolean isRecentSearch;
        /**
         * Set on every bind, so a recycled holder reports the row it currently shows rather than
         * an earlier one.
         */
        private Location location;

        public LocationViewHolder(View view){
            super(view);
            locationText = (TextView) view.findViewById(R.id.location_text);
            itemView.setOnTouchListener(new BackgroundHighlightListener(this));
        }

        void bind(Location location, boolean isRecentSearch){
            this.location = location;
            this.isRecentSearch = isRecentSearch;
            locationText.setText(location.visualRepresentation());
        }

        @Override
        public void onSelect() {
            // The recent flag from bind picks the event: history rows tag a recent-location tap,
            // search results a manual search.
            if (isRecentSearch){
                Poncholytics.tagEvent(itemView.getContext().getString(R.string.tap_use_recent));
            }
            else {
                Poncholytics.tagEvent(itemView.getContext().getString(R.string.manual_search_location));
            }
            completionListener.selectedLocation(location);
        }
    }
}
