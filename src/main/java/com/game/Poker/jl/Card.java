/*
 * Mutable card holding a suit (one of the four SUIT_ constants) and a number. It offers comparison
 * helpers and a "suit,number" text form used to save and restore cards.
 */
package com.game.Poker.jl;

public class Card
{
	public static final int SUIT_SPADE = 1;
	public static final int SUIT_HEART = 2;
	public static final int SUIT_DIAMOND = 3;
	public static final int SUIT_CLUB = 4;

	int suit;
	int number;

	public void setSuit(int s)
	{
		suit = s;
	}

	public void setNumber(int n)
	{
		number = n;
	}

	public int getSuit()
	{
		return suit;
	}

	public int getNumber()
	{
		return number;
	}

	public void copy(Card cd)
	{
		suit = cd.getSuit();
		number = cd.getNumber();
	}

	public boolean equal(Card cd)
	{
		if (cd.getSuit() != getSuit())
			return false;
		if (cd.getNumber() != getNumber())
			return false;

		return true;
	}

	public boolean isSameSuit(Card cd)
	{
		if (cd.getSuit() == getSuit())
			return true;

		return false;
	}

	/**
	 * True when the two cards fall in different colour groups (spades and clubs versus hearts and
	 * diamonds); a suit of cd outside 1..4 is grouped with hearts and diamonds.
	 */
	public boolean isDiffSuit(Card cd)
	{
		if (cd.getSuit() == SUIT_SPADE || cd.getSuit() == SUIT_CLUB)
		{
			if (getSuit() == SUIT_HEART || getSuit() == SUIT_DIAMOND)
				return true;
		}
		else
		{
			if (getSuit() == SUIT_SPADE || getSuit() == SUIT_CLUB)
				return true;
		}

		return false;
	}

	public boolean isSameNumber(Card cd)
	{
		if (cd.getNumber() == getNumber())
			return true;

		return false;
	}

	public boolean isNextNumber(Card cd)
	{
		// True only when this card's number is exactly one above cd's, so 8 on 7 passes but 7 on 8
		// does not.
		if (cd.getNumber() + 1 == getNumber())
			return true;

		return false;
	}
	
	public String getSeqString()
	{
		return new StringBuilder().append(suit).append(",").append(number).toString();
	}
	
	public void setSeqString(String str) throws NumberFormatException
	{
		// Fewer than two comma-separated parts throws ArrayIndexOutOfBoundsException, and
		// non-numeric parts throw NumberFormatException.
		String[] val = str.split(",");
		
		suit = Integer.parseInt(val[0]);
		number = Integer.parseInt(val[1]);
	}
}
