// Stand-in for realm-java's io.realm.OrderedCollectionChangeSet (Realm's native core cannot load on
// a desktop JVM; see Realm.java). Made by diffing a collection before and after a commit.
package io.realm;

import java.util.List;
import java.util.stream.IntStream;

/**
 * Edits in place go unreported here, unlike Realm's change sets.
 */
public class OrderedCollectionChangeSet {

    private final int[] deletions;
    private final int[] insertions;

    /**
     * Items are compared by identity. Past the common head and tail, the old items count as
     * deleted and the new ones as inserted, so a moved item is a deletion and an insertion.
     */
    OrderedCollectionChangeSet(List<?> before, List<?> after) {
        int head = 0;
        while (head < before.size() && head < after.size() && before.get(head) == after.get(head)) head++;
        int tail = 0;
        while (tail < before.size() - head && tail < after.size() - head
                && before.get(before.size() - 1 - tail) == after.get(after.size() - 1 - tail)) tail++;
        deletions = IntStream.range(head, before.size() - tail).toArray();
        insertions = IntStream.range(head, after.size() - tail).toArray();
    }

    public int[] getDeletions() {
        return deletions;
    }

    public int[] getInsertions() {
        return insertions;
    }
}
