/*
 * Backs a managed WeatherNotification by reading and writing its four fields (enabled, hour,
 * minutes, daysOfWeek) straight to a table row, using column indices held in
 * WeatherNotificationColumnInfo. initTable creates the class_WeatherNotification table with four
 * non-nullable columns when it is absent; validateTable checks an existing table against that same
 * schema and returns the column info the constructor needs. Static helpers build managed objects
 * from a JSONObject or a streaming JsonReader, copy standalone objects into a Realm, and make
 * depth-limited detached copies. Equality and hashing use Realm path, table name and row index,
 * not field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import is.galtatia.galtatia.realm.WeatherNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherNotificationRealmProxy extends WeatherNotification
        implements RealmObjectProxy, WeatherNotificationRealmProxyInterface {

    /**
     * Resolves each column index once by table and field name, so the accessors can use plain long
     * indices instead of looking up names on every read or write.
     */
    static final class WeatherNotificationColumnInfo extends ColumnInfo {

        public final long enabledIndex;
        public final long hourIndex;
        public final long minutesIndex;
        public final long daysOfWeekIndex;

        WeatherNotificationColumnInfo(String path, Table table) {
            // Sized for the four columns; the same name-to-index pairs are handed to setIndicesMap
            // so they can also be looked up by field name.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.enabledIndex = getValidColumnIndex(path, table, "WeatherNotification", "enabled");
            indicesMap.put("enabled", this.enabledIndex);

            this.hourIndex = getValidColumnIndex(path, table, "WeatherNotification", "hour");
            indicesMap.put("hour", this.hourIndex);

            this.minutesIndex = getValidColumnIndex(path, table, "WeatherNotification", "minutes");
            indicesMap.put("minutes", this.minutesIndex);

            this.daysOfWeekIndex = getValidColumnIndex(path, table, "WeatherNotification", "daysOfWeek");
            indicesMap.put("daysOfWeek", this.daysOfWeekIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Filled by casting in the constructor, so passing any other ColumnInfo subclass fails with
     * ClassCastException when the proxy is built.
     */
    private final WeatherNotificationColumnInfo columnInfo;

    /**
     * Unmodifiable, so callers of getFieldNames cannot change it; the order matches the order in
     * which initTable adds the columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("enabled");
        fieldNames.add("hour");
        fieldNames.add("minutes");
        fieldNames.add("daysOfWeek");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    WeatherNotificationRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (WeatherNotificationColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$enabled() {
        // Every accessor calls checkIfValid on the inherited realm before it touches the inherited
        // row.
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.enabledIndex);
    }

    @Override
    public void realmSet$enabled(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.enabledIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$hour() {
        realm.checkIfValid();
        // Integer columns are stored as long, and the cast keeps only the low 32 bits: a stored
        // 4294967301 (2^32 + 5) would read back as 5. The setters widen int to long, so values
        // written here always round-trip.
        return (int) row.getLong(columnInfo.hourIndex);
    }

    @Override
    public void realmSet$hour(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.hourIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$minutes() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.minutesIndex);
    }

    @Override
    public void realmSet$minutes(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.minutesIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$daysOfWeek() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.daysOfWeekIndex);
    }

    @Override
    public void realmSet$daysOfWeek(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.daysOfWeekIndex, value);
    }

    /**
     * Builds the columns only when the table does not yet exist; an existing table is returned as
     * is, without checking its schema, which is the job of validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_WeatherNotification")) {
            table = transaction.getTable("class_WeatherNotification");
            table.addColumn(RealmFieldType.BOOLEAN, "enabled", false);
            table.addColumn(RealmFieldType.INTEGER, "hour", false);
            table.addColumn(RealmFieldType.INTEGER, "minutes", false);
            table.addColumn(RealmFieldType.INTEGER, "daysOfWeek", false);
            table.setPrimaryKey("");
        } else {
            table = transaction.getTable("class_WeatherNotification");
        }
        return table;
    }

    /**
     * Checks run in a fixed order: the table exists, it has exactly 4 columns, then for each field
     * its name is present, its type matches and it is not nullable. The first failure throws
     * RealmMigrationNeededException carrying the file path.
     */
    public static WeatherNotificationColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_WeatherNotification")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The WeatherNotification class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_WeatherNotification");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reading columns 0 to 3 is safe only because the count check above has already passed;
        // fields are then matched by name, so column order in the file does not matter.
        for (long i = 0; i < 4; ++i) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final WeatherNotificationColumnInfo columnInfo = new WeatherNotificationColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("enabled")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'enabled' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("enabled") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'enabled' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.enabledIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'enabled' does support null values in the existing Realm file. Use corresponding boxed type for field 'enabled' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("hour")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'hour' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hour") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'hour' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hourIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'hour' does support null values in the existing Realm file. Use corresponding boxed type for field 'hour' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("minutes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'minutes' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("minutes") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'minutes' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.minutesIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'minutes' does support null values in the existing Realm file. Use corresponding boxed type for field 'minutes' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("daysOfWeek")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'daysOfWeek' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("daysOfWeek") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'daysOfWeek' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.daysOfWeekIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'daysOfWeek' does support null values in the existing Realm file. Use corresponding boxed type for field 'daysOfWeek' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_WeatherNotification";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static WeatherNotification createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // A new object is created at the start, and only keys present in the JSON are written. For
        // example {"hour":7} sets hour to 7 and leaves enabled, minutes and daysOfWeek as
        // createObject left them. A key that is present but null throws IllegalArgumentException,
        // and by then the object has already been created in the Realm.
        WeatherNotification obj = realm.createObject(WeatherNotification.class);
        if (json.has("enabled")) {
            if (json.isNull("enabled")) {
                throw new IllegalArgumentException("Trying to set non-nullable field enabled to null.");
            } else {
                ((WeatherNotificationRealmProxyInterface) obj).realmSet$enabled((boolean) json.getBoolean("enabled"));
            }
        }
        if (json.has("hour")) {
            if (json.isNull("hour")) {
                throw new IllegalArgumentException("Trying to set non-nullable field hour to null.");
            } else {
                ((WeatherNotificationRealmProxyInterface) obj).realmSet$hour((int) json.getInt("hour"));
            }
        }
        if (json.has("minutes")) {
            if (json.isNull("minutes")) {
                throw new IllegalArgumentException("Trying to set non-nullable field minutes to null.");
            } else {
                ((WeatherNotificationRealmProxyInterface) obj).realmSet$minutes((int) json.getInt("minutes"));
            }
        }
        if (json.has("daysOfWeek")) {
            if (json.isNull("daysOfWeek")) {
                throw new IllegalArgumentException("Trying to set non-nullable field daysOfWeek to null.");
            } else {
                ((WeatherNotificationRealmProxyInterface) obj).realmSet$daysOfWeek((int) json.getInt("daysOfWeek"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static WeatherNotification createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        WeatherNotification obj = realm.createObject(WeatherNotification.class);
        // Consumes exactly one JSON object, from beginObject through endObject. Names it does not
        // recognise have their values skipped, so extra keys in the stream are ignored.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("enabled")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is positioned past
                    // the value rather than still on it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field enabled to null.");
                } else {
                    ((WeatherNotificationRealmProxyInterface) obj).realmSet$enabled((boolean) reader.nextBoolean());
                }
            } else if (name.equals("hour")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field hour to null.");
                } else {
                    ((WeatherNotificationRealmProxyInterface) obj).realmSet$hour((int) reader.nextInt());
                }
            } else if (name.equals("minutes")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field minutes to null.");
                } else {
                    ((WeatherNotificationRealmProxyInterface) obj).realmSet$minutes((int) reader.nextInt());
                }
            } else if (name.equals("daysOfWeek")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field daysOfWeek to null.");
                } else {
                    ((WeatherNotificationRealmProxyInterface) obj).realmSet$daysOfWeek((int) reader.nextInt());
                }
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader ready for whatever follows this object in
        // the stream.
        reader.endObject();
        return obj;
    }

    /**
     * A managed object whose Realm has the same path as the target is returned unchanged.
     * Standalone objects have a null realm, and objects from another file have a different path;
     * both kinds are copied.
     */
    public static WeatherNotification copyOrUpdate(Realm realm, WeatherNotification object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }

        return copy(realm, object, update, cache);
    }

    public static WeatherNotification copy(Realm realm, WeatherNotification newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        WeatherNotification realmObject = realm.createObject(WeatherNotification.class);
        // The source-to-copy mapping goes into the caller's cache before the fields are copied.
        // Only scalar fields follow, so there is no nested object that could need it during this
        // call.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((WeatherNotificationRealmProxyInterface) realmObject).realmSet$enabled(((WeatherNotificationRealmProxyInterface) newObject).realmGet$enabled());
        ((WeatherNotificationRealmProxyInterface) realmObject).realmSet$hour(((WeatherNotificationRealmProxyInterface) newObject).realmGet$hour());
        ((WeatherNotificationRealmProxyInterface) realmObject).realmSet$minutes(((WeatherNotificationRealmProxyInterface) newObject).realmGet$minutes());
        ((WeatherNotificationRealmProxyInterface) realmObject).realmSet$daysOfWeek(((WeatherNotificationRealmProxyInterface) newObject).realmGet$daysOfWeek());
        return realmObject;
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth. A cached copy first
     * made at the same or a shallower depth is returned unchanged. One first made deeper is
     * reused, its minDepth is lowered, and its fields are copied again: first seen at depth 3 and
     * now at depth 1, minDepth becomes 1 and the same instance is refilled.
     */
    public static WeatherNotification createDetachedCopy(WeatherNotification realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        WeatherNotification standaloneObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<RealmObject> cachedObject = cache.get(realmObject);
            if (cachedObject != null) {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.minDepth) {
                    return (WeatherNotification) cachedObject.object;
                } else {
                    standaloneObject = (WeatherNotification) cachedObject.object;
                    cachedObject.minDepth = currentDepth;
                }
            } else {
                standaloneObject = new WeatherNotification();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
            }
            ((WeatherNotificationRealmProxyInterface) standaloneObject).realmSet$enabled(((WeatherNotificationRealmProxyInterface) realmObject).realmGet$enabled());
            ((WeatherNotificationRealmProxyInterface) standaloneObject).realmSet$hour(((WeatherNotificationRealmProxyInterface) realmObject).realmGet$hour());
            ((WeatherNotificationRealmProxyInterface) standaloneObject).realmSet$minutes(((WeatherNotificationRealmProxyInterface) realmObject).realmGet$minutes());
            ((WeatherNotificationRealmProxyInterface) standaloneObject).realmSet$daysOfWeek(((WeatherNotificationRealmProxyInterface) realmObject).realmGet$daysOfWeek());
        } else {
            standaloneObject = null;
        }
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed string without reading the row; a valid one yields
        // text such as WeatherNotification = [{enabled:true},{hour:7},{minutes:30},...].
        if (!isValid()) { return "Invalid object"; }
        return "WeatherNotification = ["
            + "{enabled:" + realmGet$enabled() + "}"
            + ",{hour:" + realmGet$hour() + "}"
            + ",{minutes:" + realmGet$minutes() + "}"
            + ",{daysOfWeek:" + realmGet$daysOfWeek() + "}"
        + "]";
    }

    @Override
    public int hashCode() {
        // Identity is the row's location, not its contents, so two proxies for the same row hash
        // alike even if the field values change between calls.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR-ing the high half into the low half. For
        // example, index 4294967296 (2^32) gives 4294967297, which the int cast reduces to 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a standalone WeatherNotification never equals
        // a proxy, even when its field values match.
        if (o == null || getClass() != o.getClass()) return false;

        WeatherNotificationRealmProxy aWeatherNotification = (WeatherNotificationRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aWeatherNotification.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aWeatherNotification.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Matches hashCode: equal objects share path, table name and row index, and field values
        // are never compared.
        if (row.getIndex() != aWeatherNotification.row.getIndex()) return false;

        return true;
    }

}
