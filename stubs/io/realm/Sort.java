// Stand-in for realm-java's io.realm.Sort (Realm's native core cannot load on a desktop JVM; see
// Realm.java).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
