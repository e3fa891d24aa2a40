package is.galtatia.galtatia.transit;

import is.galtatia.galtatia.realm.Line;

/**
 * This is a display class for the items in AddPublicTransportationAdapter. It can be a section
 * title or a line.  This class is to used to wrap those items so they are more generic.
 */
public class AddPublicTransportationEntry {
    /**
     * These values also serve as RecyclerView view types, and AddPublicTransportationRecyclerView
     * uses them to choose span sizes.
     */
    public static final int SECTION = 0;
    public static final int ROUNDED_CORNERS = 1;
    public static final int CIRCLE = 2;

    private int type;
    private String sectionTitle;
    private Line line;

    /**
     * A section entry has no line, and a line entry has no section title.
     */
    public AddPublicTransportationEntry(String sectionTitle) {
        this.sectionTitle = sectionTitle;
        this.type = SECTION;
    }

    /**
     * The line decides its own shape through renderAsCircle, so line must not be null.
     */
    public AddPublicTransportationEntry(Line line) {
        this.line = line;
        if (line.renderAsCircle()) {
            type = AddPublicTransportationEntry.CIRCLE;
        } else {
            type = AddPublicTransportationEntry.ROUNDED_CORNERS;
        }
    }

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
