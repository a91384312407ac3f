/*
 * Collection helpers that treat a null collection as empty instead of throwing.
 */
package nl.selsaren.gohere.util;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {

    public static <T> ArrayList<T> toArrayList(Collection<T> collection) {
        // An ArrayList argument is returned as the same instance, not a copy, so changes to the
        // result also change the input.
        return (collection == null) ? null :
                (collection instanceof ArrayList) ? (ArrayList<T>)collection :
                new ArrayList<T>(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    public static int size(Collection<?> collection) {
        return (collection != null) ? collection.size() : 0;
    }
}
