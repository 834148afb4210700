/*
 * Checks that after u.INSTANCE.a each reader's field i holds the expected number for three name
 * forms, that text starting with a number throws, and that an h built from a one-entry map then
 * gives "STRING" from f().
 */
package com.google.gson.jpush.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

import java.util.Collections;

import org.junit.Test;

public class NamePromotionTest {

    private static int promote(a reader) {
        u.INSTANCE.a(reader);
        return reader.i;
    }

    @Test
    public void aPendingNameBecomesAStringValue() {
        assertEquals(9, promote(new a("\"key\": 1")));
        assertEquals(8, promote(new a("'key': 1")));
        a peeked = new a("key: 1");
        assertEquals(14, a.access$3000(peeked));
        assertEquals(10, promote(peeked));
        try {
            promote(new a("\n  1"));
            fail();
        } catch (IllegalStateException e) {
            // The message must contain NUMBER followed, in order, by the digits 2 and 3 and then
            // $, with only non-digits between them.
            assertTrue(e.getMessage(), e.getMessage().matches("(?s).*NUMBER\\D*2\\D*3\\D*\\$.*"));
        }
        h tree = new h(Collections.singletonMap("key", 1));
        u.INSTANCE.a(tree);
        assertEquals("STRING", tree.f());
    }
}
