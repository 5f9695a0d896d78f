package com.bralerix.fastclick.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bralerix.fastclick.R;
import com.bralerix.fastclick.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial player on the second tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DataSource video(int raw) {
        return DataSource.toDataSource(context, Uri.parse("android.resource://com.bralerix.fastclick/" + raw));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsPausesResumesAndSwitchesTutorials() {
        int[] raws = {R.raw.general_video, R.raw.slide_like_video, R.raw.batch_comment_video};
        for (int raw : raws) {
            ShadowMediaPlayer.addMediaInfo(video(raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.helpTab.performClick();
        idle();
        HelpFragment f = main.helpFragment;
        assertNull(f.player); // no surface yet

        // Android's part: the SurfaceView's surface is created.
        f.surfaceCreated(f.surfaceHolder);
        idle();
        assertEquals(video(R.raw.general_video), shadowOf(f.player).getDataSource());
        assertTrue(f.player.isPlaying());
        assertEquals(View.GONE, f.coverIcon.getVisibility());
        assertEquals(View.INVISIBLE, f.playIcon.getVisibility());

        f.surfaceView.performClick();
        assertFalse(f.player.isPlaying());
        assertEquals(View.VISIBLE, f.playIcon.getVisibility());
        f.playIcon.performClick();
        assertTrue(f.player.isPlaying());
        assertEquals(View.INVISIBLE, f.playIcon.getVisibility());

        View[] entries = {f.generalLayout, f.slideLikeLayout, f.batchCommentLayout};
        String[] texts = {"通用功能介绍视频", "滑动点赞介绍视频", "批量评论介绍视频"};
        for (int i = 2; i >= 0; i--) {
            entries[i].performClick();
            idle();
            assertEquals(texts[i], f.descriptionText.getText().toString());
            assertEquals(video(raws[i]), shadowOf(f.player).getDataSource());
            assertTrue(f.player.isPlaying());
        }
    }

    @Test
    public void earlyTapsAndANewSurfaceLeaveOnePlayingPlayer() {
        for (int raw : new int[] {R.raw.general_video, R.raw.slide_like_video}) {
            ShadowMediaPlayer.addMediaInfo(video(raw), new ShadowMediaPlayer.MediaInfo(1000, 500));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().helpTab.performClick();
        idle();
        HelpFragment f = controller.get().helpFragment;
        controller.pause().resume(); // left before the surface exists
        f.surfaceCreated(f.surfaceHolder);
        // As on a device, a call in the wrong state fails.
        shadowOf(f.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        f.surfaceView.performClick(); // still loading
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(f.player.isPlaying());

        f.surfaceView.performClick();
        f.slideLikeLayout.performClick();
        f.playIcon.performClick(); // the new video is still preparing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(f.player.isPlaying());

        MediaPlayer first = f.player;
        f.surfaceCreated(f.surfaceHolder); // back from the background
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        shadowOf(f.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        f.surfaceView.performClick();
        f.playIcon.performClick(); // the video is loading again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(f.player.isPlaying());
    }
}
