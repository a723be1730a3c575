// Server stand-in: one area of the app's calls. StubServer.APIS holds one instance per area.
package cn.brisanix.server;

public interface Api {
	/** Adds the area's calls: s.route("login", handler), the name being the path after "/". */
	void register(StubServer s);

	/** Answers one call with a Map (sent as JSON; every value as a string, null as "") or Request.page / Request.image. */
	interface Handler {
		Object handle(Request r) throws Exception;
	}
}
