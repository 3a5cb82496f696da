package com.miratra;

/**
 * The kind of a field: a nested message, or any other (scalar) value.
 */
public enum FieldKind {
    SCALAR, MESSAGE
}
