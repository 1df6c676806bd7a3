// Stand-in for realm-java's io.realm.RealmObject (Realm's native core cannot load on a desktop JVM;
// see Realm.java). Models are plain serializable objects; managed ones know their Realm.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    transient Realm realm;
    private boolean deleted;

    /** Unmanaged objects are always valid; managed ones until deleted or their Realm is closed. */
    public final boolean isValid() {
        return !deleted && (realm == null || realm.references > 0);
    }

    /**
     * No transaction check here, unlike Realm.
     */
    public final void deleteFromRealm() {
        realm.delete(this);
        deleted = true;
    }
}
