/*
 * Maps the User model onto a table named class_User: it creates or checks that table's twelve
 * columns, resolves their indices into a UserColumnInfo, and reads and writes one table row
 * through per-field accessors. Each accessor first calls realm.checkIfValid and then reads or
 * writes the row at a column index that was resolved once, when validateTable built the column
 * info. copyOrUpdate, copy and update move an unmanaged User into a Realm. They follow the
 * settings, location and searchHistory links through the Settings and Location proxies, sharing
 * one cache keyed by source object. createDetachedCopy goes the other way, producing plain User
 * objects down to a depth limit. Equality and hashing depend on Realm path, table name and row
 * index, not on field values.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;

import java.util.HashMap;
import java.util.Map;

/**
 * A managed User whose getters and setters go straight to a table row instead of Java fields. The
 * realm and row fields it uses are not declared here but reached through User, and the proxy is
 * usable only once both are set, as copyOrUpdate does right after construction.
 */
public class UserRealmProxy extends User
    implements RealmObjectProxy, UserRealmProxyInterface {

    /**
     * Holds the column index of each of the twelve User fields in one table, so accessors never
     * look a column up by name. The same name-to-index pairs also go into the map handed to
     * setIndicesMap.
     */
    static final class UserColumnInfo extends ColumnInfo {

        public final long identifierIndex;
        public final long createdAtIndex;
        public final long firstNameIndex;
        public final long lastNameIndex;
        public final long emailIndex;
        public final long referralLinkIndex;
        public final long referralCodeIndex;
        public final long referralCountIndex;
        public final long campaignIndex;
        public final long settingsIndex;
        public final long locationIndex;
        public final long searchHistoryIndex;

        UserColumnInfo(String path, Table table) {
            // Sized for exactly the twelve entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(12);
            // Every index is resolved by getValidColumnIndex from the Realm path, the table and
            // the class name "User", then recorded under its field name; the final fields are what
            // the accessors read.
            this.identifierIndex = getValidColumnIndex(path, table, "User", "identifier");
            indicesMap.put("identifier", this.identifierIndex);
            this.createdAtIndex = getValidColumnIndex(path, table, "User", "createdAt");
            indicesMap.put("createdAt", this.createdAtIndex);
            this.firstNameIndex = getValidColumnIndex(path, table, "User", "firstName");
            indicesMap.put("firstName", this.firstNameIndex);
            this.lastNameIndex = getValidColumnIndex(path, table, "User", "lastName");
            indicesMap.put("lastName", this.lastNameIndex);
            this.emailIndex = getValidColumnIndex(path, table, "User", "email");
            indicesMap.put("email", this.emailIndex);
            this.referralLinkIndex = getValidColumnIndex(path, table, "User", "referralLink");
            indicesMap.put("referralLink", this.referralLinkIndex);
            this.referralCodeIndex = getValidColumnIndex(path, table, "User", "referralCode");
            indicesMap.put("referralCode", this.referralCodeIndex);
            this.referralCountIndex = getValidColumnIndex(path, table, "User", "referralCount");
            indicesMap.put("referralCount", this.referralCountIndex);
            this.campaignIndex = getValidColumnIndex(path, table, "User", "campaign");
            indicesMap.put("campaign", this.campaignIndex);
            this.settingsIndex = getValidColumnIndex(path, table, "User", "settings");
            indicesMap.put("settings", this.settingsIndex);
            this.locationIndex = getValidColumnIndex(path, table, "User", "location");
            indicesMap.put("location", this.locationIndex);
            this.searchHistoryIndex = getValidColumnIndex(path, table, "User", "searchHistory");
            indicesMap.put("searchHistory", this.searchHistoryIndex);
            // Registers the map only after all twelve lookups have run, so it is complete when
            // set.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared by every accessor; its indices match the table layout that validateTable checked
     * before building it.
     */
    private final UserColumnInfo columnInfo;
    /**
     * Filled lazily by realmGet$searchHistory and reused afterwards, so repeated calls on one
     * proxy return the same RealmList over the row's link list.
     */
    private RealmList<Location> searchHistoryRealmList;

    /**
     * The argument must really be a UserColumnInfo or the cast throws ClassCastException. Neither
     * realm nor row is set here, so the caller has to assign both before any accessor runs.
     */
    UserRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (UserColumnInfo) columnInfo;
    }

    @Override
    public String realmGet$identifier() {
        realm.checkIfValid();
        // The cast only restates the String type; identifier is the primary-key column, created
        // nullable in initTable.
        return (java.lang.String) row.getString(columnInfo.identifierIndex);
    }

    @Override
    public void realmSet$identifier(String value) {
        realm.checkIfValid();
        // Null is written with setNull instead of being passed to setString, which keeps nullable
        // string columns usable for absent values; every String setter below follows the same
        // pattern.
        if (value == null) {
            row.setNull(columnInfo.identifierIndex);
            return;
        }
        row.setString(columnInfo.identifierIndex, value);
    }

    @Override
    public long realmGet$createdAt() {
        realm.checkIfValid();
        // createdAt is a non-nullable INTEGER column, so there is no null branch on either side.
        return (long) row.getLong(columnInfo.createdAtIndex);
    }

    @Override
    public void realmSet$createdAt(long value) {
        realm.checkIfValid();
        row.setLong(columnInfo.createdAtIndex, value);
    }

    @Override
    public String realmGet$firstName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.firstNameIndex);
    }

    @Override
    public void realmSet$firstName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.firstNameIndex);
            return;
        }
        row.setString(columnInfo.firstNameIndex, value);
    }

    @Override
    public String realmGet$lastName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.lastNameIndex);
    }

    @Override
    public void realmSet$lastName(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.lastNameIndex);
            return;
        }
        row.setString(columnInfo.lastNameIndex, value);
    }

    @Override
    public String realmGet$email() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.emailIndex);
    }

    @Override
    public void realmSet$email(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.emailIndex);
            return;
        }
        row.setString(columnInfo.emailIndex, value);
    }

    @Override
    public String realmGet$referralLink() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.referralLinkIndex);
    }

    @Override
    public void realmSet$referralLink(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.referralLinkIndex);
            return;
        }
        row.setString(columnInfo.referralLinkIndex, value);
    }

    @Override
    public String realmGet$referralCode() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.referralCodeIndex);
    }

    @Override
    public void realmSet$referralCode(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.referralCodeIndex);
            return;
        }
        row.setString(columnInfo.referralCodeIndex, value);
    }

    @Override
    public int realmGet$referralCount() {
        realm.checkIfValid();
        // Stored as a 64-bit long and narrowed to int on read, so a stored value outside int range
        // wraps; for example 4294967301 (2^32 + 5) reads back as 5.
        return (int) row.getLong(columnInfo.referralCountIndex);
    }

    @Override
    public void realmSet$referralCount(int value) {
        realm.checkIfValid();
        // The int widens to long without loss, so anything written through this setter reads back
        // unchanged.
        row.setLong(columnInfo.referralCountIndex, value);
    }

    @Override
    public String realmGet$campaign() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.campaignIndex);
    }

    @Override
    public void realmSet$campaign(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.campaignIndex);
            return;
        }
        row.setString(columnInfo.campaignIndex, value);
    }

    @Override
    public Settings realmGet$settings() {
        realm.checkIfValid();
        // A null link reads as null; otherwise realm.get resolves the linked row index into a
        // Settings object.
        if (row.isNullLink(columnInfo.settingsIndex)) {
            return null;
        }
        return realm.get(Settings.class, row.getLink(columnInfo.settingsIndex));
    }

    /**
     * Linking needs a managed Settings: null clears the link, and any other value must pass
     * isValid and belong to this same Realm, checked before the row is changed.
     */
    @Override
    public void realmSet$settings(Settings value) {
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.settingsIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Compared by reference, so a Settings from a different Realm instance is rejected even
        // when both point at the same file path.
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // The link stores only the target's row index within class_Settings.
        row.setLink(columnInfo.settingsIndex, value.row.getIndex());
    }

    @Override
    public Location realmGet$location() {
        realm.checkIfValid();
        // Same pattern as settings: a null link gives null, otherwise realm.get wraps the linked
        // class_Location row.
        if (row.isNullLink(columnInfo.locationIndex)) {
            return null;
        }
        return realm.get(Location.class, row.getLink(columnInfo.locationIndex));
    }

    /**
     * Same rules as realmSet$settings: null clears the link, and a non-null Location must be valid
     * and share this proxy's Realm reference before its row index is stored.
     */
    @Override
    public void realmSet$location(Location value) {
        realm.checkIfValid();
        if (value == null) {
            row.nullifyLink(columnInfo.locationIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.locationIndex, value.row.getIndex());
    }

    @Override
    public RealmList<Location> realmGet$searchHistory() {
        realm.checkIfValid();
        // The RealmList is created once per proxy over the row's link list and cached in the
        // field, so later calls skip the lookup.
        if (searchHistoryRealmList == null) {
            searchHistoryRealmList = new RealmList<Location>(Location.class, row.getLinkList(columnInfo.searchHistoryIndex), realm);
        }
        return searchHistoryRealmList;
    }

    /**
     * Replaces the whole link list: it is cleared first, so a null value leaves searchHistory
     * empty rather than unchanged.
     */
    @Override
    public void realmSet$searchHistory(RealmList value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.searchHistoryIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Elements are checked and linked one at a time in list order, so if one fails a check and
        // throws, the elements before it stay linked.
        for (Object item : value) {
            RealmObject linkedObject = (RealmObject) item;
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the element's row index is stored, so the list refers to existing Location rows
            // and does not copy them.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates class_User with its columns in a fixed order when it does not exist yet. That order
     * gives the column indices later resolved by UserColumnInfo, and validateTable expects exactly
     * these twelve columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_User")) {
            Table table = transaction.getTable("class_User");
            table.addColumn(RealmFieldType.STRING, "identifier", true);
            table.addColumn(RealmFieldType.INTEGER, "createdAt", false);
            table.addColumn(RealmFieldType.STRING, "firstName", true);
            table.addColumn(RealmFieldType.STRING, "lastName", true);
            table.addColumn(RealmFieldType.STRING, "email", true);
            table.addColumn(RealmFieldType.STRING, "referralLink", true);
            table.addColumn(RealmFieldType.STRING, "referralCode", true);
            table.addColumn(RealmFieldType.INTEGER, "referralCount", false);
            table.addColumn(RealmFieldType.STRING, "campaign", true);
            // The Settings table is created first when absent, because addColumnLink needs an
            // existing target table.
            if (!transaction.hasTable("class_Settings")) {
                SettingsRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "settings", transaction.getTable("class_Settings"));
            if (!transaction.hasTable("class_Location")) {
                LocationRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "location", transaction.getTable("class_Location"));
            if (!transaction.hasTable("class_Location")) {
                LocationRealmProxy.initTable(transaction);
            }
            // A LIST link column, unlike the single OBJECT links above, holds any number of row
            // indices into class_Location.
            table.addColumnLink(RealmFieldType.LIST, "searchHistory", transaction.getTable("class_Location"));
            // identifier gets a search index and becomes the primary key; validateTable later
            // requires both, and copyOrUpdate looks rows up by this column.
            table.addSearchIndex(table.getColumnIndex("identifier"));
            table.setPrimaryKey("identifier");
            return table;
        }
        // An existing table is returned as it is; nothing here checks its columns, which is
        // validateTable's job.
        return transaction.getTable("class_User");
    }

    /**
     * Checks that an existing class_User matches this class exactly and returns its column info.
     * Any mismatch throws RealmMigrationNeededException carrying the Realm path, so a file with an
     * old schema is rejected before any accessor can use wrong indices.
     */
    public static UserColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_User")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The User class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_User");
        final long columnCount = table.getColumnCount();
        // Exactly twelve columns are required; an extra column fails just as a missing one does,
        // for example 13 gives "expected 12 but was 13".
        if (columnCount != 12) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 12 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Keys the first twelve columns by name, so the type checks below do not depend on column
        // position.
        for (long i = 0; i < 12; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the link checks further down need settingsIndex,
        // locationIndex and searchHistoryIndex.
        final UserColumnInfo columnInfo = new UserColumnInfo(transaction.getPath(), table);

        // Parallel arrays: the nine scalar field names pair by position with their expected types,
        // so entry 7, referralCount, must be INTEGER.
        String[] fieldNames = {"identifier", "createdAt", "firstName", "lastName", "email", "referralLink", "referralCode", "referralCount", "campaign"};
        RealmFieldType[] fieldTypes = {RealmFieldType.STRING, RealmFieldType.INTEGER, RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.STRING, RealmFieldType.INTEGER, RealmFieldType.STRING};
        for (int i = 0; i < fieldNames.length; i++) {
            // A name absent from the map gives null, which differs from every expected type, so a
            // missing field is reported as an invalid type.
            if (columnTypes.get(fieldNames[i]) != fieldTypes[i]) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type for field '" + fieldNames[i] + "' in existing Realm file.");
            }
            // String fields are nullable, primitive fields are not.
            if (table.isColumnNullable(table.getColumnIndex(fieldNames[i])) != (fieldTypes[i] == RealmFieldType.STRING)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid nullability for field '" + fieldNames[i] + "' in existing Realm file.");
            }
        }
        // The primary key must be the identifier column, matching what initTable sets.
        if (table.getPrimaryKey() != table.getColumnIndex("identifier")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'identifier' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("identifier"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'identifier' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.addSearchIndex().");
        }
        // Each link field takes three checks: the column kind (OBJECT or LIST), that the target
        // table exists, and that the column's link target has the same schema as that table.
        if (columnTypes.get("settings") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Settings' for field 'settings'");
        }
        if (!transaction.hasTable("class_Settings")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Settings' for field 'settings'");
        }
        Table settingsTable = transaction.getTable("class_Settings");
        if (!table.getLinkTarget(columnInfo.settingsIndex).hasSameSchema(settingsTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'settings': '" + table.getLinkTarget(columnInfo.settingsIndex).getName() + "' expected - was '" + settingsTable.getName() + "'");
        }
        if (columnTypes.get("location") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Location' for field 'location'");
        }
        if (!transaction.hasTable("class_Location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Location' for field 'location'");
        }
        Table locationTable = transaction.getTable("class_Location");
        if (!table.getLinkTarget(columnInfo.locationIndex).hasSameSchema(locationTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'location': '" + table.getLinkTarget(columnInfo.locationIndex).getName() + "' expected - was '" + locationTable.getName() + "'");
        }
        // searchHistory must be a LIST column; an OBJECT column with the same target would fail
        // here.
        if (columnTypes.get("searchHistory") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Location' for field 'searchHistory'");
        }
        if (!transaction.hasTable("class_Location")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Location' for field 'searchHistory'");
        }
        Table searchHistoryTable = transaction.getTable("class_Location");
        if (!table.getLinkTarget(columnInfo.searchHistoryIndex).hasSameSchema(searchHistoryTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'searchHistory': '" + table.getLinkTarget(columnInfo.searchHistoryIndex).getName() + "' expected - was '" + searchHistoryTable.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * Makes a User managed by the given Realm. An object already managed by a Realm on the same
     * path comes back unchanged. With update set, an existing row with the same identifier is
     * overwritten through update; otherwise a new row is made through copy. Every source object
     * handled is recorded in cache, so nested links and cycles reuse one managed row.
     */
    public static User copyOrUpdate(Realm realm, User object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Only the path is compared, so an object from another Realm instance on the same file is
        // also returned unchanged.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        User realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(User.class);
            long pkColumnIndex = table.getPrimaryKey();
            // findFirstString returns -1 when no row holds this identifier, which is the signal
            // checked next.
            long rowIndex = table.findFirstString(pkColumnIndex, ((UserRealmProxyInterface) object).realmGet$identifier());
            if (rowIndex != -1) {
                // Wraps the existing row in a fresh proxy, setting realm and row by hand as the
                // constructor leaves them unset, and caches it before update follows the links.
                realmObject = new UserRealmProxy(realm.schema.getColumnInfo(User.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No matching row, so the call falls back to inserting a new object even though
                // update was requested.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        }
        return copy(realm, object, update, cache);
    }

    public static User copy(Realm realm, User newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with its primary key already set, then cached before any link is
        // followed, so a link cycle that leads back to newObject resolves to this row rather than
        // creating another one.
        User realmObject = realm.createObject(User.class, ((UserRealmProxyInterface) newObject).realmGet$identifier());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        UserRealmProxyInterface source = (UserRealmProxyInterface) newObject;
        UserRealmProxyInterface target = (UserRealmProxyInterface) realmObject;
        // Rewrites identifier with the value createObject already received; every scalar field is
        // then copied in turn.
        target.realmSet$identifier(source.realmGet$identifier());
        target.realmSet$createdAt(source.realmGet$createdAt());
        target.realmSet$firstName(source.realmGet$firstName());
        target.realmSet$lastName(source.realmGet$lastName());
        target.realmSet$email(source.realmGet$email());
        target.realmSet$referralLink(source.realmGet$referralLink());
        target.realmSet$referralCode(source.realmGet$referralCode());
        target.realmSet$referralCount(source.realmGet$referralCount());
        target.realmSet$campaign(source.realmGet$campaign());
        // Each linked object is taken from cache when already handled, otherwise copied or updated
        // recursively with the same update flag; a null link is cleared on the target.
        Settings settingsObj = source.realmGet$settings();
        if (settingsObj != null) {
            Settings cachesettings = (Settings) cache.get(settingsObj);
            if (cachesettings != null) {
                target.realmSet$settings(cachesettings);
            } else {
                target.realmSet$settings(SettingsRealmProxy.copyOrUpdate(realm, settingsObj, update, cache));
            }
        } else {
            target.realmSet$settings(null);
        }
        Location locationObj = source.realmGet$location();
        if (locationObj != null) {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                target.realmSet$location(cachelocation);
            } else {
                target.realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, update, cache));
            }
        } else {
            target.realmSet$location(null);
        }
        // Elements are appended to the target's list in source order, each resolved through cache
        // or LocationRealmProxy.copyOrUpdate; a null source list leaves the target list untouched.
        RealmList<Location> searchHistoryList = source.realmGet$searchHistory();
        if (searchHistoryList != null) {
            RealmList<Location> searchHistoryRealmList = target.realmGet$searchHistory();
            for (int i = 0; i < searchHistoryList.size(); i++) {
                Location searchHistoryItem = searchHistoryList.get(i);
                Location cachesearchHistory = (Location) cache.get(searchHistoryItem);
                if (cachesearchHistory != null) {
                    searchHistoryRealmList.add(cachesearchHistory);
                } else {
                    searchHistoryRealmList.add(LocationRealmProxy.copyOrUpdate(realm, searchHistoryItem, update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds plain, unmanaged User copies down to maxDepth. With maxDepth 1, a user copied at
     * depth 0 gets its settings and location copied at depth 1, but their own links at depth 2
     * come back null. The cache stores each copy with the smallest depth it was reached at, so a
     * shared object is copied once and only refilled when reached higher in the graph.
     */
    public static User createDetachedCopy(User realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // Past the depth limit, or for a null link, the result is null, which the caller stores as
        // an empty link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        User standaloneObject;
        if (cachedObject != null) {
            // Reuse the earlier copy if it was filled at this depth or shallower. If it was first
            // reached at depth 2 and is now reached at depth 1, it is refilled in place with
            // minDepth 1, so links it skipped before are now copied.
            if (currentDepth >= cachedObject.minDepth) {
                return (User) cachedObject.object;
            }
            standaloneObject = (User) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new User();
            // Cached before its fields are filled, so a cycle that returns to this user finds the
            // copy and stops.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        UserRealmProxyInterface source = (UserRealmProxyInterface) realmObject;
        UserRealmProxyInterface target = (UserRealmProxyInterface) standaloneObject;
        target.realmSet$identifier(source.realmGet$identifier());
        target.realmSet$createdAt(source.realmGet$createdAt());
        target.realmSet$firstName(source.realmGet$firstName());
        target.realmSet$lastName(source.realmGet$lastName());
        target.realmSet$email(source.realmGet$email());
        target.realmSet$referralLink(source.realmGet$referralLink());
        target.realmSet$referralCode(source.realmGet$referralCode());
        target.realmSet$referralCount(source.realmGet$referralCount());
        target.realmSet$campaign(source.realmGet$campaign());
        // Linked objects sit one level deeper, which is how the depth limit cuts off nested
        // copies.
        target.realmSet$settings(SettingsRealmProxy.createDetachedCopy(source.realmGet$settings(), currentDepth + 1, maxDepth, cache));
        target.realmSet$location(LocationRealmProxy.createDetachedCopy(source.realmGet$location(), currentDepth + 1, maxDepth, cache));
        // At the last level the list is set to null instead of an empty list, because its elements
        // would be one level too deep.
        if (currentDepth == maxDepth) {
            target.realmSet$searchHistory(null);
        } else {
            RealmList<Location> managedsearchHistoryList = source.realmGet$searchHistory();
            // A new unmanaged RealmList is attached first and then filled, so every element is a
            // detached copy made at currentDepth + 1.
            RealmList<Location> standalonesearchHistoryList = new RealmList<Location>();
            target.realmSet$searchHistory(standalonesearchHistoryList);
            for (int i = 0; i < managedsearchHistoryList.size(); i++) {
                standalonesearchHistoryList.add(LocationRealmProxy.createDetachedCopy(managedsearchHistoryList.get(i), currentDepth + 1, maxDepth, cache));
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites an existing managed row with the values of newObject. identifier is skipped
     * because the row was found by that value, so it already matches. Nested links are copied or
     * updated with update forced to true, whatever the original call asked for.
     */
    static User update(Realm realm, User realmObject, User newObject, Map<RealmObject, RealmObjectProxy> cache) {
        UserRealmProxyInterface source = (UserRealmProxyInterface) newObject;
        UserRealmProxyInterface target = (UserRealmProxyInterface) realmObject;
        target.realmSet$createdAt(source.realmGet$createdAt());
        target.realmSet$firstName(source.realmGet$firstName());
        target.realmSet$lastName(source.realmGet$lastName());
        target.realmSet$email(source.realmGet$email());
        target.realmSet$referralLink(source.realmGet$referralLink());
        target.realmSet$referralCode(source.realmGet$referralCode());
        target.realmSet$referralCount(source.realmGet$referralCount());
        target.realmSet$campaign(source.realmGet$campaign());
        Settings settingsObj = source.realmGet$settings();
        if (settingsObj != null) {
            Settings cachesettings = (Settings) cache.get(settingsObj);
            if (cachesettings != null) {
                target.realmSet$settings(cachesettings);
            } else {
                // Passes true, so a linked Settings whose key already exists is updated rather
                // than inserted again.
                target.realmSet$settings(SettingsRealmProxy.copyOrUpdate(realm, settingsObj, true, cache));
            }
        } else {
            target.realmSet$settings(null);
        }
        Location locationObj = source.realmGet$location();
        if (locationObj != null) {
            Location cachelocation = (Location) cache.get(locationObj);
            if (cachelocation != null) {
                target.realmSet$location(cachelocation);
            } else {
                target.realmSet$location(LocationRealmProxy.copyOrUpdate(realm, locationObj, true, cache));
            }
        } else {
            target.realmSet$location(null);
        }
        RealmList<Location> searchHistoryList = source.realmGet$searchHistory();
        // The list is cleared before re-adding, so it ends up mirroring the source in order; a
        // null source list leaves it empty.
        target.realmGet$searchHistory().clear();
        if (searchHistoryList != null) {
            RealmList<Location> searchHistoryRealmList = target.realmGet$searchHistory();
            for (int i = 0; i < searchHistoryList.size(); i++) {
                Location searchHistoryItem = searchHistoryList.get(i);
                Location cachesearchHistory = (Location) cache.get(searchHistoryItem);
                if (cachesearchHistory != null) {
                    searchHistoryRealmList.add(cachesearchHistory);
                } else {
                    searchHistoryRealmList.add(LocationRealmProxy.copyOrUpdate(realm, searchHistoryItem, true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy that fails isValid prints a fixed marker instead of reading a row that may no
        // longer be usable.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("User = [");
        stringBuilder.append("{identifier:").append(realmGet$identifier() != null ? realmGet$identifier() : "null").append("}");
        stringBuilder.append(",{createdAt:").append(realmGet$createdAt()).append("}");
        stringBuilder.append(",{firstName:").append(realmGet$firstName() != null ? realmGet$firstName() : "null").append("}");
        stringBuilder.append(",{lastName:").append(realmGet$lastName() != null ? realmGet$lastName() : "null").append("}");
        stringBuilder.append(",{email:").append(realmGet$email() != null ? realmGet$email() : "null").append("}");
        stringBuilder.append(",{referralLink:").append(realmGet$referralLink() != null ? realmGet$referralLink() : "null").append("}");
        stringBuilder.append(",{referralCode:").append(realmGet$referralCode() != null ? realmGet$referralCode() : "null").append("}");
        stringBuilder.append(",{referralCount:").append(realmGet$referralCount()).append("}");
        stringBuilder.append(",{campaign:").append(realmGet$campaign() != null ? realmGet$campaign() : "null").append("}");
        // Links print only their type name or "null", and the list prints only its size, so the
        // output never walks into linked objects.
        stringBuilder.append(",{settings:").append(realmGet$settings() != null ? "Settings" : "null").append("}");
        stringBuilder.append(",{location:").append(realmGet$location() != null ? "Location" : "null").append("}");
        stringBuilder.append(",{searchHistory:").append("RealmList<Location>[" + realmGet$searchHistory().size() + "]").append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row index with the usual 17 and 31 factors. The
     * index is folded from 64 to 32 bits by xor with its upper half, so index 5 contributes 5. Two
     * proxies on the same row hash alike, matching equals.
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
     * Two proxies are equal when they sit in Realms with the same path, in the same table and on
     * the same row index. Field values are never compared, so two rows with identical data stay
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so only another UserRealmProxy can be equal, never a plain
        // User.
        if (o == null || getClass() != o.getClass()) return false;
        UserRealmProxy aUser = (UserRealmProxy) o;

        String path = realm.getPath();
        String otherPath = aUser.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aUser.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index comes last, after path and table name match, since the same index in
        // another table or file is a different object.
        if (row.getIndex() != aUser.row.getIndex()) return false;

        return true;
    }

}
