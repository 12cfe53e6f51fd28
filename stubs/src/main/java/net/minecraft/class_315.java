// Stand-in for Minecraft's GameOptions (the host, not served).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_315 {
    public boolean field_1842;
    /**
     * A list here, while Minecraft's GameOptions holds its bindings in an array.
     */
    public final List<class_304> keys = new ArrayList<>();
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
