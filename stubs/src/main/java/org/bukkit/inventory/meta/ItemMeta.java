// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

public class ItemMeta {
    private final String nbt;

    public ItemMeta(String nbt) {
        this.nbt = nbt;
    }

    /**
     * Returns constructor text verbatim.
     */
    public String getAsString() {
        return nbt;
    }
}
