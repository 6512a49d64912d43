/*
 * Tests ModuleListener's background music under Robolectric's media player. The test reaches the
 * private player field by reflection. Each call to BackgroundMusic.openMusicSw flips the music
 * between paused and playing and passes the new on or off state to its callback. A path that
 * cannot be read leaves no player behind.
 */
package com.galdavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {
    @Test
    public void theMusicSwitchPausesAndResumesThePlayingMusic() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        Context context = RuntimeEnvironment.getApplication();
        String path = context.getFilesDir() + "/bgm.mp3";
        // ShadowMediaPlayer plays only the data sources registered with addMediaInfo. This one
        // gives the file a duration of 60000 ms and no delay in preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ModuleListener music = ModuleListener.getInstance(context);
        music.playBackgroundMusic(path, true);
        // player is private, so reflection reads the MediaPlayer that playBackgroundMusic created.
        Field field = ModuleListener.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(music);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        List<Boolean> shown = new ArrayList<>();
        // The first switch pauses the playing music and reports false.
        BackgroundMusic.openMusicSw(shown::add);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertTrue(music.ismIsPaused());
        // The second switch resumes the music and reports true, so shown ends as [false, true].
        BackgroundMusic.openMusicSw(shown::add);
        assertTrue(player.isPlaying());
        assertFalse(music.ismIsPaused());
        assertEquals(List.of(false, true), shown);
    }

    @Test
    public void musicThatCannotBeReadLeavesNoPlayer() throws Exception {
        ModuleListener music = ModuleListener.getInstance(RuntimeEnvironment.getApplication());
        // No media info is registered for this path, so the player cannot read it and the field is
        // left null.
        music.playBackgroundMusic("missing.mp3", true);
        Field field = ModuleListener.class.getDeclaredField("player");
        field.setAccessible(true);
        assertEquals(null, field.get(music));
    }
}
