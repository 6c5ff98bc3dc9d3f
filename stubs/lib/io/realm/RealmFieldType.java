// Stand-in for Realm's RealmFieldType: the kinds of column the in-memory tables hold.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    FLOAT,
    OBJECT,
    LIST
}
