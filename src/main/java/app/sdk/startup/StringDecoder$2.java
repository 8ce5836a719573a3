/*
 * Empty implementation of the marker interface StringDecoder.AdBridge, adding no members.
 */
package app.sdk.startup;

public class StringDecoder$2 implements StringDecoder.AdBridge {
}
