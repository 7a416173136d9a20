package server;

/** Test access to the stand-in's state where no endpoint changes it. */
public final class StubAccess {
    private StubAccess() { }

    public static void remove(StubServer s, String key) {
        synchronized (s) {
            s.db.remove(key);
        }
    }

    public static void setOrder(StubServer s, int id, String key, String value) {
        synchronized (s) {
            StubServer.find(s.db.getAsJsonArray("orders"), id).addProperty(key, value);
        }
    }
}
