/*
 * Builds five baskets from four shared Item objects, runs FPgrowth with minimum support 1 and
 * turns each returned FreqSet into a key of its sorted item names plus its support, so the whole
 * result can be compared as a set regardless of order. It then checks containsSet on two of the
 * found sets.
 */
package selraria.shaabani.fpGrowth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.junit.Test;

public class FPgrowthTest {

	@Test
	public void frequentSetsOccurInMoreBasketsThanMinSup() {
		HashMap items = new HashMap();
		String[] names = {"a", "b", "c", "d"};
		// Each name maps to exactly one Item instance, so every basket refers to the same objects
		// for the same name.
		for (int i = 0; i < names.length; i++) items.put(names[i], new Item(names[i]));
		String[][] baskets = {{"a", "b"}, {"a", "b", "c"}, {"a", "c"}, {"b", "d"}, {"a", "b", "c"}};
		LinkedList data = new LinkedList();
		for (int i = 0; i < baskets.length; i++) {
			LinkedList basket = new LinkedList();
			for (int j = 0; j < baskets[i].length; j++) basket.add(items.get(baskets[i][j]));
			data.add(basket);
		}
		HashSet result = new HashSet();
		HashMap sets = new HashMap();
		Iterator iter = new FPgrowth(items, data, 1).computeFreqSets().iterator();
		while (iter.hasNext()) {
			FreqSet fs = (FreqSet) iter.next();
			String[] set = new String[fs.size()];
			for (int i = 0; i < set.length; i++) set[i] = ((Item) fs.get(i)).getName();
			// Sorting makes the key independent of the order in which FPgrowth stores items in a
			// set, e.g. items c,a,b give key "abc".
			Arrays.sort(set);
			String key = String.join("", set);
			result.add(key + "=" + fs.getSup());
			// Keeps the FreqSet per key so containsSet can be tested on real results below.
			sets.put(key, fs);
		}
		// haeufig heisst: in mehr als minSup = 1 Koerben; d (1 Korb) fehlt, b,c (2 Koerbe) nicht
		assertEquals(new HashSet(Arrays.asList("a=4", "b=4", "c=3", "ab=3", "ac=3", "bc=2", "abc=2")),
					 result);
		// abc holds both b and c, while ab lacks c, so only the first containment holds.
		assertTrue(((FreqSet) sets.get("abc")).containsSet((FreqSet) sets.get("bc")));
		assertFalse(((FreqSet) sets.get("ab")).containsSet((FreqSet) sets.get("bc")));
	}
}
