/*
 * Keeps the number of wins in memory and stores it as decimal text in a private file named
 * "stats", which load reads back.
 */
package com.game.Poker.jl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GameStats {
	static final String FILENAME="stats";

	Main main;
	int wins;
	
	public GameStats(Main main){
		this.main = main;
	}

	public int getWins(){
		return wins;
	}
	
	/**
	 * Changes only the in-memory count; save must be called to keep it.
	 */
	public void countWins(){
		wins++;
	}
	
	public void save(){
		OutputStream output = null;
		try{
			output = main.context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			if (output != null){

				// Writes just the digits, with no newline; MODE_PRIVATE replaces the file's
				// earlier content.
				String line = Integer.toString(wins);
				output.write(line.getBytes());
				output.flush();
				output.close();
			}
		}catch(IOException e){
			// ignore write failures
		}finally{
			if (output!=null){
				try{
					output.close();
				}catch(IOException e){
					// ignore close failures
				}
			}
		}
	}
	
	public void load(){
		InputStream input = null;
		try{
			// A single read into 100 bytes is more than enough for any int's digits; if the file
			// does not exist, wins stays 0.
			byte[] buf = new byte[100];
			int len;
			
			input = main.context.openFileInput(FILENAME);

			if (input != null){
				len = input.read(buf);
				input.close();
				
				String line = new String(buf, 0, len);
				wins = Integer.parseInt(line);
			}
		}catch(IOException e){
			// no stats file yet or read failure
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
