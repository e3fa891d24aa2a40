// Stand-in for Realm's FieldAttribute: what a migration can ask of a new field.
package io.realm;

public enum FieldAttribute { PRIMARY_KEY }
