/*
 * Holder subclass carrying a key fixed once at construction.
 */
package app.keyed;

import app.holder.Holder;

public abstract class KeyedHolder<Key, Item> extends Holder<Item> {

    public final Key key;

    public KeyedHolder(final Key key) {
        this.key = key;
    }

    public Key getKey() {
        return key;
    }
}
