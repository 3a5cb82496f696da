package com.miratra;

/**
 * Details about a field: its kind and its number.
 */
public final class FieldInfo {
    private final FieldKind kind;
    private final int number;

    public FieldInfo(final FieldKind kind, final int number) {
        this.kind = kind;
        this.number = number;
    }

    public FieldKind getKind() {
        return kind;
    }

    public int getNumber() {
        return number;
    }
}
