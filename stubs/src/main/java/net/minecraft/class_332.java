// Stand-in for Minecraft's DrawContext (the host, not served): records the text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> texts = new ArrayList<>();
    boolean blurred;

    /**
     * Only records the string; Minecraft's method draws it centred with a shadow.
     */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        texts.add(text.getString());
    }
}
