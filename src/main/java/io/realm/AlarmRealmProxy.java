/*
 * Binds the Alarm model to a row of the class_Alarm table. Each realmGet$/realmSet$ override reads
 * or writes one column of that row, at an index resolved once by AlarmColumnInfo. The static
 * helpers cover schema setup and copying: initTable creates the table with identifier as an
 * indexed primary key, and validateTable checks an existing file against the eight expected
 * columns and returns the resolved indices. copyOrUpdate and copy move a plain Alarm into a Realm,
 * and createDetachedCopy goes the other way, into a new unmanaged Alarm. Equality and hashing go
 * by Realm path, table name and row index, not by field values.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import is.galtatia.galtatia.realm.Alarm;

import java.util.HashMap;
import java.util.Map;

public class AlarmRealmProxy extends Alarm
    implements RealmObjectProxy, AlarmRealmProxyInterface {

    /**
     * Holds the column index of each of the eight fields, looked up by name in the given table,
     * and also registers every index in a name-to-index map through setIndicesMap.
     */
    static final class AlarmColumnInfo extends ColumnInfo {

        public final long identifierIndex;
        public final long enabledIndex;
        public final long hourIndex;
        public final long minutesIndex;
        public final long daysOfWeekIndex;
        public final long timeIndex;
        public final long snoozeTimeIndex;
        public final long createdAtIndex;

        AlarmColumnInfo(String path, Table table) {
            // Capacity 8 matches the eight entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(8);
            this.identifierIndex = getValidColumnIndex(path, table, "Alarm", "identifier");
            indicesMap.put("identifier", this.identifierIndex);
            this.enabledIndex = getValidColumnIndex(path, table, "Alarm", "enabled");
            indicesMap.put("enabled", this.enabledIndex);
            this.hourIndex = getValidColumnIndex(path, table, "Alarm", "hour");
            indicesMap.put("hour", this.hourIndex);
            this.minutesIndex = getValidColumnIndex(path, table, "Alarm", "minutes");
            indicesMap.put("minutes", this.minutesIndex);
            this.daysOfWeekIndex = getValidColumnIndex(path, table, "Alarm", "daysOfWeek");
            indicesMap.put("daysOfWeek", this.daysOfWeekIndex);
            this.timeIndex = getValidColumnIndex(path, table, "Alarm", "time");
            indicesMap.put("time", this.timeIndex);
            this.snoozeTimeIndex = getValidColumnIndex(path, table, "Alarm", "snoozeTime");
            indicesMap.put("snoozeTime", this.snoozeTimeIndex);
            this.createdAtIndex = getValidColumnIndex(path, table, "Alarm", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once from the generic ColumnInfo passed to the constructor; every accessor takes its
     * column index from here.
     */
    private final AlarmColumnInfo columnInfo;

    /**
     * The caller must pass the AlarmColumnInfo for this schema, or the cast throws
     * ClassCastException. The inherited realm and row fields are not set here, so they must be
     * assigned before any accessor runs, as copyOrUpdate does for a found row.
     */
    AlarmRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AlarmColumnInfo) columnInfo;
    }

    @Override
    public String realmGet$identifier() {
        // Each accessor calls realm.checkIfValid() on the owning Realm before the row is read or
        // written.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.identifierIndex);
    }

    @Override
    public void realmSet$identifier(String value) {
        realm.checkIfValid();
        // identifier is created as a nullable column in initTable, so null is stored through
        // setNull rather than passed to setString.
        if (value == null) {
            row.setNull(columnInfo.identifierIndex);
            return;
        }
        row.setString(columnInfo.identifierIndex, value);
    }

    @Override
    public boolean realmGet$enabled() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.enabledIndex);
    }

    @Override
    public void realmSet$enabled(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.enabledIndex, value);
    }

    @Override
    public int realmGet$hour() {
        realm.checkIfValid();
        // hour lives in a 64-bit INTEGER column and is narrowed to int on read; values written
        // through realmSet$hour are widened ints, so they come back unchanged.
        return (int) row.getLong(columnInfo.hourIndex);
    }

    @Override
    public void realmSet$hour(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.hourIndex, value);
    }

    @Override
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
    public int realmGet$daysOfWeek() {
        realm.checkIfValid();
        // Neither this getter nor its setter checks a range, so any int, negatives included, is
        // stored and read back as is.
        return (int) row.getLong(columnInfo.daysOfWeekIndex);
    }

    @Override
    public void realmSet$daysOfWeek(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.daysOfWeekIndex, value);
    }

    @Override
    public long realmGet$time() {
        realm.checkIfValid();
        // time, snoozeTime and createdAt are long both in the model and in the column, so no
        // narrowing happens on read.
        return (long) row.getLong(columnInfo.timeIndex);
    }

    @Override
    public void realmSet$time(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.timeIndex, value);
    }

    @Override
    public long realmGet$snoozeTime() {
        realm.checkIfValid();
        return (long) row.getLong(columnInfo.snoozeTimeIndex);
    }

    @Override
    public void realmSet$snoozeTime(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.snoozeTimeIndex, value);
    }

    @Override
    public long realmGet$createdAt() {
        realm.checkIfValid();
        return (long) row.getLong(columnInfo.createdAtIndex);
    }

    @Override
    public void realmSet$createdAt(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.createdAtIndex, value);
    }

    /**
     * Creates class_Alarm only when it is absent. An existing table is returned untouched, without
     * any check of its columns; that check is the job of validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Alarm")) {
            Table table = transaction.getTable("class_Alarm");
            // Only identifier is nullable (third argument true); the seven primitive columns are
            // not, the same split validateTable demands.
            table.addColumn(RealmFieldType.STRING, "identifier", true);
            table.addColumn(RealmFieldType.BOOLEAN, "enabled", false);
            table.addColumn(RealmFieldType.INTEGER, "hour", false);
            table.addColumn(RealmFieldType.INTEGER, "minutes", false);
            table.addColumn(RealmFieldType.INTEGER, "daysOfWeek", false);
            table.addColumn(RealmFieldType.INTEGER, "time", false);
            table.addColumn(RealmFieldType.INTEGER, "snoozeTime", false);
            table.addColumn(RealmFieldType.INTEGER, "createdAt", false);
            // identifier gets both a search index and the primary-key role; validateTable rejects
            // a file whose identifier column lacks either one.
            table.addSearchIndex(table.getColumnIndex("identifier"));
            table.setPrimaryKey("identifier");
            return table;
        }
        return transaction.getTable("class_Alarm");
    }

    /**
     * Checks an existing class_Alarm table against this model. The first mismatch throws
     * RealmMigrationNeededException carrying the file path; on success the resolved column indices
     * are returned.
     */
    public static AlarmColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Alarm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Alarm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Alarm");
        final long columnCount = table.getColumnCount();
        // Exactly eight columns are required, so an extra or a missing column fails here before
        // any name is looked at.
        if (columnCount != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type, so the loop below can check fields by name whatever
        // the column order. A field with no column of its name gets null from get, which never
        // equals an expected type, so it fails the type check.
        for (long i = 0; i < 8; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final AlarmColumnInfo columnInfo = new AlarmColumnInfo(transaction.getPath(), table);

        // The two arrays are parallel: fieldTypes[i] is the required type of fieldNames[i].
        // Example: i = 2 checks that hour is INTEGER and, not being STRING, not nullable.
        String[] fieldNames = {"identifier", "enabled", "hour", "minutes", "daysOfWeek", "time", "snoozeTime", "createdAt"};
        RealmFieldType[] fieldTypes = {RealmFieldType.STRING, RealmFieldType.BOOLEAN, RealmFieldType.INTEGER, RealmFieldType.INTEGER, RealmFieldType.INTEGER, RealmFieldType.INTEGER, RealmFieldType.INTEGER, RealmFieldType.INTEGER};
        for (int i = 0; i < fieldNames.length; i++) {
            if (columnTypes.get(fieldNames[i]) != fieldTypes[i]) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type for field '" + fieldNames[i] + "' in existing Realm file.");
            }
            // String fields are nullable, primitive fields are not.
            if (table.isColumnNullable(table.getColumnIndex(fieldNames[i])) != (fieldTypes[i] == RealmFieldType.STRING)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid nullability for field '" + fieldNames[i] + "' in existing Realm file.");
            }
        }
        // The table's primary key must be the identifier column itself; a key on any other column
        // fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("identifier")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'identifier' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("identifier"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'identifier' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.addSearchIndex().");
        }
        return columnInfo;
    }

    /**
     * Returns object unchanged when it already belongs to a Realm at the same file path.
     * Otherwise, with update true, it looks up the row whose identifier equals the object's. A
     * match is wrapped in a new proxy, cached and overwritten through update. No match, or update
     * false, falls back to copy.
     */
    public static Alarm copyOrUpdate(Realm realm, Alarm object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Compares file paths, not Realm instances, so an object from another instance of the same
        // file is also returned as is.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        Alarm realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Alarm.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstString(pkColumnIndex, ((AlarmRealmProxyInterface) object).realmGet$identifier());
            // -1 means no row matched the identifier, so canUpdate is cleared and the object is
            // inserted as a new row instead.
            if (rowIndex != -1) {
                realmObject = new AlarmRealmProxy(realm.schema.getColumnInfo(Alarm.class));
                // The proxy constructor leaves realm and row unset; both are filled here before
                // update calls the accessors.
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache maps the source object to the managed proxy that now stands for it.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's identifier and records it in cache. It then copies
     * all eight fields through the accessor interface, so the source may be a plain Alarm or
     * another proxy. The update flag is not read here.
     */
    public static Alarm copy(Realm realm, Alarm newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        Alarm realmObject = realm.createObject(Alarm.class, ((AlarmRealmProxyInterface) newObject).realmGet$identifier());
        // Registered before the fields are copied, so the cache holds the managed object as soon
        // as its row exists.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        AlarmRealmProxyInterface source = (AlarmRealmProxyInterface) newObject;
        AlarmRealmProxyInterface target = (AlarmRealmProxyInterface) realmObject;
        target.realmSet$identifier(source.realmGet$identifier());
        target.realmSet$enabled(source.realmGet$enabled());
        target.realmSet$hour(source.realmGet$hour());
        target.realmSet$minutes(source.realmGet$minutes());
        target.realmSet$daysOfWeek(source.realmGet$daysOfWeek());
        target.realmSet$time(source.realmGet$time());
        target.realmSet$snoozeTime(source.realmGet$snoozeTime());
        target.realmSet$createdAt(source.realmGet$createdAt());
        return realmObject;
    }

    /**
     * Builds an unmanaged Alarm holding the managed object's field values, or returns null past
     * maxDepth or for a null input. The cache maps each managed object to its copy and to the
     * smallest depth at which it was reached. A hit at the same or a deeper depth returns the
     * existing copy; a hit at a shallower depth refills that same copy and lowers minDepth.
     */
    public static Alarm createDetachedCopy(Alarm realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        Alarm standaloneObject;
        if (cachedObject != null) {
            // Example: an object first copied at depth 2 and met again at depth 1 has minDepth 2;
            // 1 >= 2 is false, so its copy is refilled and minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (Alarm) cachedObject.object;
            }
            standaloneObject = (Alarm) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new Alarm();
            // The cache entry is added before the fields are copied, so the copy can already be
            // found while it is being filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        AlarmRealmProxyInterface source = (AlarmRealmProxyInterface) realmObject;
        AlarmRealmProxyInterface target = (AlarmRealmProxyInterface) standaloneObject;
        target.realmSet$identifier(source.realmGet$identifier());
        target.realmSet$enabled(source.realmGet$enabled());
        target.realmSet$hour(source.realmGet$hour());
        target.realmSet$minutes(source.realmGet$minutes());
        target.realmSet$daysOfWeek(source.realmGet$daysOfWeek());
        target.realmSet$time(source.realmGet$time());
        target.realmSet$snoozeTime(source.realmGet$snoozeTime());
        target.realmSet$createdAt(source.realmGet$createdAt());
        return standaloneObject;
    }

    /**
     * Overwrites the seven non-key fields of an existing managed row with values from newObject.
     * identifier is left alone because copyOrUpdate only gets here for a row whose identifier
     * already matches. realm and cache are not read.
     */
    static Alarm update(Realm realm, Alarm realmObject, Alarm newObject, Map<RealmObject, RealmObjectProxy> cache) {
        AlarmRealmProxyInterface source = (AlarmRealmProxyInterface) newObject;
        AlarmRealmProxyInterface target = (AlarmRealmProxyInterface) realmObject;
        target.realmSet$enabled(source.realmGet$enabled());
        target.realmSet$hour(source.realmGet$hour());
        target.realmSet$minutes(source.realmGet$minutes());
        target.realmSet$daysOfWeek(source.realmGet$daysOfWeek());
        target.realmSet$time(source.realmGet$time());
        target.realmSet$snoozeTime(source.realmGet$snoozeTime());
        target.realmSet$createdAt(source.realmGet$createdAt());
        return realmObject;
    }

    @Override
    public String toString() {
        // When isValid() is false a fixed text is returned and no column is read.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Alarm = [");
        // Output looks like Alarm = [{identifier:a1},{enabled:true},{hour:7},...]; a null
        // identifier prints as the word null.
        stringBuilder.append("{identifier:").append(realmGet$identifier() != null ? realmGet$identifier() : "null").append("}");
        stringBuilder.append(",{enabled:").append(realmGet$enabled()).append("}");
        stringBuilder.append(",{hour:").append(realmGet$hour()).append("}");
        stringBuilder.append(",{minutes:").append(realmGet$minutes()).append("}");
        stringBuilder.append(",{daysOfWeek:").append(realmGet$daysOfWeek()).append("}");
        stringBuilder.append(",{time:").append(realmGet$time()).append("}");
        stringBuilder.append(",{snoozeTime:").append(realmGet$snoozeTime()).append("}");
        stringBuilder.append(",{createdAt:").append(realmGet$createdAt()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares (Realm path, table name, row index),
        // so equal proxies get equal hashes. Field values play no part, so a row's hash stays the
        // same when its fields change.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves. Example: row
        // index 5 gives 5, while 4294967297 (2^32 + 1) gives 2^32, which the int cast turns into
        // 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() must match exactly, so a proxy never equals a plain Alarm, even when the
        // field values are the same.
        if (o == null || getClass() != o.getClass()) return false;
        AlarmRealmProxy aAlarm = (AlarmRealmProxy) o;

        String path = realm.getPath();
        String otherPath = aAlarm.realm.getPath();
        // Paths are compared null-safely, with two nulls counting as equal; table names follow the
        // same rule below, then the row index.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAlarm.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aAlarm.row.getIndex()) return false;

        return true;
    }

}
