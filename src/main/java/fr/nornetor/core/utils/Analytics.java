package fr.nornetor.core.utils;

import com.github.mathieudebrito.utils.Logs;

/**
 * Records what the user looks at. It stands in for an analytics service, which is not rebuilt here:
 * views are logged.
 */
public class Analytics {

    public void view(String name) {
        Logs.info(this, "view: " + name);
    }
}
