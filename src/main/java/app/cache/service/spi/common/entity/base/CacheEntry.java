package app.cache.service.spi.common.entity.base;

/** An entry that the cache store keeps. */
public interface CacheEntry {
}
