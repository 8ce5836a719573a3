/*
 * Declares an empty class with no state or behaviour of its own.
 */
package app.note.model;

public class Note {
}
