package com.miratra;

/**
 * Describes an extension: the message type it extends, its default value and its field details.
 */
public final class ExtensionDescriptor {
    /**
     * All three fields, plus containingDefault below, are final and set only by the private
     * constructor.
     */
    final Object defaultValue;
    final DefaultMessage messageDefault;
    final FieldInfo fieldInfo;

    /**
     * Create the descriptor
     *
     * @param containingType    default instance of the type the extension belongs to
     * @param defaultValue      the default value of the extension
     * @param messageDefault    default instance of the message type, required when the field kind is
     *                          {@link FieldKind#MESSAGE}
     * @param fieldInfo         details about the field
     */
    private ExtensionDescriptor(final DefaultMessage containingType,
				final Object defaultValue,
                                final DefaultMessage messageDefault,
                                final FieldInfo fieldInfo) {

        // The containing type must be present for every kind of field. It is checked before
        // fieldInfo is read.
        if (containingType == null) {
            throw new IllegalArgumentException("Null containingTypeDefaultInstance");
        }

        // Only a MESSAGE field must carry a default instance of its message type. For other kinds
        // messageDefault may be null.
        if (fieldInfo.getKind() == FieldKind.MESSAGE && messageDefault == null) {
            throw new IllegalArgumentException("Null messageDefaultInstance");
        }

        this.containingDefault = containingType;
        this.defaultValue = defaultValue;
        this.messageDefault = messageDefault;
        this.fieldInfo = fieldInfo;
    }

    // Package-visible constructor; the trailing byte is ignored.
    ExtensionDescriptor(final DefaultMessage containingType,
                        final Object defaultValue,
                        final DefaultMessage messageDefault,
                        final FieldInfo fieldInfo,
                        final byte unused) {
        // Delegates so this path runs the same checks as the private constructor.
        this(containingType, defaultValue, messageDefault, fieldInfo);
    }


    private DefaultMessage getMessageDefault() {
        return messageDefault;
    }

    /**
     * The number is read from fieldInfo, not stored separately.
     */
    public final int getNumber() {
        return fieldInfo.getNumber();
    }

    public final DefaultMessage getContainingDefault() {
        return containingDefault;
    }

    private final DefaultMessage containingDefault;
}
