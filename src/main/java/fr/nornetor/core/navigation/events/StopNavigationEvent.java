/*
 * An empty bus event; only its type carries meaning to subscribers.
 */
package fr.nornetor.core.navigation.events;

public class StopNavigationEvent {
}
