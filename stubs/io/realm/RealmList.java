// Stand-in for realm-java's io.realm.RealmList (Realm's native core cannot load on a desktop JVM;
// see Realm.java). A list field of a model; managed when its owner is.
package io.realm;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmList<E> extends AbstractList<E> implements Serializable {

    private final ArrayList<E> items = new ArrayList<>();
    private final RealmObject parent;

    public RealmList() {
        this(null);
    }

    RealmList(RealmObject parent) {
        this.parent = parent;
    }

    @Override public E get(int location) {
        return items.get(location);
    }

    @Override public int size() {
        return items.size();
    }

    /**
     * Not checked to be inside a transaction, unlike Realm, which throws otherwise.
     */
    @Override public void add(int location, E object) {
        items.add(location, object);
    }

    @Override public E remove(int location) {
        return items.remove(location);
    }

    public void move(int oldPos, int newPos) {
        items.add(newPos, items.remove(oldPos));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Live results: the list is re-read and sorted on each access; nulls sort first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(item -> (Comparable) Realm.fieldValue(item, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        Comparator<E> sorted = sortOrder == Sort.ASCENDING ? order : order.reversed();
        return new RealmResults<>(parent.realm, () -> {
            List<E> rows = new ArrayList<>(items);
            rows.sort(sorted);
            return rows;
        });
    }

    public boolean isValid() {
        return parent == null || parent.isValid();
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        parent.realm.addListener(this, listener);
    }

    public void removeAllChangeListeners() {
        parent.realm.removeListeners(this);
    }
}
