package selraria.shaabani.freqEpisodesExplorer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

import selraria.shaabani.fpGrowth.FreqSet;

/**
 * Command-line entry point. It reads an event sequence from a file in the directory named by the
 * environment variable DATEN, mines frequent episodes of one of four kinds and writes them to a
 * new file in that same directory.
 */
public class FreqEpisodesDiscoverer {

	/**
	 * These statics are shared by main and the print methods. START and END are set only by
	 * extractEvTypes, so it must run before loadSequence and before any output that prints them.
	 */
	static int EV_TY_NUMBER				= 0;
	static long TIME_TO_COMPUTE_FREQ_EPIS	= 0;
	static int FREQ_EPPIS_NUMBER			= 0;
	static int DEFAULT_TYPE					= 3;
	static int START;
	static int END;

	public static void main(String[] args) {
		String path = System.getenv("DATEN");
		if (path == null) {
			System.out.println("Die Umgebungsvariable \"DATEN\" muss gesetzt "
				+ "werden.\n"
				+ "Diese Umgebungsvariable muss den absoluten Pfad zum "
				+ "Verzeichnis enthalten, in dem sich die Daten-Datei befindet.");
			return;
		}
		HashMap evTypes; // Die Event-Typen.
		HashMap seq;     // Die Ereignis-Sequenz.
		File dataFile = null;
		double minSup = 0;
		int win  = 0;
		int type = 0; 
		String sourceName = "";

		// Exactly four arguments are required. Any other count prints the usage and ends the
		// program with status 1.
		if (args.length != 4) {
			printHelp();
			System.exit(1);
		}
		try {
			switch (args.length) {
				case 4 : { 
					// durch Eingabezeile eingegebene Parameter
					if(!checkType(args[0])) return;
					type = getType(args[0]);
					win = Integer.parseInt(args[1]);
					if(!checkWin(win)) return;
					minSup = Double.parseDouble(args[2]);
					if(!checkMinSup(minSup)) return;
					// The file name is taken as given and resolved inside the DATEN directory.
					dataFile = new File(path + File.separator + args[3]);
					if(!checkFile(dataFile, path)) return;
					sourceName = args[3];
					break;
				}
				default :  {
					printHelp(); return;
				}
			}// switch
		}
		catch (NumberFormatException e) {
			System.out.println("Die Fenster-Breite oder der minimale Support "
					   + "hat bzw. haben  eine falsche Format");
			printHelp();
			return;
		}
		catch (ArrayIndexOutOfBoundsException e) {
			printHelp();
			return;
		}
		
		System.out.print("Die Event-Types werden extrahiert... ");
		evTypes = extractEvTypes(dataFile);
		System.out.println("fertig.");
		// This is counted before mining starts. The non-injective window builders add renamed
		// copies to this same map, so the number reported covers only the types read from the
		// file.
		EV_TY_NUMBER = evTypes.size();
		System.out.println("Anzhal der Event-Types = " + EV_TY_NUMBER);
		System.out.println();
		System.out.print("Die Ereignis-Sequenz wird in den Speicher "
						 + "geladen... ");
		seq = loadSequence(evTypes, dataFile);
		System.out.println("fertig.");
		// END is the largest time plus one, so this counts every time point from the first to the
		// last. For example, times 5 to 9 give START 5, END 10 and length 5.
		System.out.println("Die Laenge der Ereignis-Sequenz = " + (END - START));
		System.out.println("Start der Ereignis-Sequenz = " + START);
		System.out.println("Ende der Ereignis-Sequenz = " + END);
		System.out.println();
		System.out.print("Die Generierung der haeufigen Episoden hat "
						 + "angefangen... ");
		HashSet epiSets = null;
		String aimFile  = "";
		FreqEpisodesExplorer epiExplorer = new FreqEpisodesExplorer(evTypes, seq, START, END);
		// The timer starts after the explorer is built. It stops inside each case before any
		// output, so the measured time covers window creation and mining but not file writing.
		TIME_TO_COMPUTE_FREQ_EPIS = System.currentTimeMillis();
		File episFile = null;
		switch (type) {
			case 0 : {
				epiSets = epiExplorer.computeParallelEpisodes(minSup, win);
				// The output goes next to the input file, named by a type prefix plus the input
				// name. An existing file of that name is overwritten.
				aimFile = "pEpOf" + sourceName;
				episFile = new File(path + File.separator + aimFile);
				TIME_TO_COMPUTE_FREQ_EPIS = 
					System.currentTimeMillis() - TIME_TO_COMPUTE_FREQ_EPIS;
				System.out.println("fertig.");
				System.out.println("Zeit der Generierung der haeufigen Episoden  = "
					+ TIME_TO_COMPUTE_FREQ_EPIS + " ms");
				printFreqParallelEpis(epiSets, episFile, minSup, win);
				break;
			}
			case 1 : {
				epiSets = epiExplorer.computeInjectiveParallelEpisodes(minSup, win);
				aimFile = "ipEpOf" + sourceName;
				episFile = new File(path + File.separator + aimFile);
				TIME_TO_COMPUTE_FREQ_EPIS = 
					System.currentTimeMillis() - TIME_TO_COMPUTE_FREQ_EPIS;
				System.out.println("fertig.");
				System.out.println("Zeit der Generierung der haeufigen Episoden  = "
					+ TIME_TO_COMPUTE_FREQ_EPIS + " ms");
				printFreqParallelEpis(epiSets, episFile, minSup, win);
				break;
			}
			case 2 : {
				epiSets = epiExplorer.computeSerialEpisodes(minSup, win);
				aimFile = "sEpOf" + sourceName;
				episFile = new File(path + File.separator + aimFile);
				TIME_TO_COMPUTE_FREQ_EPIS = 
					System.currentTimeMillis() - TIME_TO_COMPUTE_FREQ_EPIS;
				System.out.println("fertig.");
				System.out.println("Zeit der Generierung der haeufigen Episoden  = "
					+ TIME_TO_COMPUTE_FREQ_EPIS + " ms");
				printFreqSerialEpis(epiSets, episFile, minSup, win);
				break;
			}
			case 3 : {
				epiSets = epiExplorer.computeInjectiveSerialEpisodes(minSup, win);
				aimFile = "isEpOf" + sourceName;
				episFile = new File(path + File.separator + aimFile);
				TIME_TO_COMPUTE_FREQ_EPIS = 
					System.currentTimeMillis() - TIME_TO_COMPUTE_FREQ_EPIS;
				System.out.println("fertig.");
				System.out.println("Zeit der Generierung der haeufigen Episoden  = "
					+ TIME_TO_COMPUTE_FREQ_EPIS + " ms");
				printFreqSerialEpis(epiSets, episFile, minSup, win);
				break;
			}
			default : break;
		}
	}
	
