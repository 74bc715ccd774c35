// XML pieces of the stand-in service's SOAP replies, in the shapes the app's parsers read.
package stubserver;

import java.util.List;
import java.util.Map;

public class X {

	public static String esc(Object v) {
		return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A text element; an empty value gives an empty element, which the app reads as anyType{}. */
	public static String el(String name, Object value) {
		String v = value == null ? "" : esc(value);
		return v.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + v + "</" + name + ">";
	}

	/** A complex element holding the given inner XML. */
	public static String obj(String name, String inner) {
		return "<" + name + ">" + inner + "</" + name + ">";
	}

	/** The row's columns as text elements, in the given order (all columns when none are given). */
	public static String fields(Map<String, String> row, String... names) {
		StringBuilder sb = new StringBuilder();
		if (names.length == 0) {
			for (Map.Entry<String, String> e : row.entrySet()) {
				sb.append(el(e.getKey(), e.getValue()));
			}
		}
		for (String n : names) {
			sb.append(el(n, row.get(n)));
		}
		return sb.toString();
	}

	/** A page reply (shape P): DataSource first, then PageIndex, PageSize and TotalRecordCount. */
	public static String page(String rowName, List<Map<String, String>> all, int pageIndex, int pageSize,
			String extra, String... names) {
		StringBuilder sb = new StringBuilder();
		int from = Math.max(0, pageIndex) * pageSize;
		for (int i = from; i < all.size() && i < from + pageSize; i++) {
			sb.append(obj(rowName, fields(all.get(i), names)));
		}
		return obj("DataSource", sb.toString()) + (extra == null ? "" : extra) + el("PageIndex", pageIndex)
				+ el("PageSize", pageSize) + el("TotalRecordCount", all.size());
	}

	/** An action result (ActionResult / OrderActionResult). */
	public static String result(boolean ok, String message) {
		return el("IsSucessed", ok) + el("Message", message);
	}
}
