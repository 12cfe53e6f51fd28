// Stand-in for Minecraft's TagKey (the host, not served).
package net.minecraft;

public class class_6862 {
}
