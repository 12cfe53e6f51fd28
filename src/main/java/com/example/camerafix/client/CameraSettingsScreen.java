/*
 * Builds a settings screen with a single column of 200-by-20 widgets, placed 24 pixels apart.
 * These widgets edit CameraSettings fields directly and save after every change. A left click on a
 * numeric row raises its value through makeAdjustButton. A right click is caught in method_25402,
 * which finds the hovered button, picks the field from the start of its label, lowers it, and
 * rebuilds the label with updateTextFor. Both click paths therefore rely on each label prefix
 * staying unique and unchanged.
 */
package com.example.camerafix.client;

import com.example.camerafix.CameraSettings;

import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import org.lwjgl.glfw.GLFW;

public class CameraSettingsScreen extends class_437 {
    /**
     * Set in method_25426 and drawn in method_25394 above the first row; it repeats the text given
     * to super.
     */
    private class_2561 titleText;

    public CameraSettingsScreen() {
        super(class_2561.method_43470("Third Person Camera Preset 2"));
    }

    @Override
    protected void method_25426() {
        titleText = class_2561.method_43470("Third Person Camera Preset 2");

        // The column starts 80 pixels above the vertical middle, and the title is drawn 100 above
        // it. With twelve rows, the last one (Done) sits at middle plus 184.
        int y = this.field_22790 / 2 - 80;
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
                () -> class_2561.method_43470("X Offset: " + format(CameraSettings.offsetX) + " Blocks"), d -> {
            // clamp keeps offsets between -8 and 8 blocks; for example, 7.9 plus a 0.5 step gives
            // 8.0, not 8.4.
            CameraSettings.offsetX = clamp(CameraSettings.offsetX + d);
            CameraSettings.save();
        }));
        y += 24;
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
                () -> class_2561.method_43470("Y Offset: " + format(CameraSettings.offsetY) + " Blocks"), d -> {
            CameraSettings.offsetY = clamp(CameraSettings.offsetY + d);
            CameraSettings.save();
        }));
        y += 24;
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
                () -> class_2561.method_43470("Z Offset: " + format(CameraSettings.offsetZ) + " Blocks"), d -> {
            CameraSettings.offsetZ = clamp(CameraSettings.offsetZ + d);
            CameraSettings.save();
        }));
        y += 24;
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
            () -> class_2561.method_43470("X Rotation: " + format(CameraSettings.xRotationDegrees) + "°"), d -> {
            // clampDegrees limits this field to -45 to 45, matching what the right-click path
            // uses.
            CameraSettings.xRotationDegrees = clampDegrees(CameraSettings.xRotationDegrees + d);
            CameraSettings.save();
        }));
        y += 24;
        // Outline RGBA buttons
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
                () -> class_2561.method_43470("Outline R: " + format01(CameraSettings.outlineR)), d -> {
            // The outline rows choose their own step, 0.1 when method_25442 is true and 0.05
            // otherwise, and clamp01 stops each component at 1; for example, 0.98 + 0.05 becomes
            // 1.0.
            CameraSettings.outlineR = clamp01(CameraSettings.outlineR + (method_25442() ? 0.1 : 0.05));
            CameraSettings.save();
        }));
        y += 24;
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
                () -> class_2561.method_43470("Outline G: " + format01(CameraSettings.outlineG)), d -> {
            CameraSettings.outlineG = clamp01(CameraSettings.outlineG + (method_25442() ? 0.1 : 0.05));
            CameraSettings.save();
        }));
        y += 24;
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
                () -> class_2561.method_43470("Outline B: " + format01(CameraSettings.outlineB)), d -> {
            CameraSettings.outlineB = clamp01(CameraSettings.outlineB + (method_25442() ? 0.1 : 0.05));
            CameraSettings.save();
        }));
        y += 24;
        this.method_37063(makeAdjustButton(this.field_22789 / 2 - 100, y, 200, 20,
                () -> class_2561.method_43470("Outline A: " + format01(CameraSettings.outlineA)), d -> {
            CameraSettings.outlineA = clamp01(CameraSettings.outlineA + (method_25442() ? 0.1 : 0.05));
            CameraSettings.save();
        }));
        y += 24;
        // The builder would add its own ON/OFF after the label, so the label is set again after it,
        // and the toggle callback relabels the button itself, because the label text embeds the value.
        this.method_37063(class_5676.method_32613(CameraSettings.invert)
                .method_32617(this.field_22789 / 2 - 100, y, 200, 20, class_2561.method_43470("Invert: " + CameraSettings.invert),
                        (button, value) -> {
                            CameraSettings.invert = value;
                            CameraSettings.save();
                            button.method_25355(class_2561.method_43470("Invert: " + value));
                        })).method_25355(class_2561.method_43470("Invert: " + CameraSettings.invert));

        y += 24;
        this.method_37063(class_5676.method_32613(CameraSettings.hideGui)
                .method_32617(this.field_22789 / 2 - 100, y, 200, 20, class_2561.method_43470("Hide GUI: " + CameraSettings.hideGui),
                        (button, value) -> {
                            CameraSettings.hideGui = value;
                            // As well as being stored in the setting, the value is copied into
                            // field_1842 of the client's field_1690; Reset writes false there to
                            // match.
                            class_310.method_1551().field_1690.field_1842 = value;
                            CameraSettings.save();
                            button.method_25355(class_2561.method_43470("Hide GUI: " + value));
                        })).method_25355(class_2561.method_43470("Hide GUI: " + CameraSettings.hideGui));

        y += 24;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), b -> {
            // reset saves the defaults itself, and field_1842 is then cleared so it stays in step
            // with hideGui becoming false.
            CameraSettings.reset();
            class_310.method_1551().field_1690.field_1842 = false;
            this.method_41843();
        }).method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431());

        y += 24;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> {
            CameraSettings.save();
            this.method_25419();
        }).method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431());
    }

    /**
     * The label is taken from the supplier once when the button is built and again after each
     * click, so it always shows the value after the change. The step is 0.5 when method_25442 is
     * true and 0.1 otherwise, and it is always passed to applyDelta as a positive delta.
     */
    private class_4185 makeAdjustButton(int x, int y, int w, int h, Supplier<class_2561> labelSupplier,
            DoubleConsumer applyDelta) {
        return class_4185.method_46430(labelSupplier.get(), b -> {
            double step = method_25442() ? 0.5 : 0.1;
            applyDelta.accept(step);
            b.method_25355(labelSupplier.get());
        }).method_46434(x, y, w, h).method_46431();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the right button is handled here; other buttons go to super. The first hovered
        // button found in method_25396 is used. A hovered Reset or Done button matches no prefix,
        // so no field changes, but the file is still saved and the click is consumed.
        boolean rightClick = button == GLFW.GLFW_MOUSE_BUTTON_RIGHT;
        if (rightClick) {
            for (class_364 e : this.method_25396()) {
                if (e instanceof class_4185 bw && bw.method_25405(mouseX, mouseY)) {
                    class_2561 msg = bw.method_25369();
                    // Mirrors the left-click steps with a negative sign; for example, an X Offset
                    // of -7.95 with a -0.1 step is clamped to -8.0. The outline rows use -0.1 or
                    // -0.05 instead.
                    double step = method_25442() ? -0.5 : -0.1;
                    if (msg.getString().startsWith("X Offset")) {
                        CameraSettings.offsetX = clamp(CameraSettings.offsetX + step);
                    } else if (msg.getString().startsWith("Y Offset")) {
                        CameraSettings.offsetY = clamp(CameraSettings.offsetY + step);
                    } else if (msg.getString().startsWith("Z Offset")) {
                        CameraSettings.offsetZ = clamp(CameraSettings.offsetZ + step);
                    } else if (msg.getString().startsWith("X Rotation")) {
                        CameraSettings.xRotationDegrees = clampDegrees(CameraSettings.xRotationDegrees + step);
                    } else if (msg.getString().startsWith("Outline R")) {
                        CameraSettings.outlineR = clamp01(CameraSettings.outlineR + (method_25442() ? -0.1 : -0.05));
                    } else if (msg.getString().startsWith("Outline G")) {
                        CameraSettings.outlineG = clamp01(CameraSettings.outlineG + (method_25442() ? -0.1 : -0.05));
                    } else if (msg.getString().startsWith("Outline B")) {
                        CameraSettings.outlineB = clamp01(CameraSettings.outlineB + (method_25442() ? -0.1 : -0.05));
                    } else if (msg.getString().startsWith("Outline A")) {
                        CameraSettings.outlineA = clamp01(CameraSettings.outlineA + (method_25442() ? -0.1 : -0.05));
                    }
                    CameraSettings.save();
                    // The new label is built from the old label's prefix, because this path has no
                    // access to the label supplier used for left clicks.
                    bw.method_25355(class_2561.method_43470(updateTextFor(msg.getString())));
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Each prefix and format here must match the suppliers in method_25426, or a right click would
     * change the wording of a label. Text with no known prefix is returned unchanged.
     */
    private String updateTextFor(String existing) {
        if (existing.startsWith("X Offset"))
            return "X Offset: " + format(CameraSettings.offsetX) + " Blocks";
        if (existing.startsWith("Y Offset"))
            return "Y Offset: " + format(CameraSettings.offsetY) + " Blocks";
        if (existing.startsWith("Z Offset"))
            return "Z Offset: " + format(CameraSettings.offsetZ) + " Blocks";
        if (existing.startsWith("X Rotation"))
            return "X Rotation: " + format(CameraSettings.xRotationDegrees) + "°";
        if (existing.startsWith("Outline R"))
            return "Outline R: " + format01(CameraSettings.outlineR);
        if (existing.startsWith("Outline G"))
            return "Outline G: " + format01(CameraSettings.outlineG);
        if (existing.startsWith("Outline B"))
            return "Outline B: " + format01(CameraSettings.outlineB);
        if (existing.startsWith("Outline A"))
            return "Outline A: " + format01(CameraSettings.outlineA);
        return existing;
    }

    /**
     * Uses the default locale, so the decimal separator can vary; only the label prefix is
     * matched, so this does not affect the right-click lookup.
     */
    private String format(double v) {
        return String.format("%.1f", v);
    }

    private double clamp(double v) { final double min = -8.0, max = 8.0; return Math.max(min, Math.min(max, v)); }
    private double clampDegrees(double v) { final double min = -45.0, max = 45.0; return Math.max(min, Math.min(max, v)); }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        // Super draws the background and the widgets, then the title goes on top.
        super.method_25394(drawContext, mouseX, mouseY, delta);
        drawContext.method_27534(this.field_22793, titleText, this.field_22789 / 2, this.field_22790 / 2 - 100,
                0xFFFFFF);
    }

    /**
     * Keeps an outline component between 0 and 1, in both click directions.
     */
    private double clamp01(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }

    /**
     * Two decimals keep the 0.05 steps visible, for example 0.85 instead of a value rounded to one
     * place.
     */
    private String format01(double v) {
        return String.format("%.2f", v);
    }
}
