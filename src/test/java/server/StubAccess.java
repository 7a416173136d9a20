package server;

/** Test access to the stand-in's state where no endpoint changes it. */
public final class StubAccess {
    private StubAccess() { }

    public static void remove(StubServer s, String key) {
        synchronized (s) {
            s.db.remove(key);
        }
    }
}
