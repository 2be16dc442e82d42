/*
 * Fluent builder that keeps (name, value) items in the order add is called, duplicates included,
 * and hands out read-only snapshots.
 */
package com.zensatia.ads.mediation.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provider names in schedule order, each with its value.
 */
public class AdScheduleBuilder {
    public static class Item {
        public final String name;
        public final int value;

        Item(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    private final List<Item> m_items = new ArrayList<>();

    public AdScheduleBuilder add(String name, int value) {
        m_items.add(new Item(name, value));
        return this;
    }

    public List<Item> build() {
        // Copying before wrapping means later add calls do not change a list already built.
        return Collections.unmodifiableList(new ArrayList<>(m_items));
    }
}
