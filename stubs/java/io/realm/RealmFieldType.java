// Stand-in for Realm's RealmFieldType: the column types the store holds.
package io.realm;

public enum RealmFieldType { INTEGER, BOOLEAN, STRING, OBJECT, LIST }
