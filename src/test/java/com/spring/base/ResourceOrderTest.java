/*
 * Tests the static, per-category name lists of ResourceOrder. Adding puts new names first, and
 * repeats and empty names are dropped. Deleting keeps the order of the rest, and a category with
 * no names left reads as null. A separate purchase list follows the boolean flag. Each test uses
 * its own category numbers.
 */
package com.spring.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceOrderTest {

    @Test
    public void newNamesGoFirstOncePerCategory() {
        // A category that has never had a name added gives null, not an empty array.
        assertNull(ResourceOrder.getSequenceResourceUnique(4));
        ResourceOrder.add(false, 4, "b");
        ResourceOrder.add(false, 4, "a");
        ResourceOrder.add(false, 4, "b");
        ResourceOrder.add(false, 4, "");
        ResourceOrder.add(false, 7, "sticker");
        // The adds b, a, b, "" give a then b. The second "b" does not move b to the front, and the
        // empty name is not stored.
        assertArrayEquals(new String[]{"a", "b"}, ResourceOrder.getSequenceResourceUnique(4));
        assertArrayEquals(new String[]{"sticker"}, ResourceOrder.getSequenceResourceUnique(7));
    }

    @Test
    public void deleteKeepsTheOrderOfTheRest() {
        ResourceOrder.add(false, 9, "c");
        ResourceOrder.add(false, 9, "b");
        ResourceOrder.add(false, 9, "a");
        ResourceOrder.delete(false, 9, "b");
        // The adds c, b, a give a, b, c, and deleting b leaves a then c.
        assertArrayEquals(new String[]{"a", "c"}, ResourceOrder.getSequenceResourceUnique(9));
        ResourceOrder.delete(false, 9, "a");
        ResourceOrder.delete(false, 9, "c");
        // Deleting the last names makes the category read as null again, as it did before any add.
        assertNull(ResourceOrder.getSequenceResourceUnique(9));
    }

    @Test
    public void purchaseListFollowsTheFlag() {
        ResourceOrder.add(true, 16, "lips");
        ResourceOrder.add(false, 16, "eyes");
        assertTrue(ResourceOrder.containsInPurchaseList(16, "lips"));
        assertFalse(ResourceOrder.containsInPurchaseList(16, "eyes"));
        assertFalse(ResourceOrder.containsInPurchaseList(4, "lips"));
        ResourceOrder.delete(false, 16, "lips");
        // Deleting with the flag false leaves the name in the purchase list; only a delete with
        // the flag true removes it there.
        assertTrue(ResourceOrder.containsInPurchaseList(16, "lips"));
        ResourceOrder.delete(true, 16, "eyes");
        // "eyes" was added without the flag, so this delete finds nothing in the purchase list,
        // and "lips" stays until the next line.
        ResourceOrder.delete(true, 16, "lips");
        assertFalse(ResourceOrder.containsInPurchaseList(16, "lips"));
    }
}
