/*
 * Represents one element's attribute name-value map, as built by the settings parser.
 */
package app.config.remote;

import java.util.HashMap;

public class AttributeBlock {
    public AttributeBlock(HashMap<String, String> att) {

    }
}
