/*
 * Runs one game. It builds and shuffles a 52-card deck into a CardLayout, keeping both the
 * starting deal for restart and the current layout. It also keeps a history of layout snapshots
 * for undo, bounded by the undo setting. addLayout has to be called after each change to the
 * current layout, because it updates the cleared flag, the history and the move count. save writes
 * the elapsed time and moves, then the starting layout, the current layout and each snapshot, one
 * per line; load reads them back in that same order.
 */
package com.game.Poker.jl;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

public class GameEngine {
	static final String FILENAME="save";
	static final int CARD_SEQ_COUNT=13;
	static final int CARD_SUIT_COUNT=4;
	/**
	 * Equals CARD_SUIT_COUNT times CARD_SEQ_COUNT (4*13); initCardList fills exactly this many
	 * slots.
	 */
	static final int CARD_COUNT=52;
	static final int SHUFFLE_COUNT=50000;
	static final int TABLEAU_WIDTH=7;
	/**
	 * Bounds of the pile3 grid that checkClear scans.
	 */
	static final int TABLEAU_HEIGHT=5;
	
	Main main;
	/**
	 * The starting deal, left unchanged by moves so restart can copy it.
	 */
	CardLayout initLayout;
	CardLayout layout;
	/**
	 * Snapshots of the layout, oldest first; after addLayout stores one, the last entry matches
	 * the current layout.
	 */
	ArrayList<CardLayout> layoutList;
	Random rnd;
	boolean clear;
	long startTime, endTime, saveTime;
	long moves;
	
	public GameEngine(Main main){
		this.main=main;
		initLayout=new CardLayout();
		layout=new CardLayout();
		layoutList=new ArrayList<CardLayout>();
		rnd=new Random();
	}
	
	/**
	 * Fills suits 1-4 and numbers 1-13 in order, so index 14 is suit 2, number 2. It also resets
	 * the history, cleared flag, timer and moves, which is why every new deal starts here.
	 */
	public void initCardList(Card[] list){
		int index=0;
		
		for(int i=0;i<CARD_SUIT_COUNT;i++){
			for(int j=0;j<CARD_SEQ_COUNT;j++){
				Card c=new Card();
				
				c.setSuit(i+1);
				c.setNumber(j+1);
				list[index]=c;
				index++;
			}
		}
		
		layoutList.clear();
		clear=false;
		startTime=System.currentTimeMillis();
		saveTime=0;
		moves = 0;
	}
	
	public void initRandom(){
		Card[] list=new Card[CARD_COUNT];
		
		initCardList(list);	
		// Shuffles with 50000 random swaps of two positions, skipping any draw where both
		// positions are the same.
		for(int i=0;i<SHUFFLE_COUNT;i++){
			int x1=rnd.nextInt(CARD_COUNT);
			int x2=rnd.nextInt(CARD_COUNT);
			if (x1!=x2){
				Card c=list[x1];
				list[x1]=list[x2];
				list[x2]=c;
			}
		}
		// Both layouts are built from the same array; addLayout then stores the first snapshot, so
		// moves is 1 right after a deal.
		initLayout.setLayout(list);
		layout.setLayout(list);
		addLayout(layout);
	}
	
	public CardLayout getCardLayout(){
		return layout;
	}
	
	public void restart(){
		layout=new CardLayout();
		layout.copy(initLayout);
		layoutList.clear();
		addLayout(layout);
		startTime=System.currentTimeMillis();
		saveTime=0;
		moves = 0;
	}
	
	public void newgame(){
		initRandom();
	}

	public void addLayout(CardLayout layout){
		// checkClear reads the field layout, not this parameter.
		clear=checkClear();
		if (main.settings.getUndo()==GameSettings.UNDO_DISABLE){
			if (layoutList.size()!=0){
				layoutList.clear();
			}
		}else{
			if (layoutList.size()>0){
				CardLayout lastLayout = layoutList.get(layoutList.size()-1);
				// A snapshot equal to the last one is not stored, so a move that changes nothing
				// adds no history and no move count.
				if (layout.equal(lastLayout)){
					return;
				}
			}
			
			// Trimming happens before the add, so the list can end one over the limit, for example
			// 51 with UNDO_50; UNDO_UNLIMITED matches no branch and is never trimmed.
			if (main.settings.getUndo()==GameSettings.UNDO_50){
				while(layoutList.size()>50){
					layoutList.remove(0);
				}
			}else if(main.settings.getUndo()==GameSettings.UNDO_100){
				while(layoutList.size()>100){
					layoutList.remove(0);
				}
			}else if(main.settings.getUndo()==GameSettings.UNDO_200){
				while(layoutList.size()>200){
					layoutList.remove(0);
				}
			}
			// Stores a copy so that later changes to the current layout cannot alter the history.
			CardLayout newLayout = new CardLayout();
			newLayout.copy(layout);
			layoutList.add(newLayout);
			moves = moves + 1;
		}
	}
	
