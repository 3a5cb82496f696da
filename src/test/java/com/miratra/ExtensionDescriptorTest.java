package com.miratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The extension descriptor refuses what it cannot describe. */
public class ExtensionDescriptorTest {

	private final DefaultMessage film = new DefaultMessage() {
	};

	@Test
	public void aMissingContainingTypeOrMessageDefaultIsRefused() {
		IllegalArgumentException noType = assertThrows(IllegalArgumentException.class,
				() -> new ExtensionDescriptor(null, "", null, new FieldInfo(FieldKind.SCALAR, 1), (byte) 0));
		assertEquals("Null containingTypeDefaultInstance", noType.getMessage());
		IllegalArgumentException noDefault = assertThrows(IllegalArgumentException.class,
				() -> new ExtensionDescriptor(film, null, null, new FieldInfo(FieldKind.MESSAGE, 5), (byte) 0));
		assertEquals("Null messageDefaultInstance", noDefault.getMessage());

		ExtensionDescriptor scalar = new ExtensionDescriptor(film, "", null, new FieldInfo(FieldKind.SCALAR, 7), (byte) 0);
		assertEquals(7, scalar.getNumber());
	}
}
