// Forge stand-in
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void acceptConfig(CommentedConfig data) {
        config = data;
        for (ConfigValue<?> value : values) {
            Object stored = data.get(value.path);
            if (stored != null && value.valid.test(stored)) value.value = stored;
        }
    }

    public void save() {
        if (config == null) return;
        for (ConfigValue<?> value : values) config.set(value.path, value.value);
        if (config instanceof FileConfig file) file.save();
    }

    public static class ConfigValue<T> {
        private final String path;
        private final Predicate<Object> valid;
        private Object value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.value = defaultValue;
            this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        public T get() { return (T) value; }

        /**
         * Only the held value changes until save copies it into the config, while Forge's set
         * writes the config at once.
         */
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        /**
         * The text is dropped, so nothing is written beside the value as Forge does.
         */
        public Builder comment(String comment) { return this; }

        public Builder push(String path) {
            section.add(path);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        private String path(String name) { return String.join(".", section) + (section.isEmpty() ? "" : ".") + name; }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }
}
