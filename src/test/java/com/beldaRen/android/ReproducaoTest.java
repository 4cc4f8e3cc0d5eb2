/*
 * Drives Reproducao through Robolectric's lifecycle and its paused main-looper clock. The tests
 * check titles, row visibility, play and mute icons, seek bars, equalizers, the free-version
 * limit, recording and teardown. setUp resets the activity's static state and creates empty take
 * files whose durations are registered on ShadowMediaPlayer. start then passes the picks as extras
 * and runs the activity to resumed, and idle advances the clock so the activity's delayed tasks
 * and player completions fire.
 */
package com.beldaRen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Uses the player screen as Android starts it, with the project "Demo" holding
 * Bass.wav (200 s), s_Drums.wav (170 s) and s_Voice.wav (5 s): indices 0, 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaPlayer.class)
public class ReproducaoTest {

	private File project;
	/**
	 * Kept so a test can take the same activity through pause, stop and destroy.
	 */
	private ActivityController<Reproducao> controller;
	private Reproducao activity;

	@Before
	public void setUp() throws Exception {
		// globalName is static and outlives each test, so it is set before the activity or
		// SongsManager reads the project folder.
		Reproducao.globalName = "Demo";
		// These static fields also carry over between tests; setting all fifteen to -1 keeps one
		// test's values from reaching the next.
		Reproducao.pr = Reproducao.pr2 = Reproducao.pr3 = Reproducao.pr4 = Reproducao.pr5 = -1;
		Reproducao.pr6 = Reproducao.pr7 = Reproducao.pr8 = Reproducao.pr9 = Reproducao.pr10 = -1;
		Reproducao.pr11 = Reproducao.pr12 = Reproducao.pr13 = Reproducao.pr14 = Reproducao.pr15 = -1;
		// Same path SongsManager builds for the project "Demo".
		project = new File(Environment.getExternalStorageDirectory(), "beldarenPlus/Demo");
		take("Bass", 200000);
		take("s_Drums", 170000);
		take("s_Voice", 5000);
	}

