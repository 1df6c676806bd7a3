// Stand-in for the hidden platform interface com.android.internal.util.Predicate, which Fresco
// 1.5.0 uses and android-all does not ship.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
