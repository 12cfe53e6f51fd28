// Stand-in for Fabric API's world render events (the host, not served).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/**
 * Only LAST here; Fabric API offers more render stages.
 */
public final class WorldRenderEvents {
    public static final Event<Last> LAST = new Event<>(listeners -> context -> {
        for (Last listener : listeners) listener.onLast(context);
    });

    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
