package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** An app session by name (INSTANCES, under LOCK) with the listeners told when the app goes to the background. */
public final class AppSession {
    public static final Object LOCK = new Object();
    public static final Map<String, AppSession> INSTANCES = new HashMap<>();
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final List<BackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    public final AtomicReference<BackgroundController> controller = new AtomicReference<>();
}
