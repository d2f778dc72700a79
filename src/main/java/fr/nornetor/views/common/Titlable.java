package fr.nornetor.views.common;

/**
 * A screen whose title goes into the activity's title.
 */
public interface Titlable {
    String getTitle();
}
