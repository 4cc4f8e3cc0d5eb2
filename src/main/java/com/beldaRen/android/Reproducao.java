package com.beldaRen.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class provides all the backend processing class to play audio files,
 * create multiple seekbars and create and initiate all type of event that can
 * occur in this screen.
 */
public class Reproducao extends Activity implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {
	
	private ImageButton btnPlay;
	private ImageButton btnPlay2;
	private ImageButton btnPlay3;
	private ImageButton btnPlayAll;
	private ImageButton btneq;
	private ImageButton btneq2;
	private ImageButton btneq3;
	private ImageButton btnMute;
	private ImageButton btnMute2;
	private ImageButton btnMute3;

	private SeekBar songProgressBar;
	private SeekBar songProgressBar2;
	private SeekBar songProgressBar3;

	private Equalizer eq;
	private Equalizer eq2;
	private Equalizer eq3;

	/**
	 * Public and static; each onCreate replaces them with new players.
	 */
	public static MediaPlayer mp;
	public static MediaPlayer mp2;
	public static MediaPlayer mp3;

	/**
	 * Created with the activity on the main thread, so the update tasks run there and may touch
	 * views.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandler2 = new Handler();
	private Handler mHandler3 = new Handler();

	private SongsManager songManager;
	private Utilities utils;
	private Utilities utils2;
	private Utilities utils3;

	private View relative2;
	private View relative3;
	private View relative4;
	private View relative5;

	/**
	 * Saved slider positions for the equalizer dialogs: pr to pr5 are bands 0 to 4 of eq, pr6 to
	 * pr10 of eq2, and pr11 to pr15 of eq3. -1 means the dialog was never opened. Being static,
	 * they outlive this activity.
	 */
	public static int pr = -1;
	public static int pr2 = -1;
	public static int pr3 = -1;
	public static int pr4 = -1;
	public static int pr5 = -1;
	public static int pr6 = -1;
	public static int pr7 = -1;
	public static int pr8 = -1;
	public static int pr9 = -1;
	public static int pr10 = -1;
	public static int pr11 = -1;
	public static int pr12 = -1;
	public static int pr13 = -1;
	public static int pr14 = -1;
	public static int pr15 = -1;
	
	/**
	 * Selects the equalizer setBandFrequency changes: 1 for eq, 2 for eq2, 3 for eq3. The last
	 * moved dialog slider sets it.
	 */
	public static int verificador = 0;
	public static String globalName;

	private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	/**
	 * Becomes 999 in onDestroy; the update tasks and seek handlers do nothing after that.
	 */
	private int destroyedMark = 0;
	/**
	 * The slider value that maps to a band level of 0.
	 */
	private int flatProgress = 15;

	/**
	 * Picked song indices, -1 for an empty slot. They are also used to reload a track when it
	 * reaches the length limit.
	 */
	private int pickedSong = -1;
	private int pickedSong2 = -1;
	private int pickedSong3 = -1;

	/**
	 * Mute state per track: 1 audible, 0 muted.
	 */
	private int audible = 1;
	private int audible2 = 1;
	private int audible3 = 1;

	private int songIndexExtra = -1;
	private int songIndexExtra2 = -1;
	private int songIndexExtra3 = -1;
	
	private TextView songTitleLabel;
	private TextView songTitleLabel2;
	private TextView songTitleLabel3;
	private TextView songTotalDurationLabel;
	private TextView songTotalDurationLabel2;
	private TextView songTotalDurationLabel3;
	private TextView songCurrentDurationLabel;
	private TextView songCurrentDurationLabel2;
	private TextView songCurrentDurationLabel3;

	private MediaRecorder recorder;

