// Stand-in for Realm's RealmObjectSchema: adds fields to one class's table during a migration.
package io.realm;

import io.realm.internal.Table;

import java.util.Arrays;

public class RealmObjectSchema {
    final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    /** String and boxed types make nullable columns; primitives are required and existing rows get false/0. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Only String, boolean, int and long are accepted and only PRIMARY_KEY is acted on; Realm
        // also takes float, double, Date and byte[] and honours INDEXED and REQUIRED.
        RealmFieldType type;
        if (fieldType == String.class) {
            type = RealmFieldType.STRING;
        } else if (fieldType == boolean.class || fieldType == Boolean.class) {
            type = RealmFieldType.BOOLEAN;
        } else if (Arrays.asList(int.class, long.class, Integer.class, Long.class).contains(fieldType)) {
            type = RealmFieldType.INTEGER;
        } else {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldType);
        }
        long column = table.addColumn(type, fieldName, !fieldType.isPrimitive());
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            table.addSearchIndex(column);
            table.setPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        table.addColumnLink(RealmFieldType.OBJECT, fieldName, objectSchema.table);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        table.addColumnLink(RealmFieldType.LIST, fieldName, objectSchema.table);
        return this;
    }
}
