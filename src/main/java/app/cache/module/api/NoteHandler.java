/*
 * Single-method callback that applies an Attribute to a Note.
 */
package app.cache.module.api;

import app.note.model.Attribute;
import app.note.model.Note;

public interface NoteHandler {

    void apply(Note note, Attribute delegate);

}
