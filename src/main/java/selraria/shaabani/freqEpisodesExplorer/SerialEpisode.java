package selraria.shaabani.freqEpisodesExplorer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;

/**
 * Description: This class represents Serial Episodes.
 * It is the set of states of variables that compose the episode.
 * The episode class offers the needed functions to generate new
 * episodes from it.
 */

public class SerialEpisode {
  private static int counter = 0;
  private int id;
  private LinkedList episode;
  private HashMap episodeTable;
  private int freq;

  public SerialEpisode(EventType evType, int f) {
    counter++;
    id = counter;
    episode = new LinkedList();
    episode.add(evType);
    episodeTable = evType.getOccurInWins();
    freq = f;
  }

  public SerialEpisode(LinkedList lables, HashMap table, int f) {
    counter++;
    id = counter;
    // The given list and table are stored as they are, without copying.
    episode = lables;
    episodeTable = table;
    freq = f;
  }

  public int getSup() {
    return freq;
  }

  public String getId() {
    return new Integer(id).toString();
  }


  public int hashCode() {
    return getId().hashCode();

  }

  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }

    if (this.getClass() != other.getClass()) {
      return false;
    }

    // Equality and hash rest only on the counter-based id, so two episodes with the same labels
    // are still different keys.
    return this.getId().equals(((SerialEpisode) other).getId());
  }

  public LinkedList createAllNewEpisodes(EventType evType, int minSup) {
    LinkedList listOfAllNewEpisodes = new LinkedList();
    final int maxCountOfNewEpisodes = episode.size() + 1;
    SerialEpisode newEpisode = null;
    //check if evType is a member of episode
    if (hasSameEvTy(evType)) {
      // evType is inserted up to the first position of its type, so it stays the first of its type
      int pos = 0;
      do {
        newEpisode = createNewEpisode(evType, minSup, pos);
        if (newEpisode != null) {
          listOfAllNewEpisodes.add(newEpisode);
        }
      } while (!evType.getName().equals(((EventType) episode.get(pos++)).getName()));
      return listOfAllNewEpisodes;
    }

    for (int pos = 0; pos < maxCountOfNewEpisodes; pos++) {
      newEpisode = createNewEpisode(evType, minSup, pos);
      if (newEpisode != null) {
        listOfAllNewEpisodes.add(newEpisode);
      }
    }
    return listOfAllNewEpisodes;

  }

  /**
   *
   * @param evTy Event Type
   * @return boolean true if episode has member of same type as evTy, otherwise false
   */
  private boolean hasSameEvTy(EventType evTy) {
    ListIterator it = episode.listIterator();
    while (it.hasNext()) {
      if (evTy.getName().equals(((EventType) it.next()).getName())) {
        return true;
      }
    }
    return false;
  }

  private SerialEpisode createNewEpisode(EventType evType, int minSup, int pos) {
    SerialEpisode newSerialEpisode = null;
    HashMap newEpisodeTable = new HashMap();
    LinkedList newEpisodeWin = null;
    Set episodeTableKeys = episodeTable.keySet();
    Iterator keysIter = episodeTableKeys.iterator();
    HashMap evTypeTable = evType.getOccurInWins(); //if evType does not occur in any windows,evTypeTabel is empty
    String key = "";
    while (keysIter.hasNext()) {
      key = (String) keysIter.next();
      if (evTypeTable.containsKey(key)) {
        newEpisodeWin = getAllInstancesInWin( (LinkedList) episodeTable.get(key),
                                             (LinkedList) evTypeTable.get(key), pos);

        if (!newEpisodeWin.isEmpty()) {
          newEpisodeTable.put(key, newEpisodeWin);
        }
      }
    }

    // Support is the number of windows holding at least one instance. It must exceed minSup
    // strictly, not just reach it.
    if (newEpisodeTable.size() > minSup) {
      newSerialEpisode = new SerialEpisode(getLabelOfNewEpisode(evType, pos), newEpisodeTable,
                                           newEpisodeTable.size());
    }

    return newSerialEpisode;
  }

  private LinkedList getLabelOfNewEpisode(EventType evType, int pos) {
    LinkedList newEpisode = new LinkedList();
    newEpisode.addAll(this.episode);
    ListIterator iter = newEpisode.listIterator();
    for (int i = 0; i < pos; i++) {
      iter.next();
    }
    // A pos of 0 prepends, and a pos equal to the size appends.
    iter.add(evType);
    return newEpisode;
  }

  /**
   *
   * @param episodeWin LinkedList - instances of an episode in a specific time windows
   * @param evTypeWin LinkedList -  instances of an evType in the same time windows
   * @param pos int - position of the new event type to be added , 0 <= pos <= size of episode
   * @return LinkedList instances of new episode in episodeWin window , empty if no instance generated
   */
  private LinkedList getAllInstancesInWin(LinkedList episodeWin, LinkedList evTypeWin, int pos) {
    LinkedList newInstances = new LinkedList();
    LinkedList newIns = null;
    ListIterator evTypeWinIter = evTypeWin.listIterator();
    ListIterator episodeWinIter = episodeWin.listIterator();
    int evTypeTime = 0;

    while (evTypeWinIter.hasNext()) {
      // Only the first element of each occurrence list is read, and it is taken as the time.
      evTypeTime = ( (Integer) ( (LinkedList) evTypeWinIter.next()).getFirst()).intValue();
      episodeWinIter = episodeWin.listIterator();
      while (episodeWinIter.hasNext()) {
        // Every event occurrence is paired with every episode instance, so one window can yield up
        // to the product of both list sizes.
        newIns = getNewInstance( (LinkedList) episodeWinIter.next(), evTypeTime, pos);
        if (!newIns.isEmpty()) {
          newInstances.add(newIns);
        }
      }

    }

    return newInstances;

  }

  /**
   *
   * @param instance LinkedList - serial episode instances
   * @param time int -  time of event type instances needed to get new instance
   * @param pos int - position of the new event type to be added , 0 <= pos <= size of instance
   * @return LinkedList - a new instance with time inserted at pos if time fits between
   *                      its neighbours, other wise an empty LinkedList
   */
  private LinkedList getNewInstance(LinkedList instance, int time, int pos) {
    LinkedList newInstance = new LinkedList();
    ListIterator insIter = instance.listIterator();
    int p1 = Integer.MIN_VALUE;
    int p2;
    int t = 0;
    if (pos >= instance.size()) {
      // An empty instance makes getLast throw, so every instance must hold at least one time.
      t = ( (Integer) instance.getLast()).intValue();
      if (time > t) {
        while (insIter.hasNext()) {
          t = ( (Integer) insIter.next()).intValue();
          newInstance.add(new Integer(t));
        }

        newInstance.add(new Integer(time));
        return newInstance;
      }

      return newInstance;
    }

    if (pos < instance.size()) {
      for (int i = 0; i < pos; i++) {
        t = ( (Integer) insIter.next()).intValue();
        newInstance.add(new Integer(t));
      }
      p2 = t;
      if (pos > 0) {
        p1 = p2;
      }
      t = ( (Integer) insIter.next()).intValue();
      p2 = t;
      // The new time must lie strictly between its neighbours, and at pos 0 the lower bound stays
      // Integer.MIN_VALUE. For [3, 7] and time 5, pos 1 gives [3, 5, 7] while pos 0 gives an empty
      // list.
      if ( (time > p1) && (time < p2)) {
        newInstance.add(new Integer(time));
        newInstance.add(new Integer(t));
        while (insIter.hasNext()) {
          t = ( (Integer) insIter.next()).intValue();
          newInstance.add(new Integer(t));
        }

        return newInstance;
      }
      // The prefix copied above is dropped, so an empty list alone signals that the time did not
      // fit.
      newInstance.clear();
      return newInstance;
    }
    return newInstance;

  }

  public String toString() {
    StringBuffer st = new StringBuffer(2 * episode.size() + 1);
    ListIterator it = episode.listIterator();
    // Assumes at least one event type, since an empty list throws here.
    st.append("<[" + it.next());
    while (it.hasNext()) {
      st.append(" , " + it.next());
    }

    st.append("] , " + freq + ">");

    return st.toString();
  }

  public String getAsLebel() {
    String s = "";
    ListIterator iter = episode.listIterator();
    while (iter.hasNext()) {
      // Names are joined with no separator.
      s = s + ((EventType) iter.next()).getName();
    }
    return s;
  }

  public int size() {
    return episode.size();
  }

  public boolean contains(SerialEpisode other) {

    int c = 0;
    if (other == null) {
      return false;
    }
    if (other.size() == 0) {
      return false;
    }

    if (this.size() < other.size()) {
      return false;
    }

    if (!episode.containsAll(other.episode)) {
      return false;
    }

    ListIterator otherIter = other.episode.listIterator();
    ListIterator iter = episode.listIterator();
    EventType evTyOther = (EventType) otherIter.next();
    EventType evTy = null;
    while (iter.hasNext()) {
      evTy = (EventType) iter.next();
      // Checks that the other episode's event types appear here in the same order, not necessarily
      // adjacent, matched by reference. So [A, B, C] contains [A, C] but not [C, A].
      if (evTy == evTyOther) {
        c++;
        if (c == other.size()) {
          break;
        }
        evTyOther = (EventType) otherIter.next();
      }
    }

    if (c == other.size()) {
      return true;
    }

    return false;
  }

  public LinkedList getAsList() {
    // Returns the internal list, so changes to it change this episode.
    return episode;
  }

}
