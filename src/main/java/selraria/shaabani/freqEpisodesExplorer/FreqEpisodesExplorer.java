package selraria.shaabani.freqEpisodesExplorer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;

import selraria.shaabani.fpGrowth.FPgrowth;

/**
 * Builds sliding windows over the event sequence and passes them to the FP-growth miners.
 */
public class FreqEpisodesExplorer {

	/** 
	 * Initialisiert den Algorithmus zur Suche nach haeufigen Episoden. 
	 * @param evTys Hash-Map, die die vorhandenen binaeren 
	 *              Event-Typen repraesentiert .  
	 * @param seq Hash-Map, die die binaere Relation repraesentiert, 
	 *            die an jedem Zeitpunkt in der Ereignis-Sequenz gueltig ist.
	 * @param s der Anfangs-Zeitpunkt in der Ereignis-Sequenz.
	 * @param e der End-Zeitpunkt in der Ereignis-Sequenz.
	 */
	public FreqEpisodesExplorer(HashMap evTys, HashMap seq, int s, int e) {
		// Only the references are stored. The non-injective window builders add entries to evTys,
		// and those entries are visible to the caller.
		eventTypes = evTys;
		sequence   = seq;
		start      = s;
		end        = e;
	}

	/**
	 * Berechnet alle haeufigen injektiven parallelen Episoden 
	 * einer Ereignis-Sequenz. 
	 * @param minSup der minimale Support.
	 * @param win die Fenster-Breite.
	 * @return Eine HashSet von allen haeufigen injektiven parallelen 
	 *         Episoden.
	 */
	public HashSet computeInjectiveParallelEpisodes(double minSup, int win) {
		LinkedList windows = createParallelWindows(true, win);
		// This reflects only the most recent compute call.
		numberOfWindows = windows.size();
		// The minimum count is minSup times the number of windows, cut down to an int. For
		// example, 0.05 with 250 windows gives 12.
		return (new FPgrowth(eventTypes, 
							 windows, 
							 (int)(minSup * windows.size()))).computeFreqSets();
	}

	/**
	 * Berechnet alle haeufigen parallelen Episoden einer 
	 * Ereignis-Sequenz. 
	 * @param minSup der minimale Support.
	 * @param win die Fenster-Breite.
	 * @return Eine HashSet von allen haeufigen parallelen Episoden.
	 */
	public HashSet computeParallelEpisodes(double minSup, int win) {
		LinkedList windows = createParallelWindows(false, win);
		numberOfWindows    = windows.size();
		FPgrowthForEpisodes fp = new FPgrowthForEpisodes(eventTypes, 
							 							 windows, 
							 							 (int)(minSup * windows.size()));
		// Only the injective parallel case uses plain FPgrowth. The other three cases use
		// FPgrowthForEpisodes.
		return (fp.computeFreqEpisodes()).getParallelEpisodes();
	}
	
	/**
	 * Erzeugt Fenster auf einer Ereignis-Sequenz fuer 
	 * parallele Episoden.
	 * @param injective zeigt an, ob die Fenster injektiv sein muessen 
	 *                  oder nicht.
	 * @param win die Fenster-Breite.
	 * @return eine Liste von allen Fenstern auf der Ereignis-Sequenz.
	 */
	private LinkedList createParallelWindows(boolean injective, int win) {
		LinkedList windows = new LinkedList();
		if (injective) {
			// Window starts run from start - win + 1 to end - 1, so every time point lies in
			// exactly win windows. For example, start 5, end 10 and win 3 give 7 windows, covering
			// 3..5 up to 9..11.
			for (int i = start - win + 1; i < end; i++) {
				windows.add(createInjectiveParallelWindow(i, win));
			}
			return windows;
		}
		for (int i = start - win + 1; i < end; i++) {
			windows.add(createParallelWindow(i, win));
		}
		return windows;
	}
	