	public void undoLayout(){
		if (main.settings.getUndo()==GameSettings.UNDO_DISABLE){
			return;
		}
		// Needs at least two snapshots: the current one at the end and the one to return to. The
		// current layout becomes a fresh copy of the second-to-last snapshot, and the last one is
		// dropped.
		if (layoutList.size()<2){
			return;
		}
		int index=layoutList.size();
		layout=new CardLayout();
		CardLayout lastLayout = layoutList.get(index-2);
		layout.copy(lastLayout);
		layoutList.remove(index-1);
		moves = moves - 1;
	}
	
	/**
	 * Cleared means every pile3 slot in the 7x5 grid is null; endTime is reset on each call that
	 * finds the grid clear.
	 */
	public boolean checkClear(){
		for(int i=0;i<TABLEAU_WIDTH;i++){
			for(int j=0;j<TABLEAU_HEIGHT;j++){
				if (layout.getPile3()[i][j]!=null){
					return false;
				}
			}
		}
		endTime=System.currentTimeMillis();
		return true;
	}
	
	public boolean isCleared(){
		return clear;
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public long getEndTime(){
		return endTime;
	}
	
	/**
	 * Time from start to clear, plus the time carried over from a loaded save.
	 */
	public long getTime(){
		return endTime-startTime+saveTime;
	}
	
	public long getMoves() { return moves; }
	
	public void save(){
		PrintWriter output=null;
		try{
			int i;

			output=new PrintWriter(main.context.openFileOutput(FILENAME, Context.MODE_PRIVATE));

			// First line is "elapsedMillis,moves", with elapsed time including any earlier
			// saveTime.
			output.println(Long.toString(System.currentTimeMillis()-startTime+saveTime) + "," + moves);
			output.println(initLayout.getSeqString());
			output.println(layout.getSeqString());
			
			for(i=0;i<layoutList.size();i++){
				CardLayout l = layoutList.get(i);
				output.println(l.getSeqString());
			}
			output.flush();
			output.close();
		}catch(IOException e){
			// ignore write failures
		}finally{
			if (output!=null){
				output.close();
			}
		}
	}
	
	public void load(){
		BufferedReader input = null;
		try{
			String line;
			String[] val;
			
			input = new BufferedReader(
						new InputStreamReader(
							main.context.openFileInput(FILENAME)));
			line=input.readLine();
			// An empty file returns before anything changes; a file that ends early keeps what was
			// already read, such as saveTime but not the layouts.
			if (line==null){
				return;
			}
			val=line.split(",");
			saveTime=Long.parseLong(val[0]);
			// A line without a comma leaves moves as it was.
			if (val.length >= 2) {
				moves = Long.parseLong(val[1]);
			}

			line=input.readLine();
			if (line==null){
				return;
			}
			initLayout=new CardLayout();
			initLayout.setSeqString(line);

			line=input.readLine();
			if (line==null){
				return;
			}
			layout=new CardLayout();
			layout.setSeqString(line);

			// Each remaining line is one history snapshot, oldest first, matching the order save
			// wrote them.
			layoutList = new ArrayList<CardLayout>();
			
			while((line=input.readLine())!=null){
				CardLayout l=new CardLayout();
				l.setSeqString(line);
				layoutList.add(l);
			}
			input.close();
		}catch(IOException e){
			initRandom();
		}catch(NumberFormatException e){
			initRandom();
		}catch(ArrayIndexOutOfBoundsException e){
			// a card without its comma, or fewer than 35 tableau cells
			initRandom();
		}finally{
			if (input!=null){
				try{
					input.close();
				}catch(IOException e){
					// ignore close failures
				}
			}
		}
	}
}
