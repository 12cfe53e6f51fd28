// Stand-in for Minecraft's Screen (the host, not served): widgets in a list, clicks handed to the
// widget under the cursor, text drawn through the context.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 implements class_364 {
    protected class_310 client;
    protected class_327 field_22793;
    public int field_22789, field_22790;
    private final List<class_364> children = new ArrayList<>();

    // The title is drawn by the screen itself.
    protected class_437(class_2561 title) {
    }

    final void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected final void method_41843() {
        children.clear();
        method_25426();
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The child that takes the click is not focused or set dragging, as Minecraft's parent
        // element does.
        for (class_364 child : children) if (child.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }

    public void method_25419() {
        client.method_1507(null);
    }

    // Blurs the world behind the screen, which can be done once a frame, and paints over what was
    // drawn before.
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        if (context.blurred) throw new IllegalStateException("The background was already blurred this frame");
        context.blurred = true;
        context.texts.clear();
    }

    // The background, then the widgets.
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : children) if (child instanceof class_339 widget) widget.render(context, field_22793);
    }

    public static boolean method_25442() {
        class_310 client = class_310.method_1551();
        return client.isKeyHeld(GLFW.GLFW_KEY_LEFT_SHIFT) || client.isKeyHeld(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }
}
