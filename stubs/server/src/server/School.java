// The demo school of the server stand-in: its data and the answer of each endpoint.
package server;

final class School {
    /** The answer to a call, or null when no endpoint has that name. */
    static String answer(SchoolServer.Call call) throws Exception {
        switch (call.name) {
            default:
                return null;
        }
    }
}
