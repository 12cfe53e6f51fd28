// Stand-in for Fabric API's world render context (the host, not served); the mod reads nothing
// from it.
package net.fabricmc.fabric.api.client.rendering.v1;

/**
 * Empty here, unlike Fabric API's context, which exposes the camera, world and matrices.
 */
public interface WorldRenderContext {
}
