// Stand-in for Minecraft's Items (the host, not served): the items the mod names.
package net.minecraft;

/**
 * Holds only these twelve items, unlike Minecraft's Items, which declares every item in the game.
 */
public class class_1802 {
    public static final class_1792 field_8107 = new class_1792("arrow");
    public static final class_1792 field_8102 = new class_1792("bow");
    public static final class_1792 field_8399 = new class_1792("crossbow");
    public static final class_1792 field_8547 = new class_1792("trident");
    public static final class_1792 field_8543 = new class_1792("snowball");
    public static final class_1792 field_8803 = new class_1792("egg");
    public static final class_1792 field_8634 = new class_1792("ender_pearl");
    public static final class_1792 field_8814 = new class_1792("fire_charge");
    public static final class_1792 field_8287 = new class_1792("experience_bottle");
    public static final class_1792 field_8378 = new class_1792("throwable potion");
    public static final class_1792 field_8436 = new class_1792("splash_potion");
    public static final class_1792 field_49098 = new class_1792("wind_charge");
}
