// Stand-in for realm-java's io.realm.Realm. Realm is served on Maven, but its native core is built
// for Android's libc and cannot load on a desktop JVM (and it needs a bytecode transformer), so this
// is a small in-memory Realm: one store of managed objects per file, kept in a file under the files
// dir by Java serialization, with listeners told what changed after each commit.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    /** Open instances by file path; an instance is shared until it is closed as often as it was got. */
    private static final Map<String, Realm> instances = new HashMap<>();

    private final RealmConfiguration configuration;
    private final File file;
    /** The managed objects of each model class, in creation order. */
    private Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<Observer<?>> observers = new ArrayList<>();
    int references;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Shared across all threads, unlike Realm, whose instances are confined to the thread that got
     * them.
     */
    public static Realm getDefaultInstance() {
        File file = fileOf(defaultConfiguration);
        Realm realm = instances.get(file.getPath());
        if (realm == null) {
            realm = new Realm(defaultConfiguration, file);
            instances.put(file.getPath(), realm);
        }
        realm.references++;
        return realm;
    }

    /**
     * Open instances are dropped rather than refused, unlike Realm, which throws while any is
     * open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        File file = fileOf(configuration);
        instances.remove(file.getPath());
        return !file.exists() || file.delete();
    }

    private static File fileOf(RealmConfiguration configuration) {
        return new File(applicationContext.getFilesDir(), configuration.name);
    }

    @SuppressWarnings("unchecked")
    private Realm(RealmConfiguration configuration, File file) {
        this.configuration = configuration;
        this.file = file;
        if (!file.exists()) return;
        try {
            tables = (Map<Class<?>, List<RealmObject>>) read(new FileInputStream(file));
        } catch (InvalidClassException | ClassNotFoundException e) {
            // The stored objects no longer fit the model classes.
            throw new RealmMigrationNeededException(file.getPath(), e.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) object.realm = this;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** Runs the transaction, then saves the store and posts the change listeners. */
    public void executeTransaction(Transaction transaction) {
        // A throwing transaction is not rolled back here: its changes stay in memory, unsaved.
        // Realm cancels them.
        transaction.execute(this);
        try {
            write(tables, new FileOutputStream(file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (Observer<?> observer : new ArrayList<>(observers)) observer.commit();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * No write transaction is required here, unlike Realm, which throws outside one.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            object.realm = this;
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == RealmList.class) {
                    field.setAccessible(true);
                    field.set(object, new RealmList<>(object));
                }
            }
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Unmanaged deep copies, made by a serialization round trip. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        ArrayList<E> objects = new ArrayList<>();
        for (E object : realmObjects) objects.add(object);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            write(objects, bytes);
            return (List<E>) read(new ByteArrayInputStream(bytes.toByteArray()));
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The store stays on file; once closed as often as it was got, its objects are no longer valid. */
    public void close() {
        if (--references == 0) instances.remove(file.getPath());
    }

    List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, key -> new ArrayList<>());
    }

    /** Removes the object from its table and from every list that links it. */
    void delete(RealmObject object) {
        table(object.getClass()).remove(object);
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject holder : table) {
                for (Field field : holder.getClass().getDeclaredFields()) {
                    if (field.getType() == RealmList.class) {
                        ((RealmList<?>) fieldValue(holder, field.getName())).removeIf(item -> item == object);
                    }
                }
            }
        }
    }

    <T extends List<?>> void addListener(T collection, OrderedRealmCollectionChangeListener<T> listener) {
        observers.add(new Observer<>(collection, listener));
    }

    void removeListeners(List<?> collection) {
        observers.removeIf(observer -> observer.collection == collection);
    }

    /** Reads a model's own field by reflection. */
    static Object fieldValue(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + name, e);
        }
    }

    private static void write(Object graph, OutputStream stream) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(stream)) {
            out.writeObject(graph);
        }
    }

    private static Object read(InputStream stream) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(stream)) {
            return in.readObject();
        }
    }

    /** A listened collection and what it held when its listener was last told. */
    private static final class Observer<T extends List<?>> {
        final T collection;
        final OrderedRealmCollectionChangeListener<T> listener;
        List<?> snapshot;

        Observer(T collection, OrderedRealmCollectionChangeListener<T> listener) {
            this.collection = collection;
            this.listener = listener;
            this.snapshot = new ArrayList<>(collection);
        }

        void commit() {
            List<?> now = new ArrayList<>(collection);
            OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(snapshot, now);
            snapshot = now;
            if (changeSet.getDeletions().length > 0 || changeSet.getInsertions().length > 0) {
                // Listeners are told on the main looper, not on the thread that added them.
                new Handler(Looper.getMainLooper()).post(() -> listener.onChange(collection, changeSet));
            }
        }
    }
}
