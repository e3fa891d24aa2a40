/*
 * Maps the WeatherWidget model onto a Realm table with three columns: an integer primary key
 * widgetId, a link to a Location row, and a non-null boolean. The static methods create or check
 * that table (initTable, validateTable), build managed objects from a JSONObject or a JsonReader,
 * copy plain objects into a Realm (copyOrUpdate chooses between copy and update), and build
 * detached copies. Each instance is bound to one row through the inherited realm and row fields.
 * It reads and writes that row using the column indices that validateTable resolves into a
 * WeatherWidgetColumnInfo, and every accessor first calls checkIfValid. Location values are handed
 * to LocationRealmProxy, and a cache map is passed down the recursive calls so a source object
 * seen before in the same pass is reused.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model, so a proxy can be returned wherever a WeatherWidget is expected while its
 * accessors read and write the row.
 */
public class WeatherWidgetRealmProxy extends is.galtatia.galtatia.realm.WeatherWidget
    implements RealmObjectProxy, WeatherWidgetRealmProxyInterface {

    /**
     * Holds the column index of each field for one table, resolved by name so the accessors do not
     * depend on the physical column order.
     */
    static final class WeatherWidgetColumnInfo extends ColumnInfo {

        public final long widgetIdIndex;
        public final long locationIndex;
        public final long useCurrentLocationIndex;

        /**
         * Each index is kept twice: in a final field for fast accessor use, and in the
         * name-to-index map handed to setIndicesMap.
         */
        WeatherWidgetColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.widgetIdIndex = getValidColumnIndex(path, table, "WeatherWidget", "widgetId");
            indicesMap.put("widgetId", this.widgetIdIndex);
            this.locationIndex = getValidColumnIndex(path, table, "WeatherWidget", "location");
            indicesMap.put("location", this.locationIndex);
            this.useCurrentLocationIndex = getValidColumnIndex(path, table, "WeatherWidget", "useCurrentLocation");
            indicesMap.put("useCurrentLocation", this.useCurrentLocationIndex);

            setIndicesMap(indicesMap);
        }

    }

    /**
     * Field names in the order initTable adds the columns, wrapped as unmodifiable so callers of
     * getFieldNames cannot alter the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("widgetId");
        fieldNames.add("location");
        fieldNames.add("useCurrentLocation");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices shared by all accessors of this instance; the constructor's cast throws
     * ClassCastException if given any other ColumnInfo subtype.
     */
    private final WeatherWidgetColumnInfo columnInfo;

    WeatherWidgetRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (WeatherWidgetColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$widgetId() {
        realm.checkIfValid();
        // The column stores a 64-bit integer and the cast keeps only the low 32 bits; writes
        // through realmSet$widgetId only ever store int values.
        return (int) row.getLong(columnInfo.widgetIdIndex);
    }

    @Override
    public void realmSet$widgetId(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.widgetIdIndex, value);
    }

    @Override
    public is.galtatia.galtatia.realm.Location realmGet$location() {
        realm.checkIfValid();
        // A null link is reported as null instead of resolving a row.
        if (row.isNullLink(columnInfo.locationIndex)) {
            return null;
        }
        // Wraps the linked row index as a managed Location of this same Realm, so a new object is
        // returned on each call.
        return realm.get(is.galtatia.galtatia.realm.Location.class, row.getLink(columnInfo.locationIndex));
    }

    @Override
    public void realmSet$location(is.galtatia.galtatia.realm.Location value) {
        realm.checkIfValid();
        // Null only clears the link; the previously linked Location row itself stays in its table.
        if (value == null) {
            row.nullifyLink(columnInfo.locationIndex);
            return;
        }
        // The link stores a row index taken from value's own row, so only a valid, managed
        // Location can be linked; a standalone one must first be copied into the Realm.
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Compares Realm instances by identity, so a Location from another instance opened on the
        // same file is also rejected.
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.locationIndex, value.row.getIndex());
    }

    @Override
    public boolean realmGet$useCurrentLocation() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.useCurrentLocationIndex);
    }

    @Override
    public void realmSet$useCurrentLocation(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.useCurrentLocationIndex, value);
    }

    /**
     * On first use this creates the table and its columns; if the table already exists it is
     * returned as is, and checking its layout is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_WeatherWidget")) {
            Table table = transaction.getTable("class_WeatherWidget");
            table.addColumn(RealmFieldType.INTEGER, "widgetId", false);
            // The link column needs its target table, so the Location table is created first when
            // absent.
            if (!transaction.hasTable("class_Location")) {
                LocationRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "location", transaction.getTable("class_Location"));
            table.addColumn(RealmFieldType.BOOLEAN, "useCurrentLocation", false);
            // widgetId gets a search index and becomes the primary key; validateTable demands
            // both, and the findFirstLong lookups by key in createOrUpdateUsingJsonObject and
            // copyOrUpdate depend on them.
            table.addSearchIndex(table.getColumnIndex("widgetId"));
            table.setPrimaryKey("widgetId");
            return table;
        }
        return transaction.getTable("class_WeatherWidget");
    }

    /**
     * Compares an existing table with the model and throws RealmMigrationNeededException at the
     * first mismatch; on success it returns the column indices that proxies are constructed with.
     */
    public static WeatherWidgetColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_WeatherWidget")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The WeatherWidget class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_WeatherWidget");
        final long columnCount = table.getColumnCount();
        // The count must be exactly 3, so an extra column fails just as a missing one does.
        if (columnCount != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map, so the checks below find each field by name whatever its
        // column position.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability and link-target checks below
        // use its indices.
        final WeatherWidgetColumnInfo columnInfo = new WeatherWidgetColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("widgetId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'widgetId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("widgetId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'widgetId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.widgetIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'widgetId' does support null values in the existing Realm file. Use corresponding boxed type for field 'widgetId' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Passes only when the table's primary key is the widgetId column itself.
        if (table.getPrimaryKey() != table.getColumnIndex("widgetId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'widgetId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("widgetId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'widgetId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'location' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("location") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Location' for field 'location'");
        }
        if (!transaction.hasTable("class_Location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Location' for field 'location'");
        }
        Table table_1 = transaction.getTable("class_Location");
        // The link column's target table must have the same schema as the current Location table.
        if (!table.getLinkTarget(columnInfo.locationIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'location': '" + table.getLinkTarget(columnInfo.locationIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("useCurrentLocation")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'useCurrentLocation' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("useCurrentLocation") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'useCurrentLocation' in existing Realm file.");
        }
        // The boolean column must be non-nullable, matching the primitive field.
        if (table.isColumnNullable(columnInfo.useCurrentLocationIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'useCurrentLocation' does support null values in the existing Realm file. Use corresponding boxed type for field 'useCurrentLocation' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_WeatherWidget";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null widgetId that matches a row, that row is wrapped and changed
     * in place; otherwise a new object is created, keyed by widgetId when present. Only keys
     * present in the JSON are then written, so absent keys leave an existing row's values
     * untouched. Example: update=true, {"widgetId":5,"useCurrentLocation":true}, no row 5: a new
     * row 5 is created, its location stays unset, and the flag is set true.
     */
    @SuppressWarnings("cast")
    public static is.galtatia.galtatia.realm.WeatherWidget createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        is.galtatia.galtatia.realm.WeatherWidget obj = null;
        if (update) {
            Table table = realm.getTable(is.galtatia.galtatia.realm.WeatherWidget.class);
            long pkColumnIndex = table.getPrimaryKey();
            // JSONObject.isNull is also true when the key is absent, so a JSON without widgetId
            // skips the lookup.
            if (!json.isNull("widgetId")) {
                long rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("widgetId"));
                // -1 means no row holds this key.
                if (rowIndex != -1) {
                    final WeatherWidgetRealmProxy.WeatherWidgetColumnInfo columnInfo = (WeatherWidgetRealmProxy.WeatherWidgetColumnInfo) realm.schema.getColumnInfo(is.galtatia.galtatia.realm.WeatherWidget.class);
                    obj = new WeatherWidgetRealmProxy(columnInfo);
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("widgetId")) {
                if (json.isNull("widgetId")) {
                    // A null widgetId reaches createObject here; if that call returns, the check
                    // below still throws because the field is not nullable.
                    obj =  realm.createObject(is.galtatia.galtatia.realm.WeatherWidget.class, null);
                } else {
                    obj =  realm.createObject(is.galtatia.galtatia.realm.WeatherWidget.class, json.getInt("widgetId"));
                }
            } else {
                // Without a widgetId key the object is created without a key value.
                obj =  realm.createObject(is.galtatia.galtatia.realm.WeatherWidget.class);
            }
        }
        // widgetId is written again after creation; for a row found by that key the value is
        // unchanged.
        if (json.has("widgetId")) {
            if (json.isNull("widgetId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field widgetId to null.");
            } else {
                ((WeatherWidgetRealmProxyInterface) obj).realmSet$widgetId((int) json.getInt("widgetId"));
            }
        }
        if (json.has("location")) {
            if (json.isNull("location")) {
                ((WeatherWidgetRealmProxyInterface) obj).realmSet$location(null);
            } else {
                // The nested object is created or updated recursively with the same update flag,
                // then linked.
                is.galtatia.galtatia.realm.Location locationObj = LocationRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("location"), update);
                ((WeatherWidgetRealmProxyInterface) obj).realmSet$location(locationObj);
            }
        }
        if (json.has("useCurrentLocation")) {
            if (json.isNull("useCurrentLocation")) {
                throw new IllegalArgumentException("Trying to set non-nullable field useCurrentLocation to null.");
            } else {
                ((WeatherWidgetRealmProxyInterface) obj).realmSet$useCurrentLocation((boolean) json.getBoolean("useCurrentLocation"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object first, without a key value, then fills fields in stream order;
     * existing rows are never looked up or updated. The reader must be positioned at the start of
     * a JSON object.
     */
    @SuppressWarnings("cast")
    public static is.galtatia.galtatia.realm.WeatherWidget createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        is.galtatia.galtatia.realm.WeatherWidget obj = realm.createObject(is.galtatia.galtatia.realm.WeatherWidget.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("widgetId")) {
                // The null token is consumed before throwing, so the reader is already past the
                // value when the exception propagates.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field widgetId to null.");
                } else {
                    ((WeatherWidgetRealmProxyInterface) obj).realmSet$widgetId((int) reader.nextInt());
                }
            } else if (name.equals("location")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((WeatherWidgetRealmProxyInterface) obj).realmSet$location(null);
                } else {
                    // The nested call consumes the whole nested object from the same reader before
                    // the loop reads the next name.
                    is.galtatia.galtatia.realm.Location locationObj = LocationRealmProxy.createUsingJsonStream(realm, reader);
                    ((WeatherWidgetRealmProxyInterface) obj).realmSet$location(locationObj);
                }
            } else if (name.equals("useCurrentLocation")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field useCurrentLocation to null.");
                } else {
                    ((WeatherWidgetRealmProxyInterface) obj).realmSet$useCurrentLocation((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names are skipped together with their value, including any nested object
                // or array.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * A managed object whose Realm has the same path is returned unchanged. Otherwise, with update
     * true, the row is looked up by widgetId: if found it is wrapped and overwritten through
     * update, if not the method falls back to copy. Example: update=true, rows 7 exists and 8 does
     * not: widgetId 7 goes to update, widgetId 8 to copy, which creates row 8.
     */
    public static is.galtatia.galtatia.realm.WeatherWidget copyOrUpdate(Realm realm, is.galtatia.galtatia.realm.WeatherWidget object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Matching is by file path, not by Realm instance.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        is.galtatia.galtatia.realm.WeatherWidget realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(is.galtatia.galtatia.realm.WeatherWidget.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, ((WeatherWidgetRealmProxyInterface) object).realmGet$widgetId());
            if (rowIndex != -1) {
                final WeatherWidgetRealmProxy.WeatherWidgetColumnInfo columnInfo = (WeatherWidgetRealmProxy.WeatherWidgetColumnInfo) realm.schema.getColumnInfo(is.galtatia.galtatia.realm.WeatherWidget.class);
                realmObject = new WeatherWidgetRealmProxy(columnInfo);
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is registered in the cache before update runs, so nested copies in
                // the same pass map it to this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row with this key, so a new row must be created instead of updated.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's widgetId and registers it in the cache before
     * following the link, so later lookups of newObject in the same pass find this row.
     */
    public static is.galtatia.galtatia.realm.WeatherWidget copy(Realm realm, is.galtatia.galtatia.realm.WeatherWidget newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        is.galtatia.galtatia.realm.WeatherWidget realmObject = realm.createObject(is.galtatia.galtatia.realm.WeatherWidget.class, ((WeatherWidgetRealmProxyInterface) newObject).realmGet$widgetId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$widgetId(((WeatherWidgetRealmProxyInterface) newObject).realmGet$widgetId());
        // A Location already copied in this pass is reused from the cache; otherwise it is copied
        // or updated with the same update flag, and a null source link clears the target's link.
        if (((WeatherWidgetRealmProxyInterface) newObject).realmGet$location() != null) {
            is.galtatia.galtatia.realm.Location cachelocation = (is.galtatia.galtatia.realm.Location) cache.get(((WeatherWidgetRealmProxyInterface) newObject).realmGet$location());
            if (cachelocation != null) {
                ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$location(cachelocation);
            }
            else {
                ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, ((WeatherWidgetRealmProxyInterface) newObject).realmGet$location(), update, cache));
            }
        }
        else {
            ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$location(null);
        }
        ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$useCurrentLocation(((WeatherWidgetRealmProxyInterface) newObject).realmGet$useCurrentLocation());
        return realmObject;
    }

    /**
     * Builds standalone copies of a managed object down to maxDepth, where links deeper than
     * maxDepth become null. The cache maps each managed object to its copy and the shallowest
     * depth it was filled at. Example: maxDepth 0: the widget is copied at depth 0, the Location
     * call gets depth 1 > 0 and returns null, so the copy's location is null.
     */
    public static is.galtatia.galtatia.realm.WeatherWidget createDetachedCopy(is.galtatia.galtatia.realm.WeatherWidget realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        is.galtatia.galtatia.realm.WeatherWidget standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // A copy filled at the same or a shallower depth is already complete and is returned;
            // reached now at a shallower depth, the same copy is refilled so its links can go
            // deeper.
            if (currentDepth >= cachedObject.minDepth) {
                return (is.galtatia.galtatia.realm.WeatherWidget) cachedObject.object;
            } else {
                standaloneObject = (is.galtatia.galtatia.realm.WeatherWidget) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new is.galtatia.galtatia.realm.WeatherWidget();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // Deep copy of widgetId
        ((WeatherWidgetRealmProxyInterface) standaloneObject).realmSet$widgetId(((WeatherWidgetRealmProxyInterface) realmObject).realmGet$widgetId());
        // Deep copy of location
        ((WeatherWidgetRealmProxyInterface) standaloneObject).realmSet$location(LocationRealmProxy.createDetachedCopy(((WeatherWidgetRealmProxyInterface) realmObject).realmGet$location(), currentDepth + 1, maxDepth, cache));
        // Deep copy of useCurrentLocation
        ((WeatherWidgetRealmProxyInterface) standaloneObject).realmSet$useCurrentLocation(((WeatherWidgetRealmProxyInterface) realmObject).realmGet$useCurrentLocation());
        return standaloneObject;
    }

    /**
     * Overwrites location and useCurrentLocation on a row found by its key; widgetId is not
     * written since it already matches. A location not yet in the cache is always passed on with
     * update=true.
     */
    static is.galtatia.galtatia.realm.WeatherWidget update(Realm realm, is.galtatia.galtatia.realm.WeatherWidget realmObject, is.galtatia.galtatia.realm.WeatherWidget newObject, Map<RealmObject, RealmObjectProxy> cache) {
        if (((WeatherWidgetRealmProxyInterface) newObject).realmGet$location() != null) {
            is.galtatia.galtatia.realm.Location cachelocation = (is.galtatia.galtatia.realm.Location) cache.get(((WeatherWidgetRealmProxyInterface) newObject).realmGet$location());
            if (cachelocation != null) {
                ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$location(cachelocation);
            }
            else {
                ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$location(LocationRealmProxy.copyOrUpdate(realm, ((WeatherWidgetRealmProxyInterface) newObject).realmGet$location(), true, cache));
            }
        }
        else {
            ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$location(null);
        }
        ((WeatherWidgetRealmProxyInterface) realmObject).realmSet$useCurrentLocation(((WeatherWidgetRealmProxyInterface) newObject).realmGet$useCurrentLocation());
        return realmObject;
    }

    @Override
    public String toString() {
        // A removed or closed object is printed without reading its row, which would fail the
        // validity check.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WeatherWidget = [");
        stringBuilder.append("{widgetId:");
        stringBuilder.append(realmGet$widgetId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{location:");
        // Only whether a location is set is printed, not its contents, so printing never walks
        // into the linked object.
        stringBuilder.append(realmGet$location() != null ? "Location" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useCurrentLocation:");
        stringBuilder.append(realmGet$useCurrentLocation());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same three values equals compares: Realm path, table name and row index, the
     * index folded by XORing its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table in a Realm with the same path, even if they are different instances.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeatherWidgetRealmProxy aWeatherWidget = (WeatherWidgetRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aWeatherWidget.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aWeatherWidget.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aWeatherWidget.row.getIndex()) return false;

        return true;
    }

}
