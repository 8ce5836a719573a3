/*
 * An empty marker interface that declares no methods.
 */
package app.cache.service.spi.common.util;

public interface JsonUtils {
}