	@Override
	protected void onStart() {
		super.onStart();
		// activityStart and activityStop are paired in onStart and onStop so each visible period
		// is tracked once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Gets the extras from previous Activity */
		Intent in = getIntent();
		if (in != null) {
			// A missing extra falls back to pickedSong, which is -1, so -1 means no song was picked for
			// that slot.
			songIndexExtra = in.getIntExtra("songIndex", pickedSong);
			songIndexExtra2 = in.getIntExtra("songIndex2", pickedSong2);
			songIndexExtra3 = in.getIntExtra("songIndex3", pickedSong3);

			pickedSong = songIndexExtra;
			pickedSong2 = songIndexExtra2;
			pickedSong3 = songIndexExtra3;

		}

		setContentView(R.layout.player);

		/*
		 * Idetifies the corresponding view to the variables, according to the
		 * ID of each view.
		 */
		relative2 = findViewById(R.id.RelativeLayout01);
		relative3 = findViewById(R.id.RelativeLayout02);
		relative4 = findViewById(R.id.RelativeLayout04);
		relative5 = findViewById(R.id.RelativeLayout03);

		btnPlay = (ImageButton) findViewById(R.id.btPlay5);
		btnPlay2 = (ImageButton) findViewById(R.id.btPlay4);
		btnPlay3 = (ImageButton) findViewById(R.id.btPlay3);
		btnPlayAll = (ImageButton) findViewById(R.id.playAll);
		btneq = (ImageButton) findViewById(R.id.btEq5);
		btneq2 = (ImageButton) findViewById(R.id.btEq4);
		btneq3 = (ImageButton) findViewById(R.id.btEq3);
		btnMute = (ImageButton) findViewById(R.id.btMute5);
		btnMute2 = (ImageButton) findViewById(R.id.btMute4);
		btnMute3 = (ImageButton) findViewById(R.id.btMute3);

		songTitleLabel = (TextView) findViewById(R.id.descricao5);
		songTitleLabel2 = (TextView) findViewById(R.id.descricao4);
		songTitleLabel3 = (TextView) findViewById(R.id.descricao3);
		songProgressBar = (SeekBar) findViewById(R.id.seekBar5);
		songProgressBar2 = (SeekBar) findViewById(R.id.seekBar4);
		songProgressBar3 = (SeekBar) findViewById(R.id.seekBar3);
		songCurrentDurationLabel = (TextView) findViewById(R.id.tempoInicial5);
		songCurrentDurationLabel2 = (TextView) findViewById(R.id.tempoInicial4);
		songCurrentDurationLabel3 = (TextView) findViewById(R.id.tempoInicial3);
		songTotalDurationLabel = (TextView) findViewById(R.id.tempoFinal5);
		songTotalDurationLabel2 = (TextView) findViewById(R.id.tempoFinal4);
		songTotalDurationLabel3 = (TextView) findViewById(R.id.tempoFinal3);

		/* Hides the layouts of the tracks that were not selected, and the unused ones */
		if (pickedSong2 < 0)
			relative2.setVisibility(View.INVISIBLE);
		if (pickedSong3 < 0)
			relative3.setVisibility(View.INVISIBLE);
		// The first slot is never hidden; the second and third hide only when unpicked, and
		// relative4 and relative5 are always hidden, as this screen drives three players.
		relative4.setVisibility(View.INVISIBLE);
		relative5.setVisibility(View.INVISIBLE);

		/* Creates each MediaPlayer object */
		mp = new MediaPlayer();
		// All three players are created even for unpicked slots, because the equalizers, tocarSons
		// and the handlers below use them without checking the slot.
		mp2 = new MediaPlayer();
		mp3 = new MediaPlayer();

		/* Creates each item on seekbar, and defines the seekbar click function */
		songManager = new SongsManager();
		utils = new Utilities();
		utils2 = new Utilities();
		utils3 = new Utilities();

		songProgressBar.setOnSeekBarChangeListener(this);
		songProgressBar2.setOnSeekBarChangeListener(this);
		songProgressBar3.setOnSeekBarChangeListener(this);

		mp.setOnCompletionListener(this);
		mp2.setOnCompletionListener(this);
		mp3.setOnCompletionListener(this);

		// songsList must be filled before the playSong calls below, which index into it.
		songsList = songManager.getPlayList();

		if (pickedSong >= 0)
			playSong(pickedSong);
		if (pickedSong2 >= 0)
			playSong2(pickedSong2);
		if (pickedSong3 >= 0)
			playSong3(pickedSong3);

		/* Adds an equalizer to the audio session created for each mp */
		eq = new Equalizer(1, mp.getAudioSessionId());
		// Priority 1 and the audio session id of mp tie this equalizer to that player alone; it
		// must be enabled for its levels to apply.
		eq.setEnabled(true);

		// Bands 0 to 4 assume the device reports at least five bands; an out-of-range band makes
		// setBandLevel throw IllegalArgumentException. Levels are in millibels.
		eq.setBandLevel((short) 0, (short) 500);
		eq.setBandLevel((short) 1, (short) 100);
		eq.setBandLevel((short) 2, (short) 900);
		eq.setBandLevel((short) 3, (short) 300);
		eq.setBandLevel((short) 4, (short) 0);

		// usePreset runs after the explicit levels and sets every band itself, so preset 1 is what
		// applies until a band is moved in the dialog.
		eq.usePreset((short) 1);

		// Each player has its own equalizer, so the bands of each track are set independently.
		eq2 = new Equalizer(1, mp2.getAudioSessionId());
		eq2.setEnabled(true);

		eq2.setBandLevel((short) 0, (short) 500);
		eq2.setBandLevel((short) 1, (short) 100);
		eq2.setBandLevel((short) 2, (short) 900);
		eq2.setBandLevel((short) 3, (short) 300);
		eq2.setBandLevel((short) 4, (short) 0);

		eq2.usePreset((short) 1);

		eq3 = new Equalizer(1, mp3.getAudioSessionId());
		eq3.setEnabled(true);

		eq3.setBandLevel((short) 0, (short) 500);
		eq3.setBandLevel((short) 1, (short) 100);
		eq3.setBandLevel((short) 2, (short) 900);
		eq3.setBandLevel((short) 3, (short) 300);
		eq3.setBandLevel((short) 4, (short) 0);

		eq3.usePreset((short) 1);

		/* Executes the function that play the music when activity started */
		tocarSons();

		/*
		 * Sets the function to be called on click event of the play button that
		 * plays all the audios
		 */
		btnPlayAll.setOnClickListener(new View.OnClickListener() {
			// Only players that are not playing get started, so a running track is not restarted.
			public void onClick(View v) {

				/* Checks for the player is playing or resuming */
				if (mp != null) {
					// resume playing
					if (!mp.isPlaying()) {
						mp.start();

						/* Displays the pause icon */
						btnPlay.setImageResource(R.drawable.btn_pause);
					}
				}
				if (mp2 != null) {
					// resume playing
					if (!mp2.isPlaying()) {
						mp2.start();
						/* Displays the pause icon */
						btnPlay2.setImageResource(R.drawable.btn_pause);
					}
				}
				if (mp3 != null) {
					// resume playing
					if (!mp3.isPlaying()) {
						mp3.start();

						/* Displays the pause icon */
						btnPlay3.setImageResource(R.drawable.btn_pause);
					}
				}
			}
		});

		/* Sets the function to be called on click event of mute button 1 */
		btnMute.setOnClickListener(new View.OnClickListener() {

			/*
			 * Depending on a condition true or false, this button changes its
			 * image and do or doesn't mute the audio
			 */
			public void onClick(View v) {

				// Muting sets both channel volumes to 0 without pausing, so the track keeps its
				// position in step with the others.
				if (audible == 1) {
					btnMute.setImageResource(R.drawable.btnnomute);
					mp.setVolume(0,0);
					audible = 0;
				} else {
					btnMute.setImageResource(R.drawable.btnmute);
					mp.setVolume(1,1);
					audible = 1;
				}
			}
		});

		/* Sets the function to be called on click event of mute button 2 */
		btnMute2.setOnClickListener(new View.OnClickListener() {

			/*
			 * Depending on a condition true or false, this button changes its
			 * image and do or doesn't mute the audio
			 */
			public void onClick(View v) {

				if (audible2 == 1) {
					btnMute2.setImageResource(R.drawable.btnnomute);
					mp2.setVolume(0,0);
					audible2 = 0;
				} else {
					btnMute2.setImageResource(R.drawable.btnmute);
					mp2.setVolume(1,1);
					audible2 = 1;
				}
			}
		});

		/* Sets the function to be called on click event of mute button 3 */
		btnMute3.setOnClickListener(new View.OnClickListener() {

			/*
			 * Depending on a condition true or false, this button changes its
			 * image and do or doesn't mute the audio
			 */
			public void onClick(View v) {

				if (audible3 == 1) {
					btnMute3.setImageResource(R.drawable.btnnomute);
					mp3.setVolume(0,0);
					audible3 = 0;
				} else {
					btnMute3.setImageResource(R.drawable.btnmute);
					mp3.setVolume(1,1);
					audible3 = 1;
				}
			}
		});

		/*
		 * Sets the function to be called on click event of equalizer button 1
		 */
		btneq.setOnClickListener(new View.OnClickListener() {

			/* Executes the function of this class that calls a visual popup view */
			public void onClick(View v) {
				ShowDialog();
			}
		});

		/*
		 * Sets the function to be called on click event of equalizer button 2
		 */
		btneq2.setOnClickListener(new View.OnClickListener() {

			/* Executes the function of this class that calls a visual popup view */
			public void onClick(View v) {
				ShowDialog2();
			}
		});

		/*
		 * Sets the function to be called on click event of equalizer button 3
		 */
		btneq3.setOnClickListener(new View.OnClickListener() {

			/* Executes the function of this class that calls a visual popup view */
			public void onClick(View v) {
				ShowDialog3();
			}
		});

		/*
		 * Sets the function to be called on click event of play button 1 that
		 * plays an audio or pauses according to the player condition.
		 */
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// check for already playing
				if (mp.isPlaying()) {
					if (mp != null) {
						mp.pause();
						// Changing button image to play button
						btnPlay.setImageResource(R.drawable.btn_play);
					}
				} else {
					// Resume song
					if (mp != null) {
						mp.start();
						// Changing button image to pause button
						btnPlay.setImageResource(R.drawable.btn_pause);
					}
				}
			}
		});

		/*
		 * Sets the function to be called on click event of play button 2 that
		 * plays an audio or pauses according to the player condition.
		 */
		btnPlay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// check for already playing
				if (mp2.isPlaying()) {
					if (mp2 != null) {
						mp2.pause();
						// Changing button image to play button
						btnPlay2.setImageResource(R.drawable.btn_play);
					}
				} else {
					// Resume song
					if (mp2 != null) {
						mp2.start();
						// Changing button image to pause button
						btnPlay2.setImageResource(R.drawable.btn_pause);
					}
				}
			}
		});

		/*
		 * Sets the function to be called on click event of play button 3 that
		 * plays an audio or pauses according to the player condition.
		 */
		btnPlay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// check for already playing
				if (mp3.isPlaying()) {
					if (mp3 != null) {
						mp3.pause();
						// Changing button image to play button
						btnPlay3.setImageResource(R.drawable.btn_play);
					}
				} else {
					// Resume song
					if (mp3 != null) {
						mp3.start();
						// Changing button image to pause button
						btnPlay3.setImageResource(R.drawable.btn_pause);
					}
				}
			}
		});
	}
	
	/**
	 * Shows five sliders for the bands of eq, applying each move at once. Positions are kept in pr
	 * to pr5 between openings.
	 */
	public void ShowDialog() {
		AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View Viewlayout = inflater.inflate(
				R.layout.seekbar,
				(ViewGroup) findViewById(R.id.layout_dialog));

		popDialog.setView(Viewlayout);

		/********************* Creating different seekBar for each frequency ************************
		 */

		SeekBar seek1 = (SeekBar) Viewlayout.findViewById(R.id.seekBar1);
		seek1.setOnSeekBarChangeListener(this);

		// The first opening starts the slider at 15, which maps to 0 mB, a flat band.
		if (pr < 0)
			pr = flatProgress;

		// The saved position is applied while the only listener is the activity, whose
		// onProgressChanged does nothing. Restoring it therefore neither changes verificador nor
		// touches an equalizer; the band listener is attached on the next line.
		seek1.setProgress(pr);
		seek1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr = progress;

				// verificador is static and picks the equalizer in setBandFrequency, so it must be
				// set before that call. 1 selects eq.
				verificador = 1;
				// The band level in millibels is (progress - flatProgress) * 100. With flatProgress
				// 15, a progress of 15 gives 0 (flat), 0 gives -1500 and 20 gives 500.
				setBandFrequency(0, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek2 = (SeekBar) Viewlayout.findViewById(R.id.seekBar2);
		seek2.setOnSeekBarChangeListener(this);

		if (pr2 < 0)
			pr2 = flatProgress;

		seek2.setProgress(pr2);
		seek2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr2 = progress;

				verificador = 1;
				setBandFrequency(1, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek3 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar3);
		seek3.setOnSeekBarChangeListener(this);

		if (pr3 < 0)
			pr3 = flatProgress;

		seek3.setProgress(pr3);
		seek3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr3 = progress;

				verificador = 1;
				setBandFrequency(2, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek4 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar4);
		seek4.setOnSeekBarChangeListener(this);

		if (pr4 < 0)
			pr4 = flatProgress;

		seek4.setProgress(pr4);
		seek4.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pr4 = progress;

				verificador = 1;
				setBandFrequency(3, (((progress - flatProgress)) * 100));

			}
		});


		SeekBar seek5 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar5);
		seek5.setOnSeekBarChangeListener(this);

		if (pr5 < 0)
			pr5 = flatProgress;

		seek5.setProgress(pr5);
		seek5.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pr5 = progress;

				verificador = 1;
				setBandFrequency(4, (((progress - flatProgress)) * 100));

			}
		});

		/*****************************************************************************************************
		 */

		popDialog.create();
		popDialog.show();

	}
	
	/**
	 * Same as ShowDialog, for eq2, with positions in pr6 to pr10 and verificador 2.
	 */
	public void ShowDialog2() {
		AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View Viewlayout = inflater.inflate(
				R.layout.seekbar,
				(ViewGroup) findViewById(R.id.layout_dialog));

		popDialog.setView(Viewlayout);

		/********************* Creating different seekBar for each frequency ************************
		 */
		
		SeekBar seek1 = (SeekBar) Viewlayout.findViewById(R.id.seekBar1);
		seek1.setOnSeekBarChangeListener(this);

		if (pr6 < 0)
			pr6 = flatProgress;

		seek1.setProgress(pr6);
		seek1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr6 = progress;

				verificador = 2;
				setBandFrequency(0, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek2 = (SeekBar) Viewlayout.findViewById(R.id.seekBar2);
		seek2.setOnSeekBarChangeListener(this);

		if (pr7 < 0)
			pr7 = flatProgress;

		seek2.setProgress(pr7);
		seek2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr7 = progress;

				verificador = 2;
				setBandFrequency(1, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek3 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar3);
		seek3.setOnSeekBarChangeListener(this);

		if (pr8 < 0)
			pr8 = flatProgress;

		seek3.setProgress(pr8);
		seek3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr8 = progress;

				verificador = 2;
				setBandFrequency(2, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek4 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar4);
		seek4.setOnSeekBarChangeListener(this);

		if (pr9 < 0)
			pr9 = flatProgress;

		seek4.setProgress(pr9);
		seek4.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pr9 = progress;

				verificador = 2;
				setBandFrequency(3, (((progress - flatProgress)) * 100));

			}
		});


		SeekBar seek5 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar5);
		seek5.setOnSeekBarChangeListener(this);

		if (pr10 < 0)
			pr10 = flatProgress;

		seek5.setProgress(pr10);
		seek5.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pr10 = progress;

				verificador = 2;
				setBandFrequency(4, (((progress - flatProgress)) * 100));

			}
		});

		/*****************************************************************************************************
		 */

		popDialog.create();
		popDialog.show();

	}
	
	/**
	 * Same as ShowDialog, for eq3, with positions in pr11 to pr15 and verificador 3.
	 */
	public void ShowDialog3() {
		AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View Viewlayout = inflater.inflate(
				R.layout.seekbar,
				(ViewGroup) findViewById(R.id.layout_dialog));

		popDialog.setView(Viewlayout);

		/********************* Creating different seekBar for each frequency ************************
		 */

		SeekBar seek1 = (SeekBar) Viewlayout.findViewById(R.id.seekBar1);
		seek1.setOnSeekBarChangeListener(this);

		if (pr11 < 0)
			pr11 = flatProgress;

		seek1.setProgress(pr11);
		seek1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr11 = progress;

				verificador = 3;
				setBandFrequency(0, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek2 = (SeekBar) Viewlayout.findViewById(R.id.seekBar2);
		seek2.setOnSeekBarChangeListener(this);

		if (pr12 < 0)
			pr12 = flatProgress;

		seek2.setProgress(pr12);
		seek2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr12 = progress;

				verificador = 3;
				setBandFrequency(1, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek3 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar3);
		seek3.setOnSeekBarChangeListener(this);

		if (pr13 < 0)
			pr13 = flatProgress;

		seek3.setProgress(pr13);
		seek3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				pr13 = progress;

				verificador = 3;
				setBandFrequency(2, (((progress - flatProgress)) * 100));

			}
		});

		SeekBar seek4 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar4);
		seek4.setOnSeekBarChangeListener(this);

		if (pr14 < 0)
			pr14 = flatProgress;

		seek4.setProgress(pr14);
		seek4.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pr14 = progress;

				verificador = 3;
				setBandFrequency(3, (((progress - flatProgress)) * 100));

			}
		});


		SeekBar seek5 = (SeekBar) Viewlayout.findViewById(R.id.SeekBar5);
		seek5.setOnSeekBarChangeListener(this);

		if (pr15 < 0)
			pr15 = flatProgress;

		seek5.setProgress(pr15);
		seek5.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pr15 = progress;

				verificador = 3;
				setBandFrequency(4, (((progress - flatProgress)) * 100));

			}
		});

		/*****************************************************************************************************
		 */

		popDialog.create();
		popDialog.show();

	}

	public void recebepath(String Name) {
		if (Name != ""){
			globalName = Name;
		}
	}

	private static String AUDIO_RECORDER_FOLDER = "";
	private static final String AUDIO_RECORDER_FILE_EXT_WAV = ".wav";

	private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_WAV };
	private int currentFormat = 0;

	/**
	 * Builds <external storage>/beldarenPlus/<globalName>/<name>.wav. For example, name
	 * "take1" with globalName "Demo" gives .../beldarenPlus/Demo/take1.wav. When globalName is
	 * null, the static folder keeps whatever value it last had.
	 */
	private String getFilename(String name) {
		recebepath("");
		if(globalName != null){
			AUDIO_RECORDER_FOLDER = "beldarenPlus/" + globalName;
		}
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, AUDIO_RECORDER_FOLDER);
		// The recorder's prepare fails when the project folder does not exist yet.
		file.mkdirs();

		return (file.getAbsolutePath() + "/" + name + file_exts[currentFormat]);

	}

	public void startRecording(String name) {
		recebepath("");
		recorder = new MediaRecorder();

		// MediaRecorder needs this order: audio source before output format, format before
		// encoder, and all of these plus the output file before prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// AAC at 96000 bit/s and 44100 samples per second.
		recorder.setAudioEncodingBitRate(96000);
		recorder.setAudioSamplingRate(44100);

		recorder.setOutputFile(getFilename(name));

		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Valid only after startRecording has started the recorder. recorder is null afterwards, so a
	 * second call without a new start throws NullPointerException.
	 */
	public void stopRecording() {
		recorder.stop();
		recorder.reset();
		recorder.release();
		recorder = null;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		
		return true;
	}

	/**
	 * Sets the level of a band on the equalizer of the player selected by
	 * verificador
	 */
	public void setBandFrequency(int band, int freq) {

		// Only one of the three equalizers changes per call, and a verificador outside 1..3
		// changes none. band is the band index and freq the level in millibels, both narrowed to
		// short.
		if (verificador == 1)
			eq.setBandLevel((short) band, (short) freq);
		if (verificador == 2)
			eq2.setBandLevel((short) band, (short) freq);
		if (verificador == 3)
			eq3.setBandLevel((short) band, (short) freq);

	}

	/**
	 * Plays a song on the mp relative to its position, and extracts and sets
	 * the title of the current song.
	 */
	public void playSong(int songIndex) {
		// Play song

		try {
			// reset returns the player to idle so a new data source can be set, whatever state it
			// was in, and prepare blocks until the file is ready. songIndex must be a valid index
			// of songsList, and only IOException is caught here.
			mp.reset();
			mp.setDataSource(songsList.get(songIndex).get("songPath"));
			mp.prepare();

			String songTitle = songsList.get(songIndex).get("songTitle");

			// A leading "s_" is dropped from the shown title, so "s_Guitar" shows as "Guitar".
			if (songTitle.startsWith("s_")) {
				String songNewTitle = songTitle.substring(2, songTitle.length());
				songTitleLabel.setText(songNewTitle);
			} else {
				songTitleLabel.setText(songTitle);
			}

			// Changing Button Image to pause image
			btnPlay.setImageResource(R.drawable.btn_pause);

			// set Progress bar values
			songProgressBar.setProgress(0);
			// Playback is not started here; the caller starts it, although the icon already shows
			// pause. The 0..100 range is what the update task and onStopTrackingTouch assume.
			songProgressBar.setMax(100);

			// Updating progress bar
			updateProgressBar();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plays a song on the mp2 relative to its position, and extracts and sets
	 * the title of the current song.
	 */
	public void playSong2(int songIndex2) {
		// Play song

		try {
			mp2.reset();
			mp2.setDataSource(songsList.get(songIndex2).get("songPath"));
			mp2.prepare();

			String songTitle = songsList.get(songIndex2).get("songTitle");

			if (songTitle.startsWith("s_")) {
				String songNewTitle = songTitle.substring(2, songTitle.length());
				songTitleLabel2.setText(songNewTitle);
			} else {
				songTitleLabel2.setText(songTitle);
			}

			// Changing Button Image to pause image
			btnPlay2.setImageResource(R.drawable.btn_pause);

			// set Progress bar values
			songProgressBar2.setProgress(0);
			songProgressBar2.setMax(100);

			// Updating progress bar
			updateProgressBar2();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plays a song on the mp3 relative to its position, and extracts and sets
	 * the title of the current song.
	 */
	public void playSong3(int songIndex3) {
		// Play song

		try {
			mp3.reset();
			mp3.setDataSource(songsList.get(songIndex3).get("songPath"));
			mp3.prepare();

			String songTitle = songsList.get(songIndex3).get("songTitle");

			if (songTitle.startsWith("s_")) {
				String songNewTitle = songTitle.substring(2, songTitle.length());
				songTitleLabel3.setText(songNewTitle);
			} else {
				songTitleLabel3.setText(songTitle);
			}

			// Changing Button Image to pause image
			btnPlay3.setImageResource(R.drawable.btn_pause);

			// set Progress bar values
			songProgressBar3.setProgress(0);
			songProgressBar3.setMax(100);

			// Updating progress bar
			updateProgressBar3();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Update timer on seekbar
	 */
	public void updateProgressBar() {
		// The first tick runs 100 ms later and every tick reposts itself. Pending callbacks must
		// be removed before calling this again, or two loops run for one bar.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	public void updateProgressBar2() {
		mHandler2.postDelayed(mUpdateTimeTask2, 100);
	}

	public void updateProgressBar3() {
		mHandler3.postDelayed(mUpdateTimeTask3, 100);
	}

	/**
	 * Background Runnable that updates the timer and progress of mp
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// onDestroy sets destroyedMark to 999 before releasing the players. It runs on the same
			// main thread as these ticks, so a tick still queued sees the flag and does nothing
			// instead of calling a released player.
			if (destroyedMark != 999) {

				long totalDuration = mp.getDuration();
				long currentDuration = mp.getCurrentPosition();

				// Displaying Total Duration time
				songTotalDurationLabel.setText(""
						+ utils.milliSecondsToTimer(totalDuration));
				songCurrentDurationLabel.setText(""
						+ utils.milliSecondsToTimer(currentDuration));

				// Updating progress bar
				int progress = (int) (utils
						.getProgressPercentage(currentDuration, totalDuration));
				songProgressBar.setProgress(progress);

				// 158250 ms is about 2 min 38 s. Below it the task reposts itself every 100 ms. At
				// or past it, playSong reloads the track but does not start it, so playback stops
				// at the beginning and the polling restarts from playSong's own updateProgressBar
				// call.
				if (currentDuration < 158250) {
					mHandler.postDelayed(this, 100);
				} else {
					playSong(pickedSong);
					btnPlay.setImageResource(R.drawable.btn_play);
					Toast.makeText(getBaseContext(),
							"Limite of 2:30 for free version",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Background Runnable that updates the timer and progress of mp2
	 */
	private Runnable mUpdateTimeTask2 = new Runnable() {
		public void run() {
			if (destroyedMark != 999) {

				long totalDuration2 = mp2.getDuration();
				long currentDuration2 = mp2.getCurrentPosition();

				// Displaying Total Duration time
				songTotalDurationLabel2.setText(""
						+ utils2.milliSecondsToTimer(totalDuration2));
				songCurrentDurationLabel2.setText(""
						+ utils2.milliSecondsToTimer(currentDuration2));

				// Updating progress bar
				int progress2 = (int) (utils2
						.getProgressPercentage(currentDuration2, totalDuration2));
				songProgressBar2.setProgress(progress2);

				// Running this thread after 100 milliseconds
				if (currentDuration2 < 158250) {
					mHandler2.postDelayed(this, 100);
				} else {
					playSong2(pickedSong2);
					btnPlay2.setImageResource(R.drawable.btn_play);
					Toast.makeText(getBaseContext(),
							"Limite of 2:30 for free version",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Background Runnable that updates the timer and progress of mp3
	 */
	private Runnable mUpdateTimeTask3 = new Runnable() {
		public void run() {
			if (destroyedMark != 999) {

				long totalDuration3 = mp3.getDuration();
				long currentDuration3 = mp3.getCurrentPosition();

				// Displaying Total Duration time
				songTotalDurationLabel3.setText(""
						+ utils3.milliSecondsToTimer(totalDuration3));
				songCurrentDurationLabel3.setText(""
						+ utils3.milliSecondsToTimer(currentDuration3));

				// Updating progress bar
				int progress3 = (int) (utils3
						.getProgressPercentage(currentDuration3, totalDuration3));
				songProgressBar3.setProgress(progress3);

				if (currentDuration3 < 158250) {
					mHandler3.postDelayed(this, 100);
				} else {
					playSong3(pickedSong3);
					btnPlay3.setImageResource(R.drawable.btn_play);
					Toast.makeText(getBaseContext(),
							"Limite of 2:30 for free version",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Progress changes are ignored here; the playback bars seek only when a drag ends, in
	 * onStopTrackingTouch.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	/**
	 * When user starts moving the progress handler
	 * */
	public void onStartTrackingTouch(SeekBar seekBar) {

		if (destroyedMark != 999) {
			// Stopping the timer while dragging keeps a tick from moving the thumb back under the
			// finger.
			if (seekBar.equals(songProgressBar)) {
				// remove message Handler from updating progress bar
				mHandler.removeCallbacks(mUpdateTimeTask);
			} else if (seekBar.equals(songProgressBar2)) {
				mHandler2.removeCallbacks(mUpdateTimeTask2);
			} else if (seekBar.equals(songProgressBar3)) {
				mHandler3.removeCallbacks(mUpdateTimeTask3);
			}
		}

	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	public void onStopTrackingTouch(SeekBar seekBar) {

		if (destroyedMark != 999) {
			if (seekBar.equals(songProgressBar)) {
				// Removed again in case a tick was queued during the drag, so that
				// updateProgressBar below leaves exactly one loop running.
				mHandler.removeCallbacks(mUpdateTimeTask);
				int totalDuration = mp.getDuration();
				// Bar progress is a percentage, 0..100 as set in playSong. The converted value
				// goes to seekTo, which takes milliseconds.
				int currentPosition = utils.progressToTimer(
						seekBar.getProgress(), totalDuration);

				mp.seekTo(currentPosition);

				// update timer progress again
				updateProgressBar();
			} else if (seekBar.equals(songProgressBar2)) {
				mHandler2.removeCallbacks(mUpdateTimeTask2);
				int totalDuration2 = mp2.getDuration();
				int currentPosition2 = utils2.progressToTimer(
						seekBar.getProgress(), totalDuration2);

				mp2.seekTo(currentPosition2);

				// update timer progress again
				updateProgressBar2();
			} else if (seekBar.equals(songProgressBar3)) {
				mHandler3.removeCallbacks(mUpdateTimeTask3);
				int totalDuration3 = mp3.getDuration();
				int currentPosition3 = utils3.progressToTimer(
						seekBar.getProgress(), totalDuration3);

				mp3.seekTo(currentPosition3);

				// update timer progress again
				updateProgressBar3();
			}
		}

	}

	/**
	 * When any player completes, shows the play icon for the stopped ones
	 * */
	public void onCompletion(MediaPlayer arg0) {
		// This listener is shared by all three players and arg0 is not checked. Every player that
		// is not playing gets its play icon back, whichever one finished.
		if (!(mp2.isPlaying()))
			btnPlay2.setImageResource(R.drawable.btn_play);

		if (!(mp.isPlaying()))
			btnPlay.setImageResource(R.drawable.btn_play);

		if (!(mp3.isPlaying()))
			btnPlay3.setImageResource(R.drawable.btn_play);

	}

	/**
	 * Try to play all the audios simultaneously
	 */
	public void tocarSons() {

		// The three starts run one after another on the main thread; nothing else aligns them.
		if (mp != null)
			mp.start();

		if (mp2 != null)
			mp2.start();

		if (mp3 != null)
			mp3.start();
	}

	/**
	 * When this activity is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		destroyedMark = 999;

		/* Removes the song extras from the intent */
		Intent in = getIntent();
		if (in != null) {
			in.removeExtra("songIndex");
			in.removeExtra("songIndex2");
			in.removeExtra("songIndex3");
			in.removeExtra("songIndex4");
			in.removeExtra("songIndex5");
		}

		/* Releases each mp and stops it */
		if (mp != null) {
			// The static player fields still refer to the released players after this; any later
			// call on them is invalid.
			mp.stop();
			mp.release();
		}
		if (mp2 != null) {
			mp2.stop();
			mp2.release();
		}
		if (mp3 != null) {
			mp3.stop();
			mp3.release();
		}

		/* Releases the equalizer of each mp */
		eq.release();
		eq2.release();
		eq3.release();

		finish();

	}
}
