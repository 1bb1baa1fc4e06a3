/*
 * Unit tests for the edge cases of ListUtil. The mapping helpers drop null results and turn null
 * input or a null function into an empty collection. toString strips spaces, joins with commas and
 * gives null for empty input, and toMap keeps the last value for a repeated key. split cuts a list
 * into chunks by size, and filter and merge keep element order. One test forces
 * Build.VERSION.SDK_INT to 23 to reach the older filter path and restores it in a finally block.
 */
package com.torritor.jh.sdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListUtilTest {
    @Test
    public void mapDropsNullResultsAndNullInputGivesEmpty() {
        List<Integer> in = Arrays.asList(1, 2, 3, 4);
        // The function maps odd numbers to null, and those are dropped, so 1..4 gives only 2*10
        // and 4*10.
        assertEquals(Arrays.asList(20, 40), ListUtil.map(in, i -> i % 2 == 0 ? i * 10 : null));
        assertEquals(Arrays.asList("a"), ListUtil.map(new String[]{"a", null}, s -> s));
        // A null list together with a null function still gives an empty list instead of throwing.
        assertTrue(ListUtil.map((List<Integer>) null, null).isEmpty());
        assertTrue(ListUtil.mapToSet(in, null).isEmpty());
        // The parities of 1..4 collapse into the set {1, 0}, so the set has two members.
        assertEquals(2, ListUtil.mapToSet(in, i -> i % 2).size());
        // mapList flattens the lists the function returns: 1 gives two copies of 1, 2 gives one 2,
        // and the null for 3 is skipped, leaving [1, 1, 2].
        assertEquals(Arrays.asList(1, 1, 2), ListUtil.mapList(Arrays.asList(1, 2, 3),
                i -> i == 3 ? null : Collections.nCopies(i == 1 ? 2 : 1, i)));
    }

    @Test
    public void toStringRemovesSpacesAndGivesNullForEmpty() {
        // "a b" loses its space and becomes "ab" before the comma join.
        assertEquals("ab,c", ListUtil.toString(Arrays.asList("a b", "c")));
        assertNull(ListUtil.toString(new ArrayList<String>()));
        assertNull(ListUtil.toString((Object[]) null));
        assertEquals("1,2", ListUtil.toString(1, 2));
    }

    @Test
    public void toMapOverwritesDuplicateKeysAndSkipsNulls() {
        // "a" and "c" both have length 1, so the later "c" wins; "" maps to a null key and is
        // skipped, which leaves two entries.
        Map<Integer, String> byLength = ListUtil.toMap(Arrays.asList("a", "bb", "c", ""), s -> s.isEmpty() ? null : s.length());
        assertEquals("c", byLength.get(1));
        assertEquals(2, byLength.size());
        List<String> keysAsked = new ArrayList<>();
        // "x" gets a null value and is skipped before its key function runs, which is why
        // keysAsked holds only "yy".
        Map<String, Integer> values = ListUtil.toMap(Arrays.asList("x", "yy"),
                s -> { keysAsked.add(s); return s; }, s -> s.length() > 1 ? s.length() : null);
        assertEquals(Collections.singletonMap("yy", 2), values);
        assertEquals(Collections.singletonList("yy"), keysAsked);
    }

    @Test
    public void splitMakesChunksAndTheMappedFormCallsOnceForEmpty() {
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)),
                ListUtil.split(Arrays.asList(1, 2, 3, 4, 5), 2));
        assertTrue(ListUtil.split(new ArrayList<Integer>(), 2).isEmpty());
        // With a mapping function, an empty input is still passed once as a whole, giving one
        // result, its size 0, unlike the plain split above.
        assertEquals(Collections.singletonList(0), ListUtil.split(new ArrayList<Integer>(), 2, List::size));
        // 2000 elements come back as two chunks.
        assertEquals(2, ListUtil.inSplit(Collections.nCopies(2000, 0)).size());
    }

    @Test
    public void filterAndMergeKeepOrder() {
        assertEquals(Arrays.asList(2, 4), ListUtil.filter(new Integer[]{1, 2, 3, 4}, i -> i % 2 == 0));
        assertTrue(ListUtil.filter((Integer[]) null, i -> true).isEmpty());
        // below API 24 the rejected elements are removed from the array's list
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT by reflection takes the branch for older platforms; the finally block
        // restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertEquals(Arrays.asList(2, 4), ListUtil.filter(new Integer[]{1, 2, 3, 4}, i -> i % 2 == 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // merge keeps the duplicate 1 in order, while mergeToSet collapses it.
        assertEquals(Arrays.asList(1, 1, 2), ListUtil.merge(Arrays.asList(1), Arrays.asList(1, 2)));
        assertEquals(2, ListUtil.mergeToSet(Arrays.asList(1), Arrays.asList(1, 2)).size());
    }
}
