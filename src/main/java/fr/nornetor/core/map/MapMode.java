/*
 * The two modes a map can work in: online or offline.
 */
package fr.nornetor.core.map;

public enum MapMode {
    Online, Offline
}
