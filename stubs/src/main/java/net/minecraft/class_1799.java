// Stand-in for Minecraft's ItemStack (the host, not served); charged is the crossbow's state.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    final class_1792 item;
    final int count;
    public boolean charged;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_31574(class_1792 item) {
        return count > 0 && this.item == item;
    }
}
