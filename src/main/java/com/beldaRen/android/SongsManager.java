/*
 * Builds the current project's list of recorded takes by scanning a single folder on external
 * storage. Only ".wav" files are kept, sorted by name, so callers can address a take by its list
 * index across calls.
 */
package com.beldaRen.android;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Lists the takes of the current project: the ".wav" files in the folder where Reproducao
 * records them, <external storage>/beldarenPlus/<Reproducao.globalName>, or the external storage
 * root while no project is named.
 */
public class SongsManager {

	private static final String SONG_EXT = ".wav";

	/**
	 * Returns one entry per take, in file name order so that an index picks the same file every
	 * time: "songTitle" is the file name without ".wav" and "songPath" its absolute path. A
	 * folder that does not exist gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> getPlayList() {
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

		File home = Environment.getExternalStorageDirectory();
		if (Reproducao.globalName != null)
			home = new File(home, "beldarenPlus/" + Reproducao.globalName);

		File[] files = home.listFiles();
		// listFiles gives null when the folder is missing or is not a directory, so both cases
		// return the empty list rather than throwing.
		if (files == null)
			return songsList;

		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			// The match is case sensitive, so a file ending in ".WAV" is left out.
			if (name.endsWith(SONG_EXT)) {
				HashMap<String, String> song = new HashMap<String, String>();
				// Cuts exactly the length of SONG_EXT, so "s_Drums.wav" becomes "s_Drums"; no
				// other prefix or character is touched here.
				song.put("songTitle", name.substring(0, name.length() - SONG_EXT.length()));
				song.put("songPath", file.getAbsolutePath());
				songsList.add(song);
			}
		}

		return songsList;
	}
}
