package selraria.shaabani.freqEpisodesExplorer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;

import selraria.shaabani.fpGrowth.FreqSet;

/**
 * Klasse aus der kompakte, paralelle Episoden oder nicht kompakte, parallele oder serielle Episoden gewonnen werden können.
 *
 */
public class EpisodesManager {
	/**
	 * Das erste Level ist ein Array von Cells aus {@link Cell Cell}
	 * Anzahl von Cells entspricht die Anzahl von Ereignistypen, geordnet nach den Lexikografischen Ordnung.
	 * Für alle k>1 ist Level[i] ueber Level[i].getNextLevel() verkettet
	 */
	private Cell[] startLevel;
	
	/**
	 * Das minimal geforderte Support für Episode die weiterverarbeitet werde sollen.
	 */
	private int minSup;

	/**
	 * Constructor für den EpisodesManager. 
	 * @param freqEvTypes Die Liste der Häufigsten Ereignisse (nicht sortiert)
	 * @param ms der minimale Support
	 */
	public EpisodesManager( LinkedList freqEvTypes, int ms) {
		// The first level holds only originals; copies carry a copyFrom reference and are mapped
		// back to their original before addEpi.
		minSup = ms;
		LinkedList originalEvTypes = new LinkedList(); 
		// Es wird nur mit originalen und nicht mit ihren Kopien weitergemacht
		ListIterator iter = freqEvTypes.listIterator();
		while(iter.hasNext()){
			EventType evType = (EventType)iter.next();
			if( evType.getCopyFrom() == null)
				originalEvTypes.add(evType);
		}
		
		// hier werden die Elemente sortiert.
		Collections.sort(originalEvTypes, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				EventType i1 = (EventType)arg0;
				EventType i2 = (EventType)arg1;
				String s1 = i1.getName();
				String s2 = i2.getName();
				return s1.compareTo(s2);
			}});

		int i= -1;
		startLevel = new Cell[originalEvTypes.size()];
		iter = originalEvTypes.listIterator();
		while(iter.hasNext()){
			i++;
			EventType evType = (EventType)iter.next();
			// stPos equals the array index, e.g. names "a", "b", "c" get 0, 1, 2 and sit in
			// startLevel[0..2]. The position is stored on the shared EventType, so a second
			// manager overwrites it.
			evType.setStPos(i);
			// Each start cell gets its own EpisodeInfo, with the type's count as its support.
			EpisodeInfo epInfo = new EpisodeInfo(evType.getCount());
			startLevel[i] = new Cell(evType,epInfo);
		}
		// WICHTIG: Die Sortierung ist wichtig, da die Startposition jedes Ereignistyps
		// als Index in allen Ebenen des Episodenpfades verwendet wird.
	}

	/* ***************************************************************************************** */
	/* **** Bildung der paralellen Episoden (vgl. fpGrowth)   ************** */
	/* ***************************************************************************************** */
	/**
	* Speichert alle kompakten parallelen Episoden als Objekte der Klasse
	* {@link FreqSet FreqSet} in einem HashSet.
	* @return gibt ein HashSet mit allen kompakten parallelen Episoden zurueck
	* */
	public HashSet getParallelEpisodes(){
		HashSet episSet = new HashSet();
		for(int i=0; i<startLevel.length; i++){
			FreqSet fSet = new FreqSet(startLevel[i].getEvtype(),startLevel[i].getSup());
			episSet.add(fSet);

			// Single types are added whatever their support.
			if(startLevel[i].getNextLevel()!=null)
				getParallelEpisodes(episSet,fSet,startLevel[i].getEvtype(),startLevel[i].getNextLevel());
		}
		return episSet;
	}
	
	private void getParallelEpisodes(HashSet episSet,FreqSet fSet,EventType evTy, Cell[] level){
		// Cells below the parent type's position are never created in a child level and stay null,
		// so the scan must not start lower.
		for(int i=evTy.getStPos(); i<level.length; i++){
    		// gibt es frequentItems
    		if(level[i].getEvtype()!=null){ 
    			FreqSet newFSet = new FreqSet(level[i].getEvtype(),level[i].getSup());
    			// The new set is this type plus every type on the path above it, and its support
    			// is that of the deepest cell.
    			newFSet.addAll(fSet);
    			episSet.add(newFSet);

    			// gibt es frequentItems
    			if(level[i].getNextLevel()!=null)
    				getParallelEpisodes(episSet,newFSet,level[i].getEvtype(),level[i].getNextLevel());
    		}
		}
	}

	/**
	 * Speichert alle kompakten seriellen Episoden als Objekte der Klasse
	 * {@link SerialEpisode SerialEpisode} in einem HashSet.
	 * @return gibt ein HashSet mit allen kompakten seriellen Episoden zurueck
	 * */
	public HashSet getSerialEpisodes(){
		HashSet epSet = new HashSet();
		for(int i=0; i<startLevel.length; i++){
			SerialEpisode ep = new SerialEpisode(startLevel[i].getEvtype(),startLevel[i].getSup());
			epSet.add(ep);			
			// Wird gebraucht um die Liste mit allen SerialEpisoden zu fuellen
			startLevel[i].setSEpisode(ep);
			getSerialEpisodes(epSet,startLevel[i].getEvtype(),startLevel);
		}
		return epSet;
	}
	
	private void getSerialEpisodes(HashSet epSet, EventType evTy, Cell[] level){
		// Cells of a level are indexed by stPos, so this is evTy's own cell.
		if(level[evTy.getStPos()].getNextLevel()!=null){
    		Cell[] nextLevel = level[evTy.getStPos()].getNextLevel();
    		// Liste aller SEpisoden im Feld getAllSEpisodes
    		LinkedList evTyEps = level[evTy.getStPos()].getAllSEpisodes(); 
    		for(int i=evTy.getStPos(); i<nextLevel.length; i++){
    			// if Zelle nicht leer 
    			EventType nextEvTy = nextLevel[i].getEvtype();
    			if (nextEvTy!=null){
		    			ListIterator iter = evTyEps.listIterator();
		    			// All extensions must be stored in the child cell before the recursion
		    			// below, which reads that cell's list to extend further.
		    			while (iter.hasNext()){
		    				SerialEpisode sEp = (SerialEpisode)iter.next();
    						LinkedList nextNewSEps = sEp.createAllNewEpisodes(nextEvTy, minSup);
    						epSet.addAll(nextNewSEps);
		    				// die neuen Episoden werden der Zelle des naechsten Ereignistyps zugeordnet
		    				nextLevel[nextEvTy.getStPos()].setAllSEpisodes(nextNewSEps);
		    			}
    					getSerialEpisodes(epSet,nextEvTy,nextLevel);

    			}//end if
    		}//end for
		}//end if
	}
	
	/**
	 * Fuegt dem bestehenden Episodenpfad die Episode einer FreqSet hinzu.
	 * Dabei werden fehlende Ebenen des Pfades automatisch angelegt.
	 * Wenn die Episode schon existiert, wird ihr Support nur dann ueberschrieben,
	 * wenn der neue Support groesser ist.
	 * @param fSet die hinzuzufuegende Episode
	 */
	public void addEpi (FreqSet fSet){
		// Die Liste wird nach den Namen der Ereignistypen sortiert.
		Collections.sort(fSet, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				EventType i1 = (EventType)arg0;
				EventType i2 = (EventType)arg1;
				String s1 = i1.getName();
				String s2 = i2.getName();
				return s1.compareTo(s2);
			}});

		ListIterator iter = fSet.listIterator();
		// The set must hold at least one element, or next() throws NoSuchElementException. A
		// one-element set skips the loop and only updates its start cell.
		EventType evTy = (EventType) iter.next();
		EventType nextEvTy = null;
		Cell[] level = startLevel;
		Cell[] nextLevel = null;
		while(iter.hasNext()){
				nextLevel = level[evTy.getStPos()].getNextLevel();
				nextEvTy = (EventType)iter.next();

	    		if(nextLevel==null){
	    			nextLevel = new Cell[startLevel.length];
	    			// Only positions from evTy onwards get cells, because later types in sorted
	    			// order never sit lower.
	    			for(int i=evTy.getStPos();i<nextLevel.length;i++)
	    				nextLevel[i]=new Cell(new EpisodeInfo());
	    			nextLevel[nextEvTy.getStPos()].setEvType(nextEvTy);
	    			level[evTy.getStPos()].setNextLevel(nextLevel);
	    			// add consumes the rest of the same iterator and sets the support itself, so
	    			// the comparison below is skipped.
	    			add(nextLevel, nextEvTy, fSet, iter);
	    			return;
	    		}// end if(nextLevel==null)
	    		
	    		// wenn die Zelle noch keinen EventType hat, wird er hier gesetzt
	    		if(nextLevel[nextEvTy.getStPos()].getEvType()==null)
	    			nextLevel[nextEvTy.getStPos()].setEvType(nextEvTy);

	    		level = nextLevel;
	    		evTy = nextEvTy;
		}// end while(iter.hasNext())
		// Keeps the largest support seen, e.g. stored 5 and new 3 leave 5, while a placeholder at
		// 0 takes the new value.
		if(level[evTy.getStPos()].getSup()<fSet.getSup())
			level[evTy.getStPos()].setSup(fSet.getSup());
	} // end addEpi

	private void add(Cell[] level, EventType evTy, FreqSet fSet, ListIterator iter){
		Cell[] nextLevel = null;
		EventType nextEvTy = null;

		while (iter.hasNext()){
			// Every remaining element needs a new level, because nothing exists yet below a
			// freshly made level.
			nextLevel = new Cell[startLevel.length];
			nextEvTy = (EventType)iter.next();
			for(int i=evTy.getStPos(); i<nextLevel.length; i++)
				nextLevel[i]=new Cell(new EpisodeInfo());
			level[evTy.getStPos()].setNextLevel(nextLevel);
			nextLevel[nextEvTy.getStPos()].setEvType(nextEvTy);
			level = nextLevel;
			evTy = nextEvTy;
		} // end while(iter.hasNext())
		
		// evTy is now the last element and its cell is new, so the support is set without
		// comparison.
		if(evTy!=null)
			level[evTy.getStPos()].setSup(fSet.getSup());
	}


}
