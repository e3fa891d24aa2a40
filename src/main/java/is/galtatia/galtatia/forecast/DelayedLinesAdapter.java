/*
 * Adapter that shows Line items in a RecyclerView, each in a circle or a rectangle layout.
 * getItemViewType picks the type from Line.renderAsCircle, and onCreateViewHolder inflates the
 * matching layout into a DelayedLineViewHolder. onBindViewHolder then hands the line at that
 * position to the holder through DataBinding.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Line;

import java.util.ArrayList;
import java.util.List;

public class DelayedLinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Line> delayedLines;

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    public static final int RECTANGLE = 0;
    public static final int CIRCLE = 1;

    public DelayedLinesAdapter() {
        this.delayedLines = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Only the two codes from getItemViewType reach here; the holder casts each layout's root
        // view to Button.
        if (viewType == CIRCLE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.delayed_line_circle, parent, false);
        } else if (viewType == RECTANGLE){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.delayed_line_rectangle, parent, false);
        }

        return new DelayedLineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts through DataBinding, so any holder that implements bind works, not only
        // DelayedLineViewHolder.
        DataBinding vh = (DataBinding)holder;
        vh.bind(this.delayedLines.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return this.delayedLines.get(position).renderAsCircle() ? CIRCLE : RECTANGLE;
    }

    @Override
    public int getItemCount() {
        return this.delayedLines.size();
    }

    /**
     * Keeps the given list by reference and redraws every row. Later changes made directly to that
     * list need another notify call before they appear.
     */
    public void setDelayedLines(List<Line> delayedLines) {
        this.delayedLines = delayedLines;
        notifyDataSetChanged();
    }

    public interface DataBinding {
        void bind(Line line);
    }
}
