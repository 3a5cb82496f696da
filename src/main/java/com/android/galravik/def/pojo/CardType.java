/*
 * Describes a card type by id, name and description; the accessors keep the field's spelling
 * Descriptionion, so callers use that name.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

public class CardType implements Serializable{

	private String CardTypeID; 
	private String CardName;
	private String Descriptionion;
	
	public String getCardTypeID() {
		return CardTypeID;
	}
	public void setCardTypeID(String cardId) {
		CardTypeID = cardId;
	}
	public String getCardName() {
		return CardName;
	}
	public void setCardName(String cardName) {
		CardName = cardName;
	}
	public String getDescriptionion() {
		return Descriptionion;
	}
	public void setDescriptionion(String descriptionion) {
		Descriptionion = descriptionion;
	}
	
}
