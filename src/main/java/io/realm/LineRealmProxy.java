/*
 * Maps the Line model onto a Realm table named class_Line with eight nullable string columns.
 * initTable creates that table and validateTable checks an existing one, returning a
 * LineColumnInfo whose cached column indices are handed to the proxy constructor. Every
 * realmGet$/realmSet$ accessor then reads or writes its own column of the bound row through those
 * indices. The static helpers fill a newly created managed Line from a JSONObject, a streaming
 * JsonReader or another Line, while createDetachedCopy copies the other way into a plain Line;
 * equality and hashing rest on Realm path, table name and row index rather than on field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import is.galtatia.galtatia.realm.Line;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LineRealmProxy extends Line
    implements RealmObjectProxy, LineRealmProxyInterface {

    /**
     * Resolves each of the eight column names to its position in the table once, so the accessors
     * can reach a column by a stored long instead of searching by name on every read or write.
     */
    static final class LineColumnInfo extends ColumnInfo {

        public final long lineLabelIndex;
        public final long lineKeyIndex;
        public final long colorIndex;
        public final long systemLabelIndex;
        public final long carrierLabelIndex;
        public final long carrierIndex;
        public final long systemIndex;
        public final long sectionTitleIndex;

        LineColumnInfo(String path, Table table) {
            // The capacity of 8 matches the eight fields; each entry pairs a field name with the
            // index just stored in the matching final field, so lookups by name and by field
            // always agree.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(8);
            this.lineLabelIndex = getValidColumnIndex(path, table, "Line", "lineLabel");
            indicesMap.put("lineLabel", this.lineLabelIndex);
            this.lineKeyIndex = getValidColumnIndex(path, table, "Line", "lineKey");
            indicesMap.put("lineKey", this.lineKeyIndex);
            this.colorIndex = getValidColumnIndex(path, table, "Line", "color");
            indicesMap.put("color", this.colorIndex);
            this.systemLabelIndex = getValidColumnIndex(path, table, "Line", "systemLabel");
            indicesMap.put("systemLabel", this.systemLabelIndex);
            this.carrierLabelIndex = getValidColumnIndex(path, table, "Line", "carrierLabel");
            indicesMap.put("carrierLabel", this.carrierLabelIndex);
            this.carrierIndex = getValidColumnIndex(path, table, "Line", "carrier");
            indicesMap.put("carrier", this.carrierIndex);
            this.systemIndex = getValidColumnIndex(path, table, "Line", "system");
            indicesMap.put("system", this.systemIndex);
            this.sectionTitleIndex = getValidColumnIndex(path, table, "Line", "sectionTitle");
            indicesMap.put("sectionTitle", this.sectionTitleIndex);

            // Registers the name-to-index map with the ColumnInfo base class so code that only
            // knows a field name can find its column.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared by every accessor of this instance; it comes from validateTable and must describe the
     * same table the bound row belongs to, or the stored indices point at the wrong columns.
     */
    private final LineColumnInfo columnInfo;
    /**
     * Lists the fields in the same order in which initTable adds the columns, and is wrapped as
     * unmodifiable so callers who receive it from getFieldNames cannot change the shared static
     * list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("lineLabel");
        fieldNames.add("lineKey");
        fieldNames.add("color");
        fieldNames.add("systemLabel");
        fieldNames.add("carrierLabel");
        fieldNames.add("carrier");
        fieldNames.add("system");
        fieldNames.add("sectionTitle");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must really be a LineColumnInfo, such as the one validateTable returns; any
     * other ColumnInfo subtype fails here with a ClassCastException.
     */
    LineRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LineColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$lineLabel() {
        // Runs before the row is touched, so a Realm instance that is no longer usable fails here
        // instead of inside the row read.
        realm.checkIfValid();
        // The column is nullable, so a row whose value was stored with setNull comes back as null
        // rather than as an empty string.
        return (java.lang.String) row.getString(columnInfo.lineLabelIndex);
    }

    @Override
    public void realmSet$lineLabel(String value) {
        realm.checkIfValid();
        // Null cannot go through setString, so it is written as a null cell; this works because
        // initTable creates the column as nullable and validateTable rejects a column that is not.
        if (value == null) {
            row.setNull(columnInfo.lineLabelIndex);
            return;
        }
        row.setString(columnInfo.lineLabelIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$lineKey() {
        // Same pattern as the lineLabel getter, using the lineKey index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.lineKeyIndex);
    }

    @Override
    public void realmSet$lineKey(String value) {
        realm.checkIfValid();
        // Null is stored as a null cell rather than passed to setString; the column is nullable by
        // construction.
        if (value == null) {
            row.setNull(columnInfo.lineKeyIndex);
            return;
        }
        row.setString(columnInfo.lineKeyIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$color() {
        // Reads the color column as stored text; no parsing or conversion of the value happens
        // here.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.colorIndex);
    }

    @Override
    public void realmSet$color(String value) {
        realm.checkIfValid();
        // A null color clears the cell; any non-null string, including an empty one, is stored as
        // it is.
        if (value == null) {
            row.setNull(columnInfo.colorIndex);
            return;
        }
        row.setString(columnInfo.colorIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$systemLabel() {
        // Uses the systemLabel index cached when the column info was built.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemLabelIndex);
    }

    @Override
    public void realmSet$systemLabel(String value) {
        realm.checkIfValid();
        // Null goes to setNull; all other values go to setString unchanged.
        if (value == null) {
            row.setNull(columnInfo.systemLabelIndex);
            return;
        }
        row.setString(columnInfo.systemLabelIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$carrierLabel() {
        // Reads the carrierLabel cell of the row this proxy is bound to.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.carrierLabelIndex);
    }

    @Override
    public void realmSet$carrierLabel(String value) {
        realm.checkIfValid();
        // Null goes to setNull; all other values go to setString unchanged.
        if (value == null) {
            row.setNull(columnInfo.carrierLabelIndex);
            return;
        }
        row.setString(columnInfo.carrierLabelIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$carrier() {
        // Reads the carrier cell through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.carrierIndex);
    }

    @Override
    public void realmSet$carrier(String value) {
        realm.checkIfValid();
        // Null goes to setNull; all other values go to setString unchanged.
        if (value == null) {
            row.setNull(columnInfo.carrierIndex);
            return;
        }
        row.setString(columnInfo.carrierIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$system() {
        // Reads the system cell through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.systemIndex);
    }

    @Override
    public void realmSet$system(String value) {
        realm.checkIfValid();
        // Null goes to setNull; all other values go to setString unchanged.
        if (value == null) {
            row.setNull(columnInfo.systemIndex);
            return;
        }
        row.setString(columnInfo.systemIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$sectionTitle() {
        // Reads the sectionTitle cell through its cached index.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.sectionTitleIndex);
    }

    @Override
    public void realmSet$sectionTitle(String value) {
        realm.checkIfValid();
        // Null goes to setNull; all other values go to setString unchanged.
        if (value == null) {
            row.setNull(columnInfo.sectionTitleIndex);
            return;
        }
        row.setString(columnInfo.sectionTitleIndex, value);
    }

    /**
     * Builds the schema only when the table is absent: the eight columns are added in the same
     * order as FIELD_NAMES, each as a STRING column with the nullable flag set to true.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Line")) {
            Table table = transaction.getTable("class_Line");
            table.addColumn(RealmFieldType.STRING, "lineLabel", true);
            table.addColumn(RealmFieldType.STRING, "lineKey", true);
            table.addColumn(RealmFieldType.STRING, "color", true);
            table.addColumn(RealmFieldType.STRING, "systemLabel", true);
            table.addColumn(RealmFieldType.STRING, "carrierLabel", true);
            table.addColumn(RealmFieldType.STRING, "carrier", true);
            table.addColumn(RealmFieldType.STRING, "system", true);
            table.addColumn(RealmFieldType.STRING, "sectionTitle", true);
            table.setPrimaryKey("");
            return table;
        }
        // An existing table is returned as it stands, with no check of its columns; validateTable
        // is the step that rejects a table whose shape does not match.
        return transaction.getTable("class_Line");
    }

    /**
     * Refuses to open a Realm whose class_Line table does not match this model, throwing
     * RealmMigrationNeededException on the first mismatch it finds, and otherwise returns the
     * column indices the proxies will use.
     */
    public static LineColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Line")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Line class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Line");
        // The count must be exactly 8, so a table with a ninth column fails here before any column
        // name is examined, even if all eight expected fields are present.
        if (table.getColumnCount() != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Safe to scan positions 0 to 7 only because the count check has just confirmed there are
        // exactly eight columns.
        for (long i = 0; i < 8; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability tests below need the column
        // index of each field, which are looked up by name.
        final LineColumnInfo columnInfo = new LineColumnInfo(transaction.getPath(), table);

        // Each field passes the same three checks in turn: the name must exist, its type must be
        // STRING, and the column must be nullable to match the null handling in the setters.
        if (!columnTypes.containsKey("lineLabel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lineLabel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lineLabel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lineLabel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lineLabelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lineLabel' is required. Either set @Required to field 'lineLabel' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks for lineKey: present, STRING, nullable.
        if (!columnTypes.containsKey("lineKey")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lineKey' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lineKey") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lineKey' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lineKeyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lineKey' is required. Either set @Required to field 'lineKey' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks for color: present, STRING, nullable.
        if (!columnTypes.containsKey("color")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("color") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'color' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.colorIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'color' is required. Either set @Required to field 'color' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks for systemLabel: present, STRING, nullable.
        if (!columnTypes.containsKey("systemLabel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'systemLabel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("systemLabel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'systemLabel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemLabelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'systemLabel' is required. Either set @Required to field 'systemLabel' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks for carrierLabel: present, STRING, nullable.
        if (!columnTypes.containsKey("carrierLabel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'carrierLabel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("carrierLabel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'carrierLabel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.carrierLabelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'carrierLabel' is required. Either set @Required to field 'carrierLabel' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks for carrier: present, STRING, nullable.
        if (!columnTypes.containsKey("carrier")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'carrier' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("carrier") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'carrier' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.carrierIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'carrier' is required. Either set @Required to field 'carrier' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks for system: present, STRING, nullable.
        if (!columnTypes.containsKey("system")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'system' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("system") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'system' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.systemIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'system' is required. Either set @Required to field 'system' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Same three checks for sectionTitle: present, STRING, nullable.
        if (!columnTypes.containsKey("sectionTitle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sectionTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sectionTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sectionTitle' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sectionTitleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sectionTitle' is required. Either set @Required to field 'sectionTitle' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reached only when all eight fields passed every check, so each index in the returned
        // info refers to a nullable string column.
        return columnInfo;
    }

    /**
     * Must stay equal to the name used in initTable and validateTable, since all three refer to
     * the same table.
     */
    public static String getTableName() {
        return "class_Line";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new row on every call and copies only the keys present in the JSON. For example,
     * given {"color":null,"lineKey":"A"}, color is set to null, lineKey to "A", and the other six
     * fields keep the new row's values.
     */
    @SuppressWarnings("cast")
    public static Line createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // createObject adds a row to the Realm, so this runs inside a write transaction that the
        // caller has opened.
        Line obj = realm.createObject(Line.class);
        // A missing key leaves the field alone, while a key whose value is JSON null writes null;
        // the two cases are kept apart by checking has before isNull.
        if (json.has("lineLabel")) {
            if (json.isNull("lineLabel")) {
                ((LineRealmProxyInterface) obj).realmSet$lineLabel(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$lineLabel((String) json.getString("lineLabel"));
            }
        }
        // getString in org.json converts a non-string value to its text, so a number like 7 would
        // be stored as "7".
        if (json.has("lineKey")) {
            if (json.isNull("lineKey")) {
                ((LineRealmProxyInterface) obj).realmSet$lineKey(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$lineKey((String) json.getString("lineKey"));
            }
        }
        // Same pattern as the other keys: absent keys are skipped and explicit null writes null.
        if (json.has("color")) {
            if (json.isNull("color")) {
                ((LineRealmProxyInterface) obj).realmSet$color(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$color((String) json.getString("color"));
            }
        }
        // Same pattern: absent keys are skipped and explicit null writes null.
        if (json.has("systemLabel")) {
            if (json.isNull("systemLabel")) {
                ((LineRealmProxyInterface) obj).realmSet$systemLabel(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$systemLabel((String) json.getString("systemLabel"));
            }
        }
        // Same pattern: absent keys are skipped and explicit null writes null.
        if (json.has("carrierLabel")) {
            if (json.isNull("carrierLabel")) {
                ((LineRealmProxyInterface) obj).realmSet$carrierLabel(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$carrierLabel((String) json.getString("carrierLabel"));
            }
        }
        // Same pattern: absent keys are skipped and explicit null writes null.
        if (json.has("carrier")) {
            if (json.isNull("carrier")) {
                ((LineRealmProxyInterface) obj).realmSet$carrier(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$carrier((String) json.getString("carrier"));
            }
        }
        // Same pattern: absent keys are skipped and explicit null writes null.
        if (json.has("system")) {
            if (json.isNull("system")) {
                ((LineRealmProxyInterface) obj).realmSet$system(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$system((String) json.getString("system"));
            }
        }
        // Same pattern: absent keys are skipped and explicit null writes null.
        if (json.has("sectionTitle")) {
            if (json.isNull("sectionTitle")) {
                ((LineRealmProxyInterface) obj).realmSet$sectionTitle(null);
            } else {
                ((LineRealmProxyInterface) obj).realmSet$sectionTitle((String) json.getString("sectionTitle"));
            }
        }
        return obj;
    }

    /**
     * Reads a single JSON object token by token into a newly created row; the reader must be
     * positioned at the start of that object, and it is left just past the object's end.
     */
    @SuppressWarnings("cast")
    public static Line createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Line obj = realm.createObject(Line.class);
        // beginObject throws if the next token is not an object start, so arrays or bare values
        // are rejected before any field is read.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("lineLabel")) {
                // A null token still has to be consumed, so skipValue advances the reader before
                // null is written; without it the next nextName call would find a value where it
                // expects a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$lineLabel(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$lineLabel((String) reader.nextString());
                }
            } else if (name.equals("lineKey")) {
                // Same null handling as lineLabel: consume the token, then write null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$lineKey(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$lineKey((String) reader.nextString());
                }
            } else if (name.equals("color")) {
                // Same null handling as lineLabel: consume the token, then write null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$color(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$color((String) reader.nextString());
                }
            } else if (name.equals("systemLabel")) {
                // Same null handling as lineLabel: consume the token, then write null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$systemLabel(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$systemLabel((String) reader.nextString());
                }
            } else if (name.equals("carrierLabel")) {
                // Same null handling as lineLabel: consume the token, then write null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$carrierLabel(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$carrierLabel((String) reader.nextString());
                }
            } else if (name.equals("carrier")) {
                // Same null handling as lineLabel: consume the token, then write null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$carrier(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$carrier((String) reader.nextString());
                }
            } else if (name.equals("system")) {
                // Same null handling as lineLabel: consume the token, then write null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$system(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$system((String) reader.nextString());
                }
            } else if (name.equals("sectionTitle")) {
                // Same null handling as lineLabel: consume the token, then write null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LineRealmProxyInterface) obj).realmSet$sectionTitle(null);
                } else {
                    ((LineRealmProxyInterface) obj).realmSet$sectionTitle((String) reader.nextString());
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects
                // included, so extra keys in the input are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller can go on reading whatever follows this object
        // in the stream.
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm at the same path is returned as it is; a plain Line,
     * whose realm is null, or one from another Realm file goes to copy.
     */
    public static Line copyOrUpdate(Realm realm, Line object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Always creates a new row in the target Realm and copies the eight string fields through the
     * accessor interface, so a source that is managed elsewhere or a plain object is read in the
     * same way.
     */
    public static Line copy(Realm realm, Line newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Line realmObject = realm.createObject(Line.class);
        // The mapping from source to new managed object is recorded before the fields are filled,
        // so the caller's cache holds the copy even though Line has no links that would need it
        // here.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((LineRealmProxyInterface) realmObject).realmSet$lineLabel(((LineRealmProxyInterface) newObject).realmGet$lineLabel());
        ((LineRealmProxyInterface) realmObject).realmSet$lineKey(((LineRealmProxyInterface) newObject).realmGet$lineKey());
        ((LineRealmProxyInterface) realmObject).realmSet$color(((LineRealmProxyInterface) newObject).realmGet$color());
        ((LineRealmProxyInterface) realmObject).realmSet$systemLabel(((LineRealmProxyInterface) newObject).realmGet$systemLabel());
        ((LineRealmProxyInterface) realmObject).realmSet$carrierLabel(((LineRealmProxyInterface) newObject).realmGet$carrierLabel());
        ((LineRealmProxyInterface) realmObject).realmSet$carrier(((LineRealmProxyInterface) newObject).realmGet$carrier());
        ((LineRealmProxyInterface) realmObject).realmSet$system(((LineRealmProxyInterface) newObject).realmGet$system());
        ((LineRealmProxyInterface) realmObject).realmSet$sectionTitle(((LineRealmProxyInterface) newObject).realmGet$sectionTitle());
        return realmObject;
    }

    /**
     * Copies a managed Line into a new plain Line that is not tied to any Realm. Returns null when
     * the depth limit is passed or the input is null; for example with maxDepth 2, a call at
     * currentDepth 3 returns null.
     */
    public static Line createDetachedCopy(Line realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        Line standaloneObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Line) cachedObject.object;
            }
            standaloneObject = (Line) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new Line();
            // The depth stored with the entry is what later calls compare against to decide
            // whether the cached copy can be reused.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }

        ((LineRealmProxyInterface) standaloneObject).realmSet$lineLabel(((LineRealmProxyInterface) realmObject).realmGet$lineLabel());
        ((LineRealmProxyInterface) standaloneObject).realmSet$lineKey(((LineRealmProxyInterface) realmObject).realmGet$lineKey());
        ((LineRealmProxyInterface) standaloneObject).realmSet$color(((LineRealmProxyInterface) realmObject).realmGet$color());
        ((LineRealmProxyInterface) standaloneObject).realmSet$systemLabel(((LineRealmProxyInterface) realmObject).realmGet$systemLabel());
        ((LineRealmProxyInterface) standaloneObject).realmSet$carrierLabel(((LineRealmProxyInterface) realmObject).realmGet$carrierLabel());
        ((LineRealmProxyInterface) standaloneObject).realmSet$carrier(((LineRealmProxyInterface) realmObject).realmGet$carrier());
        ((LineRealmProxyInterface) standaloneObject).realmSet$system(((LineRealmProxyInterface) realmObject).realmGet$system());
        ((LineRealmProxyInterface) standaloneObject).realmSet$sectionTitle(((LineRealmProxyInterface) realmObject).realmGet$sectionTitle());
        // Every path that reaches this line has refilled all eight fields of the returned object.
        return standaloneObject;
    }

    /**
     * Produces one brace group per field in schema order, for example Line =
     * [{lineLabel:A},{lineKey:null},...]; a null value is printed as the word null.
     */
    @Override
    public String toString() {
        // Checked first because reading fields of an object that is no longer valid would fail;
        // such an object prints as a fixed message instead.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Line = [");
        stringBuilder.append("{lineLabel:");
        // Each getter runs twice, once for the null test and once for the value, and each run
        // repeats the Realm validity check.
        stringBuilder.append(realmGet$lineLabel() != null ? realmGet$lineLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lineKey:");
        stringBuilder.append(realmGet$lineKey() != null ? realmGet$lineKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(realmGet$color() != null ? realmGet$color() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{systemLabel:");
        stringBuilder.append(realmGet$systemLabel() != null ? realmGet$systemLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{carrierLabel:");
        stringBuilder.append(realmGet$carrierLabel() != null ? realmGet$carrierLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{carrier:");
        stringBuilder.append(realmGet$carrier() != null ? realmGet$carrier() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{system:");
        stringBuilder.append(realmGet$system() != null ? realmGet$system() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sectionTitle:");
        stringBuilder.append(realmGet$sectionTitle() != null ? realmGet$sectionTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines Realm path, table name and row index with the 17 and 31 scheme, matching the three
     * things equals compares, so equal proxies always hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // A null path or table name adds 0, so such a proxy still hashes instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high half into its low half; a row
        // index of 5 gives 5, since its high half is zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a Realm at
     * the same path, whatever their field values; a plain Line or any other class never equals a
     * proxy.
     */
    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means a plain Line holding the same
        // values is not equal to this proxy.
        if (o == null || getClass() != o.getClass()) return false;

        LineRealmProxy aLine = (LineRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLine.realm.getPath();
        // The null-aware comparison treats two null paths as a match and a null against a non-null
        // path as a difference.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLine.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last because it is the cheapest test and only meaningful once path and table are
        // known to match.
        if (row.getIndex() != aLine.row.getIndex()) return false;

        return true;
    }

}
