// Stand-in service methods: accounts, registration, my info, update check.
package stubserver;

public class Accounts {

	static void register(final StubServer s) {
		// ICheck.GetAppID: the download URL of the published app package
		s.on("GetAppID", p -> X.esc(s.getAppUrl()));
	}
}
