/*
 * Builds a flat list of section header and line entries from transit lines and shows them in a
 * RecyclerView, where tapping a line toggles whether the stored user is subscribed to it. The
 * constructor groups lines by section title into the entries list, getItemViewType exposes each
 * entry's type, and onCreateViewHolder picks a layout for that type. Both holders bind through the
 * OnBindEntry interface. Line holders read and write the user's subscribed lines in the default
 * Realm, opening and closing an instance on every bind and every tap.
 */
package is.galtatia.galtatia.transit;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmList;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.search.FadeHighlightListener;
import is.galtatia.galtatia.utilities.AnimationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles showing transit lines that can be added to the user profile.
 */
public class AddPublicTransportationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AddPublicTransportationEntry> items = new ArrayList<>();

    public AddPublicTransportationAdapter(List<Line> lines, Context context) {
        this.context = context;
        // Sorts the caller's own list in place, by section title only; Collections.sort is stable,
        // so lines in one section keep their given order. Every line needs a non-null section
        // title, since the comparator and the equals check below call methods on it.
        Collections.sort(lines, new LineSectionTitleComparator());
        String lastSectionTitle = null;
        for (Line line : lines) {
            // A header entry is added whenever the title differs from the previous line's, which
            // after sorting gives one header per section. Example: titles Tram, Bus, Bus sort to
            // Bus, Bus, Tram and yield header Bus, line, line, header Tram, line.
            if (lastSectionTitle == null || !line.getSectionTitle().equals(lastSectionTitle)) {
                items.add(new AddPublicTransportationEntry(line.getSectionTitle()));
                lastSectionTitle = line.getSectionTitle();
            }
            items.add(new AddPublicTransportationEntry(line));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from AddPublicTransportationEntry; a type outside the three handled values
        // leaves the result null.
        RecyclerView.ViewHolder ret = null;
        if (viewType == AddPublicTransportationEntry.SECTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_title_item, parent, false);
            ret = new SectionTitleHolder(v);
        } else if (viewType == AddPublicTransportationEntry.ROUNDED_CORNERS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_transit_rounded_rect_line, parent, false);
            ret = new LineViewHolder(v);
        } else if (viewType == AddPublicTransportationEntry.CIRCLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_transit_circle_line, parent, false);
            ret = new LineViewHolder(v);
        }
        return ret;
    }

    /**
     * The cast holds because every holder made in onCreateViewHolder implements OnBindEntry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OnBindEntry)holder).onBind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's own type constant, so the same values pick the layout here
        // and the span size in AddPublicTransportationRecyclerView.
        return items.get(position).getType();
    }

    /**
     * An interface that allows a view holder to bind some data to itself.
     */
    private interface OnBindEntry {
        void onBind(AddPublicTransportationEntry entry);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SectionTitleHolder extends RecyclerView.ViewHolder implements OnBindEntry {
        @Bind(R.id.section_title) TextView sectionTitle;

        public SectionTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(AddPublicTransportationEntry entry) {
            sectionTitle.setText(entry.getSectionTitle());
        }
    }

    class LineViewHolder extends RecyclerView.ViewHolder implements OnBindEntry, FadeHighlightListener.OnSelectListener {
        @Bind(R.id.line_name) TextView lineNameTextView;
        @Nullable @Bind(R.id.background) ImageView backgroundImageView;
        @Bind(R.id.overlay) View overlay;

        private boolean selected = false;
        private AddPublicTransportationEntry entry;

        public LineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registers this holder as the listener's OnSelectListener, so taps arrive through
            // onSelect.
            itemView.setOnTouchListener(new FadeHighlightListener(this));
        }

        @Override
        public void onBind(final AddPublicTransportationEntry entry) {
            this.entry = entry;

            // Selection is recomputed on each bind because holders are recycled; a line counts as
            // selected when it is found in the first stored user's subscribed lines. With no user
            // stored, selected keeps the value from the holder's previous use.
            Realm realm = Realm.getDefaultInstance();
            User activeUser = realm.where(User.class).findFirst();
            if (activeUser != null) {
                RealmList<Line> subscribedLines = activeUser.getSettings().getCommuteSettings().getSubscribedLines();
                selected = subscribedLines.indexOf(entry.getLine()) != -1;
            }
            realm.close();
            // Applied without animation so a recycled view shows the right state at once.
            updateSelection(selected, false);
            lineNameTextView.setText(entry.getLine().getLineLabel());
            lineNameTextView.setTextColor(entry.getLine().textColor(context));
            Drawable background;
            // Circle layouts tint the ImageView's drawable, other layouts tint the item's own
            // background; SRC_IN keeps the drawable's shape and replaces its color with the line's
            // background color.
            if (entry.getType() == AddPublicTransportationEntry.CIRCLE) {
                background = backgroundImageView.getDrawable();
            } else {
                background = itemView.getBackground();
            }
            if (background != null) {
                int color = entry.getLine().backgroundColor(context);
                background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }

        private void updateSelection( boolean selected, boolean animated ) {
            // Unselected lines get a 0.2 alpha overlay and shrink to 80 percent; selected lines
            // are full size with a transparent overlay.
            float alpha = selected ? 0.0f : 0.2f;
            float scale = selected ? 1.0f : 0.8f;
            if (animated) {
                // The overlay fades in 100 ms while the scale change takes 250 ms with overshoot
                // tension 1.6, so the item briefly passes its target size.
                AnimationUtils.fadeTo(overlay, alpha, 100, null);

                itemView
                    .animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(250)
                    .setInterpolator(new OvershootInterpolator(1.6f))
                    .start();
            } else {
                overlay.setAlpha(alpha);
                itemView.setScaleX(scale);
                itemView.setScaleY(scale);
            }// animated
        }

        @Override
        public void onSelect() {
            // The state flips and animates before Realm is touched, so the view changes even when
            // no user is stored.
            selected = !selected;
            updateSelection(selected, true);

            Line updatedLine = entry.getLine();
            Realm realm = Realm.getDefaultInstance();
            User activeUser = realm.where(User.class).findFirst();
            // Without a stored user there are no subscriptions to change.
            if (activeUser == null) {
                realm.close();
                return;
            }
            realm.beginTransaction();

            RealmList<Line> subscribedLines = activeUser.getSettings().getCommuteSettings().getSubscribedLines();
            if (selected) {
                // Subscribing stores a managed copy of the line in Realm and appends it to the
                // user's list.
                Line lineInRealm = realm.copyToRealm(updatedLine);
                subscribedLines.add(lineInRealm);
            } else {
                // Unsubscribing finds the line in the list, removes it from the list and deletes
                // that Realm object; if it is not found nothing changes.
                int index = subscribedLines.indexOf(updatedLine);
                if (index != -1) {
                    Line lineInRealm = subscribedLines.get(index);
                    subscribedLines.remove(lineInRealm);
                    lineInRealm.removeFromRealm();
                }
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Read by the grid's span lookup to size each position.
     */
    public List<AddPublicTransportationEntry> getItems() {
        return items;
    }

    public void setItems(List<AddPublicTransportationEntry> items) {
        // Replaces the list reference only; no change notification is sent here.
        this.items = items;
    }

}
