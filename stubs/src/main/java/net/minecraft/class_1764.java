// Stand-in for Minecraft's CrossbowItem (the host, not served).
package net.minecraft;

public class class_1764 {
    public static boolean method_7781(class_1799 stack) {
        return stack.method_31574(class_1802.field_8399) && stack.charged;
    }
}
