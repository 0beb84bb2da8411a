/*
 * Holder for a possibly null value: get throws NoSuchElementException when empty, while
 * getNullableValue returns it unchecked.
 */
package org.cocos2dx.javascript.impanel.util;

import java.util.NoSuchElementException;

public class Optional<M> {

    /**
     * Null here is the only meaning of empty.
     */
    private final M optionalData;

    public Optional(M optionalData) {
        this.optionalData = optionalData;
    }

    public M get() {
        if (optionalData == null) {
            throw new NoSuchElementException("No value present");
        }
        return optionalData;
    }

    public boolean isEmpty() {
        return optionalData == null;
    }

    public M getNullableValue() {
        return optionalData;
    }
}
