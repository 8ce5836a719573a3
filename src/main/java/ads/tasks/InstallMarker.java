/*
 * Empty marker interface in the task package; it declares no members.
 */
package ads.tasks;

public interface InstallMarker {}
