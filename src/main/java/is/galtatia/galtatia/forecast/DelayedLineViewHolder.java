/*
 * Holds one delayed-line button. bind sets the button's label, text colour and background tint
 * from a Line, and a click posts a DelayedLineDetailsEvent for that line on the default EventBus.
 */
package is.galtatia.galtatia.forecast;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import is.galtatia.galtatia.events.DelayedLineDetailsEvent;
import is.galtatia.galtatia.realm.Line;

import org.greenrobot.eventbus.EventBus;

public class DelayedLineViewHolder extends RecyclerView.ViewHolder implements DelayedLinesAdapter.DataBinding {
    private Button button;
    private Line line;

    public DelayedLineViewHolder(View itemView) {
        super(itemView);
        // The inflated item root must be a Button, or this cast throws ClassCastException.
        this.button = (Button) itemView;
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the line field at click time, so the event carries whichever line was
                // bound most recently to this recycled holder.
                EventBus.getDefault().post(new DelayedLineDetailsEvent(line));
            }
        });
    }


    @Override
    public void bind(Line line) {
        this.line = line;
        this.button.setText(line.getLineLabel());

        this.button.setTextColor(line.textColor(itemView.getContext()));
        Drawable background = this.button.getBackground();
        // A button without a background has nothing to tint. SRC_IN keeps the drawable's shape but
        // paints it entirely in the line's colour.
        if (background != null) {
            int backgroundColor = line.backgroundColor(itemView.getContext());
            background.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
