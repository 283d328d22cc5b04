package app.home;

import java.util.HashMap;
import java.util.Map;

/**
 * A MapSource whose map is made on the first read and kept; unlike MapSource.EMPTY's, it can be
 * written to.
 */
public final class LazyMapSource implements MapSource {
    /**
     * Null until the first getValues call.
     */
    private Map values;

    /**
     * Instances are made only through Builder.
     */
    private LazyMapSource() {
    }

    /**
     * Synchronized so that two first reads on different threads end up with the same map.
     */
    @Override
    public synchronized Map getValues() {
        if (values == null) {
            values = new HashMap();
        }
        return values;
    }

    public static final class Builder {
        public LazyMapSource build() {
            return new LazyMapSource();
        }
    }
}
