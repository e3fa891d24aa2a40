/*
 * Holds one display row, a header, a section title or a line, tagged with a type constant set by
 * whichever constructor built it.
 */
package is.galtatia.galtatia.transit;

import is.galtatia.galtatia.realm.Line;

public class ViewPublicTransportationEntry {
    public static final int LIST_ITEM_CIRCLE = 0;
    public static final int LIST_ITEM_TEXT = 1;
    public static final int SECTION_HEADER = 2;
    public static final int HEADER = 3;


    private int type;
    private String text;
    private Line line;

    /**
     * Takes the type as given, so any int is accepted; text and line stay null.
     */
    public ViewPublicTransportationEntry(int headerType) {
        type = headerType;
    }

    public ViewPublicTransportationEntry(String text) {
        this.text = text;
        type = SECTION_HEADER;
    }

    /**
     * Lines drawn as circles get LIST_ITEM_CIRCLE, all others LIST_ITEM_TEXT.
     */
    public ViewPublicTransportationEntry(Line line) {
        this.line = line;
        if (line.renderAsCircle()) {
            type = LIST_ITEM_CIRCLE;
        } else {
            type = LIST_ITEM_TEXT;
        }
    }

    public Line getLine() {
        return line;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
