package fr.nornetor.injects.bus;

import com.squareup.otto.Bus;

/**
 * The app's event bus.
 */
public class AppBus extends Bus {
}
