/*
 * A stack of cards kept in a list whose last element is the top, so pushes and pops work at the
 * end while runs from any index up to the top can be read or lifted off together. copy appends
 * deep copies of another pile's cards, and equal compares two piles card by card in order.
 * getSeqString and setSeqString turn the pile into text and back by joining each card's own
 * sequence string with ":".
 */
package com.game.Poker.jl;

import java.util.ArrayList;

public class CardPile {
	/**
	 * Index 0 is the bottom card and the last index is the top; every method here relies on that
	 * order.
	 */
	ArrayList<Card> data;
	
	public CardPile(){
		data = new ArrayList<Card>();
	}
	
	public Card getTopCard(){
		return data.size()==0 ? null : data.get(data.size()-1);
	}
	
	public Card getBottomCard(){
		return data.size()==0 ? null : data.get(0);
	}
	
	public Card popCard(){
		Card c;
		
		if (data.size()==0){
			c=null;
		}else{
			c=data.get(data.size()-1);
			data.remove(data.size()-1);
		}
		
		return c;
	}
	
	/**
	 * Returns the cards from index up to the top, bottom first; for example index 3 of a 5-card
	 * pile gives the cards at 3 and 4, and an index at or past size gives an empty array.
	 */
	public Card[] getCardByIndex(int index){
		ArrayList<Card> list=new ArrayList<Card>();
		for(int i=index;i<data.size();i++){
			Card c=data.get(i);
			list.add(c);
		}
		return list.toArray(new Card[0]);
	}
	
	public Card[] popCardByIndex(int index){
		Card[] list=getCardByIndex(index);
		// Removes from the top downward so the lower indexes stay valid while earlier ones are
		// removed.
		for(int i=data.size()-1;i>=index;i--){
			data.remove(i);
		}
		return list;
	}
	
	public void pushCard(Card c){
		data.add(c);
	}
	
	public void pushCardList(Card[] list){
		for(int i=0;i<list.length;i++){
			data.add(list[i]);
		}
	}
	
	public void removeCard(int index){
		data.remove(index);
	}
	
	public Card[] getAll(){
		return data.toArray(new Card[0]);
	}
	
	public Card[] popAll(){
		Card[] list = data.toArray(new Card[0]);
		data.clear();
		return list;
	}
	
	public int size(){
		return data.size();
	}
	
	public void clear(){
		data.clear();
	}
	
	/**
	 * Appends rather than replaces, so any cards already here stay beneath the copied ones; each
	 * copied card is a new Card filled by copy.
	 */
	public void copy(CardPile pile){
		Card[] list=pile.getAll();
		for(int i=0;i<list.length;i++){
			Card c=new Card();
			c.copy(list[i]);
			pushCard(c);
		}
	}
	
	public boolean equal(CardPile pile){
		if (pile.size()==this.size()){
			Card[] card1=pile.getAll();
			Card[] card2=this.getAll();
			for(int i=0;i<card1.length;i++){
				if (!card1[i].equal(card2[i])){
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}
	
	public String getSeqString(){
		StringBuffer buf=new StringBuffer();
		
		for(int i=0;i<data.size();i++){
			buf.append(data.get(i).getSeqString());
			if (i!=data.size()-1){
				buf.append(":");
			}
		}
		return buf.toString();
	}
	
	/**
	 * The list is replaced first, so a blank string leaves an empty pile, and "a:b" yields two
	 * cards, bottom first; if parsing a token throws, the pile keeps only the cards read before
	 * it.
	 */
	public void setSeqString(String seq)throws NumberFormatException{
		data=new ArrayList<Card>();
		if (!"".equals(seq.trim())){
			String[] val=seq.split(":");
			for(int i=0;i<val.length;i++){
				Card c=new Card();
				c.setSeqString(val[i]);
				data.add(c);
			}
		}
	}
}
