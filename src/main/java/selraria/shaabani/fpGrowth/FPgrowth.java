package selraria.shaabani.fpGrowth;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Mines frequent item sets in three phases. It counts items, builds one FP-tree from transactions
 * filtered and reordered by global frequency, then recursively splits that tree into conditional
 * trees.
 */
public class FPgrowth {

    protected int minSup;
    protected FPtree tree;
    protected LinkedList data;//List of LinkedList
    protected LinkedList freqItems;
    protected HashMap items;

    /**
     * Shared by all instances. Each constructor replaces it, and computeFreqSets returns this same
     * set.
     */
    private static HashSet freqSets;

    public FPgrowth(HashMap items, LinkedList data, int minSup) {
        freqSets = new HashSet();
        this.items   = items;
        this.data    = data;
        this.minSup  = minSup;
        this.freqItems = new LinkedList();

        // The order matters. Counts feed the frequent list, the frequent list assigns the order
        // that prepareData sorts by, and the tree consumes the prepared data.
        countItems();
        createFreqItems();
        prepareData();
        createFPtree();
    }

    /**
     * Counts the occurrences of every item in the data and sets it as item count
     */
    protected void countItems() {
        ListIterator outerIter = data.listIterator();
        ListIterator iter = null;

        while (outerIter.hasNext()) {
            iter = ((LinkedList) outerIter.next()).listIterator();
            while (iter.hasNext()) {
                ((Item) iter.next()).increaseCount();
            }
        }
    }

    /**
     * Creates LinkedList to maintain all items in which all item has count > minimum support level
     * The item is ordered descendently based on it count
     */
    protected void createFreqItems() {
        Iterator valuesIter = null;
        Item item = null;
        int i = -1;
        ListIterator iter = null;

        valuesIter = items.values().iterator();
        while (valuesIter.hasNext()) {
            item = (Item) valuesIter.next();
            // The test is strictly greater, so an item whose count equals minSup is dropped.
            // prepareData uses the matching <= test.
            if (item.getCount() > minSup) {
                freqItems.add(item);
            }
        }
        // Sorts descending by count. Ties keep HashMap iteration order, which is unspecified.
        Collections.sort(freqItems, new Comparator() {
            public int compare(Object o1, Object o2) {
                return -(((Item) o1).getCount() - ((Item) o2).getCount());
            }
        });
        iter = freqItems.listIterator();
        while (iter.hasNext()) {
            i++;
            item = (Item) iter.next();
            // Order 0 is the most frequent item, so Item.compareTo puts frequent items nearest the
            // root.
            item.setOrder(i);

            // Single-item sets are recorded here, which is why the top-level call in
            // computeFreqSets does not add them again.
            freqSets.add(new FreqSet(item, item.getCount()));
        }
    }

    /**
     * Prepares data for FP-growth, this methods will remove all unfrequent item for each LinkedList
     * 
     */
    protected void prepareData() {
        ListIterator outerIter = data.listIterator();
        ListIterator iter = null;
        LinkedList list = null;
        Item item = null;

        while (outerIter.hasNext()) {
            list = (LinkedList) outerIter.next();

            iter = list.listIterator();
            while (iter.hasNext()) {
                item = (Item) iter.next();

                if (item.getCount() <= minSup) {
                    iter.remove();
                }
            }

            // sort the list
            Collections.sort(list);
        }
    }

    /**
     * Creates the FP-tree
     */
    protected void createFPtree() {
        tree = new FPtree(freqItems, minSup);

        // create the rest of the data tree
        LinkedList list = null;

        // Empties data and every transaction list, so the input cannot be reused afterwards.
        while (data.isEmpty() == false) {
            list = (LinkedList) data.removeFirst();
            tree.addList(list);
        }
        data = null;
    }

    /**
     * Compute frequent sets, step 1 and next invoke step 2 recursively
     *
     * Precondition: the FP-tree has been created
     */
    protected void computeFreqSets(FPtree t, FreqSet freqSet) {
        FreqSet newFreqSet = null;

        // Each pass takes the least frequent remaining item, and getTreeOfNextItem removes it, so
        // the loop ends. Its support is read before that call removes its header entry.
        while (t.isHeaderTableEmpty() != true) {

            // setup the new frequent set
            newFreqSet = new FreqSet(t.getNextItem(), t.getSupOfNextItem());

            // freqSet is null only at the top level, where single items were already added. The
            // new set holds the chosen item followed by the items of the enclosing set.
            if (freqSet != null) {
                newFreqSet.addAll(freqSet);
                freqSets.add(newFreqSet);
            }

            // recursively perform the next steps of computing frequent sets
            computeFreqSets(t.getTreeOfNextItem(), newFreqSet);
        }
    }

    /**
     * Invoke recursive method for computing frequent sets
     *
     * Precondition: the FP-tree has been created
     */
    public HashSet computeFreqSets() {
        computeFreqSets(tree, null);
        return freqSets;
    }
}
