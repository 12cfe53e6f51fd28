// Stand-in for Minecraft's CyclingButtonWidget (the host, not served): a press moves to the next
// value and tells the callback.
package net.minecraft;

import java.util.List;

public class class_5676<T> extends class_339 {
    private final List<T> values;
    private final class_5679<T> callback;
    private int index;

    private class_5676(int x, int y, int width, int height, class_2561 message, List<T> values, T initial, class_5679<T> callback) {
        super(x, y, width, height, message);
        this.values = values;
        this.callback = callback;
        this.index = values.indexOf(initial);
    }

    public static class_5677<Boolean> method_32613(boolean initial) {
        return new class_5677<>(List.of(Boolean.TRUE, Boolean.FALSE), initial);
    }

    @Override
    protected void onPress() {
        // Always steps forward; Minecraft steps back when Shift is held.
        index = (index + 1) % values.size();
        // The label keeps the initial value after a press; Minecraft's rewrites it to the new
        // value.
        callback.onValueChange(this, values.get(index));
    }

    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class class_5677<T> {
        private final List<T> values;
        private final T initial;

        class_5677(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        // The label is the option text followed by the value, as in "Sound: ON".
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5679<T> callback) {
            class_2561 label = class_2561.method_43470(optionText.getString() + ": " + (Boolean.TRUE.equals(initial) ? "ON" : "OFF"));
            return new class_5676<>(x, y, width, height, label, values, initial, callback);
        }
    }
}
