// Stand-in for Minecraft's TextRenderer (the host, not served).
package net.minecraft;

/**
 * Empty, unlike Minecraft's text renderer, which measures and draws text.
 */
public class class_327 {
}
