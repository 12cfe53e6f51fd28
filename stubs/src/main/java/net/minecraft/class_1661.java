// Stand-in for Minecraft's PlayerInventory (the host, not served): a list of stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    public final List<class_1799> stacks = new ArrayList<>();

    public int method_18861(class_1792 item) {
        return stacks.stream().filter(s -> s.method_31574(item)).mapToInt(s -> s.count).sum();
    }
}
