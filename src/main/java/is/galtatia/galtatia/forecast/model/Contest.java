/*
 * Holds a contest's name, description text and terms. Setters store values as given, and each
 * getter passes its field through StringUtils.stringOrNil.
 */
package is.galtatia.galtatia.forecast.model;

import is.galtatia.galtatia.utilities.StringUtils;

public class Contest {

    /** Name of the contest */
    private String name;

    /** Description of the contest */
    private String text;

    /** Terms of the contest */
    private String terms;

    public Contest() {
    }

    public String getName() {
        return StringUtils.stringOrNil(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return StringUtils.stringOrNil(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTerms() {
        return StringUtils.stringOrNil(terms);
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so an unset field prints as "null" in the
        // three-line result.
        return name + "\n" + text + "\n" + terms;
    }

}
