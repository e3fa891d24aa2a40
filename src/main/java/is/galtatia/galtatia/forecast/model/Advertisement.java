/*
 * Holds an advertisement's link, web-view link and source as read by Gson from the annotated keys.
 * The two link getters pass the raw value through StringUtils.stringOrNil and trim the result, and
 * getWebViewUri builds a Uri from the trimmed web-view link.
 */
package is.galtatia.galtatia.forecast.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import is.galtatia.galtatia.utilities.StringUtils;

public class Advertisement {

    @SerializedName("link")
    private String link;

    @SerializedName("webview_link")
    private String webViewLink;

    @SerializedName("source")
    private String source;

    public Advertisement() {
    }

    public String getLink() {
        String link = StringUtils.stringOrNil(this.link);
        // A null from stringOrNil is returned as null and not trimmed.
        return link != null ? link.trim() : null;
    }

    public String getWebViewLink() {
        String link = StringUtils.stringOrNil(this.webViewLink);
        return link != null ? link.trim() : null;
    }

    public Uri getWebViewUri() {
        // getWebViewLink runs twice here, redoing the stringOrNil and trim steps for the check and
        // again for the parse.
        if (getWebViewLink() != null) {
            return Uri.parse(getWebViewLink());
        } else {
            return null;
        }
    }

    public String getSource() {
        return source;
    }
}
