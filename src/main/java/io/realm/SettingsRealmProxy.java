/*
 * Binds the Settings model to a Realm table named "class_Settings": each proxy instance wraps one
 * stored row and reads or writes its 18 columns through column indices resolved once per schema.
 * The static side either creates that table (initTable) or checks an existing one against the
 * expected layout (validateTable, which returns the index info the constructor needs). It also
 * builds managed objects from a JSON tree or a JSON stream, copies objects into a Realm, and makes
 * unmanaged copies down to a depth limit. The four link columns hand each of those steps to the
 * WeatherNotification and CommuteSettings proxies, passing along the same cache keyed by source
 * object. Every accessor checks the owning Realm first.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.WeatherNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the plain Settings model so a managed instance can be used wherever a Settings is
 * expected. The inherited realm and row fields tie it to one stored row, and the accessor
 * overrides send every field read and write to that row instead of to Java fields.
 */
public class SettingsRealmProxy extends Settings
    implements RealmObjectProxy, SettingsRealmProxyInterface {

    /**
     * Holds the column index of every Settings field, resolved by name against a concrete table,
     * so accessors address columns by number instead of looking up names on each call;
     * validateTable builds one and it is handed to the proxy constructor.
     */
    static final class SettingsColumnInfo extends ColumnInfo {

        /**
         * Each index is final and set once in the constructor; the values are positions in the
         * table being opened, so they follow that table's column layout rather than the order
         * these fields are declared in.
         */
        public final long displayHairIndex;
        public final long displayPollenIndex;
        public final long displayParkingIndex;
        public final long sendBarometricDataIndex;
        public final long hasSeenCommuteTipIndex;
        public final long hasSeenNotificationRequestIndex;
        public final long hasSeenNotificationRequestOnThisDeviceIndex;
        public final long trackingCurrentLocationIndex;
        public final long temperatureScaleIndex;
        public final long measurementUnitsIndex;
        public final long versionIndex;
        public final long subscribedToAlertSevereWeatherIndex;
        public final long subscribedToAlertRainIndex;
        public final long subscribedToAlertMusingsIndex;
        public final long morningNotificationIndex;
        public final long eveningNotificationIndex;
        public final long weekendNotificationIndex;
        public final long commuteSettingsIndex;

        /**
         * Resolves all 18 columns in the same order as FIELD_NAMES and writes each index both to
         * its typed field and to a name-keyed map; the file path and the class name "Settings" go
         * to getValidColumnIndex with each field name.
         */
        SettingsColumnInfo(String path, Table table) {
            // Sized for the 18 entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(18);
            // The lookup is by column name, so the index reflects where the column actually sits
            // in this table, not its position in the lists in this class.
            this.displayHairIndex = getValidColumnIndex(path, table, "Settings", "displayHair");
            indicesMap.put("displayHair", this.displayHairIndex);
            this.displayPollenIndex = getValidColumnIndex(path, table, "Settings", "displayPollen");
            indicesMap.put("displayPollen", this.displayPollenIndex);
            this.displayParkingIndex = getValidColumnIndex(path, table, "Settings", "displayParking");
            indicesMap.put("displayParking", this.displayParkingIndex);
            this.sendBarometricDataIndex = getValidColumnIndex(path, table, "Settings", "sendBarometricData");
            indicesMap.put("sendBarometricData", this.sendBarometricDataIndex);
            this.hasSeenCommuteTipIndex = getValidColumnIndex(path, table, "Settings", "hasSeenCommuteTip");
            indicesMap.put("hasSeenCommuteTip", this.hasSeenCommuteTipIndex);
            this.hasSeenNotificationRequestIndex = getValidColumnIndex(path, table, "Settings", "hasSeenNotificationRequest");
            indicesMap.put("hasSeenNotificationRequest", this.hasSeenNotificationRequestIndex);
            this.hasSeenNotificationRequestOnThisDeviceIndex = getValidColumnIndex(path, table, "Settings", "hasSeenNotificationRequestOnThisDevice");
            indicesMap.put("hasSeenNotificationRequestOnThisDevice", this.hasSeenNotificationRequestOnThisDeviceIndex);
            this.trackingCurrentLocationIndex = getValidColumnIndex(path, table, "Settings", "trackingCurrentLocation");
            indicesMap.put("trackingCurrentLocation", this.trackingCurrentLocationIndex);
            this.temperatureScaleIndex = getValidColumnIndex(path, table, "Settings", "temperatureScale");
            indicesMap.put("temperatureScale", this.temperatureScaleIndex);
            this.measurementUnitsIndex = getValidColumnIndex(path, table, "Settings", "measurementUnits");
            indicesMap.put("measurementUnits", this.measurementUnitsIndex);
            this.versionIndex = getValidColumnIndex(path, table, "Settings", "version");
            indicesMap.put("version", this.versionIndex);
            this.subscribedToAlertSevereWeatherIndex = getValidColumnIndex(path, table, "Settings", "subscribedToAlertSevereWeather");
            indicesMap.put("subscribedToAlertSevereWeather", this.subscribedToAlertSevereWeatherIndex);
            this.subscribedToAlertRainIndex = getValidColumnIndex(path, table, "Settings", "subscribedToAlertRain");
            indicesMap.put("subscribedToAlertRain", this.subscribedToAlertRainIndex);
            this.subscribedToAlertMusingsIndex = getValidColumnIndex(path, table, "Settings", "subscribedToAlertMusings");
            indicesMap.put("subscribedToAlertMusings", this.subscribedToAlertMusingsIndex);
            this.morningNotificationIndex = getValidColumnIndex(path, table, "Settings", "morningNotification");
            indicesMap.put("morningNotification", this.morningNotificationIndex);
            this.eveningNotificationIndex = getValidColumnIndex(path, table, "Settings", "eveningNotification");
            indicesMap.put("eveningNotification", this.eveningNotificationIndex);
            this.weekendNotificationIndex = getValidColumnIndex(path, table, "Settings", "weekendNotification");
            indicesMap.put("weekendNotification", this.weekendNotificationIndex);
            this.commuteSettingsIndex = getValidColumnIndex(path, table, "Settings", "commuteSettings");
            indicesMap.put("commuteSettings", this.commuteSettingsIndex);

            // Registers the name-to-index map with the ColumnInfo base; the map and the typed
            // fields above carry identical indices, so both must be kept in step when a field is
            // added or renamed.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Index table for this proxy's schema, cast from the generic ColumnInfo in the constructor;
     * every accessor takes its column number from here.
     */
    private final SettingsColumnInfo columnInfo;
    /**
     * Field names in column order, built once when the class initializes and exposed by
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order here matches the column order initTable creates and the field order in
        // SettingsColumnInfo; a new field has to be added in all three places.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("displayHair");
        fieldNames.add("displayPollen");
        fieldNames.add("displayParking");
        fieldNames.add("sendBarometricData");
        fieldNames.add("hasSeenCommuteTip");
        fieldNames.add("hasSeenNotificationRequest");
        fieldNames.add("hasSeenNotificationRequestOnThisDevice");
        fieldNames.add("trackingCurrentLocation");
        fieldNames.add("temperatureScale");
        fieldNames.add("measurementUnits");
        fieldNames.add("version");
        fieldNames.add("subscribedToAlertSevereWeather");
        fieldNames.add("subscribedToAlertRain");
        fieldNames.add("subscribedToAlertMusings");
        fieldNames.add("morningNotification");
        fieldNames.add("eveningNotification");
        fieldNames.add("weekendNotification");
        fieldNames.add("commuteSettings");
        // The unmodifiable view wraps a local list whose only reference stays inside this block,
        // so the names cannot change after class initialization and the shared list can be handed
        // out as is.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast means a ColumnInfo built for another class fails here with a ClassCastException
     * rather than later through wrong column numbers.
     */
    SettingsRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (SettingsColumnInfo) columnInfo;
    }

    /**
     * The accessors below share one pattern: check the owning Realm, then read or write one column
     * of the bound row at the index held in columnInfo; boolean fields use boolean columns and int
     * fields use long-backed integer columns.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$displayHair() {
        // Runs before the row is touched, so the Realm's validity check precedes every read.
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.displayHairIndex);
    }

    /**
     * Writes straight into the stored row; no Java field is updated, so a later
     * realmGet$displayHair returns the value read back from the row.
     */
    public void realmSet$displayHair(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.displayHairIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$displayPollen() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.displayPollenIndex);
    }

    public void realmSet$displayPollen(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.displayPollenIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$displayParking() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.displayParkingIndex);
    }

    public void realmSet$displayParking(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.displayParkingIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$sendBarometricData() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.sendBarometricDataIndex);
    }

    public void realmSet$sendBarometricData(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.sendBarometricDataIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$hasSeenCommuteTip() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.hasSeenCommuteTipIndex);
    }

    public void realmSet$hasSeenCommuteTip(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.hasSeenCommuteTipIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$hasSeenNotificationRequest() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.hasSeenNotificationRequestIndex);
    }

    public void realmSet$hasSeenNotificationRequest(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.hasSeenNotificationRequestIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$hasSeenNotificationRequestOnThisDevice() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.hasSeenNotificationRequestOnThisDeviceIndex);
    }

    public void realmSet$hasSeenNotificationRequestOnThisDevice(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.hasSeenNotificationRequestOnThisDeviceIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$trackingCurrentLocation() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.trackingCurrentLocationIndex);
    }

    public void realmSet$trackingCurrentLocation(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.trackingCurrentLocationIndex, value);
    }

    /**
     * Integer columns hold 64-bit longs and the getter narrows with an int cast, so a stored value
     * outside the int range comes back as its low 32 bits, e.g. 4294967297 reads as 1.
     */
    @SuppressWarnings("cast")
    public int realmGet$temperatureScale() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.temperatureScaleIndex);
    }

    /**
     * The int widens to long without loss, so any int written here reads back unchanged through
     * the getter.
     */
    public void realmSet$temperatureScale(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.temperatureScaleIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$measurementUnits() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.measurementUnitsIndex);
    }

    public void realmSet$measurementUnits(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.measurementUnitsIndex, value);
    }

    /**
     * Stored the same way as temperatureScale; the column takes whatever int the caller sets, with
     * no range check in this proxy.
     */
    @SuppressWarnings("cast")
    public int realmGet$version() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.versionIndex);
    }

    public void realmSet$version(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.versionIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$subscribedToAlertSevereWeather() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.subscribedToAlertSevereWeatherIndex);
    }

    public void realmSet$subscribedToAlertSevereWeather(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.subscribedToAlertSevereWeatherIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$subscribedToAlertRain() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.subscribedToAlertRainIndex);
    }

    public void realmSet$subscribedToAlertRain(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.subscribedToAlertRainIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$subscribedToAlertMusings() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.subscribedToAlertMusingsIndex);
    }

    public void realmSet$subscribedToAlertMusings(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.subscribedToAlertMusingsIndex, value);
    }

    /**
     * Returns the linked WeatherNotification, or null when the link is empty; each call goes
     * through realm.get with the target row index rather than keeping a reference on the proxy.
     */
    @SuppressWarnings("cast")
    public WeatherNotification realmGet$morningNotification() {
        realm.checkIfValid();
        // Tested first so an empty link yields null instead of a row index being passed to
        // realm.get.
        if (row.isNullLink(columnInfo.morningNotificationIndex))
            return null;
        // realm.get resolves the linked row index in the WeatherNotification class table into an
        // object of that class.
        return realm.get(WeatherNotification.class, row.getLink(columnInfo.morningNotificationIndex));
    }

    /**
     * Accepts null, which clears the link, or a WeatherNotification that is already a valid row of
     * this same Realm; only the target's row index is stored, so the target must exist as a row
     * before it can be linked.
     */
    public void realmSet$morningNotification(WeatherNotification value) {
        realm.checkIfValid();
        // Null is a legal value for links, unlike the primitive columns, and simply empties the
        // column.
        if (value == null) {
            row.nullifyLink(columnInfo.morningNotificationIndex);
            return;
        }
        // An object that is not a valid managed object has no usable row index, so it is refused
        // with IllegalArgumentException.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Realm instances are compared by reference, so an object from a different Realm instance
        // is rejected even if that instance opened the same file.
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link records the target's row index within its own table; which table that is was
        // fixed when initTable created the link column.
        row.setLink(columnInfo.morningNotificationIndex, value.row.getIndex());
    }

    /**
     * Same pattern as morningNotification, on the evening column.
     */
    @SuppressWarnings("cast")
    public WeatherNotification realmGet$eveningNotification() {
        realm.checkIfValid();
        if (row.isNullLink(columnInfo.eveningNotificationIndex))
            return null;
        return realm.get(WeatherNotification.class, row.getLink(columnInfo.eveningNotificationIndex));
    }

    /**
     * Same null, validity and same-Realm rules as the morning setter, applied to the evening
     * column.
     */
    public void realmSet$eveningNotification(WeatherNotification value) {
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.eveningNotificationIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.eveningNotificationIndex, value.row.getIndex());
    }

    /**
     * Same pattern as morningNotification, on the weekend column.
     */
    @SuppressWarnings("cast")
    public WeatherNotification realmGet$weekendNotification() {
        realm.checkIfValid();
        if (row.isNullLink(columnInfo.weekendNotificationIndex))
            return null;
        return realm.get(WeatherNotification.class, row.getLink(columnInfo.weekendNotificationIndex));
    }

    /**
     * Same null, validity and same-Realm rules as the morning setter, applied to the weekend
     * column.
     */
    public void realmSet$weekendNotification(WeatherNotification value) {
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.weekendNotificationIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.weekendNotificationIndex, value.row.getIndex());
    }

    /**
     * Same read pattern, but the link target is a CommuteSettings row.
     */
    @SuppressWarnings("cast")
    public CommuteSettings realmGet$commuteSettings() {
        realm.checkIfValid();
        if (row.isNullLink(columnInfo.commuteSettingsIndex))
            return null;
        return realm.get(CommuteSettings.class, row.getLink(columnInfo.commuteSettingsIndex));
    }

    /**
     * Same null, validity and same-Realm rules, with a CommuteSettings target.
     */
    public void realmSet$commuteSettings(CommuteSettings value) {
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.commuteSettingsIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.commuteSettingsIndex, value.row.getIndex());
    }

    /**
     * Creates the class_Settings table with its 18 columns when the transaction has none yet,
     * otherwise returns the existing table untouched; the link target tables are created first
     * through the other proxies' initTable so each link column can point at a real table.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // Only a missing table is built; an existing one is returned at the end without comparing
        // its columns, which is validateTable's job.
        if (!transaction.hasTable("class_Settings")) {
            Table table = transaction.getTable("class_Settings");
            // Columns are added in FIELD_NAMES order; the false argument is the nullability
            // setting, which matches validateTable rejecting nullable columns for every scalar
            // field here.
            table.addColumn(RealmFieldType.BOOLEAN, "displayHair", false);
            table.addColumn(RealmFieldType.BOOLEAN, "displayPollen", false);
            table.addColumn(RealmFieldType.BOOLEAN, "displayParking", false);
            table.addColumn(RealmFieldType.BOOLEAN, "sendBarometricData", false);
            table.addColumn(RealmFieldType.BOOLEAN, "hasSeenCommuteTip", false);
            table.addColumn(RealmFieldType.BOOLEAN, "hasSeenNotificationRequest", false);
            table.addColumn(RealmFieldType.BOOLEAN, "hasSeenNotificationRequestOnThisDevice", false);
            table.addColumn(RealmFieldType.BOOLEAN, "trackingCurrentLocation", false);
            table.addColumn(RealmFieldType.INTEGER, "temperatureScale", false);
            table.addColumn(RealmFieldType.INTEGER, "measurementUnits", false);
            table.addColumn(RealmFieldType.INTEGER, "version", false);
            table.addColumn(RealmFieldType.BOOLEAN, "subscribedToAlertSevereWeather", false);
            table.addColumn(RealmFieldType.BOOLEAN, "subscribedToAlertRain", false);
            table.addColumn(RealmFieldType.BOOLEAN, "subscribedToAlertMusings", false);
            // addColumnLink needs the target Table object, so the WeatherNotification table is
            // created on demand before the first link to it.
            if (!transaction.hasTable("class_WeatherNotification")) {
                WeatherNotificationRealmProxy.initTable(transaction);
            }
            // The link column is bound to the WeatherNotification table, which validateTable later
            // compares against the class table of that name.
            table.addColumnLink(RealmFieldType.OBJECT, "morningNotification", transaction.getTable("class_WeatherNotification"));
            // The existence test is repeated before each link column; after the first one the
            // table exists, so these tests find it and skip initTable.
            if (!transaction.hasTable("class_WeatherNotification")) {
                WeatherNotificationRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "eveningNotification", transaction.getTable("class_WeatherNotification"));
            if (!transaction.hasTable("class_WeatherNotification")) {
                WeatherNotificationRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "weekendNotification", transaction.getTable("class_WeatherNotification"));
            // The CommuteSettings table is ensured the same way before the last link column is
            // added.
            if (!transaction.hasTable("class_CommuteSettings")) {
                CommuteSettingsRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "commuteSettings", transaction.getTable("class_CommuteSettings"));
            table.setPrimaryKey("");
            // Returns the freshly built table, so callers get a Table whether it was created here
            // or already present.
            return table;
        }
        // An existing table is returned as found, with its current columns.
        return transaction.getTable("class_Settings");
    }

    /**
     * Checks an existing class_Settings table against what this proxy needs and returns the column
     * indices for the constructor; any mismatch throws RealmMigrationNeededException carrying the
     * file path. Checks run in a fixed order: table presence, column count, then per field its
     * presence, type and, for scalars, non-nullability, and for links the target table's presence
     * and schema.
     */
    public static SettingsColumnInfo validateTable(ImplicitTransaction transaction) {
        // A file without the Settings table fails immediately, before any column is inspected.
        if (!transaction.hasTable("class_Settings")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Settings class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Settings");
        // The count must be exactly 18, so extra columns fail too, e.g. a table with 19 columns
        // throws "expected 18 but was 19" before any field is checked.
        if (table.getColumnCount() != 18) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 18 but was " + table.getColumnCount());
        }
        // Maps each column name to its type so the per-field checks can test presence and type by
        // name, independent of column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Bounded by 18, which the count check above guarantees equals the number of columns.
        for (long i = 0; i < 18; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link-target checks address
        // columns through the indices it resolves.
        final SettingsColumnInfo columnInfo = new SettingsColumnInfo(transaction.getPath(), table);

        // Presence is tested before type so a missing name gets its own message instead of
        // comparing a null type.
        if (!columnTypes.containsKey("displayHair")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'displayHair' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Enum constants compare by identity; a boolean field needs a BOOLEAN column.
        if (columnTypes.get("displayHair") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'displayHair' in existing Realm file.");
        }
        // The Java field is a primitive boolean that cannot hold null, so a nullable column is
        // refused.
        if (table.isColumnNullable(columnInfo.displayHairIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'displayHair' does support null values in the existing Realm file. Use corresponding boxed type for field 'displayHair' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("displayPollen")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'displayPollen' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayPollen") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'displayPollen' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.displayPollenIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'displayPollen' does support null values in the existing Realm file. Use corresponding boxed type for field 'displayPollen' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("displayParking")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'displayParking' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayParking") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'displayParking' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.displayParkingIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'displayParking' does support null values in the existing Realm file. Use corresponding boxed type for field 'displayParking' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("sendBarometricData")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sendBarometricData' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sendBarometricData") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'sendBarometricData' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.sendBarometricDataIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sendBarometricData' does support null values in the existing Realm file. Use corresponding boxed type for field 'sendBarometricData' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("hasSeenCommuteTip")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'hasSeenCommuteTip' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasSeenCommuteTip") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'hasSeenCommuteTip' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hasSeenCommuteTipIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'hasSeenCommuteTip' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasSeenCommuteTip' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("hasSeenNotificationRequest")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'hasSeenNotificationRequest' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasSeenNotificationRequest") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'hasSeenNotificationRequest' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hasSeenNotificationRequestIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'hasSeenNotificationRequest' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasSeenNotificationRequest' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("hasSeenNotificationRequestOnThisDevice")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'hasSeenNotificationRequestOnThisDevice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasSeenNotificationRequestOnThisDevice") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'hasSeenNotificationRequestOnThisDevice' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hasSeenNotificationRequestOnThisDeviceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'hasSeenNotificationRequestOnThisDevice' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasSeenNotificationRequestOnThisDevice' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("trackingCurrentLocation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trackingCurrentLocation' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("trackingCurrentLocation") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'trackingCurrentLocation' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.trackingCurrentLocationIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'trackingCurrentLocation' does support null values in the existing Realm file. Use corresponding boxed type for field 'trackingCurrentLocation' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The int fields need INTEGER columns, and the same non-null rule applies because the Java
        // type is a primitive int.
        if (!columnTypes.containsKey("temperatureScale")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'temperatureScale' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("temperatureScale") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'temperatureScale' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.temperatureScaleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'temperatureScale' does support null values in the existing Realm file. Use corresponding boxed type for field 'temperatureScale' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("measurementUnits")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'measurementUnits' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("measurementUnits") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'measurementUnits' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.measurementUnitsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'measurementUnits' does support null values in the existing Realm file. Use corresponding boxed type for field 'measurementUnits' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("version")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'version' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("version") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'version' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.versionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'version' does support null values in the existing Realm file. Use corresponding boxed type for field 'version' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("subscribedToAlertSevereWeather")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'subscribedToAlertSevereWeather' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subscribedToAlertSevereWeather") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'subscribedToAlertSevereWeather' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.subscribedToAlertSevereWeatherIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'subscribedToAlertSevereWeather' does support null values in the existing Realm file. Use corresponding boxed type for field 'subscribedToAlertSevereWeather' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("subscribedToAlertRain")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'subscribedToAlertRain' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subscribedToAlertRain") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'subscribedToAlertRain' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.subscribedToAlertRainIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'subscribedToAlertRain' does support null values in the existing Realm file. Use corresponding boxed type for field 'subscribedToAlertRain' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("subscribedToAlertMusings")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'subscribedToAlertMusings' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("subscribedToAlertMusings") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'subscribedToAlertMusings' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.subscribedToAlertMusingsIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'subscribedToAlertMusings' does support null values in the existing Realm file. Use corresponding boxed type for field 'subscribedToAlertMusings' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Link fields get a different set of checks: column type OBJECT, the target class table
        // present, and the column's target table matching that class table's schema.
        if (!columnTypes.containsKey("morningNotification")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'morningNotification' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A link field must be an OBJECT column; the message names the class the link should
        // reach.
        if (columnTypes.get("morningNotification") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'WeatherNotification' for field 'morningNotification'");
        }
        // Beyond the link column itself, the class table it should reach must exist in the file.
        if (!transaction.hasTable("class_WeatherNotification")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_WeatherNotification' for field 'morningNotification'");
        }
        // The class table is fetched again for each link check, so table_2 through table_4 all
        // name the same WeatherNotification table.
        Table table_2 = transaction.getTable("class_WeatherNotification");
        // Compares the table this column actually links to against the class_WeatherNotification
        // table by schema, so a link into a table with a different layout fails here.
        if (!table.getLinkTarget(columnInfo.morningNotificationIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'morningNotification': '" + table.getLinkTarget(columnInfo.morningNotificationIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        // The evening link is validated exactly as the morning one.
        if (!columnTypes.containsKey("eveningNotification")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'eveningNotification' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("eveningNotification") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'WeatherNotification' for field 'eveningNotification'");
        }
        if (!transaction.hasTable("class_WeatherNotification")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_WeatherNotification' for field 'eveningNotification'");
        }
        Table table_3 = transaction.getTable("class_WeatherNotification");
        if (!table.getLinkTarget(columnInfo.eveningNotificationIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'eveningNotification': '" + table.getLinkTarget(columnInfo.eveningNotificationIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        // The weekend link is validated exactly as the morning one.
        if (!columnTypes.containsKey("weekendNotification")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'weekendNotification' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("weekendNotification") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'WeatherNotification' for field 'weekendNotification'");
        }
        if (!transaction.hasTable("class_WeatherNotification")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_WeatherNotification' for field 'weekendNotification'");
        }
        Table table_4 = transaction.getTable("class_WeatherNotification");
        if (!table.getLinkTarget(columnInfo.weekendNotificationIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'weekendNotification': '" + table.getLinkTarget(columnInfo.weekendNotificationIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        // The commuteSettings link goes through the same four checks, against
        // class_CommuteSettings.
        if (!columnTypes.containsKey("commuteSettings")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'commuteSettings' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("commuteSettings") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'CommuteSettings' for field 'commuteSettings'");
        }
        if (!transaction.hasTable("class_CommuteSettings")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_CommuteSettings' for field 'commuteSettings'");
        }
        Table table_5 = transaction.getTable("class_CommuteSettings");
        if (!table.getLinkTarget(columnInfo.commuteSettingsIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'commuteSettings': '" + table.getLinkTarget(columnInfo.commuteSettingsIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        // Reached only when all 18 fields passed; the returned indices are the ones resolved
        // before the checks began.
        return columnInfo;
    }

    /**
     * Carries the "class_" prefix that initTable and validateTable use for the Settings table.
     */
    public static String getTableName() {
        return "class_Settings";
    }

    /**
     * Returns the one shared unmodifiable list, so callers cannot alter the field names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds a new managed Settings from a JSON object: present keys are written through the
     * setters, absent keys leave the column as createObject made it, and other keys are ignored.
     * The update flag is only forwarded to the nested proxies for the link fields; the Settings
     * row itself is created fresh on every call.
     */
    @SuppressWarnings("cast")
    public static Settings createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read, so it already exists in the Realm when a
        // later key throws.
        Settings obj = realm.createObject(Settings.class);
        // has() separates an absent key, which leaves the column as created, from an explicit
        // null, handled just below.
        if (json.has("displayHair")) {
            // A JSON null cannot go into the non-nullable boolean column, so it raises
            // IllegalArgumentException and processing stops at this key.
            if (json.isNull("displayHair")) {
                throw new IllegalArgumentException("Trying to set non-nullable field displayHair to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$displayHair((boolean) json.getBoolean("displayHair"));
            }
        }
        if (json.has("displayPollen")) {
            if (json.isNull("displayPollen")) {
                throw new IllegalArgumentException("Trying to set non-nullable field displayPollen to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$displayPollen((boolean) json.getBoolean("displayPollen"));
            }
        }
        if (json.has("displayParking")) {
            if (json.isNull("displayParking")) {
                throw new IllegalArgumentException("Trying to set non-nullable field displayParking to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$displayParking((boolean) json.getBoolean("displayParking"));
            }
        }
        if (json.has("sendBarometricData")) {
            if (json.isNull("sendBarometricData")) {
                throw new IllegalArgumentException("Trying to set non-nullable field sendBarometricData to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$sendBarometricData((boolean) json.getBoolean("sendBarometricData"));
            }
        }
        if (json.has("hasSeenCommuteTip")) {
            if (json.isNull("hasSeenCommuteTip")) {
                throw new IllegalArgumentException("Trying to set non-nullable field hasSeenCommuteTip to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$hasSeenCommuteTip((boolean) json.getBoolean("hasSeenCommuteTip"));
            }
        }
        if (json.has("hasSeenNotificationRequest")) {
            if (json.isNull("hasSeenNotificationRequest")) {
                throw new IllegalArgumentException("Trying to set non-nullable field hasSeenNotificationRequest to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$hasSeenNotificationRequest((boolean) json.getBoolean("hasSeenNotificationRequest"));
            }
        }
        if (json.has("hasSeenNotificationRequestOnThisDevice")) {
            if (json.isNull("hasSeenNotificationRequestOnThisDevice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field hasSeenNotificationRequestOnThisDevice to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$hasSeenNotificationRequestOnThisDevice((boolean) json.getBoolean("hasSeenNotificationRequestOnThisDevice"));
            }
        }
        if (json.has("trackingCurrentLocation")) {
            if (json.isNull("trackingCurrentLocation")) {
                throw new IllegalArgumentException("Trying to set non-nullable field trackingCurrentLocation to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$trackingCurrentLocation((boolean) json.getBoolean("trackingCurrentLocation"));
            }
        }
        // getInt converts the JSON value to int, so a number such as 2.9 is stored as 2, while a
        // value that is not numeric throws JSONException.
        if (json.has("temperatureScale")) {
            if (json.isNull("temperatureScale")) {
                throw new IllegalArgumentException("Trying to set non-nullable field temperatureScale to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$temperatureScale((int) json.getInt("temperatureScale"));
            }
        }
        if (json.has("measurementUnits")) {
            if (json.isNull("measurementUnits")) {
                throw new IllegalArgumentException("Trying to set non-nullable field measurementUnits to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$measurementUnits((int) json.getInt("measurementUnits"));
            }
        }
        if (json.has("version")) {
            if (json.isNull("version")) {
                throw new IllegalArgumentException("Trying to set non-nullable field version to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$version((int) json.getInt("version"));
            }
        }
        if (json.has("subscribedToAlertSevereWeather")) {
            if (json.isNull("subscribedToAlertSevereWeather")) {
                throw new IllegalArgumentException("Trying to set non-nullable field subscribedToAlertSevereWeather to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$subscribedToAlertSevereWeather((boolean) json.getBoolean("subscribedToAlertSevereWeather"));
            }
        }
        if (json.has("subscribedToAlertRain")) {
            if (json.isNull("subscribedToAlertRain")) {
                throw new IllegalArgumentException("Trying to set non-nullable field subscribedToAlertRain to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$subscribedToAlertRain((boolean) json.getBoolean("subscribedToAlertRain"));
            }
        }
        if (json.has("subscribedToAlertMusings")) {
            if (json.isNull("subscribedToAlertMusings")) {
                throw new IllegalArgumentException("Trying to set non-nullable field subscribedToAlertMusings to null.");
            } else {
                ((SettingsRealmProxyInterface) obj).realmSet$subscribedToAlertMusings((boolean) json.getBoolean("subscribedToAlertMusings"));
            }
        }
        // For links, an explicit JSON null clears the link, unlike the primitive fields where null
        // is an error.
        if (json.has("morningNotification")) {
            // Null is tested before getJSONObject, which would throw JSONException on a null
            // value.
            if (json.isNull("morningNotification")) {
                ((SettingsRealmProxyInterface) obj).realmSet$morningNotification(null);
            } else {
                // The nested object is built in the same Realm by the WeatherNotification proxy,
                // which receives the update flag, and the result is then linked; a value that is
                // not a JSON object makes getJSONObject throw.
                WeatherNotification morningNotificationObj = WeatherNotificationRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) json.getJSONObject("morningNotification"), update);
                ((SettingsRealmProxyInterface) obj).realmSet$morningNotification(morningNotificationObj);
            }
        }
        if (json.has("eveningNotification")) {
            if (json.isNull("eveningNotification")) {
                ((SettingsRealmProxyInterface) obj).realmSet$eveningNotification(null);
            } else {
                WeatherNotification eveningNotificationObj = WeatherNotificationRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) json.getJSONObject("eveningNotification"), update);
                ((SettingsRealmProxyInterface) obj).realmSet$eveningNotification(eveningNotificationObj);
            }
        }
        if (json.has("weekendNotification")) {
            if (json.isNull("weekendNotification")) {
                ((SettingsRealmProxyInterface) obj).realmSet$weekendNotification(null);
            } else {
                WeatherNotification weekendNotificationObj = WeatherNotificationRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) json.getJSONObject("weekendNotification"), update);
                ((SettingsRealmProxyInterface) obj).realmSet$weekendNotification(weekendNotificationObj);
            }
        }
        // Same handling for commuteSettings, delegated to CommuteSettingsRealmProxy.
        if (json.has("commuteSettings")) {
            if (json.isNull("commuteSettings")) {
                ((SettingsRealmProxyInterface) obj).realmSet$commuteSettings(null);
            } else {
                CommuteSettings commuteSettingsObj = CommuteSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) json.getJSONObject("commuteSettings"), update);
                ((SettingsRealmProxyInterface) obj).realmSet$commuteSettings(commuteSettingsObj);
            }
        }
        // Returns the managed object created at the start, with every recognised key applied.
        return obj;
    }

    /**
     * Streams a JSON object into a new managed Settings: the reader must be positioned at an
     * object start, keys are handled in arrival order, and nested link objects are read from the
     * same reader by the linked proxies. A key that appears twice is applied twice, so its last
     * value wins.
     */
    @SuppressWarnings("cast")
    public static Settings createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Created before the reader advances, as in the JSONObject path.
        Settings obj = realm.createObject(Settings.class);
        // Consumes the opening brace; a reader not positioned at an object start fails here before
        // any field is set.
        reader.beginObject();
        // Repeats until the reader reports no further names in this object; endObject below then
        // consumes the closing brace.
        while (reader.hasNext()) {
            // Every iteration consumes exactly one name and, in each branch below, exactly one
            // value, which keeps the reader aligned on the next name.
            String name = reader.nextName();
            if (name.equals("displayHair")) {
                // peek inspects the next token without consuming it, so the value can be routed
                // either to the null path or to nextBoolean.
                if (reader.peek() == JsonToken.NULL) {
                    // Consumes the null token before throwing, leaving the reader past this value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field displayHair to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$displayHair((boolean) reader.nextBoolean());
                }
            } else if (name.equals("displayPollen")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field displayPollen to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$displayPollen((boolean) reader.nextBoolean());
                }
            } else if (name.equals("displayParking")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field displayParking to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$displayParking((boolean) reader.nextBoolean());
                }
            } else if (name.equals("sendBarometricData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field sendBarometricData to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$sendBarometricData((boolean) reader.nextBoolean());
                }
            } else if (name.equals("hasSeenCommuteTip")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field hasSeenCommuteTip to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$hasSeenCommuteTip((boolean) reader.nextBoolean());
                }
            } else if (name.equals("hasSeenNotificationRequest")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field hasSeenNotificationRequest to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$hasSeenNotificationRequest((boolean) reader.nextBoolean());
                }
            } else if (name.equals("hasSeenNotificationRequestOnThisDevice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field hasSeenNotificationRequestOnThisDevice to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$hasSeenNotificationRequestOnThisDevice((boolean) reader.nextBoolean());
                }
            } else if (name.equals("trackingCurrentLocation")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field trackingCurrentLocation to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$trackingCurrentLocation((boolean) reader.nextBoolean());
                }
            } else if (name.equals("temperatureScale")) {
                // nextInt reads the number as an int for the long-backed column.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field temperatureScale to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$temperatureScale((int) reader.nextInt());
                }
            } else if (name.equals("measurementUnits")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field measurementUnits to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$measurementUnits((int) reader.nextInt());
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field version to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$version((int) reader.nextInt());
                }
            } else if (name.equals("subscribedToAlertSevereWeather")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field subscribedToAlertSevereWeather to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$subscribedToAlertSevereWeather((boolean) reader.nextBoolean());
                }
            } else if (name.equals("subscribedToAlertRain")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field subscribedToAlertRain to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$subscribedToAlertRain((boolean) reader.nextBoolean());
                }
            } else if (name.equals("subscribedToAlertMusings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field subscribedToAlertMusings to null.");
                } else {
                    ((SettingsRealmProxyInterface) obj).realmSet$subscribedToAlertMusings((boolean) reader.nextBoolean());
                }
            } else if (name.equals("morningNotification")) {
                // For links, a null token is consumed and the link cleared instead of raising an
                // error.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SettingsRealmProxyInterface) obj).realmSet$morningNotification(null);
                } else {
                    // The WeatherNotification proxy reads the nested value from the shared reader;
                    // this loop then continues with whatever name follows it.
                    WeatherNotification morningNotificationObj = WeatherNotificationRealmProxy.createUsingJsonStream(realm, reader);
                    ((SettingsRealmProxyInterface) obj).realmSet$morningNotification(morningNotificationObj);
                }
            } else if (name.equals("eveningNotification")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SettingsRealmProxyInterface) obj).realmSet$eveningNotification(null);
                } else {
                    WeatherNotification eveningNotificationObj = WeatherNotificationRealmProxy.createUsingJsonStream(realm, reader);
                    ((SettingsRealmProxyInterface) obj).realmSet$eveningNotification(eveningNotificationObj);
                }
            } else if (name.equals("weekendNotification")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SettingsRealmProxyInterface) obj).realmSet$weekendNotification(null);
                } else {
                    WeatherNotification weekendNotificationObj = WeatherNotificationRealmProxy.createUsingJsonStream(realm, reader);
                    ((SettingsRealmProxyInterface) obj).realmSet$weekendNotification(weekendNotificationObj);
                }
            } else if (name.equals("commuteSettings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((SettingsRealmProxyInterface) obj).realmSet$commuteSettings(null);
                } else {
                    CommuteSettings commuteSettingsObj = CommuteSettingsRealmProxy.createUsingJsonStream(realm, reader);
                    ((SettingsRealmProxyInterface) obj).realmSet$commuteSettings(commuteSettingsObj);
                }
            } else {
                // Unknown names have their whole value skipped, including nested objects or
                // arrays, so extra keys in the input do not disturb parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader ends up just past this object.
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm at the same path; otherwise
     * copies it into the given Realm, forwarding the update flag and cache to copy.
     */
    public static Settings copyOrUpdate(Realm realm, Settings object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Matching is by file path, not by Realm instance, so an object from another instance on
        // the same file is returned as is; an object whose realm field is null goes to copy.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies every field from newObject, reading through the
     * SettingsRealmProxyInterface accessors; the cache maps each source object to its copy so that
     * a link reached again in the same pass can reuse that copy.
     */
    public static Settings copy(Realm realm, Settings newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // A fresh row is created on every call; the update flag does not pick an existing Settings
        // row here.
        Settings realmObject = realm.createObject(Settings.class);
        // Registered before the links are copied, so any later lookup of this source object in the
        // same pass finds the copy instead of starting another one.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((SettingsRealmProxyInterface) realmObject).realmSet$displayHair(((SettingsRealmProxyInterface) newObject).realmGet$displayHair());
        ((SettingsRealmProxyInterface) realmObject).realmSet$displayPollen(((SettingsRealmProxyInterface) newObject).realmGet$displayPollen());
        ((SettingsRealmProxyInterface) realmObject).realmSet$displayParking(((SettingsRealmProxyInterface) newObject).realmGet$displayParking());
        ((SettingsRealmProxyInterface) realmObject).realmSet$sendBarometricData(((SettingsRealmProxyInterface) newObject).realmGet$sendBarometricData());
        ((SettingsRealmProxyInterface) realmObject).realmSet$hasSeenCommuteTip(((SettingsRealmProxyInterface) newObject).realmGet$hasSeenCommuteTip());
        ((SettingsRealmProxyInterface) realmObject).realmSet$hasSeenNotificationRequest(((SettingsRealmProxyInterface) newObject).realmGet$hasSeenNotificationRequest());
        ((SettingsRealmProxyInterface) realmObject).realmSet$hasSeenNotificationRequestOnThisDevice(((SettingsRealmProxyInterface) newObject).realmGet$hasSeenNotificationRequestOnThisDevice());
        ((SettingsRealmProxyInterface) realmObject).realmSet$trackingCurrentLocation(((SettingsRealmProxyInterface) newObject).realmGet$trackingCurrentLocation());
        ((SettingsRealmProxyInterface) realmObject).realmSet$temperatureScale(((SettingsRealmProxyInterface) newObject).realmGet$temperatureScale());
        ((SettingsRealmProxyInterface) realmObject).realmSet$measurementUnits(((SettingsRealmProxyInterface) newObject).realmGet$measurementUnits());
        ((SettingsRealmProxyInterface) realmObject).realmSet$version(((SettingsRealmProxyInterface) newObject).realmGet$version());
        ((SettingsRealmProxyInterface) realmObject).realmSet$subscribedToAlertSevereWeather(((SettingsRealmProxyInterface) newObject).realmGet$subscribedToAlertSevereWeather());
        ((SettingsRealmProxyInterface) realmObject).realmSet$subscribedToAlertRain(((SettingsRealmProxyInterface) newObject).realmGet$subscribedToAlertRain());
        ((SettingsRealmProxyInterface) realmObject).realmSet$subscribedToAlertMusings(((SettingsRealmProxyInterface) newObject).realmGet$subscribedToAlertMusings());
        // For each link the source value is read first; the cache is then consulted so a
        // notification that already has a copy in this pass is linked rather than copied again.
        WeatherNotification morningNotificationObj = ((SettingsRealmProxyInterface) newObject).realmGet$morningNotification();
        // A null source link is written as an explicit null on the new row.
        if (morningNotificationObj != null) {
            // Cast back to WeatherNotification because the cache stores its values as
            // RealmObjectProxy.
            WeatherNotification cachemorningNotification = (WeatherNotification) cache.get(morningNotificationObj);
            // A hit links the existing copy; a miss delegates to
            // WeatherNotificationRealmProxy.copyOrUpdate with the same cache and update flag and
            // links its result.
            if (cachemorningNotification != null) {
                ((SettingsRealmProxyInterface) realmObject).realmSet$morningNotification(cachemorningNotification);
            } else {
                ((SettingsRealmProxyInterface) realmObject).realmSet$morningNotification(WeatherNotificationRealmProxy.copyOrUpdate(realm, (WeatherNotification) morningNotificationObj, update, cache));
            }
        } else {
            ((SettingsRealmProxyInterface) realmObject).realmSet$morningNotification(null);
        }
        // The evening link is copied the same way, through the cache first.
        WeatherNotification eveningNotificationObj = ((SettingsRealmProxyInterface) newObject).realmGet$eveningNotification();
        if (eveningNotificationObj != null) {
            WeatherNotification cacheeveningNotification = (WeatherNotification) cache.get(eveningNotificationObj);
            if (cacheeveningNotification != null) {
                ((SettingsRealmProxyInterface) realmObject).realmSet$eveningNotification(cacheeveningNotification);
            } else {
                ((SettingsRealmProxyInterface) realmObject).realmSet$eveningNotification(WeatherNotificationRealmProxy.copyOrUpdate(realm, (WeatherNotification) eveningNotificationObj, update, cache));
            }
        } else {
            ((SettingsRealmProxyInterface) realmObject).realmSet$eveningNotification(null);
        }
        // The weekend link is copied the same way, through the cache first.
        WeatherNotification weekendNotificationObj = ((SettingsRealmProxyInterface) newObject).realmGet$weekendNotification();
        if (weekendNotificationObj != null) {
            WeatherNotification cacheweekendNotification = (WeatherNotification) cache.get(weekendNotificationObj);
            if (cacheweekendNotification != null) {
                ((SettingsRealmProxyInterface) realmObject).realmSet$weekendNotification(cacheweekendNotification);
            } else {
                ((SettingsRealmProxyInterface) realmObject).realmSet$weekendNotification(WeatherNotificationRealmProxy.copyOrUpdate(realm, (WeatherNotification) weekendNotificationObj, update, cache));
            }
        } else {
            ((SettingsRealmProxyInterface) realmObject).realmSet$weekendNotification(null);
        }
        // The commuteSettings link is copied the same way, delegating to CommuteSettingsRealmProxy
        // on a cache miss.
        CommuteSettings commuteSettingsObj = ((SettingsRealmProxyInterface) newObject).realmGet$commuteSettings();
        if (commuteSettingsObj != null) {
            CommuteSettings cachecommuteSettings = (CommuteSettings) cache.get(commuteSettingsObj);
            if (cachecommuteSettings != null) {
                ((SettingsRealmProxyInterface) realmObject).realmSet$commuteSettings(cachecommuteSettings);
            } else {
                ((SettingsRealmProxyInterface) realmObject).realmSet$commuteSettings(CommuteSettingsRealmProxy.copyOrUpdate(realm, (CommuteSettings) commuteSettingsObj, update, cache));
            }
        } else {
            ((SettingsRealmProxyInterface) realmObject).realmSet$commuteSettings(null);
        }
        // Returns the managed copy; newObject is only read, never written.
        return realmObject;
    }

    /**
     * Builds an unmanaged Settings holding the current values of realmObject, following links down
     * to maxDepth. currentDepth counts link hops from the starting object, and links beyond
     * maxDepth come back null. The cache maps each managed object to its copy together with the
     * shallowest depth at which it has been copied.
     */
    public static Settings createDetachedCopy(Settings realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        Settings standaloneObject;
        // Null inputs and objects past the limit yield null, e.g. with maxDepth 1 the Settings at
        // depth 0 gets its notifications copied at depth 1, and anything they link to at depth 2
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        } else {
            // A cached entry means this object was already detached earlier in the same pass.
            RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
            if (cachedObject != null) {
                // If it was reached before at the same or a shallower depth, its copy already
                // holds at least as many levels of links, so that copy is reused as is.
                if (currentDepth >= cachedObject.minDepth) {
                    return (Settings)cachedObject.object;
                }
                // Reached now at a shallower depth than before, e.g. first at depth 3 and now at
                // depth 1: the existing copy is refilled below so its links reach two levels
                // further, and minDepth is lowered to 1.
                standaloneObject = (Settings)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            } else {
                // First visit: a plain Settings is created and cached with its depth before any
                // field is filled, so a path that leads back to this object finds the entry and
                // returns the copy instead of recursing without end.
                standaloneObject = new Settings();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
            }
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$displayHair(((SettingsRealmProxyInterface) realmObject).realmGet$displayHair());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$displayPollen(((SettingsRealmProxyInterface) realmObject).realmGet$displayPollen());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$displayParking(((SettingsRealmProxyInterface) realmObject).realmGet$displayParking());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$sendBarometricData(((SettingsRealmProxyInterface) realmObject).realmGet$sendBarometricData());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$hasSeenCommuteTip(((SettingsRealmProxyInterface) realmObject).realmGet$hasSeenCommuteTip());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$hasSeenNotificationRequest(((SettingsRealmProxyInterface) realmObject).realmGet$hasSeenNotificationRequest());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$hasSeenNotificationRequestOnThisDevice(((SettingsRealmProxyInterface) realmObject).realmGet$hasSeenNotificationRequestOnThisDevice());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$trackingCurrentLocation(((SettingsRealmProxyInterface) realmObject).realmGet$trackingCurrentLocation());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$temperatureScale(((SettingsRealmProxyInterface) realmObject).realmGet$temperatureScale());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$measurementUnits(((SettingsRealmProxyInterface) realmObject).realmGet$measurementUnits());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$version(((SettingsRealmProxyInterface) realmObject).realmGet$version());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$subscribedToAlertSevereWeather(((SettingsRealmProxyInterface) realmObject).realmGet$subscribedToAlertSevereWeather());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$subscribedToAlertRain(((SettingsRealmProxyInterface) realmObject).realmGet$subscribedToAlertRain());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$subscribedToAlertMusings(((SettingsRealmProxyInterface) realmObject).realmGet$subscribedToAlertMusings());
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$morningNotification(WeatherNotificationRealmProxy.createDetachedCopy(((SettingsRealmProxyInterface) realmObject).realmGet$morningNotification(), currentDepth + 1, maxDepth, cache));
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$eveningNotification(WeatherNotificationRealmProxy.createDetachedCopy(((SettingsRealmProxyInterface) realmObject).realmGet$eveningNotification(), currentDepth + 1, maxDepth, cache));
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$weekendNotification(WeatherNotificationRealmProxy.createDetachedCopy(((SettingsRealmProxyInterface) realmObject).realmGet$weekendNotification(), currentDepth + 1, maxDepth, cache));
            ((SettingsRealmProxyInterface) standaloneObject).realmSet$commuteSettings(CommuteSettingsRealmProxy.createDetachedCopy(((SettingsRealmProxyInterface) realmObject).realmGet$commuteSettings(), currentDepth + 1, maxDepth, cache));
            // Returns the same instance that the cache now holds for realmObject.
            return standaloneObject;
        }
    }

    /**
     * Prints every field in declaration order as {name:value} entries; an invalid object prints
     * "Invalid object" instead.
     */
    @Override
    public String toString() {
        // Tested first so the row is not read when isValid reports false.
        if (!isValid()) {
            return "Invalid object";
        }
        // Output reads like "Settings = [{displayHair:true},{displayPollen:false},...]", with
        // commas only between entries.
        StringBuilder stringBuilder = new StringBuilder("Settings = [");
        stringBuilder.append("{displayHair:");
        stringBuilder.append(realmGet$displayHair());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayPollen:");
        stringBuilder.append(realmGet$displayPollen());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayParking:");
        stringBuilder.append(realmGet$displayParking());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sendBarometricData:");
        stringBuilder.append(realmGet$sendBarometricData());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasSeenCommuteTip:");
        stringBuilder.append(realmGet$hasSeenCommuteTip());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasSeenNotificationRequest:");
        stringBuilder.append(realmGet$hasSeenNotificationRequest());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasSeenNotificationRequestOnThisDevice:");
        stringBuilder.append(realmGet$hasSeenNotificationRequestOnThisDevice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackingCurrentLocation:");
        stringBuilder.append(realmGet$trackingCurrentLocation());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temperatureScale:");
        stringBuilder.append(realmGet$temperatureScale());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{measurementUnits:");
        stringBuilder.append(realmGet$measurementUnits());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscribedToAlertSevereWeather:");
        stringBuilder.append(realmGet$subscribedToAlertSevereWeather());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscribedToAlertRain:");
        stringBuilder.append(realmGet$subscribedToAlertRain());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{subscribedToAlertMusings:");
        stringBuilder.append(realmGet$subscribedToAlertMusings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{morningNotification:");
        // Links show only the target class name or null, not the target's fields, so printing
        // never descends into linked objects.
        stringBuilder.append(realmGet$morningNotification() != null ? "WeatherNotification" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eveningNotification:");
        stringBuilder.append(realmGet$eveningNotification() != null ? "WeatherNotification" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weekendNotification:");
        stringBuilder.append(realmGet$weekendNotification() != null ? "WeatherNotification" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{commuteSettings:");
        stringBuilder.append(realmGet$commuteSettings() != null ? "CommuteSettings" : "null");
        stringBuilder.append("}");
        // No comma follows the last entry; the closing bracket ends the list.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash comes from the identity of the stored row, namely Realm path, table name and row
     * index, not from field values, so it does not change when fields are edited while the row
     * index holds.
     */
    @Override
    public int hashCode() {
        // These three values are the same ones equals compares, which keeps equal proxies on equal
        // hashes.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Usual 17/31 combination; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its two halves, e.g. index 5 gives 5
        // and index 4294967296 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they wrap the same row: same class, Realm path, table name and
     * row index; field values are not compared, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a plain Settings is never equal to a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        // The cast cannot fail because the class check above has already matched.
        SettingsRealmProxy aSettings = (SettingsRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aSettings.realm.getPath();
        // Null-safe path comparison in which two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // The table name is compared the same null-safe way.
        String tableName = row.getTable().getName();
        String otherTableName = aSettings.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With path and table equal, different row indices still mean different stored objects.
        if (row.getIndex() != aSettings.row.getIndex()) return false;

        return true;
    }

}
