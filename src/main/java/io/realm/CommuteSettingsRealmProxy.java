/*
 * Binds the CommuteSettings model to class_CommuteSettings, a table with an integer type column
 * and a list column linking to rows of class_Line. The accessors read and write the current row;
 * the list getter wraps the link column in a RealmList once and then reuses it. initTable and
 * validateTable create or check the table together with the Line table it links to. Two JSON
 * readers build a new object from a JSONObject or from a JsonReader stream. copy and
 * createDetachedCopy move objects into or out of a Realm, handing each linked Line to
 * LineRealmProxy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Line;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommuteSettingsRealmProxy extends CommuteSettings
    implements RealmObjectProxy, CommuteSettingsRealmProxyInterface {

    /**
     * Resolves the column indices of type and subscribedLines by name in the given table and
     * records both in a two-entry name-to-index map.
     */
    static final class CommuteSettingsColumnInfo extends ColumnInfo {

        public final long typeIndex;
        public final long subscribedLinesIndex;

        CommuteSettingsColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.typeIndex = getValidColumnIndex(path, table, "CommuteSettings", "type");
            indicesMap.put("type", this.typeIndex);
            this.subscribedLinesIndex = getValidColumnIndex(path, table, "CommuteSettings", "subscribedLines");
            indicesMap.put("subscribedLines", this.subscribedLinesIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once from the ColumnInfo passed in; the constructor needs a CommuteSettingsColumnInfo,
     * or the cast throws.
     */
    private final CommuteSettingsColumnInfo columnInfo;
    /**
     * Lazily created wrapper over the link column, kept so that repeated realmGet$subscribedLines
     * calls return the same RealmList instance.
     */
    private RealmList<Line> subscribedLinesRealmList;

    CommuteSettingsRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (CommuteSettingsColumnInfo) columnInfo;
    }

    @Override
    public int realmGet$type() {
        realm.checkIfValid();
        // type is kept in a 64-bit INTEGER column and narrowed to int on read; values set through
        // realmSet$type are widened ints and come back unchanged.
        return (int) row.getLong(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.typeIndex, value);
    }

    @Override
    public RealmList<Line> realmGet$subscribedLines() {
        realm.checkIfValid();
        // The wrapper is built on the first call only, over the link list of this row; every later
        // call returns that same object.
        if (subscribedLinesRealmList == null) {
            subscribedLinesRealmList = new RealmList<Line>(Line.class, row.getLinkList(columnInfo.subscribedLinesIndex), realm);
        }
        return subscribedLinesRealmList;
    }

    /**
     * Replaces the row's links with the elements of value, in order. The existing links are
     * cleared first, so null or an empty list leaves no links. Each element must be a valid
     * managed object from the same Realm instance, compared by reference. The first element that
     * fails throws IllegalArgumentException, and the links added before it stay in place.
     */
    @Override
    public void realmSet$subscribedLines(RealmList value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.subscribedLinesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (Object item : value) {
            RealmObject linkedObject = (RealmObject) item;
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the row index of the linked object is stored in the link list.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates class_CommuteSettings only when it is absent. The Line table is created first if
     * missing, because the list column must be given its target table.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CommuteSettings")) {
            Table table = transaction.getTable("class_CommuteSettings");
            table.addColumn(RealmFieldType.INTEGER, "type", false);
            if (!transaction.hasTable("class_Line")) {
                LineRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "subscribedLines", transaction.getTable("class_Line"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_CommuteSettings");
    }

    /**
     * Checks the existing table for exactly two columns: a non-nullable INTEGER type, and a LIST
     * subscribedLines whose target has the same schema as class_Line. Any mismatch throws
     * RealmMigrationNeededException carrying the file path.
     */
    public static CommuteSettingsColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CommuteSettings")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The CommuteSettings class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_CommuteSettings");
        final long columnCount = table.getColumnCount();
        if (columnCount != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final CommuteSettingsColumnInfo columnInfo = new CommuteSettingsColumnInfo(transaction.getPath(), table);

        // Only type goes through the generic type and nullability loop; the link column is checked
        // separately below, because its validity depends on its target table.
        String[] fieldNames = {"type"};
        RealmFieldType[] fieldTypes = {RealmFieldType.INTEGER};
        for (int i = 0; i < fieldNames.length; i++) {
            if (columnTypes.get(fieldNames[i]) != fieldTypes[i]) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type for field '" + fieldNames[i] + "' in existing Realm file.");
            }
            // String fields are nullable, primitive fields are not.
            if (table.isColumnNullable(table.getColumnIndex(fieldNames[i])) != (fieldTypes[i] == RealmFieldType.STRING)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid nullability for field '" + fieldNames[i] + "' in existing Realm file.");
            }
        }
        // A missing subscribedLines column yields null here and fails this check as well.
        if (columnTypes.get("subscribedLines") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Line' for field 'subscribedLines'");
        }
        if (!transaction.hasTable("class_Line")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Line' for field 'subscribedLines'");
        }
        Table subscribedLinesTable = transaction.getTable("class_Line");
        // hasSameSchema compares the link column's target table with class_Line, so a list
        // pointing at a table of another shape is rejected.
        if (!table.getLinkTarget(columnInfo.subscribedLinesIndex).hasSameSchema(subscribedLinesTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'subscribedLines': '" + table.getLinkTarget(columnInfo.subscribedLinesIndex).getName() + "' expected - was '" + subscribedLinesTable.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * Always creates a new CommuteSettings row, then fills only the keys present in json; absent
     * keys keep the new row's values. The update flag is passed on to each Line built from
     * subscribedLines and is not used for this object. Example: {"type": 2, "subscribedLines":
     * [{...}, {...}]} gives type 2 and two lines, appended in array order.
     */
    @SuppressWarnings("cast")
    public static CommuteSettings createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        CommuteSettings obj = realm.createObject(CommuteSettings.class);
        if (json.has("type")) {
            // type is a primitive column, so a JSON null throws IllegalArgumentException; the row
            // created above already exists at that point.
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
            } else {
                ((CommuteSettingsRealmProxyInterface) obj).realmSet$type((int) json.getInt("type"));
            }
        }
        if (json.has("subscribedLines")) {
            // A JSON null is accepted for the list and leaves it with no links.
            if (json.isNull("subscribedLines")) {
                ((CommuteSettingsRealmProxyInterface) obj).realmSet$subscribedLines(null);
            } else {
                ((CommuteSettingsRealmProxyInterface) obj).realmGet$subscribedLines().clear();
                // getJSONArray throws JSONException if the value is not an array, and
                // getJSONObject does the same for any element that is not an object.
                JSONArray array = json.getJSONArray("subscribedLines");
                for (int i = 0; i < array.length(); i++) {
                    Line item = LineRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((CommuteSettingsRealmProxyInterface) obj).realmGet$subscribedLines().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from reader into a new row, key by key in stream order. The reader
     * must be positioned at the start of an object and is left just past its end.
     */
    @SuppressWarnings("cast")
    public static CommuteSettings createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        CommuteSettings obj = realm.createObject(CommuteSettings.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is thrown, though the
                    // exception still ends the parse.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field type to null.");
                } else {
                    ((CommuteSettingsRealmProxyInterface) obj).realmSet$type((int) reader.nextInt());
                }
            } else if (name.equals("subscribedLines")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CommuteSettingsRealmProxyInterface) obj).realmSet$subscribedLines(null);
                } else {
                    // Each array element is parsed from the same reader by
                    // LineRealmProxy.createUsingJsonStream and appended in order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Line item = LineRealmProxy.createUsingJsonStream(realm, reader);
                        ((CommuteSettingsRealmProxyInterface) obj).realmGet$subscribedLines().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Keys other than type and subscribedLines are skipped whole, nested objects or
                // arrays included, so the loop resumes at the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns object as is when it already belongs to a Realm at the same path. Anything else is
     * always inserted as a new row through copy, with no lookup of an existing row; update only
     * reaches the Line copies.
     */
    public static CommuteSettings copyOrUpdate(Realm realm, CommuteSettings object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row, caches it against newObject, copies type, then rebuilds the list. Each
     * source Line is looked up in cache first, so a Line already met in the same copy is linked
     * again rather than copied twice. A miss goes through LineRealmProxy.copyOrUpdate with the
     * same cache.
     */
    public static CommuteSettings copy(Realm realm, CommuteSettings newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        CommuteSettings realmObject = realm.createObject(CommuteSettings.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        CommuteSettingsRealmProxyInterface source = (CommuteSettingsRealmProxyInterface) newObject;
        CommuteSettingsRealmProxyInterface target = (CommuteSettingsRealmProxyInterface) realmObject;
        target.realmSet$type(source.realmGet$type());
        RealmList<Line> subscribedLinesList = source.realmGet$subscribedLines();
        // A null source list leaves the target's list as the new row has it.
        if (subscribedLinesList != null) {
            RealmList<Line> subscribedLinesRealmList = target.realmGet$subscribedLines();
            for (int i = 0; i < subscribedLinesList.size(); i++) {
                Line subscribedLinesItem = subscribedLinesList.get(i);
                Line cachesubscribedLines = (Line) cache.get(subscribedLinesItem);
                if (cachesubscribedLines != null) {
                    subscribedLinesRealmList.add(cachesubscribedLines);
                } else {
                    subscribedLinesRealmList.add(LineRealmProxy.copyOrUpdate(realm, subscribedLinesItem, update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Returns an unmanaged copy, or null when currentDepth exceeds maxDepth or the input is null.
     * A cached copy is returned as is when reached at the same or a greater depth, and refilled
     * with its minDepth lowered when reached at a smaller one.
     */
    public static CommuteSettings createDetachedCopy(CommuteSettings realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        CommuteSettings standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (CommuteSettings) cachedObject.object;
            }
            standaloneObject = (CommuteSettings) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new CommuteSettings();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        CommuteSettingsRealmProxyInterface source = (CommuteSettingsRealmProxyInterface) realmObject;
        CommuteSettingsRealmProxyInterface target = (CommuteSettingsRealmProxyInterface) standaloneObject;
        target.realmSet$type(source.realmGet$type());
        // At maxDepth the list is set to null rather than copied, so links stop at that depth.
        // Example: with maxDepth 0 the settings get type and a null list; with maxDepth 1 each
        // Line is copied at depth 1.
        if (currentDepth == maxDepth) {
            target.realmSet$subscribedLines(null);
        } else {
            RealmList<Line> managedsubscribedLinesList = source.realmGet$subscribedLines();
            // A new unmanaged RealmList is set on the target, then filled with one detached copy
            // per managed Line, each one level deeper.
            RealmList<Line> standalonesubscribedLinesList = new RealmList<Line>();
            target.realmSet$subscribedLines(standalonesubscribedLinesList);
            for (int i = 0; i < managedsubscribedLinesList.size(); i++) {
                standalonesubscribedLinesList.add(LineRealmProxy.createDetachedCopy(managedsubscribedLinesList.get(i), currentDepth + 1, maxDepth, cache));
            }
        }
        return standaloneObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CommuteSettings = [");
        stringBuilder.append("{type:").append(realmGet$type()).append("}");
        // The list is printed by size only, e.g. {subscribedLines:RealmList<Line>[3]}, so no
        // linked row is read.
        stringBuilder.append(",{subscribedLines:").append("RealmList<Line>[" + realmGet$subscribedLines().size() + "]").append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Same identity-based hash as equals uses (path, table name, row index); list contents and
        // type do not affect it.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so a plain CommuteSettings never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        CommuteSettingsRealmProxy aCommuteSettings = (CommuteSettingsRealmProxy) o;

        String path = realm.getPath();
        String otherPath = aCommuteSettings.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aCommuteSettings.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aCommuteSettings.row.getIndex()) return false;

        return true;
    }

}
