// Stand-in for Fabric API's key binding helper (the host, not served): adds the binding to the
// game options' key list, where key presses reach it.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    /**
     * No duplicate check here, while Fabric API throws when the same binding is registered twice.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        class_310.method_1551().field_1690.keys.add(binding);
        return binding;
    }
}
