// Stand-in for realm-java's io.realm.OrderedRealmCollectionChangeListener (Realm's native core
// cannot load on a desktop JVM; see Realm.java).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
