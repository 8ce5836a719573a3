/*
 * Declares an empty model class with no fields or methods.
 */
package app.note.model;

public class Attribute {
}
