/*
 * Records every event posted on the default EventBus from the moment listen registers the
 * recorder. onEvent takes Object, so each posted event is kept. got then reports whether any event
 * of a given type has been seen.
 */
package com.quadavan.movietv.comment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** Records the events the app posts on its bus. */
public class Events {
    /**
     * A copy-on-write list lets got iterate while the bus is still adding events.
     */
    final List<Object> posted = new CopyOnWriteArrayList<>();

    public static Events listen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    public void onEvent(Object event) {
        posted.add(event);
    }

    public boolean got(Class<?> type) {
        for (Object o : posted) if (type.isInstance(o)) return true;
        return false;
    }
}
