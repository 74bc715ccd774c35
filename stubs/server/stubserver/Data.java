// Stand-in service data: the tables of stubs/server/data/*.txt, kept in memory and changed by the calls.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * File format: "[Table]" starts a table; its next line names the columns, separated by tabs; each following
 * non-empty line is a row, tab separated ("-" for an empty value). Lines starting with "#" are comments.
 */
public class Data {

	private final Map<String, List<Map<String, String>>> m_Tables = new TreeMap<String, List<Map<String, String>>>();

	public static Data load(File dir) throws Exception {
		Data d = new Data();
		File[] files = dir.listFiles((f, n) -> n.endsWith(".txt"));
		Arrays.sort(files);
		for (File f : files) {
			List<Map<String, String>> rows = null;
			String[] cols = null;
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[")) {
					rows = d.table(line.substring(1, line.indexOf(']')));
					cols = null;
				} else if (cols == null) {
					cols = line.split("\t");
				} else {
					String[] v = line.split("\t", -1);
					Map<String, String> r = new LinkedHashMap<String, String>();
					for (int i = 0; i < cols.length; i++) {
						r.put(cols[i], i < v.length && !"-".equals(v[i]) ? v[i] : "");
					}
					rows.add(r);
				}
			}
		}
		return d;
	}

	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = m_Tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			m_Tables.put(name, t);
		}
		return t;
	}

	/** The first row of the table whose column equals the value, or null. */
	public synchronized Map<String, String> find(String table, String col, String value) {
		for (Map<String, String> r : table(table)) {
			if (r.get(col) != null && r.get(col).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** The rows of the table whose column equals the value. */
	public synchronized List<Map<String, String>> all(String table, String col, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : table(table)) {
			if (r.get(col) != null && r.get(col).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** One more than the largest numeric Id of the table. */
	public synchronized int nextId(String table) {
		int max = 0;
		for (Map<String, String> r : table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(r.get("Id")));
			} catch (Exception e) {
			}
		}
		return max + 1;
	}
}
