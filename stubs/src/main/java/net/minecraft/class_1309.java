// Stand-in for Minecraft's LivingEntity (the host, not served), also the living mob of the
// stand-in world: it holds a stack in each hand.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1799 mainHand = class_1799.EMPTY;
    public class_1799 offHand = class_1799.EMPTY;

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }
}
