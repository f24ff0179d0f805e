package selraria.shaabani.fpGrowth;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * FP-tree whose nodes point to their parents. headerTable maps each item name to its support and
 * to the nodes holding that item. Mining consumes the tree.
 */
public class FPtree {

    private Node root;
    private HashMap headerTable;
    private LinkedList freqItems;
    private boolean refOfChildren;
    private int minSup;

    /**
     * freqItems is the caller's list and is sorted in place by Item order. Header support starts
     * as the item's global count.
     */
    public FPtree(LinkedList freqItems, int minSup) {
        root = new Node();
        this.freqItems = freqItems;
        // sorting the freqItems
        Collections.sort(this.freqItems);
        
        // create headerTable
        headerTable = new HashMap();
        ListIterator iter = this.freqItems.listIterator();
        Item item = null;
        while (iter.hasNext()) {
            item = (Item) iter.next();
            headerTable.put(item.getName(), new Header(item.getCount()));            
        }
        // Only the full tree has children maps to discard; conditional trees are built from copies
        // that have none.
        refOfChildren = true;
        this.minSup = minSup;
    }

    /**
     * Constructor for creating a conditional FPtree
     *
     * @param root
     * @param freqItems
     * @param headerTable
     * @param minSup
     */
    public FPtree(Node root, LinkedList freqItems, HashMap headerTable, int minSup) {
        this.root = root;
        this.freqItems = freqItems;
        this.headerTable = headerTable;
        this.refOfChildren = false;
        this.minSup = minSup;
    }

    /**
     * Add LinkedList to the FPtree
     *
     * @param list
     */
    public void addList(LinkedList list) {
        // Consumes list. Its items must already be in Item order and must be the same instances as
        // in freqItems, because nodes match items by identity.
        addList(root, list);
        list = null;
    }

    /**
     * Private method to add LinkedList to FPtree
     *
     * @param node
     * @param list
     */
    private void addList(Node node, LinkedList list) {
        if ( list.isEmpty() )
            return;

        Item item = (Item) list.getFirst();

        // Reached after descending into an existing child for this item. The root never matches
        // because its item is null.
        if (item == node.getItem()) {
            node.increaseCount();
            list.removeFirst();
            addList(node, list);
        // item is already a child of node
        } else if ( node.isChild(item) ) {
            addList(node.getChild(item), list);
        } else {
            Node newNode = new Node(item, node);
            node.setChild(newNode);
            // Every non-root node is registered in its item's header list, which is how
            // removeAllRefOfChildren and mining reach all nodes.
            list.removeFirst();
            ((Header) headerTable.get(item.getName())).getHeaderList().add(newNode);
            addList(newNode, list);
        }
    }

    /**
     * Remove all reference of children of all Node of this FPtree
     * This method will identify all item in headerTable of this FPtree
     */
    private void removeAllRefOfChildren() {
        // remove all reference of children from root
        root.removeAllRefOfChildren();

        // remove all reference of children from nodes quoted by headerTable
        ListIterator outerIter = freqItems.listIterator();
        ListIterator iter = null;
        while (outerIter.hasNext()) {
            iter = ((Header) headerTable.get( ((Item) outerIter.next()).getName() )).getHeaderList().listIterator();
            while (iter.hasNext()) {
                ((Node) iter.next()).removeAllRefOfChildren();
            }
        }
    }

    /**
     * Create new FPtree for the last Item of the freqItems (i.e. deepest item)
     *
     * @return FPtree for the deepest item
     */
    public FPtree getTreeOfNextItem() {
        // get the deepest item
        if (freqItems.isEmpty()) return null;

        // remove all reference of children in this tree before creating new one
        if (refOfChildren) {
            // Done once, before the first conditional tree. After this, addList on this tree fails
            // because the children maps are null.
            removeAllRefOfChildren();
            refOfChildren = false;
        }
        
        // The least frequent item is mined first, so the items that remain are the ones that can
        // appear above its nodes.
        Item item = (Item) freqItems.removeLast();
        LinkedList hList = ((Header) headerTable.get(item.getName())).getHeaderList();

        // initialize the new FPtree
        Node newRoot = new Node();
        // computeFreqItems must run before copyTree, which keeps only the items left in newHT.
        LinkedList newFI = new LinkedList();
        HashMap newHT = new HashMap();

        // compute frequent items for new FPtree
        computeFreqItems(hList, newFI, newHT);

        // copy branches for new FPtree
        copyTree(hList, newRoot, newFI, newHT);
        // copyTree emptied hList. Dropping the header keeps headerTable in step with freqItems.
        headerTable.remove(item.getName());
        return new FPtree(newRoot, newFI, newHT, minSup);

    }

