// Stand-in for realm-java's io.realm.exceptions.RealmMigrationNeededException (Realm's native core
// cannot load on a desktop JVM; see io/realm/Realm.java). Thrown when the stored objects no longer
// fit the model classes.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String message) {
        super(message + " (" + canonicalRealmPath + ")");
    }
}
