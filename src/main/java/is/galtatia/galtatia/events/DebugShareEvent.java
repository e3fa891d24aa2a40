/*
 * Carries a DebugRow together with an optional advertising identifier.
 */
package is.galtatia.galtatia.events;

import is.galtatia.galtatia.technical.DebugRow;

public class DebugShareEvent {
    private DebugRow row;
    private String advertisingIdentifier;

    /**
     * Leaves advertisingIdentifier null, so getAdvertisingIdentifier returns null; use the
     * two-argument constructor to supply it.
     */
    public DebugShareEvent(DebugRow row) {
        this.row = row;
    }

    public DebugShareEvent(DebugRow row, String advertisingIdentifier) {
        this.row = row;
        this.advertisingIdentifier = advertisingIdentifier;
    }

    public DebugRow getRow() {
        return this.row;
    }

    public String getAdvertisingIdentifier() {
        return this.advertisingIdentifier;
    }
}
