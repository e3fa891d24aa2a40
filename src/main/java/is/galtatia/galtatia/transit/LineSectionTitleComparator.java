package is.galtatia.galtatia.transit;

import is.galtatia.galtatia.realm.Line;

import java.util.Comparator;

/**
 * Compares two Lines and orders them based on their section titles.
 *
 */
public class LineSectionTitleComparator implements Comparator<Line> {
    @Override
    public int compare(Line l, Line r) {
        // This is a plain String comparison, so the order is case-sensitive and both titles must
        // be non-null.
        return l.getSectionTitle().compareTo(r.getSectionTitle());
    }
}
