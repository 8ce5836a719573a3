/*
 * An empty marker interface that declares no methods.
 */
package app.lifecycle.share.event.module.data.model;

public interface BaseModel {
}
