// Stand-in for Minecraft's Window (the host, not served): a real GLFW window, on X11 when a
// display exists, else on GLFW's null platform (no display; every button reads released).
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    public final int scaledWidth = 960, scaledHeight = 540;
    private final long handle;

    class_1041() {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, System.getenv("DISPLAY") != null ? GLFW.GLFW_PLATFORM_X11 : GLFW.GLFW_PLATFORM_NULL);
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start");
        GLFW.glfwDefaultWindowHints();
        // No graphics context is created here, unlike Minecraft's window, which opens an OpenGL
        // one.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(scaledWidth * 2, scaledHeight * 2, "Minecraft", 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not open a window");
    }

    public long method_4490() {
        return handle;
    }

    void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
