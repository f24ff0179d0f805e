package selraria.shaabani.freqEpisodesExplorer;

import java.util.LinkedList;

/**
 * Diese Klasse entspricht in der Implementierung dem Episodenpfad.
 * Ein Objekt der Klasse Cell ist Teil mindestens einer Episode.
 *
 */
public class Cell{

	/**
	 * Dies ist der Verweis auf die Ebene der nächsten Kandidatenepisodenbildung.
	 * Falls dieser Wert null ist, ist dies das Ende des Pfades.
	 */
	private Cell[] level;
		
	/**
	 * Dies ist eine Referenz auf das Objekt {@link EpisodeInfo EpisodeInfo},
	 * das den Support der Episode hält. Zum EpisodeInfo Objekt gehört
	 * die Liste aller zur Episode gehörenden seriellen Episoden.
	 */
	private EpisodeInfo epInfo;
	
	/**
	 * Dieses Objekt der Klasse EventType gibt uns den 
	 * zur Cell gehörenden Ereignistyp.
	 */
	private EventType evType;
			
	/**
	 * Konstruktor einer Cell
	 * @param evTy der zur Cell gehörende Ereignistyp
	 * @param epIn EpisdeInfo mir dem Aufbau:
	 * EpisodeInfo := 
	 * 		-sup : int
	 * 		-listOfSEps : LinkedList
	 */
	public Cell(EventType evTy, EpisodeInfo epIn){
		evType = evTy;
		epInfo = epIn;
		// A null next level marks the end of the path, and traversals stop at this cell.
		level = null;
	}

	/**
	 * Konstruktor einer Cell, die optional nur ein EpisodeInfo übergeben bekommt.
	 * Der Ereignistyp wird null gesetzt und muss ggf. später gesetzt werden.
	 * @param epIn EpisdeInfo mir dem Aufbau:
	 * EpisodeInfo := 
	 * 		-sup : int
	 * 		-listOfSEps : LinkedList
	 */
	public Cell(EpisodeInfo epIn){
		// A null event type marks an empty placeholder cell, and the episode traversals in
		// EpisodesManager skip such cells.
		evType = null;
		epInfo = epIn;
		level = null;
	}

	/**
	 * Gibt den zur Cell gehörenden Ereignistyp zurück
	 * @return gibt den EventType der Cell zurück
	 */
	public EventType getEvType(){
		return evType;
	}
	
	/**
	 * Erlaubt das setzen des EventType der Zelle
	 * @param evTy der EventType
	 */
	public void setEvType(EventType evTy){
		this.evType = evTy; 
	}
	/**
	 * Gibt den zur Cell gehörenden Ereignistyp zurück
	 */
    public EventType getEvtype() {
		// Returns the same field as getEvType, and both names are in use.
		return evType;
	}

    /**
     * Gibt eine Referenz auf die nachfolgende Ebene des Episodenpfades zurück.
     * @return die nachfolgende Ebene des Episodenpfades
     */
    public Cell[] getNextLevel() {
		return level;
	}
    
    /**
     * Setzt die Referenz zur nachfolgenden Ebene.
     * @param lev die nachfolgende Ebene
     */
    public void setNextLevel(Cell[] lev){
    	level=lev;
    }
    
    /**
     * Gibt den support der Episode zurück, die durch den Episodenpfad der die Zelle
     * enthält, beschrieben wird.
     * @return support
     */
    public int getSup(){
    	// Support lives in the EpisodeInfo, so every cell holding the same EpisodeInfo reads and
    	// writes one value; a null EpisodeInfo fails here.
    	return epInfo.getSup();
    }

    /**
     * Setzt den support für die Episode, die über den Episodenpfad der die Zelle entät bekommen wird.
     * @param s der support
     */
    public void setSup(int s){
    	epInfo.setSup(s);
    }
    
	/**
	 * Es werden alle möglichen seriellen Episoden gespeichert, die zu dieser Zelle gehören.
	 * @param ep hinzuzufügende Episode
	 */
	public void setSEpisode(SerialEpisode ep){
		// Appends straight into the EpisodeInfo's own list without checking for duplicates.
		epInfo.getListOfAllSEpisodes().add(ep);
	}

	/**
	 * Hier können neu generierte Episoden hinzugefügt werden, die nun zu dieser Zelle gehören
	 * @param episodes neu generierte Episoden, die zu dieser Zelle gehören
	 */
	public void setAllSEpisodes(LinkedList episodes){
		epInfo.getListOfAllSEpisodes().addAll(episodes);
	}

	/**
	 * Rückgabe aller zum Episodenpfad gehörenden seriellen Episoden
	 * @return die zum Episodenpfad gehörenden seriellen Episoden
	 */
	public LinkedList getAllSEpisodes(){
		// Returns the live list, so additions made through this cell or its EpisodeInfo show up in
		// it.
		return epInfo.getListOfAllSEpisodes();
	}

}
