/*
 * Transit status response holding a delay flag and the affected line, exposed through plain
 * getters and setters. The flag starts false and the line null.
 */
package is.galtatia.galtatia.networking.model;

import is.galtatia.galtatia.realm.Line;

public class TransitStatus {
    private boolean isDelayed;
    private Line line;

    public boolean isDelayed() {
        return isDelayed;
    }

    public Line getLine() {
        return line;
    }

    public void setIsDelayed(boolean delayed) {
        isDelayed = delayed;
    }

    public void setLine(Line line) {
        this.line = line;
    }
}
