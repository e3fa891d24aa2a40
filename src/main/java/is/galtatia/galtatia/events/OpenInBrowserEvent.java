/*
 * Carries one URL string, stored exactly as it was given to the constructor.
 */
package is.galtatia.galtatia.events;

public class OpenInBrowserEvent {
    private String urlString;

    public OpenInBrowserEvent(String urlString) {
        this.urlString = urlString;
    }

    public String getUrlString() {
        return this.urlString;
    }
}
