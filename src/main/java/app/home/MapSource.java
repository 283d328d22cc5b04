package app.home;

import java.util.Collections;
import java.util.Map;

public interface MapSource {
    /**
     * Its map comes from Collections.emptyMap, which is immutable, so callers must not modify it.
     */
    MapSource EMPTY = new MapSource() {
        @Override
        public Map getValues() {
            return Collections.emptyMap();
        }
    };

    MapSource DEFAULT = new LazyMapSource.Builder().build();

    Map getValues();
}