	/**
	 * Erzeugt ein Fenster ab einer bestimmten Position bei 
	 * der Suche in einer Ereignis-Sequenz nach injektiven parallelen 
	 * Episoden.
	 * @param st Anfang des Fensters in der Ereignis-Sequenz.
	 * @param width die Fenster-Breite.
	 * @return eine Liste von Event-Typen, die in diesem Fenster enthalten sind.
	 */
	private LinkedList createInjectiveParallelWindow(int st, int width) {
		LinkedList window = new LinkedList();
		// A window covers the times st up to, but not including, st + width. Times with no entry
		// are skipped.
		for (int time = st; time < (st + width); time++) {
			String key = (new Integer(time)).toString();
			if (sequence.containsKey(key)) {
				for (ListIterator listIter = 
						 ((LinkedList)sequence.get(key)).listIterator(); 
					 listIter.hasNext(); ) {
					EventType evType = (EventType)listIter.next();
					// In an injective window each type appears at most once, however often it
					// occurs.
					if (! window.contains(evType)) {
						window.add(evType);
					}
				}
			}
		}
		return window;
	}
	
	/**
	 * Erzeugt ein Fenster ab einer bestimmten Position bei 
	 * der Suche in einer Ereignis-Sequenz nach parallelen Episoden.
	 * @param st Anfang des Fensters in der Ereignis-Sequenz.
	 * @param width die Fenster-Breite.
	 * @return eine Liste von Event-Typen, die in diesem Fenster enthalten sind.
	 */
	private LinkedList createParallelWindow(int st, int width) {
		LinkedList window = new LinkedList();
		for (int time = st; time < (st + width); time++) {
			String key = (new Integer(time)).toString();
			if (sequence.containsKey(key)) {
				for (ListIterator listIter = 
						 ((LinkedList)sequence.get(key)).listIterator(); 
					 listIter.hasNext(); ) {
					EventType evType = (EventType)listIter.next();
					if (! window.contains(evType)) {
						window.add(evType);
						// Every further occurrence of a type already in the window is stored as a
						// copy named by the type name, "_" and the copy count.
						evType.increaseCountCopy();
					}
					else {
						evType.increaseCountCopy();
						String newName = evType.getName() 
														+ "_" 
														+ evType.getCountCopy();
						EventType newEvType = 
							new EventType(newName, evType.getName(), evType);
						// A copy is registered once and reused afterwards, so every window that
						// holds that numbered occurrence refers to the same instance.
						if (eventTypes.containsKey(newName))
							window.add(eventTypes.get(newName));
						else {
							eventTypes.put(newName, newEvType);
							window.add(newEvType);		
						}
					}
				}
			}
		}
		// The counter is only ever increased on types that are in the window, so this loop resets
		// every counter touched. The next window can then number its copies from the start.
		ListIterator iter = window.listIterator();
		while (iter.hasNext()) {
			EventType  evType = (EventType)iter.next();
			evType.resetCountCopy();
		}
		return window;
	}
	
	/**
	 * Berechnet alle haeufigen seriellen Episoden einer 
	 * Ereignis-Sequenz. 
	 * @param minSup der minimale Support.
	 * @param win die Fenster-Breite.
	 * @return Eine HashSet von allen haeufigen seriellen Episoden.
	 */
	public HashSet computeSerialEpisodes(double minSup, int win) {
		LinkedList windows = createWindows(false, win);
		numberOfWindows    = windows.size();
		FPgrowthForEpisodes fp = new FPgrowthForEpisodes(eventTypes, 
														 windows, 
														 (int)(minSup * 
														 windows.size()));
		return (fp.computeFreqEpisodes()).getSerialEpisodes();
	}
	
	/**
	 * Berechnet alle haeufigen injektiven seriellen Episoden einer 
	 * Ereignis-Sequenz. 
	 * @param minSup der minimale Support.
	 * @param win die Fenster-Breite.
	 * @return Eine HashSet von allen haeufigen injektiven seriellen Episoden.
	 */
	public HashSet computeInjectiveSerialEpisodes(double minSup, int win) {
		LinkedList windows = createWindows(true, win);
		numberOfWindows    = windows.size();
		FPgrowthForEpisodes fp = new FPgrowthForEpisodes(eventTypes, 
														 windows, 
														 (int)(minSup * 
														 windows.size()));
		return (fp.computeFreqEpisodes()).getSerialEpisodes();
	}
	
