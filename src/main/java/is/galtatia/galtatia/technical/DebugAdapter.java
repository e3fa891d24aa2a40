/*
 * Feeds the debug screen's list. Each DebugRow maps to a view type: HEADER gets a header holder
 * built with the owning DebugFragment, and every other type shares the generic row holder. Binding
 * goes through the DataBinding interface, so only holders that implement it receive the row and
 * the advertising identifier.
 */
package is.galtatia.galtatia.technical;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import is.galtatia.galtatia.R;

import java.util.List;

public class DebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Lets a holder receive its row and the advertising identifier when it is bound. Holders that
     * do not implement it are left as constructed.
     */
    public interface DataBinding {
        void bind(DebugRow row, String advertisingIdentifier);
    }

    private DebugFragment fragment;

    private List<DebugRow> rows;
    private String advertisingIdentifier;

    public DebugAdapter(DebugFragment fragment, List<DebugRow> rows, String advertisingIdentifier) {
        this.fragment = fragment;
        this.rows = rows;
        this.advertisingIdentifier = advertisingIdentifier;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        switch (viewType) {

            case DebugRow.HEADER_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.debug_header,
                        parent,
                        false
                );

                holder = new DebugHeaderViewHolder(view, fragment);

                break;
            }
            // Any type other than HEADER_TYPE, including the -1 returned for an unmapped row, gets
            // the generic row layout.
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.debug_row,
                        parent,
                        false
                );

                holder = new DebugRowViewHolder(view);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder fills itself in its constructor and does not implement DataBinding, so
        // only DebugRowViewHolder is bound here.
        if (holder instanceof DataBinding) {
            ((DataBinding) holder).bind(rows.get(position), advertisingIdentifier);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return DebugRow.viewTypeForRow(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
