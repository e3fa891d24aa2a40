/*
 * Text helpers for weather display: empty-to-null conversion, degree labels, emoji stripping, a
 * transit alert link built from delayed lines, and taking the base name of a file path.
 */
package is.galtatia.galtatia.utilities;

import android.net.Uri;

import com.vdurmont.emoji.Emoji;
import com.vdurmont.emoji.EmojiManager;
import com.vdurmont.emoji.Fitzpatrick;

import is.galtatia.galtatia.realm.Line;

import java.io.File;
import java.util.List;

public class StringUtils {

    public StringUtils() {
        // Nothing to instantiate.
    }

    /**
     * Converts strings that are null or blank to nil.
     *
     * @param originalString
     * @return
     */
    public static String stringOrNil(String originalString) {
        // Only an exact empty string becomes null; a string of spaces is returned unchanged.
        if (originalString == null) return null;
        else if (originalString.equals("")) return null;

        return originalString;
    }

    public static String temperatureString(int temperature) {
        return temperature + "°";
    }

    public static String stripEmoji(String str) {
        if (str == null) {
            return null;
        }


        // Skin tone modifiers are removed first, because the per-emoji pass below matches each
        // emoji's own sequence and could leave them behind.
        for (Fitzpatrick fitzpatrick : Fitzpatrick.values()) {
            str = str.replaceAll(fitzpatrick.unicode, "");
        }

        for (Emoji emoji : EmojiManager.getAll()) {
            str = str.replace(emoji.getUnicode(), "");
        }

        String[] weatherEmoji = {
                "❄",
                "☁",
                "☀",
                "☽",
                "☂",
                "☃",
                "❀",
        };

        // replaceAll reads each entry as a regex, which matches these single symbols literally.
        for (String emoji : weatherEmoji) {
            str = str.replaceAll(emoji, "");
        }

        // Trimming removes spaces that sat next to removed emoji, so "☀ Sunny" becomes "Sunny".
        return str.trim();
    }

    public static String urlStringForDelayedLines(List<Line> delayedLines) {
        String urlString = "";

        // Each line adds "system-carrier-lineKey,", so two lines give "A-B-1,C-D-2," before the
        // final comma is cut.
        for (Line line : delayedLines) {
            urlString += line.getSystem() + "-" + line.getCarrier() + "-" + line.getLineKey() + ",";
        }

        // Removes the trailing comma, so the list needs at least one line.
        urlString = urlString.substring(0, urlString.length() - 1);
        String baseString =  "http://transit-alerts.weatherapp.example/?";

        // Uri.encode escapes the commas and any reserved characters, so the whole list is sent as
        // one query string.
        String encoded = Uri.encode(urlString);
        return baseString + encoded;
    }

    /**
     * Takes a filename string and returns it without the extension. E.g. example.png -> example
     * @param filename
     * @return
     */
    public static String removeExtension(String filename) {
        String separator = File.separator;
        // Everything up to the last separator is dropped first, so "img/photo.tar.gz" becomes
        // "photo.tar.gz".
        int filenamePosition = filename.lastIndexOf(separator);
        String filenameWithoutExtension;

        if (filenamePosition == -1) {
            filenameWithoutExtension = filename;
        } else {
            filenameWithoutExtension = filename.substring(filenamePosition + 1);
        }

        int extensionPosition = filenameWithoutExtension.lastIndexOf(".");

        // Cuts at the last dot only: "photo.tar.gz" becomes "photo.tar", and a name with no dot is
        // kept whole.
        int arrayPosition =  extensionPosition == -1 ? filenameWithoutExtension.length() : extensionPosition;

        filenameWithoutExtension = filenameWithoutExtension.substring(0, arrayPosition);

        return filenameWithoutExtension;
    }
}
