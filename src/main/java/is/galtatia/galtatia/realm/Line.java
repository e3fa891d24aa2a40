/*
 * Models one transit line as a Realm record filled from JSON through Gson, with keys mapped by the
 * SerializedName annotations on the fields at the bottom. Display helpers derive layout and
 * colours: renderAsCircle checks the section title, textColor builds on it and the line key, and
 * backgroundColor parses the stored colour string or falls back to a resource colour. Identity is
 * the combination of system, carrier and line key, and equals and hashCode both use exactly those
 * three. updateSectionTitle composes the section title from labels or raw names, and
 * pojoCopyFromRealmInstance produces an unmanaged copy of all eight stored fields.
 */
package is.galtatia.galtatia.realm;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import io.realm.LineRealmProxyInterface;
import io.realm.RealmObject;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.ResourceUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Line extends RealmObject implements LineRealmProxyInterface {

    /**
     * True only when the section title equals the one literal checked here. The result decides
     * both the circle layout and whether textColor looks at the line key.
     */
    public boolean renderAsCircle() {
        String title = getSectionTitle();
        return title.equals("MTA Subway");
    }

    /**
     * Null and empty colour strings both fall back to the messageBubbleTextColor resource. Any
     * other value goes to Color.parseColor, which throws IllegalArgumentException for strings it
     * cannot parse; for example, "#FF0000" gives opaque red.
     */
    public int backgroundColor(Context context) {
        String colorStr = getColor();
        if (colorStr  != null && !colorStr.equals("")) {
            return Color.parseColor(colorStr);
        }
        else {
            return ContextCompat.getColor(context, R.color.messageBubbleTextColor);
        }
    }

    /**
     * Circle lines keyed exactly "n", "q" or "r" (lower case) get black text. Every other circle
     * key, and every non-circle line, gets the settingsOptionNormal colour.
     */
    public int textColor(Context context) {
        if (renderAsCircle()) {
            String key = getLineKey();

            switch (key)  {
                case "n":
                case "q":
                case "r":
                    return Color.BLACK;
                default:
                    return ResourceUtils.colorForResource(context, R.color.settingsOptionNormal);
            }
        }

        return ResourceUtils.colorForResource(context, R.color.settingsOptionNormal);
    }

    /**
     * Copies every stored field into a new unmanaged Line, so the result stays readable after the
     * source Realm is closed. The copy compares equal to this line because system, carrier and
     * line key are all carried over.
     */
    public Line pojoCopyFromRealmInstance() {
        Line line = new Line();

        line.setLineLabel(getLineLabel());
        line.setLineKey(getLineKey());
        line.setColor(getColor());
        line.setSystemLabel(getSystemLabel());
        line.setCarrierLabel(getCarrierLabel());
        line.setCarrier(getCarrier());
        line.setSystem(getSystem());
        line.setSectionTitle(getSectionTitle());

        return line;
    }

    /**
     * Hashes the same three fields that equals compares, so equal lines always give equal hashes.
     * Reading through realmGet$ keeps this working for both managed proxies and plain copies.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 31). // two prime numbers
                append(realmGet$system()).
                append(realmGet$carrier()).
                append(realmGet$lineKey()).
                toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null before the cast below.
        if (!(other instanceof Line))
            return false;
        if (other == this)
            return true;

        Line line = (Line) other;
        return new EqualsBuilder().
            append(realmGet$system(), line.realmGet$system()).
            append(realmGet$carrier(), line.realmGet$carrier()).
            append(realmGet$lineKey(), line.realmGet$lineKey()).
            isEquals();
    }

    /**
     * Each half uses the label when it is not null and otherwise the raw value; an empty label is
     * still used. For example, systemLabel null, system "metro" and carrierLabel "City Transit"
     * give "metro City Transit".
     */
    public void updateSectionTitle() {
        String systemName = realmGet$systemLabel() != null ? realmGet$systemLabel() : realmGet$system();
        String carrierName = realmGet$carrierLabel() != null ? realmGet$carrierLabel() : realmGet$carrier();
        setSectionTitle(systemName + " " + carrierName);
    }

    /**
     * The human-readable title of the line.
     */
    public String getLineLabel() {
        return realmGet$lineLabel();
    }

    public void setLineLabel(String lineLabel) {
        realmSet$lineLabel(lineLabel);
    }

    public String getLineKey() {
        return realmGet$lineKey();
    }

    public void setLineKey(String lineKey) {
        realmSet$lineKey(lineKey);
    }

    /**
     * Color, if any is specified. Can be:
     *   - A color string understood by Color.parseColor
     *   - The empty string
     *   - A null string.
     */
    public String getColor() {
        return realmGet$color();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public String getSystemLabel() {
        return realmGet$systemLabel();
    }

    public void setSystemLabel(String systemLabel) {
        realmSet$systemLabel(systemLabel);
    }

    public String getCarrierLabel() {
        return realmGet$carrierLabel();
    }

    public void setCarrierLabel(String carrierLabel) {
        realmSet$carrierLabel(carrierLabel);
    }

    public String getCarrier() {
        return realmGet$carrier();
    }

    public void setCarrier(String carrier) {
        realmSet$carrier(carrier);
    }

    public String getSystem() {
        return realmGet$system();
    }

    public void setSystem(String system) {
        realmSet$system(system);
    }

    public String getSectionTitle() {
        return realmGet$sectionTitle();
    }

    public void setSectionTitle(String sectionTitle) {
        realmSet$sectionTitle(sectionTitle);
    }

    @Override
    public String realmGet$carrier() {
        return carrier;
    }

    @Override
    public String realmGet$carrierLabel() {
        return carrierLabel;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$lineKey() {
        return lineKey;
    }

    @Override
    public String realmGet$lineLabel() {
        return lineLabel;
    }

    @Override
    public String realmGet$sectionTitle() {
        return sectionTitle;
    }

    @Override
    public String realmGet$system() {
        return system;
    }

    @Override
    public String realmGet$systemLabel() {
        return systemLabel;
    }

    @Override
    public void realmSet$carrier(String carrier) {
        this.carrier = carrier;
    }

    @Override
    public void realmSet$carrierLabel(String carrierLabel) {
        this.carrierLabel = carrierLabel;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$lineKey(String lineKey) {
        this.lineKey = lineKey;
    }

    @Override
    public void realmSet$lineLabel(String lineLabel) {
        this.lineLabel = lineLabel;
    }

    @Override
    public void realmSet$sectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    @Override
    public void realmSet$system(String system) {
        this.system = system;
    }

    @Override
    public void realmSet$systemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    /**
     * Gson maps these snake_case JSON keys onto the fields. sectionTitle can arrive from JSON or
     * be rebuilt later by updateSectionTitle.
     */
    @SerializedName("line_label")
    private String lineLabel;

    @SerializedName("line_key")
    private String lineKey;

    @SerializedName("color")
    private String color;

    @SerializedName("system_label")
    private String systemLabel;

    @SerializedName("carrier_label")
    private String carrierLabel;

    @SerializedName("carrier")
    private String carrier;

    @SerializedName("system")
    private String system;

    @SerializedName("section_title")
    private String sectionTitle;

}