    /**
     * Compute new frequent items for new FPtree
     *
     * @param hList
     * @param newFI
     * @param newHT
     */
    private void computeFreqItems(LinkedList hList, LinkedList newFI, HashMap newHT) {
        // duplicate of freqItems
        newFI.addAll(freqItems);

        // reset up frequency for all items in headerTable
        ListIterator iter = newFI.listIterator();
        while (iter.hasNext()) {
            Item item = (Item) iter.next();
            newHT.put(item.getName(), new Header());
        }

        // increase frequency for each item
        iter = hList.listIterator();
        Node hNode = null;
        Node node = null;
        // Each occurrence of the item adds its own count to the item of every ancestor. Example:
        // nodes of count 2 and 3 that both lie under item a give a a support of 5.
        while (iter.hasNext()) {
            hNode = (Node) iter.next();
            node = hNode.getParent();
            while (node.getItem() != null) {
                ((Header) newHT.get(node.getItem().getName())).increaseSup(hNode.getCount());
                node = node.getParent();
            }
        }

        // remove unfrequent sets from headerTable
        iter = newFI.listIterator();
        Item item = null;
        while (iter.hasNext()) {
            item = (Item) iter.next();
            // Same strict threshold as the full tree: support equal to minSup is dropped.
            if (((Header) newHT.get(item.getName())).getSup() <= minSup) {
                newHT.remove(item.getName());
                iter.remove();
            }
        }
    }

    /**
     * Get the deepest item from freqItems
     *
     * @return the deepest item
     */
    public Item getNextItem() {
        return (Item) freqItems.getLast();
    }

     /**
     * Get the support value for the deepest item
     *
     * @return the support value of the deepest item
     */
    public int getSupOfNextItem() {
        // For the full tree this is the global count; for a conditional tree it is the support
        // computed by computeFreqItems.
        return ((Header) headerTable.get( ((Item) freqItems.getLast()).getName() )).getSup();
    }

    /**
     * Check whether the header table of this tree is empty or not
     *
     * @return true if it it empty, otherwise return false
     */
    public boolean isHeaderTableEmpty() {
        // freqItems and headerTable lose entries together, so an empty list means an empty header
        // table.
        if (freqItems.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copy branches for new FPtree
     *
     * @param hList
     * @param newRoot
     * @param newFI
     * @param newHT the headerTable of new FPtree (Pre-condition --> need thr headerTable)
     */
    private void copyTree(LinkedList hList, Node newRoot, LinkedList newFI, HashMap newHT) {
        ListIterator iter = hList.listIterator();
        Node hNode = null;
        Node node = null;
        Node preCopy = null;
        Header header = null;

        // For each occurrence, the path of its frequent ancestors is rebuilt from copies, deepest
        // first, with each copy pointing to the next one up.
        while (iter.hasNext()) {
            hNode = (Node) iter.next();
            node = hNode.getParent();
            preCopy = null;
            // The occurrence itself is dropped from this tree; node already holds its parent.
            hNode.setParent(null);
            while (node.getItem() != null) {
                if (newHT.containsKey(node.getItem().getName())) {
                    // Branches that share an ancestor share one copy, whose count sums their
                    // contributions.
                    if (node.isCopied()) {
                        node.getCopy().increaseCount(hNode.getCount());
                    } else {
                        node.createCopy(hNode.getCount());
                        header = ((Header) newHT.get(node.getItem().getName()));
                        header.getHeaderList().add(node.getCopy());
                    }
                    if (preCopy != null) {
                        preCopy.setParent(node.getCopy());
                    }
                    preCopy = node.getCopy();
                }
                node = node.getParent();
            }
            // The topmost copy of the path hangs from the new root, whose null item ends upward
            // walks.
            if (preCopy != null) {
                preCopy.setParent(newRoot);
            }
            // Empties the header list of the item being mined.
            iter.remove();
        }

        // remove all copy

        ListIterator outerIter = newFI.listIterator();
        // Copies are cached on the original nodes. Clearing them stops the next conditional tree
        // from reusing them. Only items in newFI received copies.
        while (outerIter.hasNext()) {

            iter = ((Header) headerTable.get( ((Item) outerIter.next()).getName() )).getHeaderList().listIterator();
            while (iter.hasNext()) {
                ((Node) iter.next()).removeCopy();
            }
        }
    }

    /**
     * Method used for debugging
     */
    public void displayHorizontal() {
        Item item = null;
        Header header = null;

        for (int i = 0; i < freqItems.size(); i++) {
            item = (Item) freqItems.get(i);
            header = (Header) headerTable.get(item.getName());
            System.out.println(i+": [" + item.getName() + "/" + new Integer(header.getSup()).toString() + "] ==>" + header.getHeaderList().toString());
        }
    }

    /**
     * Method used for debugging
     */
    public void displayVertical() {
        ListIterator iter = null;
        Node node = null;
        Item item = null;
        String s = "";

        for (int i = freqItems.size() - 1; i >= 0; i--) {
            item = (Item) freqItems.get(i);
            System.out.println(item.getName() + ":");
        
            iter = ((Header) headerTable.get(item.getName())).getHeaderList().listIterator();
            while (iter.hasNext()) {
                node = (Node) iter.next();
                while (node.getItem() != null) {
                    s = s + node.toString();
                    node = node.getParent();
                }
                System.out.println(s);
                s = "";
            }
            System.out.println();
        }


    }
}