	/**
	 * An empty file is enough: the player takes its duration from the MediaInfo registered under
	 * the absolute path, and the 0 means it prepares with no delay.
	 */
	private void take(String name, int duration) throws Exception {
		project.mkdirs();
		File file = new File(project, name + ".wav");
		file.createNewFile();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
				new MediaInfo(duration, 0));
	}

	/**
	 * Picks fill songIndex, songIndex2 and songIndex3 in order, so start(2) sets only songIndex.
	 */
	private void start(int... picks) {
		Intent intent = new Intent();
		String[] keys = { "songIndex", "songIndex2", "songIndex3" };
		for (int i = 0; i < picks.length; i++)
			intent.putExtra(keys[i], picks[i]);
		// setup runs create, start, resume and makes the activity visible, so its players are
		// already started when start returns.
		controller = Robolectric.buildActivity(Reproducao.class, intent).setup();
		activity = controller.get();
	}

	private void idle(long millis) {
		// Runs every task that falls due within the period; idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private int icon(int id) {
		// Gives the resource id the drawable was created from, for comparison with R.drawable ids.
		return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
	}

	private void click(int id) {
		view(id).performClick();
	}

	/** Drags a bar to progress and lets go, as the SeekBar reports it to its listener. */
	private void drag(int id, int progress) {
		SeekBar bar = view(id);
		activity.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		activity.onStopTrackingTouch(bar);
		// Runs what the listener posted before the caller asserts.
		idle(0);
	}

	private short band(String equalizer, int band) {
		// Reads the private Equalizer field by name, so renaming that field fails only at run
		// time.
		return ((Equalizer) ReflectionHelpers.getField(activity, equalizer)).getBandLevel((short) band);
	}

	@Test
	public void opensPickedTracksPlayingWithTheirTitles() {
		start(0, 1, 2);

		// Slot 1 uses the views numbered 5, slot 2 those numbered 4 and slot 3 those numbered 3.
		// The titles show that the "s_" prefix is dropped for display.
		assertEquals("Bass", text(R.id.descricao5));
		assertEquals("Drums", text(R.id.descricao4));
		assertEquals("Voice", text(R.id.descricao3));
		assertEquals(View.VISIBLE, view(R.id.RelativeLayout01).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.RelativeLayout02).getVisibility());
		// Rows 03 and 04 stay hidden even when all three extras are given.
		assertEquals(View.INVISIBLE, view(R.id.RelativeLayout03).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.RelativeLayout04).getVisibility());
		assertTrue(Reproducao.mp.isPlaying() && Reproducao.mp2.isPlaying() && Reproducao.mp3.isPlaying());
		assertEquals(R.drawable.btn_pause, icon(R.id.btPlay3));
	}

	@Test
	public void slotsWithoutExtraAreHidden() {
		start(2);

		// A single extra lands in slot 1, whatever index it names.
		assertEquals("Voice", text(R.id.descricao5));
		assertEquals(View.INVISIBLE, view(R.id.RelativeLayout01).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.RelativeLayout02).getVisibility());
		assertTrue(Reproducao.mp.isPlaying());
	}

	@Test
	public void progressShowsTimesAndMovesTheBar() {
		start(0, 1);
		idle(10500);

		// After 10500 ms the timer truncates to "0:10". The bar shows 10500 / 200000 * 100 = 5.25,
		// cast to 5. The totals are 200000 ms as "3:20" and 170000 ms as "2:50".
		assertEquals("0:10", text(R.id.tempoInicial5));
		assertEquals("3:20", text(R.id.tempoFinal5));
		assertEquals(5, ((SeekBar) view(R.id.seekBar5)).getProgress());
		assertEquals("2:50", text(R.id.tempoFinal4));
	}

	@Test
	public void playButtonsPauseAndResumeAndPlayAllStartsTheStoppedOnes() {
		start(0, 1, 2);

		// Pausing one slot leaves the other players running, as the next asserts show.
		click(R.id.btPlay5);
		assertFalse(Reproducao.mp.isPlaying());
		assertEquals(R.drawable.btn_play, icon(R.id.btPlay5));
		click(R.id.btPlay4);
		assertFalse(Reproducao.mp2.isPlaying());
		assertTrue(Reproducao.mp3.isPlaying());

		click(R.id.btPlay4);
		assertTrue(Reproducao.mp2.isPlaying());
		assertEquals(R.drawable.btn_pause, icon(R.id.btPlay4));

		// playAll restarts the paused player and sets its icon back to pause.
		click(R.id.playAll);
		assertTrue(Reproducao.mp.isPlaying() && Reproducao.mp2.isPlaying() && Reproducao.mp3.isPlaying());
		assertEquals(R.drawable.btn_pause, icon(R.id.btPlay5));
	}

	@Test
	public void muteSilencesOnlyItsTrackAndKeepsItPlaying() {
		start(0, 1, 2);
		// The btnmute icon shows while the track is audible.
		assertEquals(R.drawable.btnmute, icon(R.id.btMute4));

		click(R.id.btMute4);
		idle(2500);
		assertEquals(0f, shadowOf(Reproducao.mp2).getLeftVolume(), 0f);
		assertEquals(R.drawable.btnnomute, icon(R.id.btMute4));
		// The timer still reaches "0:02" after 2500 ms, so a muted track keeps playing.
		assertEquals("0:02", text(R.id.tempoInicial4));

		click(R.id.btMute4);
		assertEquals(1f, shadowOf(Reproducao.mp2).getRightVolume(), 0f);
		assertEquals(R.drawable.btnmute, icon(R.id.btMute4));
	}

	@Test
	public void lettingGoOfABarSeeksItsTrackOnly() {
		start(0, 1);

		// Progress 50 on a 200000 ms track gives progressToTimer 100000 ms.
		drag(R.id.seekBar5, 50);
		assertEquals(100000, Reproducao.mp.getCurrentPosition());
		// No time has passed yet, so the other track is still near its start.
		assertTrue(Reproducao.mp2.getCurrentPosition() < 1000);
		idle(1500);
		// 100000 + 1500 = 101500 ms shows as "1:41".
		assertEquals("1:41", text(R.id.tempoInicial5));
	}

	@Test
	public void equalizerDialogSetsThatTracksBandsOnly() {
		start(0, 1);
		// Slot 1's level is taken first to prove the dialog leaves it alone.
		short other = band("eq", 2);

		// btEq4 belongs to slot 2, so its changes go to eq2.
		click(R.id.btEq4);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		int[] ids = { R.id.seekBar1, R.id.seekBar2, R.id.SeekBar3, R.id.SeekBar4, R.id.SeekBar5 };
		for (int id : ids)
			assertEquals(15, ((SeekBar) dialog.findViewById(id)).getProgress());

		((SeekBar) dialog.findViewById(R.id.SeekBar3)).setProgress(20);
		((SeekBar) dialog.findViewById(R.id.SeekBar5)).setProgress(0);
		// Each level is (progress − 15) × 100: 20 gives 500 and 0 gives −1500, so 15 is the flat
		// middle.
		assertEquals(500, band("eq2", 2));
		assertEquals(-1500, band("eq2", 4));
		assertEquals(other, band("eq", 2));
	}

	@Test
	public void equalizerSliderKeepsItsPlaceWhenTheDialogOpensAgain() {
		start(0, 1, 2);
		click(R.id.btEq3);
		((SeekBar) ShadowAlertDialog.getLatestDialog().findViewById(R.id.seekBar1)).setProgress(25);
		ShadowAlertDialog.getLatestDialog().dismiss();
		Reproducao.verificador = 1;

		click(R.id.btEq3);
		SeekBar again = ShadowAlertDialog.getLatestDialog().findViewById(R.id.seekBar1);
		// The reopened dialog shows 25 again, and eq3 band 0 holds (25 − 15) × 100 = 1000.
		assertEquals(25, again.getProgress());
		assertEquals(1000, band("eq3", 0));
		assertEquals(1, Reproducao.verificador);
	}

	@Test
	public void freeVersionStopsATrackAtTheLimit() {
		start(0, 1);

		// 80 % of 200000 ms is 160000 ms, already past the 150000 ms (2:30) the toast names.
		drag(R.id.seekBar5, 80);
		idle(300);
		assertFalse(Reproducao.mp.isPlaying());
		// The stopped track is also rewound to the start, and only this slot is affected.
		assertEquals(0, Reproducao.mp.getCurrentPosition());
		assertEquals(R.drawable.btn_play, icon(R.id.btPlay5));
		assertEquals("Limite of 2:30 for free version", ShadowToast.getTextOfLatestToast());
		assertTrue(Reproducao.mp2.isPlaying());
	}

	@Test
	public void endOfATrackShowsItsPlayIcon() {
		start(0, 1, 2);
		// 6000 ms runs past s_Voice's 5000 ms, so slot 3's completion has fired.
		idle(6000);

		assertFalse(Reproducao.mp3.isPlaying());
		assertEquals(R.drawable.btn_play, icon(R.id.btPlay3));
		assertEquals(R.drawable.btn_pause, icon(R.id.btPlay5));
	}

	@Test
	public void recordsATakeIntoTheProjectFolder() throws Exception {
		start(0);
		Reproducao.globalName = null;
		activity.recebepath("Demo");
		// With the project name cleared, recebepath("Demo") followed by an empty name must still
		// direct recordings to the Demo folder, as the output path shows.
		activity.recebepath("");

		activity.startRecording("take1");
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(new File(project, "take1.wav").getAbsolutePath(), shadow.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

		activity.stopRecording();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		// The shadow recorder writes no file, so the test creates it for SongsManager to find.
		new File(shadow.getOutputPath()).createNewFile();
		// "take1.wav" sorts after "s_Voice.wav" because 't' follows 's', so it is index 3.
		assertEquals("take1", new SongsManager().getPlayList().get(3).get("songTitle"));
	}

	@Test
	public void playListHoldsTheProjectsTakesInNameOrder() throws Exception {
		// A file without ".wav" must be skipped.
		new File(project, "notes.txt").createNewFile();
		ArrayList<HashMap<String, String>> list = new SongsManager().getPlayList();

		assertEquals(3, list.size());
		// Uppercase sorts before lowercase, so "Bass" comes before both "s_" takes.
		assertEquals("Bass", list.get(0).get("songTitle"));
		assertEquals("s_Voice", list.get(2).get("songTitle"));
		assertEquals(new File(project, "s_Drums.wav").getAbsolutePath(), list.get(1).get("songPath"));

		// This folder was never created, so listFiles gives null and the list is empty.
		Reproducao.globalName = "Empty";
		assertTrue(new SongsManager().getPlayList().isEmpty());
	}

	@Test
	public void optionsMenuInflates() {
		start(0);
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void startAndStopReportToTheTracker() {
		// Clearing the log makes index 0 the start logged by this activity.
		ShadowLog.clear();
		start(0);
		controller.pause().stop();

		assertEquals("activityStart com.beldaRen.android.Reproducao",
				ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
		assertEquals("activityStop com.beldaRen.android.Reproducao",
				ShadowLog.getLogsForTag("EasyTracker").get(1).msg);
	}

	@Test
	public void destroyReleasesThePlayersAndStopsTheTicks() {
		start(0, 1);
		idle(2500);
		// The player is captured before destroy, so the END check is on the very player that was
		// playing.
		MediaPlayer first = Reproducao.mp;

		controller.pause().stop().destroy();
		idle(2000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Reproducao.mp3).getState());
		// Two more seconds pass after destroy, yet the timer still shows "0:02", so no update task
		// ran after teardown.
		assertEquals("0:02", text(R.id.tempoInicial5));
	}
}
