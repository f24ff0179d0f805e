package selraria.shaabani.freqEpisodesExplorer;

import java.util.HashMap;
import java.util.LinkedList;

import selraria.shaabani.fpGrowth.FPgrowth;
import selraria.shaabani.fpGrowth.FPtree;
import selraria.shaabani.fpGrowth.FreqSet;

/**
 * Um die Häufigen Ereignisse aus den Daten zu sammeln,
 * wird die FP-Growth Methode übernommen.
 *
 */
public class FPgrowthForEpisodes extends FPgrowth{

	/**
	 * EpisodesManager, aus dem am Ende alle parallelen 
	 * oder seriellen Episoden gewonnen werden können.
	 */
	public static EpisodesManager manager;

	
	/**
	 * Der Constructor für die FPgrowthForEpisodes Klasse. 
	 * @param items Menge der Items als HashMap übergeben
	 * @param daten Daten als LinkedList von Warenkörben übergeben
	 * @param minSup Threshold der anzeigt welche Menge an Häufigkeit erfüllt werden muss
	 * um als "häufig" betrachtet zu werden 
	 * */
	public FPgrowthForEpisodes(HashMap items, LinkedList daten, int minSup) {
		// manager is built from freqItems once the superclass constructor has returned, and
		// EpisodesManager drops any copies in it. The field is static, so every new instance
		// replaces it for all.
		super(items, daten, minSup);
		// ACHTUNG: nur freqItems muessen uebergeben werden
		// da eine Teilepisode, falls sie existiert unbedingt frequent sein muss.
		manager = new EpisodesManager(freqItems, minSup);
	}
	

	/**
	 * Diese Methode wird benutzt um alle Häufigen Episoden zu berechnen.
	 * @param tree benötigt ein FPtree in dem sich alle freigeschalteten Items befinden
	 * @param fSet benötigt ein FreqSet in dem häufige Episoden gespeichert werden. Sie sollte zu Beginn mit null initialisiert werden.
	 **/
	protected void computeFreqEpisodes(FPtree tree, FreqSet fSet){
		FreqSet newSet = null;
		
		while (!tree.isHeaderTableEmpty()){
			EventType evType = (EventType)tree.getNextItem();
			// Kopien werden durch ihr Original ersetzt
			if(evType.isCopyFrom())
				evType = evType.getCopyFrom();
			newSet = new FreqSet(evType, tree.getSupOfNextItem());
			// Single types with a null prefix are not added, because the manager already holds
			// them on its first level.
			if(fSet!=null){
				// The set holds this type plus the whole prefix, with this type's support in the
				// current tree.
				newSet.addAll(fSet);
				manager.addEpi(newSet);
			}
			// Recurses on the conditional tree, with the extended set as the new prefix.
			computeFreqEpisodes(tree.getTreeOfNextItem(), newSet);
		}
	}

	public EpisodesManager computeFreqEpisodes(){
		// Starts with an empty prefix and returns the static manager that addEpi has filled.
		computeFreqEpisodes(tree,null);
		return manager;
	}
	
}// end class FPgrowthForEpisodes
