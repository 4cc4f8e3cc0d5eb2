/*
 * Runs Reproducao on real ".wav" files named on the command line. It builds the activity without
 * starting it, names the project, then copies each track into the project folder and registers the
 * track's true length with ShadowMediaPlayer. Only after that does it run the lifecycle and
 * advance the looper one second at a time. Each second it prints every slot's visibility, title,
 * times and playing state, and it tears the activity down at the end.
 */
package com.beldaRen.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the host's part and runs Reproducao under Robolectric, printing each slot
 * every second. Surefire's default run skips it; the README's command names it:
 * mvn -q test -Dtest=StartReproducao -Dtracks=a.wav,b.wav[,c.wav] [-Dproject=Demo]
 * [-Dpick=0,1,2] [-Dseconds=5]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaPlayer.class)
public class StartReproducao {

	@Test
	public void start() throws Exception {
		String[] tracks = System.getProperty("tracks", "").split(",");
		String project = System.getProperty("project", "Demo");
		// The default pick follows the track count: three or more tracks give "0,1,2", two give
		// "0,1" and one gives "0".
		String pick = System.getProperty("pick", tracks.length > 2 ? "0,1,2" : tracks.length > 1 ? "0,1" : "0");
		int seconds = Integer.parseInt(System.getProperty("seconds", "5"));

		Intent intent = new Intent();
		String[] keys = { "songIndex", "songIndex2", "songIndex3" };
		String[] picks = pick.split(",");
		// Only three extras exist, so picks past the third are ignored.
		for (int i = 0; i < picks.length && i < keys.length; i++)
			intent.putExtra(keys[i], Integer.parseInt(picks[i].trim()));
		ActivityController<Reproducao> controller = Robolectric.buildActivity(Reproducao.class, intent);
		// get returns the activity before any lifecycle call, so recebepath sets the project
		// before onCreate runs.
		Reproducao activity = controller.get();
		activity.recebepath(project);

		File folder = new File(Environment.getExternalStorageDirectory(), "beldarenPlus/" + project);
		folder.mkdirs();
		for (String track : tracks) {
			File source = new File(track.trim());
			File copy = new File(folder, source.getName());
			Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			AudioFileFormat format = AudioSystem.getAudioFileFormat(source);
			// Length is frames × 1000 / frame rate: 441000 frames at 44100 frames per second gives
			// 10000 ms.
			long millis = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getAbsolutePath()),
					new MediaInfo((int) millis, 0));
		}

		// The lifecycle starts only now so the players find each copied track's MediaInfo when
		// they prepare.
		controller.setup();
		for (int second = 1; second <= seconds; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println(second + "s");
			// Slot 1 has no row of its own to test, so its play button stands for whether it is
			// shown.
			print(activity, 1, activity.findViewById(R.id.btPlay5), R.id.descricao5, R.id.tempoInicial5, R.id.tempoFinal5, Reproducao.mp);
			print(activity, 2, activity.findViewById(R.id.RelativeLayout01), R.id.descricao4, R.id.tempoInicial4, R.id.tempoFinal4, Reproducao.mp2);
			print(activity, 3, activity.findViewById(R.id.RelativeLayout02), R.id.descricao3, R.id.tempoInicial3, R.id.tempoFinal3, Reproducao.mp3);
		}
		controller.pause().stop().destroy();
	}

	private void print(Reproducao activity, int slot, View row, int title, int elapsed, int total, MediaPlayer player) {
		System.out.println("  slot " + slot + ": " + (row.isShown() ? "visible" : "hidden")
				+ ", \"" + ((TextView) activity.findViewById(title)).getText() + "\" "
				+ ((TextView) activity.findViewById(elapsed)).getText() + " / "
				+ ((TextView) activity.findViewById(total)).getText()
				+ (player.isPlaying() ? ", playing" : ", not playing"));
	}
}
