package bus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The screens that are alive and may receive app events.
 */
public class BusManager {
    private static final BusManager INSTANCE = new BusManager();

    private final Set<Object> subscribers = Collections.newSetFromMap(new WeakHashMap<>());

    public static BusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
