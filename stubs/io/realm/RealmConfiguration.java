// Stand-in for realm-java's io.realm.RealmConfiguration (Realm's native core cannot load on a
// desktop JVM; see Realm.java). Only the default configuration is built: the store's file name.
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        /**
         * Always default.realm; no name setter.
         */
        private final String name = "default.realm";

        public Builder() {
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
