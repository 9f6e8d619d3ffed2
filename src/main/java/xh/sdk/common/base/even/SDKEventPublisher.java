/*
 * Dispatches numbered SDK events to receivers by reflection. Receivers add themselves through
 * register when constructed, and the publisher keeps them as weak references, dropping cleared
 * ones as it meets them during publish. Each publish scans a receiver's own declared methods for a
 * matching Subscribe number whose parameter list accepts the published arguments, then invokes it
 * synchronously.
 */
package xh.sdk.common.base.even;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xh.sdk.common.base.XhLogger;

/**
 * Delivers an event to each live receiver's {@link Subscribe} methods whose event number and
 * parameters fit what is published, on the publishing thread.
 */
public class SDKEventPublisher {
    /**
     * A copy-on-write list lets publish iterate a snapshot while it removes cleared entries or
     * another thread registers.
     */
    private final List<WeakReference<SDKEventReceiver>> mReceivers = new CopyOnWriteArrayList<>();

    private SDKEventPublisher() {
    }

    public static SDKEventPublisher getInstance() {
        return InnerHolder.sInstance;
    }

    void register(SDKEventReceiver receiver) {
        mReceivers.add(new WeakReference<>(receiver));
    }

    public void publish(int event, Object... args) {
        for (WeakReference<SDKEventReceiver> ref : mReceivers) {
            SDKEventReceiver receiver = ref.get();
            if (receiver == null) {
                mReceivers.remove(ref);
                continue;
            }
            // getDeclaredMethods sees only methods declared on the receiver's own class, so a
            // Subscribe method inherited from a superclass is not called; the order among methods
            // is not fixed.
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event || !fits(method.getParameterTypes(), args)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    // An exception from one handler is logged with its cause and does not stop
                    // delivery to the remaining methods and receivers.
                    method.invoke(receiver, args);
                } catch (Exception e) {
                    XhLogger.e("event " + event + " " + method.getName() + ": " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }
    }

    /**
     * Example: arguments (activity, "sku") fit (Activity, String); a null argument fits any
     * reference parameter but no primitive one; an Integer fits an int parameter through box.
     */
    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (args[i] == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (!box(type).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static class InnerHolder {
        private static final SDKEventPublisher sInstance = new SDKEventPublisher();
    }
}
