package selraria.shaabani.freqEpisodesExplorer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import selraria.shaabani.fpGrowth.Item;

/**
 * Diese Klasse definiert einen Ereignistyp. Sie lehnt sich an die
 * Warenkörbe der Klasse Artikel an. Da Artikel außer dem Namen
 * keine weiteren Eigenschaften haben und dies für Fragestellung
 * dieser Diplomarbeit benötigt wird kann diese Klasse die Klasse 
 * Item erben.
 *
 */
public class EventType extends Item{

	/**
	 * Der Counter zählt, wie viele originale EventTypes
	 * erzeugt wurden.
	 */
	private static int counter = 0;
		
	/**
	 * Für nicht Kompakte Episoden
	 * Ein EventType soll wissen, wann er in welchem Fenster aufgetreten ist. Damit ergibt sich
	 * eine Relation zwischen einem Hashkey = Fensternummer und einer Liste von Zeitpunkten in diesem Fenster.
	 */
	private HashMap occurInWins;

	/**
	 * Diese Nummer gibt an, wie oft von diesem EventType
	 * Kopien gemacht wurden.
	 */
	private int countCopy;
		
	/**
	 * Ein EventType soll wissen von welchem EventType er die Kopie ist.
	 */
	private EventType copyFrom;
	
	/**
	 * Zusätzliche Postion, beschreibt die Stelle in der sortierten Liste der Ereignistypen.
	 */
	private int stPos;
	
	/**
	 * Neuen EventType mit einem Namen konstruieren.
	 * 
	 * @param name des zu konstruierendes EventType
	 */
    public EventType(String name){
    	super(name);
    	// Only this constructor counts, since copies leave the static counter unchanged. It is
    	// never reset, so it spans all instances created in the process.
    	counter++;
    	occurInWins = new HashMap();
		countCopy = 0;
    	copyFrom = null;
    	stPos = 0;
    }

    /**
     * Hier wird ein Konstruktor verwendet, falls es sich um einen kopierten EventType handelt.
     * DIESE Methode sollte NUR fuer die Kopie verwendet werden
     * @param name Name des Kopierten EventType
     * @param oln der Name vom Original
     * @param cf copyFrom filed das auf das Original verweist,
     * wird zB im EpisodesManager verwendet
     */
    public EventType(String name, String oln, EventType cf){
    	// Copies keep stPos 0 and are never placed in the episode path, because callers replace
    	// them with copyFrom.
    	super(name);
    	occurInWins = new HashMap();
		countCopy = 0;
    	copyFrom = cf;
    }

	/**
	 * diese Methode wird aufgerufen wenn eine Kopie von diesem
	 * EventType erzeugt wurde.
	 */
	public void increaseCountCopy(){
		countCopy++;
	}

	/**
	 * diese Methode wird aufgerufen wenn die Kopien von diesem
	 * EventType nicht mehr vorhanden sind.
	 */
	public void resetCountCopy(){
		countCopy = 0;
	}
	
	/**
	 * @return the countCopy as a String
	 */
	public String getCountCopy() {
		// Returns the number as decimal text, e.g. "3".
		return new Integer(countCopy).toString();
	}

	/**
	 * @return true, falls dieser EventType eine Kopie ist
	 */
	public boolean isCopyFrom() {
	    if(copyFrom!=null){
	    	return true;
	    }
	    return false;
	}

	/**
	 * Gibt die EventType von dem diese Kopie ist
	 * @return copyFrom
	 */
	public EventType getCopyFrom(){
		return copyFrom;
	}
    
    /**
	 * Wenn in einem bestimmten Fenster ein bestimmter 
	 * Ereignistyp (EvenType) in einem bestimmten Zeitpunkt aufgetreten ist, so wir die
	 * Methode aufgerufen um diese Zeitpunkt in der Liste zu 
	 * speichern. Der Schlüssel ist die die Fensternummer für das HashTable
	 * und den Wert bilden die Zeitpunkte.
	 * @param time Zeitpunkt wann evType erschienen ist
	 * @param number Nummer des Fensters im dem er erschienen ist
	 */
    public void insertTimeInWin(int time, int number){ 

        // Each time is wrapped in its own one-element list, e.g. times 3 and 7 in window 2 give
        // "2" -> [[3], [7]].
        LinkedList l = new LinkedList();
        l.add(new Integer(time));
        
        // Hier muss geguckt werden wenn der Key schon besteht
        String key = new Integer(number).toString();
        // hier wird ein neuer Value fuer den Key gespeichert
        if(occurInWins.containsKey(key)){
            ((LinkedList)occurInWins.get(key)).add(l); 
        }
        else {
        	// hier wird ein Feld fuer diese Integere Schluessel angelegt
        	LinkedList list = new LinkedList();
        	list.add(l);
	        // The key is the window number as a string, so lookups must use e.g. "2", not the
	        // Integer 2. The HashMap keeps no window order.
	        occurInWins.put(key,list); // Bemerkung: Die Sortierung spielt keine Rolle
        }                
    }
    
    public HashMap getOccurInWins(){
    	return occurInWins;
    }
    	
    public int getNumber(){
    	// Returns the static count of originals created so far, which is the same for every
    	// instance and is not an id of this one.
    	return counter;
    }
    
    /**
     * Diese Methode wird fuer das Debuging verwendet
     * Zu jedem Element der Liste wird der
     * integere Schluessel ausgegeben, und
     * zu jedem Schluessel jeweils die Zeiten
     * gespeichert in einer LinkedList. 
     */
    public void printOccurInWins(){

    	// name is inherited from Item.
    	System.out.println("EventType : " + name);
    	// get all keys
    	Set keys = occurInWins.keySet();
    	Iterator iter = keys.iterator();
    	String key = "";
    	while(iter.hasNext()){
    		key = (String)iter.next();
    		System.out.println(key + " : " + ((LinkedList)occurInWins.get(key)).toString());
    	}
    }
	
	/**
     * @return name
     */
    public String toString(){
       return name;
    }

    /**
     * Setzt eine neue Position
     */
    public void setStPos(int pos){
    	stPos = pos;
    }
    
    public int getStPos(){
    	// Serves as this type's index in every level array of the episode path, and is valid only
    	// after EpisodesManager has set it.
    	return stPos;
    }
}
