/*
 * Plain JVM tests of replaceEach and the empty and blank checks.
 */
package com.tellalin.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void replaceEachMakesOnePassWithoutOverlap() {
        // In one pass a→b and b→c turns "aba" into "bcb"; an inserted b is not replaced again.
        assertEquals("bcb", StringUtils.replaceEach("aba", new String[]{"a", "b"}, new String[]{"b", "c"}));
        // Matches run left to right without overlap: "aa" at 0 becomes x, and one "a" is left
        // over.
        assertEquals("xa", StringUtils.replaceEach("aaa", new String[]{"aa"}, new String[]{"x"}));
        // Both searches match at index 0 and the first listed wins, not the longer one.
        assertEquals("1c", StringUtils.replaceEach("abc", new String[]{"ab", "abc"}, new String[]{"1", "2"}));
        // A null search entry is skipped together with its replacement.
        assertEquals("Lap 3 of 5", StringUtils.replaceEach("Lap {n} of {m}", new String[]{"{n}", null, "{m}"}, new String[]{"3", "x", "5"}));
    }

    @Test
    public void replaceEachLeavesTextWhenThereIsNothingToReplace() {
        assertNull(StringUtils.replaceEach(null, new String[]{"a"}, new String[]{"b"}));
        assertEquals("race", StringUtils.replaceEach("race", new String[]{"a"}, null));
        // An empty replacement list leaves the text as is, even though the lengths 1 and 0 differ.
        assertEquals("race", StringUtils.replaceEach("race", new String[]{"a"}, new String[0]));
        // The empty search string is skipped, and "x" does not occur.
        assertEquals("race", StringUtils.replaceEach("race", new String[]{"x", ""}, new String[]{"y", "z"}));
    }

    @Test
    public void replaceEachRefusesListsOfDifferentLengths() {
        try {
            StringUtils.replaceEach("race", new String[]{"a", "c"}, new String[]{"b"});
            fail("expected an IllegalArgumentException");
        } catch (IllegalArgumentException e) {
            assertEquals("Search and Replace array lengths don't match: 2 vs 1", e.getMessage());
        }
    }

    @Test
    public void emptyAndBlankChecks() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isNotEmpty(" "));
        assertFalse(StringUtils.isNotEmpty(""));
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t\n"));
        assertFalse(StringUtils.isBlank(" a "));
        assertTrue(StringUtils.isNotBlank(" a "));
        assertFalse(StringUtils.isNotBlank(" "));
    }
}
