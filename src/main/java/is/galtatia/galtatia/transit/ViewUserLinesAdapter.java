/*
 * Shows the user's subscribed transit lines as a sectioned, swipe-to-delete list.
 * constructViewModel flattens the Realm results into items: one top header, a title row each time
 * the section changes, and one row per line. getItemViewType and onCreateViewHolder pick a holder
 * by each entry's type, and onBindViewHolder hands the entry to that holder through DataBinding. A
 * swipe deletes the line from Realm; the change listener registered in the constructor then
 * rebuilds items and redraws the whole list, so items is only changed through that rebuild.
 */
package is.galtatia.galtatia.transit;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.touch.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewUserLinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

  /**
   * Flat view model with one entry per row, in adapter position order; constructViewModel clears
   * and refills it, and nothing edits it in place.
   */
  private List<ViewPublicTransportationEntry> items = new ArrayList<>();
  private Realm realm;
  private Context context;
  /**
   * Live results whose order decides both row order and section grouping.
   */
  private RealmResults<Line> subscribedLines;

  public ViewUserLinesAdapter(Context context, Realm realm, RealmResults<Line> subscribedLines) {
    super();
    this.realm = realm;
    this.context = context;
    this.subscribedLines = subscribedLines;
    constructViewModel();
    // Any change to the results, including deletes from onItemDismiss, rebuilds every row and
    // calls notifyDataSetChanged, so no per-row insert or remove is reported.
    subscribedLines.addChangeListener(new RealmChangeListener() {
      @Override
      public void onChange() {
        constructViewModel();
        notifyDataSetChanged();
      }
    });
  }

  /**
   * Section titles are compared only with the previous line, so lines of one section must be
   * adjacent to get a single title. For lines in sections A, A, B the items become header, title
   * A, line, line, title B, line, six entries; for empty results only the header remains.
   */
  private void constructViewModel() {
    items.clear();
    // header first, then a section title entry whenever the section changes
    items.add(new ViewPublicTransportationEntry(ViewPublicTransportationEntry.HEADER));
    String currentSectionTitle = null;
    for (Line l : subscribedLines) {
      // The null check makes the first line always open a section.
      if (currentSectionTitle == null || !l.getSectionTitle().equals(currentSectionTitle)) {
        items.add(new ViewPublicTransportationEntry(l.getSectionTitle()));
        currentSectionTitle = l.getSectionTitle();
      }
      items.add(new ViewPublicTransportationEntry(l));
    }
  }

  /**
   * Each of the four entry types gets its own layout and holder class. Layouts are inflated with
   * attachToRoot false because RecyclerView attaches the row itself.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;

    if (viewType == ViewPublicTransportationEntry.HEADER) {
      View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_public_transportation_header, parent, false);
      viewHolder = new HeaderViewHolder(headerView);
    } else if (viewType == ViewPublicTransportationEntry.SECTION_HEADER) {
      View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_public_transportation_section_header, parent, false);
      viewHolder = new SectionHeaderViewHolder(headerView);
    } else if (viewType == ViewPublicTransportationEntry.LIST_ITEM_CIRCLE) {
      View lineView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_public_transportation_list_item_circle, parent, false);
      viewHolder = new ListItemCircle(lineView);
    } else if (viewType == ViewPublicTransportationEntry.LIST_ITEM_TEXT) {
      View lineView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_public_transportation_list_item_text, parent, false);
      viewHolder = new ListItemText(lineView);
    }

    return viewHolder;
  }

  /**
   * Every holder built in onCreateViewHolder implements DataBinding, so this cast lets one call
   * fill any row type.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((DataBinding)holder).bind(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Returns the entry's type constant, which onCreateViewHolder matches to choose a layout.
   */
  @Override
  public int getItemViewType(int position) {
    return items.get(position).getType();
  }

  /**
   * Deletes the swiped line from Realm inside a write transaction but leaves items untouched; the
   * results change listener then rebuilds the rows. Out-of-range positions and entries whose
   * getLine is null are ignored, and isValid skips a line that has already been removed.
   */
  @Override
  public void onItemDismiss(int position) {
    if (position >= 0 && items.size() > position) {
      Line l = items.get(position).getLine();
      if (l != null && l.isValid()) {
        realm.beginTransaction();
        l.removeFromRealm();
        realm.commitTransaction();
      }
    }
  }

  @Override
  public boolean canSwipeToDismiss(int position) {
    // Only line rows can be swiped; header and section title rows cannot.
    boolean result = false;
    if (items.size() > position && position >= 0) {
      int type = items.get(position).getType();
      result = (type == ViewPublicTransportationEntry.LIST_ITEM_TEXT || type == ViewPublicTransportationEntry.LIST_ITEM_CIRCLE);
    }
    return result;
  }

  /**
   * Lets onBindViewHolder fill any row holder without knowing its concrete class.
   */
  private interface DataBinding {

    void bind(ViewPublicTransportationEntry entry);
  }

  class HeaderViewHolder extends RecyclerView.ViewHolder implements DataBinding {

    public HeaderViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * The top header has no per-entry content, so binding does nothing.
     */
    @Override
    public void bind(ViewPublicTransportationEntry entry) {

    }
  }

  class SectionHeaderViewHolder extends RecyclerView.ViewHolder implements DataBinding {

    @Bind(R.id.section_title) TextView textView;

    public SectionHeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ViewPublicTransportationEntry entry) {
      textView.setText(entry.getText());
    }
  }

  class ListItemText extends RecyclerView.ViewHolder implements DataBinding {

    @Bind(R.id.line_label) TextView lineTextView;

    public ListItemText(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ViewPublicTransportationEntry entry) {
      // isValid skips a line that was deleted from Realm while its row is still shown before the
      // rebuild; the label then keeps its previous text.
      if(entry.getLine().isValid()) {
        lineTextView.setText(entry.getLine().getLineLabel());
      }
    }
  }

  class ListItemCircle extends RecyclerView.ViewHolder implements DataBinding {

    @Bind(R.id.line_label) TextView textView;
    @Bind(R.id.background) ImageView background;

    public ListItemCircle(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Sets the label text and colour from the line, then tints the background image with the
     * line's background colour. SRC_IN keeps the drawable's shape and replaces its colour, and the
     * tint is skipped when the image view has no drawable. Colours come from the adapter's
     * context, which this inner class reaches through the enclosing adapter.
     */
    @Override
    public void bind(ViewPublicTransportationEntry entry) {
      if(entry.getLine().isValid()) {
        textView.setText(entry.getLine().getLineLabel());
        textView.setTextColor(entry.getLine().textColor(context));
        Drawable d = background.getDrawable();
        if (d != null) {
          int backColor = entry.getLine().backgroundColor(context);
          background.setColorFilter(backColor, PorterDuff.Mode.SRC_IN);
        }
      }
    }
  }
}
