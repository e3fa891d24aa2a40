/*
 * Asks for a modal dialog of one of three kinds. The subject, predicate and button title are not
 * stored on the event. Each getter looks them up from string resources by the event's Type,
 * through the application context, every time it runs.
 */
package is.galtatia.galtatia.events;

import android.content.Context;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;

public class ShowModalEvent {

    private Type type;
    private String subject;
    private String predicate;
    private String buttonTitle;

    public enum Type {
        REQUEST_LOCATION_PERMISSION,
        LOCATION_PERMISSION_DENIED,
        NO_INTERNET_CONNECTION;

        /**
         * Both location cases share the same title string. A null type makes the switch throw
         * NullPointerException.
         */
        public static String subjectForType(Type type) {
            Context context = GaltatiaApplication.getAppContext();
            String subject = null;
            switch (type) {
                case REQUEST_LOCATION_PERMISSION:
                case LOCATION_PERMISSION_DENIED:
                    subject = context.getString(R.string.request_location_title);
                    break;
                case NO_INTERNET_CONNECTION:
                    subject = context.getString(R.string.modal_subject_no_internet);
                    break;
                default:
                    break;
            }
            return subject;
        }

        /**
         * Unlike the subject, each of the three types has its own body text.
         */
        public static String predicateForType(Type type) {
            Context context = GaltatiaApplication.getAppContext();
            String predicate = null;
            switch (type) {
                case REQUEST_LOCATION_PERMISSION:
                    predicate = context.getString(R.string.request_location_permission);
                    break;
                case LOCATION_PERMISSION_DENIED:
                    predicate = context.getString(R.string.location_permission_denied);
                    break;
                case NO_INTERNET_CONNECTION:
                    predicate = context.getString(R.string.modal_predicate_no_internet);
                    break;
                default:
                    break;
            }
            return predicate;
        }

        /**
         * The denied case uses the fix_it string as its action label, while the request case has
         * its own button title.
         */
        public static String buttonTitleForType(Type type) {
            Context context = GaltatiaApplication.getAppContext();
            String buttonTitle = null;
            switch (type) {
                case REQUEST_LOCATION_PERMISSION:
                    buttonTitle = context.getString(R.string.request_location_permission_button_title);
                    break;
                case LOCATION_PERMISSION_DENIED:
                    buttonTitle = context.getString(R.string.fix_it);
                    break;
                case NO_INTERNET_CONNECTION:
                    buttonTitle = context.getString(R.string.modal_button_title_no_internet);
                default:
                    break;
            }
            return buttonTitle;
        }
    }

    public ShowModalEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Resolved anew on each call, so the text follows the resources current at call time, not at
     * the time the event was built.
     */
    public String getSubject() {
        return Type.subjectForType(this.type);
    }

    public String getPredicate() {
        return Type.predicateForType(this.type);
    }

    public String getButtonTitle() {
        return Type.buttonTitleForType(this.type);
    }

}
