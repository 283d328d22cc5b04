package app.home;

import java.util.Map;

/**
 * This has the same method as MapSource, but neither type extends the other.
 */
public interface MapProvider {
    Map getValues();
}
