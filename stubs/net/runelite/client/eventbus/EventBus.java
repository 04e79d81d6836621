// Stand-in for the game client's API: delivers each posted event to the @Subscribe methods that take its
// type, in the order they were registered; an exception in a subscriber is logged, not thrown.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventBus {
    private static final Logger log = Logger.getLogger(EventBus.class.getName());

    private record Subscriber(Object target, Method method) {
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // A method without exactly one parameter is skipped here; RuneLite's bus throws
                // instead.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method));
                }
            }
        }
    }

    public void unregister(Object target) {
        subscribers.removeIf(subscriber -> subscriber.target() == target);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            // Subtypes of the parameter type match too; RuneLite's bus looks subscribers up by the
            // event's exact class.
            if (!subscriber.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                subscriber.method().invoke(subscriber.target(), event);
            } catch (InvocationTargetException e) {
                log.log(Level.WARNING, "Subscriber " + subscriber.method() + " failed: " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
