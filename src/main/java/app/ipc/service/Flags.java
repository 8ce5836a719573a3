/*
 * Holds two public static booleans, both starting false, shared across the process.
 */
package app.ipc.service;

public class Flags {
    public static boolean initialized = false;
    public static boolean loaded = false;
}
