/*
 * Integer ids for the edit-account form's five inputs and its save button, numbered 0 to 5 in form
 * order.
 */
package is.galtatia.galtatia.edit_account;

public class EditAccountField {
    public static final int FIRST_NAME = 0;
    public static final int LAST_NAME = 1;
    public static final int EMAIL = 2;
    public static final int OLD_PASSWORD = 3;
    public static final int NEW_PASSWORD = 4;
    public static final int SAVE = 5;
}
