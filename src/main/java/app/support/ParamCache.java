package app.support;

import java.util.HashMap;

/**
 * Has no fields, so every instance is equivalent.
 */
public class ParamCache {

    public ParamCache() {
        // The map is created but not kept.
        new HashMap<>();
    }
}
