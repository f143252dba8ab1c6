/*
 * Holds one deal as a 7x5 grid of cards plus two CardPile stacks. setLayout fills the grid column
 * by column from an array, puts the next card on pile2 and pushes the rest onto pile1. The text
 * form joins the grid, pile2 and pile1 in that order with '#'.
 */
package com.game.Poker.jl;

public class CardLayout
{
	CardPile pile1;
	CardPile pile2;
	Card[][] pile3 = new Card[7][5];

	public CardLayout()
	{
		pile1 = new CardPile();
		pile2 = new CardPile();

		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				pile3[x][y] = null;
			}
		}
	}

	public void initLayout()
	{
		pile1.clear();
		pile2.clear();

		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				pile3[x][y] = null;
			}
		}
	}

	public void setLayout(Card[] array)
	{
		int index = 0;

		initLayout();

		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				// The array needs at least 36 cards: 35 for the grid and one for pile2; with 52
				// cards, pile1 receives the remaining 16.
				pile3[x][y] = array[index++];
			}
		}

		pile2.pushCard(array[index++]);

		for (int i = index; i < array.length; i++)
		{
			pile1.pushCard(array[index++]);
		}
	}

	public CardPile getPile1()
	{
		return pile1;
	}

	public CardPile getPile2()
	{
		return pile2;
	}

	public Card[][] getPile3()
	{
		return pile3;
	}

	public void copy(CardLayout layout)
	{
		pile1.copy(layout.getPile1());
		pile2.copy(layout.getPile2());

		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				// Grid cells are copied by reference, so both layouts share the same Card objects.
				pile3[x][y] = layout.getPile3()[x][y];
			}
		}
	}

	public boolean equal(CardLayout layout)
	{
		if (pile1.equal(layout.getPile1()) == false)
			return false;

		if (pile2.equal(layout.getPile2()) == false)
			return false;

		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				// Cells are compared by identity, not with Card.equal, so equal values held in
				// separate objects count as different.
				if (pile3[x][y] != layout.getPile3()[x][y])
					return false;
			}
		}

		return true;
	}
	
	public String getSeqString()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(getSeqStringPile3());
		buf.append("#");
		buf.append(pile2.getSeqString());
		buf.append("#");
		buf.append(pile1.getSeqString());
		
		return buf.toString();
	}
	
	public void setSeqString(String str) throws NumberFormatException
	{
		int index = 0;
		String[] array = str.split("#");
		
		// A missing trailing section leaves that area unchanged, because nothing is cleared first.
		if (index < array.length)
			setSeqStringPile3(array[index++]);
		if (index < array.length)
			pile2.setSeqString(array[index++]);
		if (index < array.length)
			pile1.setSeqString(array[index++]);
	}
	
	String getSeqStringPile3()
	{
		StringBuffer buf = new StringBuffer();

		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				if (pile3[x][y] == null)
					buf.append("0");
				else
					buf.append(pile3[x][y].getSeqString());

				// A colon follows every cell except the last (x 6, y 4), giving 35 entries, with
				// empty cells written as 0.
				if (x != 6 || y != 4)
					buf.append(":");
			}
		}

		return buf.toString();
	}

	void setSeqStringPile3(String str)
	{
		// A blank grid section leaves the grid as it was; otherwise 35 entries are expected, and
		// fewer throw ArrayIndexOutOfBoundsException.
		if ("".equals(str.trim()))
			return;

		int index = 0;
		String[] s = str.split(":");

		for (int x = 0; x < 7; x++)
		{
			for (int y = 0; y < 5; y++)
			{
				if ("0".equals(s[index]))
				{
					pile3[x][y] = null;
				}
				else
				{
					pile3[x][y] = new Card();
					pile3[x][y].setSeqString(s[index]);
				}
				
				index++;
			}
		}
	}
}
