/*
 * Hands out loading messages from a fixed list in rotation, one per call, going back to the first
 * after the last.
 */
package is.galtatia.galtatia.utilities;

public class LoaderUtils {

    private static int index = 0;
    private static String[] messages = {
            "GRABBING YOUR WEATHER",
            "FETCHING THE WEATHER FOR YOU",
            "HOLD ON, GETTING THE WEATHER",
    };

    public LoaderUtils() {
        // Nothing to instantiate.
    }

    public static String nextLoaderMessage() {
        // The index is static, so every caller shares one rotation: with three messages, calls
        // return entries 0, 1, 2, 0, 1 and so on.
        if (index > messages.length - 1) {
            index = 0;
        }
        String nextMessage = messages[index];
        index++;
        return nextMessage;
    }
}
