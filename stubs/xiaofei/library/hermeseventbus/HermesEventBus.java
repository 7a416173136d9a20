package xiaofei.library.hermeseventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HermesEventBus (xiaofei.library:hermes-eventbus, not served by Maven Central): the
 * app runs in one process, so the bus hands everything on to greenrobot's EventBus.getDefault().
 * As in the library, posted events wait until init(Context) has been called.
 */
public class HermesEventBus {
    private static final HermesEventBus INSTANCE = new HermesEventBus();

    private final EventBus eventBus = EventBus.getDefault();
    private List<Object> pending = new ArrayList<>();

    public static HermesEventBus getDefault() {
        return INSTANCE;
    }

    public void init(Context context) {
        List<Object> waiting;
        synchronized (this) {
            waiting = pending;
            pending = null;
        }
        if (waiting != null) {
            for (Object event : waiting) {
                eventBus.post(event);
            }
        }
    }

    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return eventBus.isRegistered(subscriber);
    }

    public void post(Object event) {
        synchronized (this) {
            if (pending != null) {
                pending.add(event);
                return;
            }
        }
        eventBus.post(event);
    }
}
