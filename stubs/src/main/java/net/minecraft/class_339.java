// Stand-in for Minecraft's ClickableWidget (the host, not served): a labelled rectangle that a
// left click presses.
package net.minecraft;

public abstract class class_339 implements class_364 {
    private final int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    protected abstract void onPress();

    public void method_25355(class_2561 message) { this.message = message; }
    public class_2561 method_25369() { return message; }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No active or visible check and no click sound here, unlike Minecraft's widget, which
        // ignores clicks on inactive or hidden widgets and plays a sound on press.
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        onPress();
        return true;
    }

    void render(class_332 context, class_327 textRenderer) {
        context.method_27534(textRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
