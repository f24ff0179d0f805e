package selraria.shaabani.freqEpisodesExplorer;

import java.util.LinkedList;

/**
 * Diese Klasse fasst einige Felder zusammen, die der Episode
 * zugeordnet sind.
 *
 */
public class EpisodeInfo{

	/**
	 * Support der Episode.
	 */
	private int sup;

	/**
	 * Liste aller seriellen Episoden, die zu dieser Episode gehören.
	 */
	private LinkedList listOfSEps;

	/**
	 * Support kann direkt im Konstruktor gesetzt werden.
	 * @param s der Support
	 */
	public EpisodeInfo(int s){
		sup = s;
		// Every instance gets its own list, so cells share serial episodes only when they share
		// the EpisodeInfo.
		listOfSEps = new LinkedList();
	}

	/**
	 * Hier können alle Werte schon initialisiert werden.
	 */
	public EpisodeInfo(){
		// Placeholder cells start at support 0, so the first positive support given to addEpi
		// always replaces it.
		sup = 0;
		listOfSEps = new LinkedList();
	}
	
	
	/**
	 * Rückgabe des Supports der Episode.
	 * @return support
	 */
	public int getSup() {
		return sup;
	}

	/**
	 * Setzt den Support der Episode.
	 *@param s der support 
	 */
	public void setSup(int s){
		sup = s;
	}
	
	/**
	 * Rückgabe der Liste, in der alle seriellen Episoden enthalten sind, die zu dieser
	 * Episode gehören.
	 * @return die Liste aller seriellen Episoden, die zu dieser Episode gehören
	 */
	public LinkedList getListOfAllSEpisodes(){
		return listOfSEps;
	}
}
