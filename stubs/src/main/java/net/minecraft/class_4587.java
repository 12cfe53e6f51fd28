// Stand-in for Minecraft's MatrixStack (the host, not served); nothing is transformed.
package net.minecraft;

public class class_4587 {
}
