/*
 * Service implementation of JsonUtils that declares no members of its own.
 */
package app.cache.module.core;

import com.razerdp.annotations.modules.ServiceImpl;

import app.cache.service.spi.common.util.JsonUtils;

@ServiceImpl
public class EmptyStub implements JsonUtils {

}
