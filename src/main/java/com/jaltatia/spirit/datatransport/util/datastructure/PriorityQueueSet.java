package com.jaltatia.spirit.datatransport.util.datastructure;

import java.util.Queue;
import java.util.SortedSet;

/**
 * A marker interface that combines the Queue and SortedSet interfaces.
 *
 * @see java.util.Queue
 * @see java.util.SortedSet
 */
public interface PriorityQueueSet<T> extends Queue<T>, SortedSet<T> {
}
