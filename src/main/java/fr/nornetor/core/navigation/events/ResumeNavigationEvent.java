/*
 * A marker event with no fields; subscribers match on its class alone.
 */
package fr.nornetor.core.navigation.events;

public class ResumeNavigationEvent {
}
