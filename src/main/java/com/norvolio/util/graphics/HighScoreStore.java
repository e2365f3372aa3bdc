/*
 * Keeps two boards of 16 name and score rows as strings, plus the current run's score, the last
 * player name, accumulated play time and the rating prompts left. initialize must run first: it
 * fills default rows, and loadScores then overwrites them from an XML file in app-private storage.
 * save rewrites that file in the same element layout. A run goes beginBoard, addScore for each
 * gain, then insertScore and save.
 */
package com.norvolio.util.graphics;

import android.content.Context;
import android.util.Log;

import com.norvolio.util.LogUtil;
import com.norvolio.util.view.AEBaseApplication;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class HighScoreStore {
	private static int			bestScore;
	private static int			score;
	private static String			playerName;
	/**
	 * Indexed as board, row, then 0 for name and 1 for score; row 0 holds the top score.
	 */
	private static String[][][]		scores;
	/**
	 * When set, insertScore stores this text instead of the numeric score.
	 */
	private static String			overrideScore;
	private static String			fileName;

	private static String			separator		= " ";

	/**
	 * Prompts still allowed; -1 stops them.
	 */
	private static int			rateAsksLeft;
	/**
	 * Play time since the last prompt, reset to 0 when one fires.
	 */
	private static long			playTime;

	private static boolean			qualified		= false;

	public static void cancelRateAsk() {
		rateAsksLeft = -1;
	}

	public static void addPlayTime( long time ) {
		playTime += time;
	}

	public static void initialize( String filename ) {
		int scoreLevels = 2;
		int scoreLength = 16;

		fileName = filename;
		scores = new String[scoreLevels][scoreLength][];

		for ( int i = 0; i < scoreLevels; i++ ) {
			for ( int j = 0; j < scoreLength; j++ ) {
				scores[i][j] = new String[]{ "Player1", "0" };
			}
		}

		rateAsksLeft = GameConfig.rateAskCount;
		loadScores( 0 );
	}

	public static String[][] getScores( int level ) {
		return scores[level];
	}

	/**
	 * Call before a new run on that board; bestScore becomes the board's current top score.
	 */
	public static void beginBoard( int level ) {
		score = 0;
		bestScore = parseScore( scores[level][0][1] );
		qualified = false;
	}

	public static void setPlayerName( String name ) {
		// An empty name keeps the previous one; a null name throws.
		if ( name.length() != 0 ) {
			playerName = name;
		}
	}

	// Asks again once enough play time has accumulated; each ask lengthens the interval.
	public static boolean shouldAskForRating() {
		// With rateAskCount 3, the thresholds are 300000, 600000, 900000 and 1200000 as
		// rateAsksLeft goes from 3 to 0. After the fourth prompt it is -1, so prompts stop.
		if ( rateAsksLeft >= 0 && playTime >= GameConfig.playTimePerRate * ( GameConfig.rateAskCount - rateAsksLeft + 1 ) ) {
			rateAsksLeft--;
			playTime = 0;
			return true;
		}
		return false;
	}

	private static int parseScore( String text ) {
		int value = 0;
		if ( text != null ) {
			try {
				// Takes the text after the last space, so "Bob 120" gives 120; null or unparsable
				// text gives 0.
				int fromIndex = text.lastIndexOf( separator );
				if ( fromIndex != -1 ) {
					text = text.substring( fromIndex + separator.length() );
					value = Integer.valueOf( text );
				} else {
					value = Integer.valueOf( text );
				}
			} catch ( Exception e ) {
			}
		}
		return value;
	}

	public static void save() {
		try {
			BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( AEBaseApplication.getContext().openFileOutput( fileName, Context.MODE_PRIVATE ) ) );

			writer.write( "<AEMobile>\n" );
			writer.write( "  <Config>" );
			writer.write( "     <LastPlayer name=\"" );
			writer.write( playerName );
			writer.write( "\" />" );
			writer.write( "     <PlayTime value=\"" );
			writer.write( String.valueOf( playTime ) );
			writer.write( "\" />" );
			writer.write( "     <RateAsked value=\"" );
			writer.write( String.valueOf( rateAsksLeft ) );
			writer.write( "\" />" );
			writer.write( "  </Config>" );

			for ( int i = 0; i < scores.length; i++ ) {
				writer.write( "  <HighScores" + i + ">" );
				for ( int j = 0; j < scores[i].length; j++ ) {
					// loadScores finds rows by these tag and attribute names, so the two must stay
					// in step.
					writer.write( new StringBuffer( "  <HighScore name=\"" ).append( scores[i][j][0] ).append( "\" score=\"" ).append( scores[i][j][1] ).append( "\" />\n" ).toString() );
				}
				writer.write( "  </HighScores" + i + ">" );
			}
			writer.write( "</AEMobile>\n" );
			writer.flush();

			writer.close();
		} catch ( Exception e ) {
			// Failures are only logged; callers get no signal.
			Log.e( "NorvoLio", LogUtil.getStackTrace( e ) );
		}
	}

	public static void clearScores( int level ) {
		// Resets the rows, then saves and reloads so playerName and bestScore match the file.
		beginBoard( level );
		// Both boards have 16 rows, so scores[0].length serves for either level.
		for ( int j = 0, M = scores[0].length; j < M; j++ ) {
			scores[level][j][0] = "Player1";
			scores[level][j][1] = "0";
		}
		save();
		loadScores( level );
	}

	public static int getScore() {
		return score;
	}

	public static boolean addScore( int points ) {
		score += points;
		// Returns true at most once per board, when the score first passes bestScore. A top score
		// of 0 never qualifies.
		if ( !qualified && score > bestScore && bestScore > 0 ) {
			qualified = true;
			return true;
		}
		return false;
	}

	public static String getPlayerName() {
		return playerName;
	}

	/**
	 * Finds the first row with a strictly lower score, shifts that row and the rest down one,
	 * dropping the last, and writes the player there. Ties rank below the older entry: with 300,
	 * 200, 100 a new 200 goes to row 2. A score that beats no row changes nothing.
	 */
	public static void insertScore( int level ) {
		for ( int i = 0; i < scores[0].length; i++ ) {
			if ( score > parseScore( scores[level][i][1] ) ) {
				for ( int j = scores[level].length - 1; j >= i + 1; j-- ) {
					scores[level][j][0] = scores[level][j - 1][0];
					scores[level][j][1] = scores[level][j - 1][1];
				}
				scores[level][i][0] = playerName;
				if ( overrideScore != null ) {
					scores[level][i][1] = String.valueOf( overrideScore );
				} else {
					scores[level][i][1] = String.valueOf( score );
				}
				break;
			}
		}
	}

	public final static int getBestScore() {
		return bestScore;
	}

	private static void loadScores( int level ) {
		int i, j;
		// The top row's name is the fallback when the file has no LastPlayer entry.
		playerName = scores[level][0][0];
		try {
			FileInputStream fis = AEBaseApplication.getContext().openFileInput( fileName );

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse( fis );
			fis.close();
			for ( i = 0; i < 2; i++ ) {
				// A missing HighScores element makes the next call throw, which skips the rest of
				// the file but keeps rows already read.
				Node hsRoot = doc.getElementsByTagName( "HighScores" + i ).item( 0 );
				NodeList hsList = ( (Element) hsRoot ).getElementsByTagName( "HighScore" );

				// Reads at most 16 rows; extra entries are ignored and missing ones keep their
				// current values.
				for ( j = 0; j < hsList.getLength() && j < scores[i].length; j++ ) {
					Node hs = hsList.item( j );
					scores[i][j][0] = hs.getAttributes().getNamedItem( "name" ).getNodeValue();
					scores[i][j][1] = hs.getAttributes().getNamedItem( "score" ).getNodeValue();
				}
			}
			// Each optional value has its own try, so a missing one keeps its earlier value
			// without stopping the others.
			try {
				Node hs = doc.getElementsByTagName( "LastPlayer" ).item( 0 );
				playerName = hs.getAttributes().getNamedItem( "name" ).getNodeValue();
			} catch ( Exception exc ) {
			}
			try {
				Node hs = doc.getElementsByTagName( "PlayTime" ).item( 0 );
				playTime = Long.valueOf( hs.getAttributes().getNamedItem( "value" ).getNodeValue() ).intValue();
			} catch ( Exception exc ) {
			}
			try {
				Node hs = doc.getElementsByTagName( "RateAsked" ).item( 0 );
				rateAsksLeft = Integer.valueOf( hs.getAttributes().getNamedItem( "value" ).getNodeValue() );
			} catch ( Exception exc ) {
			}

		} catch ( FileNotFoundException fnfe ) {
		} catch ( Exception err ) {
		}

		// bestScore comes from the given level only.
		bestScore = parseScore( scores[level][0][1] );
	}
}
