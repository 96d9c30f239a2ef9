/*
 * Hands out reusable elements by logical index, in one of two modes chosen at first allocation. In
 * the direct mode the index is the slot. In the ring mode the index modulo capacity picks a slot,
 * and a parallel positions array records which index each slot holds. Subclasses create arrays and
 * elements and recycle them; ensureCapacity stores the visible count that getElement compares with
 * capacity to choose direct or wrapped addressing.
 */
package com.ixlerel.dev969750.app1320830;

import java.util.Arrays;

public abstract class ElementPool<E> {
    private E[] elements;
    private int chunkSize;
    private int baseSize;
    /**
     * Visible item count from the last ensureCapacity; getElement wraps indices only when the
     * capacity is below it.
     */
    private int requiredSize;
    /**
     * Ring mode only: positions[i] is the logical index held in slot i, or -1 for none; null in
     * direct mode.
     */
    private int[] positions;

    /**
     * @param chunkSize the ring grows in steps of this size
     * @param baseSize up to this many visible items get a direct array
     */
    protected ElementPool(int chunkSize, int baseSize) {
        this.chunkSize = chunkSize;
        this.baseSize = baseSize;
    }

    public final void ensureCapacity(int minimumCapacity, int visibleItemCount) {
        if (elements != null && minimumCapacity > elements.length) {
            // Rounds up past minimumCapacity to a multiple of chunkSize: chunkSize 10 and minimum
            // 25 give 10*(2+1)=30, and a minimum of exactly 30 gives 40.
            int newCapacity = chunkSize * (minimumCapacity / chunkSize + 1);
            if (positions != null) {
                if (elements != null && elements.length >= positions.length) {
                    final E[] newElements = newArray(newCapacity);
                    final int[] newPositions = new int[newCapacity];
                    Arrays.fill(newPositions, -1);
                    for (int i = 0; i < positions.length; i++) {
                        final int oldPosition = positions[i];
                        if (oldPosition != -1) {
                            // Each tracked element moves by its logical index modulo the new
                            // capacity, e.g. index 23 goes from slot 3 of 10 to slot 23 of 30;
                            // untracked elements are recycled, not copied.
                            final int newElementIndex = positions[i] % newCapacity;
                            newElements[newElementIndex] = elements[i];
                            newPositions[newElementIndex] = positions[i];
                        } else {
                            E element = elements[i];
                            if (element != null) {
                                recycleElement(element);
                            }
                        }
                    }
                    elements = newElements;
                    positions = newPositions;
                } else {
                    throw new IllegalStateException("positions.length > elements.length");
                }
            } else if (elements != null) {
                final E[] newElements = newArray(newCapacity);
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }

        if (elements == null) {
            // With 5 visible items, baseSize 8 and minimum 4, max(4,8)=8 covers them, so a direct
            // array of 5 is made; with 20 visible items a ring of max(4, chunkSize) slots is made.
            if (visibleItemCount <= Math.max(minimumCapacity, baseSize)) {
                elements = newArray(Math.max(visibleItemCount, minimumCapacity));
                positions = null;
            } else {
                final int initialChunkSize = Math.max(minimumCapacity, chunkSize);
                elements = newArray(initialChunkSize);
                positions = new int[initialChunkSize];
                Arrays.fill(positions, -1);
            }
        }

        requiredSize = visibleItemCount;
    }

    protected abstract void recycleElement(E element);

    protected abstract E[] newArray(int capacity);

    public final E getElement(int elementIndex) {
        // Passing the current length never grows the array; it only allocates on first use, sized
        // from requiredSize.
        ensureCapacity(elements != null ? elements.length : chunkSize, requiredSize);

        if (elements != null) {
            if (elements.length >= requiredSize) {
                if (elements[elementIndex] == null) {
                    elements[elementIndex] = createElement();
                }
                if (positions != null) {
                    positions[elementIndex] = elementIndex;
                }
                return elements[elementIndex];
            } else {
                // With 10 slots, index 23 maps to slot 3; if that slot holds another index such as
                // 13, its element is recycled and returned tagged as 23 rather than a new one
                // being created.
                int elementArrayIndex = elementIndex % elements.length;
                if (elements[elementArrayIndex] != null) {
                    if (positions == null || positions[elementArrayIndex] != elementIndex) {
                        recycleElement(elements[elementArrayIndex]);
                    }
                } else {
                    elements[elementArrayIndex] = createElement();
                }
                if (positions != null) {
                    positions[elementArrayIndex] = elementIndex;
                }
                return elements[elementArrayIndex];
            }
        }
        // Reached only if elements is still null after ensureCapacity.
        return null;
    }

    protected abstract E createElement();
}
