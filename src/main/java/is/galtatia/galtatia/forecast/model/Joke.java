/*
 * Holds a joke in Fahrenheit and Celsius variants (opener, subject, body and content), plus a
 * media URL and an update time. Opener and content are filled only by Gson because they have no
 * setters. Subject, body and their Celsius forms can be rewritten, as stripEmoji does in place.
 * getMedia trims the URL and getMediaUri parses the trimmed value.
 */
package is.galtatia.galtatia.forecast.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import is.galtatia.galtatia.utilities.StringUtils;

public class Joke {

    /** The children sub-sentences also contained within the Joke object */

    @SerializedName("opener_f")
    private String opener;

    @SerializedName("opener_c")
    private String openerCelsius;

    private String subject;

    @SerializedName("subject_celsius")
    private String subjectCelsius;

    private String body;

    @SerializedName("body_celsius")
    private String bodyCelsius;

    @SerializedName("content_f")
    private String content;

    @SerializedName("content_c")
    private String contentCelsius;

    /** The url for the media associated with the joke */
    private String media;

    /** Time that the model was last updated */
    private long updatedAt;


    /**
     * Default constructor
     */
    public Joke() {

    }


    /**
     * Replaces the subject and body fields, in both units, with their StringUtils.stripEmoji
     * output. Openers, content and media are left as they were.
     */
    public void stripEmoji() {
        setSubject(StringUtils.stripEmoji(getSubject()));
        setSubjectCelsius(StringUtils.stripEmoji(getSubjectCelsius()));
        setBody(StringUtils.stripEmoji(getBody()));
        setBodyCelsius(StringUtils.stripEmoji(getBodyCelsius()));
    }

    /** Returns a Uri object with the Joke model media url string. */
    public Uri getMediaUri() {
        // getMedia is called twice here, so the parsed string is trimmed. A null media field gives
        // a null Uri.
        return getMedia() != null ? Uri.parse(getMedia()) : null;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMedia() {
        // Trimming lets a URL with surrounding whitespace parse, and null stays null.
        return this.media == null ? null : this.media.trim();
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getBodyCelsius() {
        return this.bodyCelsius;
    }

    public void setBodyCelsius(String bodyCelsius) {
        this.bodyCelsius = bodyCelsius;
    }

    public String getSubjectCelsius() {
        return this.subjectCelsius;
    }

    public void setSubjectCelsius(String subjectCelsius) {
        this.subjectCelsius = subjectCelsius;
    }

    public String getOpener() {
        return opener;
    }

    public String getOpenerCelsius() {
        return openerCelsius;
    }

    public String getContent() {
        return content;
    }

    public String getContentCelsius() {
        return contentCelsius;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Uses the raw, untrimmed media field and only the Fahrenheit subject and body.
        return subject + "\n" + body + "\n" + media + "\n" + updatedAt;
    }

}
