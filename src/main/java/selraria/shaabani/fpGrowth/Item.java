package selraria.shaabani.fpGrowth;

/**
 * Items are compared by identity across transactions, tree nodes and sets, since equals is not
 * overridden.
 */
public class Item implements Comparable{

    protected String name; //item's name
    protected int count; //item count
    /**
     * Rank by global frequency, set by FPgrowth; 0 is the most frequent. Items that are never
     * ranked keep 0.
     */
    protected int pos;

    /**
     * Basic Constructor
     */
    public Item(String name) {
        this.name  = name;
        this.count = 0;
        this.pos   = 0;
    }

    /**
     * Increase item count by 1
     */
    public void increaseCount(){
        count++;
    }

    /**
     * Return the item count
     *
     * @return the item count
     */
    public int getCount() {
        return count;
    }

    /**
     * Return the item name
     *
     * @return the item name
     */
    public String getName() {
        return name;
    }

    /**
     * Set order position of this item
     */
    public void setOrder(int pos) {
        this.pos = pos;
    }

    /**
     * Get order position of this item
     *
     * @return  order position
     */
    public int getOrder() {
        return pos;
    }

    /**
     * Compare this item to other item
     *
     * @param o the object to compare this Item against.
     * @return a negative integer, zero, or a positive integer
     *  if this object is less than, equal to, or greater than
     *  the speficied object.
     */
    public int compareTo(Object o) {
        // Ascending, so the most frequent item sorts first. The subtraction is safe because orders
        // are small non-negative indices.
        return pos - ((Item) o).getOrder();
    }

    public String toStringOld() {
        return name + "/" + (new Integer(count)).toString();    
    }

    public String toString() {
        return name;
    }
}
