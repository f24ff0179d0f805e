package selraria.shaabani.fpGrowth;

import java.util.HashMap;

/**
 * Tree node linked mainly upwards. A null item marks a root and ends every upward walk.
 */
public class Node {

    private Item item;
    private int count;
    private Node parent;
    private HashMap children;
    private Node copy;


    /**
     * Basic constructor for creating root of the tree
     */
    public Node() {
        item = null;
        parent = null;
        count = 0;
        children = new HashMap();
        copy = null;
    }

    /**
     * Constructor for a child node of the given parent
     */
    public Node(Item item, Node parent) {
        this.item = item;
        this.parent = parent;
        // Starts at 1 because addList consumes the item when it creates the node.
        count = 1;
        children  = new HashMap();
        copy = null;
    }

    //Node constructor for copyTree method
    public Node(Item item, int count) {
        // Copies have no children map; they are linked only through setParent, and count holds the
        // first contribution.
        this.item = item;
        this.count = count;
        parent = null;
        children = null;
        copy = null;
    }

    /**
     * Increase count of the node by 1
     */
    public void increaseCount() {
        count++;
    }

    /**
     * Increase count of the node by the given value, used when copying branches
     */
    public void increaseCount(int i) {
        count += i;
    }

    /**
     * Set the child of the node
     */
    public void setChild(Node node) {
        // Keyed by item name, so a second child with the same name replaces the first.
        children.put(node.getItem().getName(), node);
    }

    /**
     * Set parent of the Node
     */
    public void setParent(Node node) {
        parent = node;
    }

    /**
     * Check if this node has a child with the given item
     *
     * @return true if it is a child, other wise return false
     */
    public boolean isChild(Item item) {
        // Throws NullPointerException on a copy or after removeAllRefOfChildren, since children is
        // then null.
        if (children.get(item.getName()) != null) {
            return true;
        }
        return false;
    }

    /**
     * Get general information about this node
     *
     * @return Item of this node
     */
    public Item getItem() {
        return item;
    }

    /**
     * Get count of this node
     *
     * @return the count value
     */
    public int getCount() {
        return count;
    }

    /**
     * Get parent of this node
     *
     * @return the parent node
     */
    public Node getParent() {
        return parent;
    }

    /**
     * Get the child of this node based on its Item
     *
     * @return the child node
     */
    public Node getChild(Item item) {
        return (Node) children.get(item.getName());
    }

    /**
     * Remove all reference to children of this Node
     */
    public void removeAllRefOfChildren() {
        if (children != null) {
            children.clear();
            children = null;
        }
    }

    /**
     * Create copy, just for cpoyTree method
     */
    public void createCopy(int count) {
        // Replaces any existing copy. copyTree checks isCopied first, so counts accumulate on a
        // single copy.
        copy = new Node(item, count);        
    }

    /**
     * Check if the node is copied or not
     * just for cpoyTree method
     * @return true if a copy exists
     */
    public boolean isCopied() {
        if (copy == null) return false;
        return true;
    }

    /**
     * Get the copy, just for cpoyTree method
     * @return copied node
     */
    public Node getCopy() {
        return copy;
    }

    /**
     * Set null for copy, just for cpoyTree method
     */
    public void removeCopy() {
        // Must be cleared after each conditional tree, or isCopied would report a copy made for an
        // earlier one.
        copy = null;
    }

    /**
     * Method to display the node
     */
    public String toString() {
        // Throws NullPointerException on a root, whose item is null.
        return "(" + item.getName() + "/" + (new Integer(count)).toString() + ")";
        
    }
}
