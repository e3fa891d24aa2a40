/*
 * Binds the Location model to class_Location, a table of six nullable String columns. Each
 * accessor checks the Realm and then reads or writes one column, at an index resolved by
 * LocationColumnInfo; a null value is written with setNull. The static helpers create or check the
 * table, build a new row from a JSONObject or a JsonReader stream, copy a Location into a Realm,
 * or make an unmanaged copy out of one. Equality and hashing go by Realm path, table name and row
 * index, so two proxies for the same row are equal whatever their fields hold.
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
import is.galtatia.galtatia.realm.Location;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRealmProxy extends Location
    implements RealmObjectProxy, LocationRealmProxyInterface {

    /**
     * Resolves the six column indices by name and registers them in a name-to-index map whose
     * capacity, 6, matches the puts.
     */
    static final class LocationColumnInfo extends ColumnInfo {

        public final long cityIndex;
        public final long stateIndex;
        public final long zipcodeIndex;
        public final long countryIndex;
        public final long geohashIndex;
        public final long formattedNameIndex;

        LocationColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(6);
            this.cityIndex = getValidColumnIndex(path, table, "Location", "city");
            indicesMap.put("city", this.cityIndex);
            this.stateIndex = getValidColumnIndex(path, table, "Location", "state");
            indicesMap.put("state", this.stateIndex);
            this.zipcodeIndex = getValidColumnIndex(path, table, "Location", "zipcode");
            indicesMap.put("zipcode", this.zipcodeIndex);
            this.countryIndex = getValidColumnIndex(path, table, "Location", "country");
            indicesMap.put("country", this.countryIndex);
            this.geohashIndex = getValidColumnIndex(path, table, "Location", "geohash");
            indicesMap.put("geohash", this.geohashIndex);
            this.formattedNameIndex = getValidColumnIndex(path, table, "Location", "formattedName");
            indicesMap.put("formattedName", this.formattedNameIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once in the constructor; accessors take their column index from it.
     */
    private final LocationColumnInfo columnInfo;

    /**
     * Needs a LocationColumnInfo, or the cast throws. realm and row are not set here and must be
     * in place before any accessor runs.
     */
    LocationRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LocationColumnInfo) columnInfo;
    }

    @Override
    public String realmGet$city() {
        realm.checkIfValid();
        // The city column is nullable, so callers must allow for a null city.
        return (java.lang.String) row.getString(columnInfo.cityIndex);
    }

    @Override
    public void realmSet$city(String value) {
        realm.checkIfValid();
        // Null goes through setNull and anything else through setString; the column was created
        // nullable, which validateTable also insists on.
        if (value == null) {
            row.setNull(columnInfo.cityIndex);
            return;
        }
        row.setString(columnInfo.cityIndex, value);
    }

    @Override
    public String realmGet$state() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.stateIndex);
    }

    @Override
    public void realmSet$state(String value) {
        realm.checkIfValid();
        // Example: realmSet$state(null) clears the cell through setNull, while
        // realmSet$state("OR") stores the two characters through setString.
        if (value == null) {
            row.setNull(columnInfo.stateIndex);
            return;
        }
        row.setString(columnInfo.stateIndex, value);
    }

    @Override
    public String realmGet$zipcode() {
        realm.checkIfValid();
        // zipcode is held as text, not as a number, so leading zeros in a value like "02134" are
        // kept.
        return (java.lang.String) row.getString(columnInfo.zipcodeIndex);
    }

    @Override
    public void realmSet$zipcode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.zipcodeIndex);
            return;
        }
        row.setString(columnInfo.zipcodeIndex, value);
    }

    @Override
    public String realmGet$country() {
        realm.checkIfValid();
        // Like every getter here, this returns the stored text as is, with no trimming or case
        // change.
        return (java.lang.String) row.getString(columnInfo.countryIndex);
    }

    @Override
    public void realmSet$country(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.countryIndex);
            return;
        }
        row.setString(columnInfo.countryIndex, value);
    }

    @Override
    public String realmGet$geohash() {
        realm.checkIfValid();
        // geohash is stored as plain text; no format or length is checked on read or write.
        return (java.lang.String) row.getString(columnInfo.geohashIndex);
    }

    @Override
    public void realmSet$geohash(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.geohashIndex);
            return;
        }
        row.setString(columnInfo.geohashIndex, value);
    }

    @Override
    public String realmGet$formattedName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.formattedNameIndex);
    }

    @Override
    public void realmSet$formattedName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.formattedNameIndex);
            return;
        }
        row.setString(columnInfo.formattedNameIndex, value);
    }

    /**
     * Creates class_Location with six nullable String columns only when the table is absent. An
     * existing table is returned as is and left for validateTable to check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Location")) {
            Table table = transaction.getTable("class_Location");
            table.addColumn(RealmFieldType.STRING, "city", true);
            table.addColumn(RealmFieldType.STRING, "state", true);
            table.addColumn(RealmFieldType.STRING, "zipcode", true);
            table.addColumn(RealmFieldType.STRING, "country", true);
            table.addColumn(RealmFieldType.STRING, "geohash", true);
            table.addColumn(RealmFieldType.STRING, "formattedName", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Location");
    }

    /**
     * Requires exactly six columns, each named after a field, each STRING and each nullable. The
     * first mismatch throws RealmMigrationNeededException with the file path; success returns the
     * resolved indices.
     */
    public static LocationColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Location class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Location");
        final long columnCount = table.getColumnCount();
        if (columnCount != 6) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 6 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects name and type for the six columns, so fields are matched by name, not position.
        // A field with no column of its name finds null and fails the type check.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the type loop; its constructor resolves each index by name in the table.
        final LocationColumnInfo columnInfo = new LocationColumnInfo(transaction.getPath(), table);

        String[] fieldNames = {"city", "state", "zipcode", "country", "geohash", "formattedName"};
        // Every entry is STRING, so the nullability check below requires all six columns to be
        // nullable.
        RealmFieldType[] fieldTypes = {RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.STRING};
        for (int i = 0; i < fieldNames.length; i++) {
            if (columnTypes.get(fieldNames[i]) != fieldTypes[i]) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type for field '" + fieldNames[i] + "' in existing Realm file.");
            }
            // String fields are nullable, primitive fields are not.
            if (table.isColumnNullable(table.getColumnIndex(fieldNames[i])) != (fieldTypes[i] == RealmFieldType.STRING)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid nullability for field '" + fieldNames[i] + "' in existing Realm file.");
            }
        }
        return columnInfo;
    }

    /**
     * Always creates a new row and sets only the keys present in json, in the fixed order city to
     * formattedName; update is not read. A key present with JSON null stores null, while an absent
     * key leaves the column as the new row has it. Example: {"city": "Reno", "zipcode": null} sets
     * city to Reno and zipcode to null, and leaves the other four alone.
     */
    @SuppressWarnings("cast")
    public static Location createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        Location obj = realm.createObject(Location.class);
        if (json.has("city")) {
            // isNull is tested before getString, so a JSON null is handed to the setter as a Java
            // null and stored with setNull.
            if (json.isNull("city")) {
                ((LocationRealmProxyInterface) obj).realmSet$city(null);
            } else {
                ((LocationRealmProxyInterface) obj).realmSet$city((String) json.getString("city"));
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                ((LocationRealmProxyInterface) obj).realmSet$state(null);
            } else {
                ((LocationRealmProxyInterface) obj).realmSet$state((String) json.getString("state"));
            }
        }
        if (json.has("zipcode")) {
            if (json.isNull("zipcode")) {
                ((LocationRealmProxyInterface) obj).realmSet$zipcode(null);
            } else {
                ((LocationRealmProxyInterface) obj).realmSet$zipcode((String) json.getString("zipcode"));
            }
        }
        if (json.has("country")) {
            if (json.isNull("country")) {
                ((LocationRealmProxyInterface) obj).realmSet$country(null);
            } else {
                ((LocationRealmProxyInterface) obj).realmSet$country((String) json.getString("country"));
            }
        }
        if (json.has("geohash")) {
            if (json.isNull("geohash")) {
                ((LocationRealmProxyInterface) obj).realmSet$geohash(null);
            } else {
                ((LocationRealmProxyInterface) obj).realmSet$geohash((String) json.getString("geohash"));
            }
        }
        if (json.has("formattedName")) {
            if (json.isNull("formattedName")) {
                ((LocationRealmProxyInterface) obj).realmSet$formattedName(null);
            } else {
                ((LocationRealmProxyInterface) obj).realmSet$formattedName((String) json.getString("formattedName"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Location createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        Location obj = realm.createObject(Location.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("city")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed with skipValue before the next name is read,
                    // since nextString is not called for it.
                    reader.skipValue();
                    ((LocationRealmProxyInterface) obj).realmSet$city(null);
                } else {
                    ((LocationRealmProxyInterface) obj).realmSet$city((String) reader.nextString());
                }
            } else if (name.equals("state")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocationRealmProxyInterface) obj).realmSet$state(null);
                } else {
                    ((LocationRealmProxyInterface) obj).realmSet$state((String) reader.nextString());
                }
            } else if (name.equals("zipcode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocationRealmProxyInterface) obj).realmSet$zipcode(null);
                } else {
                    ((LocationRealmProxyInterface) obj).realmSet$zipcode((String) reader.nextString());
                }
            } else if (name.equals("country")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocationRealmProxyInterface) obj).realmSet$country(null);
                } else {
                    ((LocationRealmProxyInterface) obj).realmSet$country((String) reader.nextString());
                }
            } else if (name.equals("geohash")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocationRealmProxyInterface) obj).realmSet$geohash(null);
                } else {
                    ((LocationRealmProxyInterface) obj).realmSet$geohash((String) reader.nextString());
                }
            } else if (name.equals("formattedName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocationRealmProxyInterface) obj).realmSet$formattedName(null);
                } else {
                    ((LocationRealmProxyInterface) obj).realmSet$formattedName((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped whole, nested values included, so the loop resumes at
                // the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already in a Realm at the same file path is returned unchanged. Anything else is
     * inserted as a new row through copy, with no lookup of an existing row.
     */
    public static Location copyOrUpdate(Realm realm, Location object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a row, maps newObject to it in cache, then copies all six Strings, nulls included,
     * through the accessor interface; the update flag is not read.
     */
    public static Location copy(Realm realm, Location newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Location realmObject = realm.createObject(Location.class);
        // The cache entry is added before the fields are set, mapping the source to its new
        // managed row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        LocationRealmProxyInterface source = (LocationRealmProxyInterface) newObject;
        LocationRealmProxyInterface target = (LocationRealmProxyInterface) realmObject;
        target.realmSet$city(source.realmGet$city());
        target.realmSet$state(source.realmGet$state());
        target.realmSet$zipcode(source.realmGet$zipcode());
        target.realmSet$country(source.realmGet$country());
        target.realmSet$geohash(source.realmGet$geohash());
        target.realmSet$formattedName(source.realmGet$formattedName());
        return realmObject;
    }

    /**
     * Returns an unmanaged Location with the managed object's six values, or null when
     * currentDepth exceeds maxDepth or the input is null. Location has no links, so depth matters
     * only for that first check and for the cache entry.
     */
    public static Location createDetachedCopy(Location realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        Location standaloneObject;
        if (cachedObject != null) {
            // A copy cached at an equal or smaller depth is returned as is. Example: with minDepth
            // 1, currentDepth 3 returns the cached copy, while currentDepth 0 refills it and sets
            // minDepth to 0.
            if (currentDepth >= cachedObject.minDepth) {
                return (Location) cachedObject.object;
            }
            standaloneObject = (Location) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new Location();
            // The cache entry records the depth of this first visit and is stored before the
            // fields are copied.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        LocationRealmProxyInterface source = (LocationRealmProxyInterface) realmObject;
        LocationRealmProxyInterface target = (LocationRealmProxyInterface) standaloneObject;
        target.realmSet$city(source.realmGet$city());
        target.realmSet$state(source.realmGet$state());
        target.realmSet$zipcode(source.realmGet$zipcode());
        target.realmSet$country(source.realmGet$country());
        target.realmSet$geohash(source.realmGet$geohash());
        target.realmSet$formattedName(source.realmGet$formattedName());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // No column is read when isValid() is false; the fixed text is returned instead.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Location = [");
        // Each null field prints as the word null, e.g. Location = [{city:Reno},{state:null},...]
        // for a row with only city set.
        stringBuilder.append("{city:").append(realmGet$city() != null ? realmGet$city() : "null").append("}");
        stringBuilder.append(",{state:").append(realmGet$state() != null ? realmGet$state() : "null").append("}");
        stringBuilder.append(",{zipcode:").append(realmGet$zipcode() != null ? realmGet$zipcode() : "null").append("}");
        stringBuilder.append(",{country:").append(realmGet$country() != null ? realmGet$country() : "null").append("}");
        stringBuilder.append(",{geohash:").append(realmGet$geohash() != null ? realmGet$geohash() : "null").append("}");
        stringBuilder.append(",{formattedName:").append(realmGet$formattedName() != null ? realmGet$formattedName() : "null").append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines path, table name and row index with the 17/31 scheme, matching the three values
        // equals compares. Equal proxies therefore hash equally, and changing a field leaves the
        // hash unchanged.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Example: row index 3 adds 3, while 4294967296 (2^32) folds to 1, because its high half,
        // 1, is XORed into its low half, 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match: a plain Location or a proxy of another type is never equal.
        if (o == null || getClass() != o.getClass()) return false;
        LocationRealmProxy aLocation = (LocationRealmProxy) o;

        String path = realm.getPath();
        String otherPath = aLocation.realm.getPath();
        // Paths are compared null-safely, with two nulls counting as equal; table names are
        // compared the same way, then the row index.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLocation.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aLocation.row.getIndex()) return false;

        return true;
    }

}
