package x.project.IJewel.Ass;

import java.util.regex.Pattern;

public class xRegEx {
	static final String TAG = "xRegEx ";

	// http:// 或 https:// 开头, 不含空白
	private static final Pattern m_PatternURL = Pattern.compile("^https?://[^\\s/]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

	/**
	 * True when the value is an http(s) URL the image download can open; null, "" and image ids
	 * give false.
	 */
	public static boolean MatchURL(String p_strURL) {
		if (p_strURL == null) {
			return false;
		}
		return m_PatternURL.matcher(p_strURL).matches();
	}
}