	/**
	 * Gibt die parallelen Episoden nach L&auml;nge gruppiert und jeweils 
	 * nach Support absteigend sortiert aus, 
	 * wenn die Episoden parallel sind.
	 * @param episSets Eine Menge von parallelen Episoden, 
	 *                 die insgesamt h&auml;ufig sind.
	 * @param episFile Datei, in die die parallelen Episoden geschrieben 
	 *                 werden sollen.
	 * @param minSup Den f&uuml;r die Generierung der parallelen Episoden 
	 *               verwendeten minimalen Support.
	 * @param win Die f&uuml;r die Generierung der parallelen Episoden  
	 *            verwendete Fenster-Breite.
	 */
	public static void printFreqParallelEpis(HashSet episSets, File episFile, 
											 double minSup, int win) {
		// The first pass finds the longest episode, which sets the size of the bucket array. An
		// episode of length n goes into bucket n - 1, so every episode must have length of at
		// least 1.
		Iterator setIter = episSets.iterator();
		int maxSize = 0;
		int size = 0;
		while (setIter.hasNext()) {
			size = ((FreqSet)setIter.next()).size();
			if (size > maxSize) maxSize = size;
		}
		// If the set is empty, maxSize is 0 and no episode lines are written.
		LinkedList[] eSets = new LinkedList[maxSize];
		setIter = episSets.iterator();
		while (setIter.hasNext()) {
			FreqSet fs = (FreqSet)setIter.next();
			if (eSets[fs.size() - 1] == null) {
				eSets[fs.size() - 1] = new LinkedList();
			}
			eSets[fs.size() - 1].add(fs);
		}
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(episFile));
			writer.println("# Anzhal der Event-Types = " + EV_TY_NUMBER);
			writer.println("# Laenge der Ereignis-Sequenz = " + (END - START));
			writer.println("# Start-Zeit der Ereignis-Sequenz = " + START);
			writer.println("# Ende-Zeit der Ereignis-Sequenz = " + END);
			writer.println("# Minimaler Support = " + minSup);
			writer.println("# Fenster-Breite = " + win);
			writer.println();
			writer.println("# Zeit der Generierung der haeufigen Mengen  = "
						   + TIME_TO_COMPUTE_FREQ_EPIS + " ms");
			writer.println("# Anzahl der haeufigen Episoden = " + episSets.size());
			writer.println();
			writer.println("# Die haeufigen Episoden: ");
			writer.println();
			for (int i = 0; i < eSets.length; i++) {
				Collections.sort(eSets[i],
								 new Comparator() {
									 public int compare(Object first, Object second) {
										 // Negating the difference sorts by support in descending
										 // order. Collections.sort is stable, so episodes with
										 // equal support keep the order in which they came from
										 // the HashSet.
										 return -(((FreqSet)first).getSup() 
												  - ((FreqSet)second).getSup());
									 }
								 });
				ListIterator iter = eSets[i].listIterator();
				while (iter.hasNext()) {
					writer.println(iter.next());
				}
				writer.println();
			}
			writer.close();
		}
		catch (IOException e) {
			// An I/O error while writing ends the whole program with status 1.
			System.out.println(e.getMessage());
			System.exit(1);
		}
		System.out.println();
		System.out.println("Die entdeckten Episoden sind in der Datei \""
						   + episFile.getName() + "\" gespeichert.");
	}
	
	/**
	 * Gibt die seriellen Episoden nach L&auml;nge gruppiert und jeweils 
	 * nach Support absteigend sortiert aus, 
	 * wenn die Episoden seriell sind.
	 * @param episSets Eine Menge von seriellen Episoden, 
	 *                 die insgesamt h&auml;ufig sind.
	 * @param episFile Datei, in die die seriellen Episoden geschrieben 
	 *                 werden sollen.
	 * @param minSup Den f&uuml;r die Generierung der seriellen Episoden 
	 *               verwendeten minimalen Support.
	 * @param win Die f&uuml;r die Generierung der seriellen Episoden  
	 *            verwendete Fenster-Breite.
	 */
	public static void printFreqSerialEpis(HashSet episSets, File episFile, 
										   double minSup, int win) {
		// Same layout and ordering as printFreqParallelEpis, but with SerialEpisode elements.
		Iterator setIter = episSets.iterator();
		int maxSize = 0;
		int size = 0;
		while (setIter.hasNext()) {
			size = ((SerialEpisode)setIter.next()).size();
			if (size > maxSize) maxSize = size;
		}
		LinkedList[] eSets = new LinkedList[maxSize];
		setIter = episSets.iterator();
		while (setIter.hasNext()) {
			SerialEpisode fs = (SerialEpisode)setIter.next();
			if (eSets[fs.size() - 1] == null) {
				eSets[fs.size() - 1] = new LinkedList();
			}
			eSets[fs.size() - 1].add(fs);
		}
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(episFile));
			writer.println("# Anzhal der Event-Types = " + EV_TY_NUMBER);
			writer.println("# Laenge der Ereignis-Sequenz = " + (END - START));
			writer.println("# Start-Zeit der Ereignis-Sequenz = " + START);
			writer.println("# Ende-Zeit der Ereignis-Sequenz = " + END);
			writer.println("# Minimaler Support = " + minSup);
			writer.println("# Fenster-Breite = " + win);
			writer.println();
			writer.println("# Zeit der Generierung der haeufigen Episoden  = "
						   + TIME_TO_COMPUTE_FREQ_EPIS + " ms");
			writer.println("# Anzahl der haeufigen Episoden = " + episSets.size());
			writer.println();
			writer.println("# Die haeufigen Episoden: ");
			writer.println();
			for (int i = 0; i < eSets.length; i++) {
				Collections.sort(eSets[i],
								 new Comparator() {
									 public int compare(Object first, Object second) {
										 return -(((SerialEpisode)first).getSup() 
												  - ((SerialEpisode)second).getSup());
									 }
								 });
				ListIterator iter = eSets[i].listIterator();
				while (iter.hasNext()) {
					writer.println(iter.next());
				}
				writer.println();
			}
			writer.close();
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
		System.out.println();
		System.out.println("Die entdeckten Episoden sind in der Datei \""
						   + episFile.getName() + "\" gespeichert.");
	}
	
	/**
	 * Extrahiert die unterschiedlichen Event-Types aus der Daten-Datei und 
	 * speichert diese in einer Hash-Tabelle. 
	 * Aus der Daten-Datei werden auch Start und Ende der 
	 * Ereignis-Sequenz entziffert.  
	 * @param dataFile Datei, aus der die Event-Types extrahiert werden
	 *                 sollen.
	 * @return HashMap die alle extrahierten Event-Typen enth&auml;lt.
	 */
	public static HashMap extractEvTypes(File dataFile) {
		HashMap evTypes    = new HashMap();
		// The minimum and maximum start at the opposite extremes. If no line holds a token, START
		// stays Integer.MAX_VALUE and END becomes Integer.MIN_VALUE + 1.
		int minTime = Integer.MAX_VALUE;
		int maxTime = Integer.MIN_VALUE;
		try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
			String line;
			while ((line = reader.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				// The first token of a line is its time stamp and the remaining tokens are event
				// type names. Blank lines are skipped. A line holding only a time still widens the
				// time range.
				if (st.hasMoreTokens()) {
					int time = Integer.parseInt(st.nextToken());
					if (time > maxTime) maxTime = time; 
					if (time < minTime) minTime = time;
				}
				while (st.hasMoreTokens()) {
					String name = st.nextToken();
					// Only one EventType exists per distinct name, however often or on however
					// many lines the name appears.
					if (! evTypes.containsKey(name)) {
						evTypes.put(name, new EventType(name));
					}
				}
			}
		}
		catch (NumberFormatException e) {
			System.out.println();
			System.out.println("Die eingegebene Datei enthaelt keine "
							   + "gueltige Format einer Ereignis-Sequenz");
			System.exit(1);
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
		START = minTime;
		// END is exclusive, one past the last time seen.
		END = maxTime + 1;
		return evTypes;
	}

	/**
	 * L&auml;dt die Ereignis-Sequenz aus der Daten-Datei in den 
	 * Hauptspeicher.
	 * Der Wert von jedem Schl&uuml;ssel der dabei entstandenen Hash-Table 
	 * ist eine Liste von Event-Types. Jede Event-Types-Liste geh&ouml;rt
	 * zu einem bestimmten Zeitpunkt in der Ereignis-Sequenz.
	 * Die Parameter <code>evTypes</code> und <code>dataFile</code> 
	 * werden &uuml;bergeben, um die Event-Types aus der Datei 
	 * in den Speicher zu laden.
	 * @param evTypes Alle Event-Types, die in der Datei vorkommen.  
	 * @param dataFile Die Datei, in der die Ereignis-Sequenz enthalten
	 *                 ist. 
	 */
	public static HashMap loadSequence(HashMap evTypes, File dataFile) {
		HashMap sequence = new HashMap();
		try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
			String line;
			// time is overwritten by the first token of every non-blank line, so no line inherits
			// an earlier line's time.
			int time = 0;
			while ((line = reader.readLine()) != null) {
				LinkedList list = new LinkedList();
				StringTokenizer st = new StringTokenizer(line);
				if (st.hasMoreTokens()) {
					time = Integer.parseInt(st.nextToken());
				}
				while (st.hasMoreTokens()) {
					// The lists hold the instances created by extractEvTypes. The same file must
					// be passed to both methods so that every name is found.
					list.add(evTypes.get(st.nextToken()));
				}
				// Keys are the time written as a decimal string. A line with no event names adds
				// no entry. If two lines share a time, the later list replaces the earlier one.
				if (! list.isEmpty()) sequence.put((new Integer(time)).toString(), list);
			}
			return sequence;
		}
		catch (NumberFormatException e) {
			System.out.println();
			System.out.println("Die eingegebene Datei enthaelt keine gueltige "
							   + "Format einer Ereignis-Sequenz");
			System.exit(1);
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
		return sequence;
	}

	/** 
	 * Gibt die zu verwendende Syntax des Systems aus.
	 */
	public static void printHelp() {
		System.out.println("Aufruf: java FreqEpisodesDiscovery " + 
						   "<Episode-Typ> "                      +
						   "<Fenster-Breite> "                   +
						   "<minSup> "                           +
						   "<Datei-Name>");
		System.out.println("Die moeglichen Werte f\u00fcr den " +
						   "Episode-Typ: ");
		System.out.println("\tp \t\tFuer Entdeckung paralleler Episoden.\n"     +
						   "\tip \t\tFuer Entdeckung injektiver paralleler Episoden.\n" +
						   "\ts \t\tFuer Entdeckung serieller Episoden.\n"      +
						   "\tis \t\tFuer Entdeckung injektiver serieller Episoden.\n");
	}
	
	/**
	 * Testet ob die eingegebene Eingabedatei, in der die Ereignis-Sequenz
	 * enthalten sein soll, gefunden werde, bzw. 
	 * ob sie eine Datei ist, und nicht ein Verzeichnis.
	 * @param dataFile Die Eingabedatei, in der die Ereignis-Sequenz 
	 *                 zu finden sein soll.
	 * @param path Das Verzeichnis,  in dem sich diese Datei befindet.
	 * @return true wenn keine Fehlermeldung wegen der Eingabedatei
	 *         erzeugt, false sonst.
	 */
	public static boolean checkFile(File dataFile, String path) {
		if (! dataFile.exists()) {
			System.out.println("Die angegebene Datei \"" 
							   + dataFile.getName() + "\" ist in \"" 
							   + path + "\" nicht vorhanden");
			return false;
		}
		else 
			if (dataFile.isDirectory()) {
				System.out.println("\"" 
								   + dataFile.getName() 
								   + "\"ist ein Verzeichnis in \"" 
								   + path + "\"");
				return false;
			}
			else return true;
	}
	
	/**
	 * Testet ob der eingegebene String ein g&uuml;ltiger Typ ist.
	 * G&uuml;ltiger Typ ist ein Element von {"ip", "p", "is", "s"}
	 * @param ty der zu testende Type.
	 * @return true wenn keine Fehlermeldung wegen des Episode-Types 
	 *         erzeugt, false sonst.
	 */
	public static boolean checkType(String ty) {
		// The comparison ignores case, so "IP" and "Ip" are accepted as well.
		if (ty.compareToIgnoreCase("ip") == 0) return true;
		if (ty.compareToIgnoreCase("p")  == 0) return true;
		if (ty.compareToIgnoreCase("is") == 0) return true;
		if (ty.compareToIgnoreCase("s")  == 0) return true;
		System.out.println("Der eingegebene Parameter f\u00fcr den " +
						   "Episode-Typ ist ungueltig.");
		System.out.println();
		printHelp();
		return false;
	}
	
	/**
	 * Gibt einen int, der den gegebenen Episode-Typ repr&auml;sentiert.
	 * @param ty der Episode-Typ, der repr&auml;sentiert werden soll.
	 * @return einen int, der den gegebenen Episode-Typ repr&auml;sentiert.
	 */
	public static int getType(String ty) {
		// This relies on checkType having accepted ty, since any other value yields 3.
		if (ty.compareToIgnoreCase("p")  == 0) return 0;
		if (ty.compareToIgnoreCase("ip") == 0) return 1;
		if (ty.compareToIgnoreCase("s")  == 0) return 2;
		return 3;
	}
	
	/**
	 * Testet, ob die eingegebene Fenster-Breite akzeptabel ist.
	 * @param win die zu testende Fenster-Breite.
	 * @return true wenn keine Fehlermeldung wegen der Fenster-Breite
	 *         erzeugt, false sonst.
	 */
	public static boolean checkWin(int win) {
		// The window width must be at least 1.
		if (win > 0) return true;
		System.out.println("Die eingegebene Fenster-Breite muss eine"
						   + " positive ganze Zahl sein.");
		System.out.println();
		printHelp();
		return false;
	}
	
	/**
	 * Testet, ob der eingegebene minimale Support akzeptabel ist.
	 * @param ms der zu testende minimale Support.
	 * @return true wenn keine Fehlermeldung wegen des minimalen
	 *         Supports erzeugt, false sonst.
	 */
	public static boolean checkMinSup(double ms) {
		// The accepted range is 0 inclusive to 1 exclusive.
		if ((ms < 1) && (ms >= 0)) return true;
		System.out.println("Der minimale Support muss eine Zahl aus [0 , 1[ sein");
		System.out.println();
		printHelp();		
		return false;
	}
	
	/**
	 * Gibt Start, Ende und die geladene Ereignis-Sequenz aus.
	 */
	public static void print(HashMap evTyprs, HashMap seq) {
		System.out.println("START = " + START);
		System.out.println("ENDE = " + END);
		// The keys are strings in HashMap order, so the output is not sorted by time.
		Iterator iter = seq.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			System.out.println(key + " " + seq.get(key));
		}
	}
}
