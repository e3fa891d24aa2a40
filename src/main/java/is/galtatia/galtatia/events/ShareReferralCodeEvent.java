/*
 * Carries one prepared share string, which getShareString returns unchanged.
 */
package is.galtatia.galtatia.events;

public class ShareReferralCodeEvent {
    private String shareString;

    public ShareReferralCodeEvent(String shareString) {
        this.shareString = shareString;
    }

    public String getShareString() {
        return this.shareString;
    }
}
