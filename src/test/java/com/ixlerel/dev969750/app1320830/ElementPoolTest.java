/*
 * Pins down how ElementPool hands out elements by index, through a small subclass that counts what
 * it creates and records what it recycles. The tests cover a fresh pool, a direct array when all
 * visible items fit, a ring indexed modulo its length, and growth that keeps existing elements at
 * their index.
 */
package com.ixlerel.dev969750.app1320830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ElementPoolTest {

    /**
     * A caller's pool: its elements are numbered as they are made, and recycling is recorded.
     */
    static final class Pool extends ElementPool<StringBuilder> {
        final List<StringBuilder> recycled = new ArrayList<>();
        int created;

        Pool() {
            super(8, 16);
        }

        @Override
        protected void recycleElement(StringBuilder element) {
            recycled.add(element);
        }

        @Override
        protected StringBuilder[] newArray(int capacity) {
            return new StringBuilder[capacity];
        }

        @Override
        protected StringBuilder createElement() {
            // Numbers elements from 0 as they are made, so "#0" is the first and created counts
            // every call.
            return new StringBuilder("#" + created++);
        }
    }

    @Test
    public void aFreshPoolHandsOutElements() {
        Pool pool = new Pool();
        StringBuilder element = pool.getElement(5);
        assertEquals("#0", element.toString());
        // Asking again for the same index returns the same element rather than a new one.
        assertSame(element, pool.getElement(5));
    }

    @Test
    public void allVisibleItemsFittingGetADirectArray() {
        Pool pool = new Pool();
        // With these sizes each index keeps its own element: indices 3 and 19 get separate
        // elements, two are created and nothing is recycled.
        pool.ensureCapacity(20, 12);
        StringBuilder first = pool.getElement(3);
        StringBuilder last = pool.getElement(19);
        assertNotSame(first, last);
        assertSame(first, pool.getElement(3));
        assertEquals(2, pool.created);
        assertEquals(0, pool.recycled.size());
    }

    @Test
    public void aRingReusesTheSlotOfIndexModuloItsLength() {
        Pool pool = new Pool();
        // With 100 here instead, the pool becomes a ring of 20 slots, so an index shares its slot
        // with every index 20 apart.
        pool.ensureCapacity(20, 100);
        StringBuilder five = pool.getElement(5);
        assertSame(five, pool.getElement(5));
        assertEquals(0, pool.recycled.size());

        // 25 falls in slot 5, held for 5: its element is recycled and reused.
        assertSame(five, pool.getElement(25));
        assertEquals(1, pool.recycled.size());
        // Asking for 25 again finds the slot already held for 25, so nothing more is recycled or
        // created.
        assertSame(five, pool.getElement(25));
        assertEquals(1, pool.recycled.size());
        assertEquals(1, pool.created);
    }

    @Test
    public void growingRoundsUpToTheNextChunkAndRehashesByIndex() {
        Pool pool = new Pool();
        pool.ensureCapacity(20, 100);
        StringBuilder twentyOne = pool.getElement(21);   // slot 1 of 20
        StringBuilder nine = pool.getElement(9);         // slot 9

        // An element made while all visible items fit keeps its index too.
        pool.ensureCapacity(20, 10);
        StringBuilder three = pool.getElement(3);
        // Growing to 21 must keep all three elements: 3 from the direct array, 21 moved from slot
        // 1 to slot 21, and 9 staying in slot 9.
        pool.ensureCapacity(21, 100);                    // 8 * (21 / 8 + 1) = 24 slots

        assertEquals(0, pool.recycled.size());
        assertSame(three, pool.getElement(3));
        assertSame(twentyOne, pool.getElement(21));      // rehashed to slot 21 of 24
        assertSame(nine, pool.getElement(9));
        assertEquals(0, pool.recycled.size());
        assertSame(twentyOne, pool.getElement(45));      // 45 % 24 = 21: reused
        assertEquals(1, pool.recycled.size());
        assertEquals(3, pool.created);
    }
}
