/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.12's
 * image pipeline was compiled against and newer Android versions no longer have.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
