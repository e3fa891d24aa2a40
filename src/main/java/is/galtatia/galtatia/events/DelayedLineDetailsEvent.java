/*
 * Carries a list of Line objects, built either from a single line or from a given list.
 */
package is.galtatia.galtatia.events;

import is.galtatia.galtatia.realm.Line;

import java.util.ArrayList;
import java.util.List;

public class DelayedLineDetailsEvent {
    private List<Line> delayedLines;

    /**
     * Wraps the single line in a new mutable list of one element.
     */
    public DelayedLineDetailsEvent(Line line) {
        this.delayedLines = new ArrayList<>();
        this.delayedLines.add(line);
    }

    /**
     * Keeps the caller's list by reference, not a copy, so later changes to it show through.
     */
    public DelayedLineDetailsEvent(List<Line> delayedLines) {
        this.delayedLines = delayedLines;
    }

    public List<Line> getDelayedLines() {
        return this.delayedLines;
    }
}
