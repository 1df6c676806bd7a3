// Stand-in for realm-java's io.realm.RealmQuery (Realm's native core cannot load on a desktop JVM;
// see Realm.java). Conditions are and-ed; a dotted field name goes through a list field's items.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<Object> condition = object -> true;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, value);
    }

    public E findFirst() {
        List<E> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this::find);
    }

    private RealmQuery<E> where(String fieldName, Object value) {
        Predicate<Object> previous = condition;
        condition = object -> previous.test(object) && matches(object, fieldName, value);
        return this;
    }

    private List<E> find() {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : realm.table(clazz)) {
            if (condition.test(object)) rows.add(clazz.cast(object));
        }
        return rows;
    }

    /** "ListVideo.Id" matches when any item of the list field ListVideo has that Id. */
    private static boolean matches(Object object, String path, Object value) {
        int dot = path.indexOf('.');
        Object fieldValue = Realm.fieldValue(object, dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) return Objects.equals(fieldValue, value);
        // A dotted path must pass through list fields; Realm also follows single-object links.
        for (Object item : (List<?>) fieldValue) {
            if (matches(item, path.substring(dot + 1), value)) return true;
        }
        return false;
    }
}
