package selraria.shaabani.fpGrowth;

import java.util.LinkedList;

/**
 * Per-item entry of a tree's header table. It holds the item's support and every node holding that
 * item.
 */
public class Header{

    private int sup;
    private LinkedList list;

    public Header(int sup) {
        this.sup = sup;
        list = new LinkedList();
    }

    /**
     * Used for conditional trees, where increaseSup sums support starting from zero.
     */
    public Header() {
        sup = 0;
        list = new LinkedList();
    }

    /**
     * Return the list of all Node contain the object to which this Header is mapped
     *
     * @return headerList
     */
    public LinkedList getHeaderList(){
        return list;
    }

    /**
     * Get the support value of the Item to which this Header is mapped
     *
     * @return the support value
     */
    public int getSup() {
        return sup;
    }

    /**
     * Increase the support value with the given value
     * @param sup support value
     */
    public void increaseSup(int sup) {
        this.sup += sup;
    }

    public String toString() {
        return new Integer(sup).toString();
    }
}
