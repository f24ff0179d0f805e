package selraria.shaabani.fpGrowth;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * A list of items with a support value. Equality and hash use a per-instance ID, so two sets
 * holding the same items stay distinct in a HashSet.
 */
public class FreqSet extends LinkedList implements Comparable {

    /**
     * Increments on every construction, so IDs start at 1 and a copy gets a new one.
     */
    private static int counter = 0;
    private int id;
    private int sup;

    /**
     * Basic constructor
     *
     * @param item
     * @param sup support
     */
    public FreqSet(Item item, int sup) {
        counter++;
        id = counter;

        add(item);
        this.sup = sup;
    }

    /**
     * Constructor for creating an empty FreqSet
     */
    public FreqSet() {
        counter++;
        id = counter;
    }

    /**
     * Return support of this frequent set 
     *
     * @return support
     */
    public int getSup() {
        return sup;
    }

    /**
     * Return ID of this frequent set
     *
     * @return the ID
     */
    public String getId(){
        return (new Integer(id)).toString();
    }

    /**
     * This method returns a hash code for the object
     *
     * @return hash code for the object on which it is called
     */
    public int hashCode() {
       return getId().hashCode();
    }

    /**
     * Two FreqSet are equals if they have the same ID
     *
     * @return true if equals, other wise return false
     */
    public boolean equals (Object object){
        if ((object == null) || (getClass () != object.getClass ()))
            return false;

        FreqSet tmp = (FreqSet) object;

        return getId().equals(tmp.getId());
    }

    /**
     * Compare this FreqSet with the given FreqSet
     *
     * @param o FreqSet for comparing
     * @return 0 if there is nor difference between in number of Item of these two FreqSet
     *         > 0 if this FreqSet contains more Item than the other FreqSet
     *         < 0 if this FreqSet contains less Item than the other FreqSet
     */
    public int compareTo(Object o) {
        // Orders by number of items only; sets of equal size compare as 0.
        return size() - ((LinkedList) o).size();
        
    }

    public String toString() {
        ListIterator iter = listIterator();
        StringBuffer s = new StringBuffer(2*size() + 1);

        // Requires at least one item; an empty set throws NoSuchElementException here.
        s.append("<{" + ((Item) iter.next()).getName());

        while (iter.hasNext()) {
            s.append(" , " + ((Item) iter.next()).getName());
        }
        s.append("} , " + (new Integer(sup)).toString() + ">");

        return s.toString();
    }

    /**
     * Check whether there is inclusion between this FreqSet and the another
     *
     * @param freqset another FreqSet
     * @return true if the are inclusion between them, other wise return false
     */
    public boolean containsSet(FreqSet freqset) {
        if (freqset == null) return false;
        if ( freqset.size() == 0) return false;
        if (size() < freqset.size() ) return false;
        // containsAll uses Item equality, which is identity because Item does not override equals.
        if (containsAll(freqset) == false) return false;

        // Sorts both this set and the argument by name in place, so their item order changes as a
        // side effect.
        Collections.sort(this, new Comparator() {
            public int compare(Object o1, Object o2) {
                String name1 = ((Item) o1).getName();
                String name2 = ((Item) o2).getName();
                return name1.compareTo(name2);
            }});

        Collections.sort(freqset, new Comparator() {
            public int compare(Object o1, Object o2) {
                String name1 = ((Item) o1).getName();
                String name2 = ((Item) o2).getName();
                return name1.compareTo(name2);
            }});
        
        ListIterator iter2 = freqset.listIterator();

        ListIterator iter = listIterator();

        Item item = null;
        int count = 0;

        Item item2 = (Item) iter2.next();
        // Walks both name-sorted lists together, matching items by identity. Example: this {a, b,
        // c} and the argument {a, c} give a count of 2, so the result is true.
        while (iter.hasNext()) {
            item = (Item) iter.next();
            if (item == item2) {
                count++;
                if (count == freqset.size()) break;
                item2 = (Item) iter2.next();
            }
        }
        if (count == freqset.size() ) return true;

        return false;
    }

    /**
     * Return a copy of this FreqSet
     * 
     * @return a copy of this FreqSet
     */
    public FreqSet getCopy() {
        // Holds the same Item instances and support but gets a new ID, so the copy is not equal to
        // the original.
        FreqSet copy = new FreqSet();
        ListIterator it = listIterator();
        while (it.hasNext()) {
            copy.add(it.next());
        }
        copy.sup = sup;
        return copy;
    }
}