	/**
	 * Erzeugt Fenster auf einer Ereignis-Sequenz fuer 
	 * serielle Episoden.
	 * @param injective zeigt an, ob die Fenster injektiv sein muessen 
	 *                  oder nicht.
	 * @param win die Fenster-Breite.
	 * @return eine Liste von allen Fenstern auf der Ereignis-Sequenz.
	 */
	private LinkedList createWindows(boolean injective, int win) {
		LinkedList windows = new LinkedList();
		int winNumber = 0;
		if (injective) {
			for (int i = start - win + 1; i < end; i++) {
				// Window numbers start at 1 and rise with the window start.
				winNumber++;
				windows.add(createInjectiveSerialWindow(i, 
														win, 
														winNumber));
			}
			return windows;
		}
		for (int i = start - win + 1; i < end; i++) {
			winNumber++;
			windows.add(createSerialWindow(i, win, winNumber));
		}
		return windows;
	}
	
	/**
	 * Erzeugt ein Fenster ab einer bestimmten Position bei 
	 * der Suche in einer Ereignis-Sequenz nach injektiven seriellen 
	 * Episoden.
	 * @param st Anfang des Fensters in der Ereignis-Sequenz.
	 * @param width die Fenster-Breite.
	 * @param number Nummer des Fensters.
	 * @return eine Liste von Event-Typen, die in diesem Fenster enthalten sind.
	 */
	private LinkedList createInjectiveSerialWindow(int st, 
												   int width, 
												   int number) {
		LinkedList window = new LinkedList();
		for (int time = st; time < (st + width); time++) {
			String key = (new Integer(time)).toString();
			if (sequence.containsKey(key)) {
				for (ListIterator listIter = 
						 ((LinkedList)sequence.get(key)).listIterator(); 
					 listIter.hasNext(); ) {
					EventType evType = (EventType)listIter.next();
					// The time is recorded before the duplicate check, so every occurrence in the
					// window is noted even though the type is listed once.
					evType.insertTimeInWin(time, number);
					if (! window.contains(evType)) {
						window.add(evType);
					}
				}
			}
		}
		return window;
	}
	
	/**
	 * Erzeugt ein Fenster ab einer bestimmten Position bei 
	 * der Suche in einer Ereignis-Sequenz nach seriellen Episoden.
	 * @param st Anfang des Fensters in der Ereignis-Sequenz.
	 * @param width die Fenster-Breite.
	 * @param number Nummer des Fensters.
	 * @return eine Liste von Event-Typen, die in diesem Fenster enthalten sind.
	 */
	private LinkedList createSerialWindow(int st, int width, int number) {
		LinkedList window = new LinkedList();
		for (int time = st; time < (st + width); time++) {
			String key = (Integer.valueOf(time)).toString();
			if (sequence.containsKey(key)) {
				for (ListIterator listIter = 
						 ((LinkedList)sequence.get(key)).listIterator(); 
					 listIter.hasNext(); ) {
					EventType evType = (EventType)listIter.next();
					// The time is always recorded on the type read from the sequence, including
					// occurrences that this window represents by a copy.
					evType.insertTimeInWin(time, number);
					if (! window.contains(evType)) {
						window.add(evType);
						evType.increaseCountCopy();
					}
					else {
						evType.increaseCountCopy();
						String newName = evType.getName() 
														+ "_" 
														+ evType.getCountCopy();
						EventType newEvType = 
							new EventType(newName, evType.getName(), evType);
						if (eventTypes.containsKey(newName))
							window.add(eventTypes.get(newName));
						else {
							eventTypes.put(newName, newEvType);
							window.add(newEvType);		
						}
					}
				}
			}
		}
		ListIterator iter = window.listIterator();
		while (iter.hasNext()) {
			EventType  evType = (EventType)iter.next();
			evType.resetCountCopy();
		}
		return window;
	}
	
	/**
	 * Gibt die Anzahl von moeglichen Fensters auf der Ereignis-Sequenz.
	 * @return die Anzahl von moeglichen Fensters auf der Ereignis-Sequenz. 
	 */
	public int getNumberOfWindows() {
		return numberOfWindows;
	}
	
	private HashMap sequence;
	private HashMap eventTypes;
	private int start;
	private int end;
	int numberOfWindows;
	
}
