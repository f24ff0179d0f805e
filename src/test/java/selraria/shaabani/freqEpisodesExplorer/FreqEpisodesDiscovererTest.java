/*
 * Runs FreqEpisodesDiscoverer.main the way the command line would: run writes an event sequence
 * into the directory named by the DATEN environment variable, calls main with type, window,
 * minimum support and file name, then parses the result file named type + "EpOf" + file name into
 * a map from episode to support. The tests compare such maps for the parallel, injective parallel,
 * serial and injective serial types. One test starts a separate JVM to observe the exit status
 * when the result file cannot be written, and one calls the input checks directly.
 */
package selraria.shaabani.freqEpisodesExplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Ruft das Programm wie auf der Kommandozeile auf; DATEN zeigt auf target/testdaten.
 */
public class FreqEpisodesDiscovererTest {

	/**
	 * Eight lines, each a number followed by the event types at that number.
	 */
	private static final String BEISPIEL =
		"1 A B\n2 C\n3 A\n4 B C\n5 A\n6 B\n7 C A\n8 B\n";

	/** Episode (bei parallelen Episoden sortiert) -> Support, aus der Ergebnis-Datei. */
	private static Map run(String type, String win, String minSup, String name, String seq)
			throws IOException {
		File dir = new File(System.getenv("DATEN"));
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), seq.getBytes());
		FreqEpisodesDiscoverer.main(new String[] {type, win, minSup, name});
		Map episodes = new HashMap();
		List lines = Files.readAllLines(new File(dir, type + "EpOf" + name).toPath());
		int count = 0;
		for (Object o : lines) {
			String line = (String) o;
			// Only lines starting with "<" are treated as episodes; any other line in the result
			// file is skipped.
			if (!line.startsWith("<")) continue;
			int end = line.lastIndexOf(" , ");
			// The first two characters and the one just before the last " , " are dropped, and the
			// rest is split on " , ". For example "<[A , B] , 9>" yields A and B with support 9.
			String[] evTypes = line.substring(2, end - 1).split(" , ");
			// Types ending in "p" are parallel, where order carries no meaning, so sorting gives
			// one key per episode.
			if (type.endsWith("p")) Arrays.sort(evTypes);
			episodes.put(String.join(",", evTypes), Integer.valueOf(line.substring(end + 3, line.length() - 1)));
			count++;
		}
		// A duplicate key would overwrite an earlier entry, leaving the map smaller than the
		// number of parsed lines.
		assertEquals("keine Episode doppelt", count, episodes.size());
		return episodes;
	}

	/**
	 * Takes alternating key and value arguments; the int values are boxed to Integer and so equal
	 * the Integer.valueOf values from run.
	 */
	private static Map expect(Object... pairs) {
		Map m = new HashMap();
		for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
		return m;
	}

	@Test
	public void parallelEpisodesCountRepeatedTypes() throws IOException {
		// Parallel episodes may repeat a type, as A,A, while the injective variant below returns
		// the same map without those entries.
		assertEquals(expect("A", 9, "B", 10, "C", 8, "A,B", 9, "A,C", 8, "B,C", 8, "A,B,C", 8,
							"A,A", 3, "A,A,B", 3, "A,A,C", 3, "A,A,B,C", 3),
					 run("p", "3", "0.2", "beispiel.txt", BEISPIEL));
	}

	@Test
	public void injectiveParallelEpisodes() throws IOException {
		assertEquals(expect("A", 9, "B", 10, "C", 8, "A,B", 9, "A,C", 8, "B,C", 8, "A,B,C", 8),
					 run("ip", "3", "0.2", "beispiel.txt", BEISPIEL));
	}

	@Test
	public void serialEpisodesKeepOrderAndNeedMoreThanThreshold() throws IOException {
		// 10 Fenster, (int)(0.2 * 10) = 2: [B , B] kommt in genau 2 Fenstern vor und fehlt
		assertEquals(expect("A", 9, "B", 10, "C", 8, "A,B", 6, "B,A", 5, "A,C", 5, "C,A", 4,
							"B,C", 4, "C,B", 4, "A,A", 3),
					 run("s", "3", "0.2", "beispiel.txt", BEISPIEL));
	}

	@Test
	public void serialEpisodesWithRepeatedTypeAfterAnotherType() throws IOException {
		// The second input has no event at 4, and B follows B directly, so B,B and A,B,B are
		// expected.
		assertEquals(expect("A", 6, "B", 8, "A,B", 4, "B,B", 4, "B,A", 1, "A,B,B", 2),
					 run("s", "3", "0.1", "wiederholt.txt", "1 A\n2 B\n3 B\n5 A\n6 B\n7 B\n"));
	}

	@Test
	public void injectiveSerialEpisodes() throws IOException {
		assertEquals(expect("A", 9, "B", 10, "C", 8, "A,B", 6, "B,A", 5, "A,C", 5, "C,A", 4,
							"B,C", 4, "C,B", 4),
					 run("is", "3", "0.2", "beispiel.txt", BEISPIEL));
	}

	@Test
	public void unwritableResultFileEndsWithError() throws Exception {
		File dir = new File(System.getenv("DATEN"));
		// A directory with the exact name of the result file makes writing that file fail.
		new File(dir, "pEpOfschreiben.txt").mkdirs();
		Files.write(new File(dir, "schreiben.txt").toPath(), BEISPIEL.getBytes());
		// Running in its own process with the same class path lets the test read an exit status of
		// 1 without the test JVM being affected.
		Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), FreqEpisodesDiscoverer.class.getName(),
			"p", "3", "0.2", "schreiben.txt").redirectErrorStream(true).start();
		// Standard error is merged into this stream and read to the end before waitFor, so a full
		// output pipe cannot block the child process.
		String out = new String(java.getInputStream().readAllBytes());
		assertEquals(1, java.waitFor());
		assertFalse(out, out.contains("gespeichert"));
	}

	@Test
	public void inputChecks() {
		// The upper case type "IS" is accepted.
		assertTrue(FreqEpisodesDiscoverer.checkType("IS"));
		assertFalse(FreqEpisodesDiscoverer.checkType("x"));
		assertTrue(FreqEpisodesDiscoverer.checkWin(1));
		assertFalse(FreqEpisodesDiscoverer.checkWin(0));
		// A minimum support of 0 passes, while 1 and negative values fail.
		assertTrue(FreqEpisodesDiscoverer.checkMinSup(0));
		assertFalse(FreqEpisodesDiscoverer.checkMinSup(1));
		assertFalse(FreqEpisodesDiscoverer.checkMinSup(-0.1));
		String path = System.getenv("DATEN");
		new File(path).mkdirs();
		// Both a missing file and a directory are rejected.
		assertFalse(FreqEpisodesDiscoverer.checkFile(new File(path, "fehlt.txt"), path));
		assertFalse(FreqEpisodesDiscoverer.checkFile(new File(path), path));
	}
}
