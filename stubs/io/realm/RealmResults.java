// Stand-in for realm-java's io.realm.RealmResults (Realm's native core cannot load on a desktop
// JVM; see Realm.java). Live: the query is run again on each access, so it sees every commit.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    /** Gives a fresh list of the current rows on each call. */
    private final Supplier<List<E>> query;

    RealmResults(Realm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override public E get(int location) {
        return query.get().get(location);
    }

    @Override public int size() {
        return query.get().size();
    }

    /** Iterates over the rows as they are when iteration starts. */
    @Override public Iterator<E> iterator() {
        return query.get().iterator();
    }

    public E first() {
        return get(0);
    }

    public E last() {
        List<E> rows = query.get();
        return rows.get(rows.size() - 1);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.addListener(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.removeListeners(this);
    }
}
