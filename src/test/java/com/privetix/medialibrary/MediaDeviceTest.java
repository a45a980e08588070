/*
 * Robolectric tests that run the media module through the same router registration the app uses,
 * then check its picker intents and results, picked-path choice, watermark copies, voice recording
 * settings, audio and video playback events and video covers. setUp clears the static RouteCore
 * module map by reflection, registers the modules and reads the media module back through
 * SkeletonLocator; tearDown clears the map and the metadata shadow again. Player callbacks write
 * strings into seen, and await polls a condition while idling the main looper. The video helper
 * writes a small file and puts a frame for it in the metadata shadow for cover code to read.
 */
package com.privetix.medialibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetix.database.DataBaseModImpl;
import com.privetix.medialibrary.view.activity.VideoEditPreviewActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.media.b.PlaybackController;
import com.privetix.skeleton.module.media.b.PlayerCallback;
import com.privetix.skeleton.module.media.b.MediaPlayerControl;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;
import com.privetix.skeleton.module.media.video.player.PlaybackCallback;
import com.privetix.skeleton.module.media.video.player.VideoPlayer;
import com.privetix.skeleton.module.media.video.view.TextureVideoView;
import com.privetix.skeleton.module.media.watermark.WatermarkLocation;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.privetix.uilibrary.LoadStatusInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The media module's pickers, watermark, audio, video player and video
 * cover, on the device alone (Robolectric's media shadows stand in for the codecs).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDeviceTest {

    /**
     * JUnit makes a new instance per test, so the list starts empty each time; copy-on-write lets
     * callbacks append while await iterates it with contains or stream.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private Application app;
    private MediaModule media;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // The module map is static and outlives one test, so it is emptied before the same names
        // are registered again.
        modules().clear();
        // the modules these jobs use, as App registers them
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("statistics", new StatisticsModule())
                .register("data_base", new DataBaseModImpl())
                .register("media", new MediaModuleImpl())
                .register("ui_library", new LoadStatusInitializer())
                .init(app);
        media = SkeletonLocator.getMediaModule();
    }

    @After
    public void tearDown() throws Exception {
        modules().clear();
        ShadowMediaMetadataRetriever.reset();
    }

    /** The picker asks the system gallery for pictures; what comes back is read as media. */
    @Test
    public void pickPictures() {
        // setup() drives the activity through create, start and resume before the picker uses it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        media.getMediaCore().openPictureSelector(activity,
                PictureBuilder.create(101).setMineType(1).setSelectMode(2).setMaxSelectNum(9));
        // The shadow records the started intent instead of launching anything, so its request code
        // and extras can be checked.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        Intent asked = started.intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());
        assertTrue(asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Intent result = new Intent();
        // The result carries two file URIs in its ClipData, the shape a multi-select gallery
        // result takes.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File("/sdcard/DCIM/a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/sdcard/DCIM/b.png"))));
        result.setClipData(clip);
        List<LocalMediaEntity> picked = media.getPictureSelector().getSelectedMedia(result);
        assertEquals(2, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).getPath());
        // The second item's type must be image/png, matching its .png name.
        assertEquals("image/png", picked.get(1).getPictureType());
        assertEquals(1, picked.get(1).getMimeType());
        // A null result must give an empty list, not an exception.
        assertTrue(media.getPictureSelector().getSelectedMedia(null).isEmpty());

        // a video is taken with the camera, under the builder's request code
        media.getPictureSelector().openSelectorForResult(activity, PictureBuilder.create(103).setMineType(2));
        // With request code 103 and mine type 2 the selector must start video capture instead of
        // the gallery.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** The best path of a picked picture is its compressed copy, else its cut, else itself. */
    @Test
    public void selectedPathsPreferCompressedThenCut() {
        // Four picker entries cover each case: plain, cut only, cut and compressed, and compressed
        // flag without a compress path.
        com.luck.picture.lib.entity.LocalMedia plain = new com.luck.picture.lib.entity.LocalMedia();
        plain.setPath("/p/plain.jpg");
        com.luck.picture.lib.entity.LocalMedia cut = new com.luck.picture.lib.entity.LocalMedia();
        cut.setPath("/p/cut.jpg");
        cut.setCut(true);
        cut.setCutPath("/p/cut_c.jpg");
        com.luck.picture.lib.entity.LocalMedia both = new com.luck.picture.lib.entity.LocalMedia();
        both.setPath("/p/both.jpg");
        both.setCut(true);
        both.setCutPath("/p/both_c.jpg");
        both.setCompressed(true);
        both.setCompressPath("/p/both_z.jpg");
        com.luck.picture.lib.entity.LocalMedia empty = new com.luck.picture.lib.entity.LocalMedia();
        empty.setPath("/p/empty.jpg");
        // Compressed is set but no compress path, so the expected path below is the entry's own.
        empty.setCompressed(true);
        Intent result = new Intent().putExtra("extra_result_media",
                new java.util.ArrayList<>(java.util.Arrays.asList(plain, cut, both, empty)));
        // Expected order follows the input: own path, cut path, compress path over cut path, own
        // path.
        assertEquals(java.util.Arrays.asList("/p/plain.jpg", "/p/cut_c.jpg", "/p/both_z.jpg", "/p/empty.jpg"),
                media.getPictureSelector().getSelectedPaths(result));
    }

    /** A watermark goes into a new copy of the picture in the watermark cache; the original is kept. */
    @Test
    public void watermarkPicture() throws Exception {
        File original = new File(app.getCacheDir(), "photo.jpg");
        // A real 600x400 JPEG is written with the JVM's ImageIO, so the watermark code has bytes
        // to decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", original);
        // The original bytes are kept to prove afterwards that the watermark did not touch the
        // source.
        byte[] before = Files.readAllBytes(original.toPath());
        // blockingFirst waits for the first emitted path, so the file checks below run after the
        // write.
        String marked = media.getWatermarkManager().setLocation(WatermarkLocation.RIGHT_BOTTOM)
                .watermark(original.getPath(), R.drawable.media_icon_play, "我的水印").blockingFirst();
        File result = new File(marked);
        assertEquals("watermark_disk_cache", result.getParentFile().getName());
        assertTrue(result.length() > 0);
        assertArrayEquals(before, Files.readAllBytes(original.toPath()));
        // each call makes a new copy
        String again = media.getWatermarkManager().watermarkWithoutTextDefault(original.getPath()).blockingFirst();
        // A second call on the same source must give a different path, not reuse the first copy.
        assertFalse(again.equals(marked));
        assertTrue(new File(again).exists());
    }

    /** A voice clip is recorded as AAC (44.1 kHz, at most 60 s) into the cache's record folder. */
    @Test
    public void recordVoice() throws Exception {
        PlaybackController recorder = media.getMediaCompressor();
        recorder.play();
        // After play, getStatus must hold the output path: inside the cache's record folder and
        // ending in .aac.
        String path = recorder.getStatus();
        assertTrue(path, path.startsWith(new File(app.getCacheDir(), "record").getPath()) && path.endsWith(".aac"));
        // The private field named recorder is read by reflection to reach the MediaRecorder's
        // shadow; renaming the field breaks this test.
        Field field = recorder.getClass().getDeclaredField("recorder");
        field.setAccessible(true);
        ShadowMediaRecorder shadow = Shadow.extract(field.get(recorder));
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(44100, shadow.getAudioSamplingRate());
        // 60000 ms is the 60 s limit on one clip.
        assertEquals(60000, shadow.getMaxDuration());
        assertEquals(path, shadow.getOutputPath());
        recorder.pause();
        recorder.release();
    }

    /** An audio URL plays: prepared, started, progress while it plays, then paused. */
    @Test
    public void playAudio() throws Exception {
        String url = "http://video.service.example/cloud/voice.aac";
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; here a
        // 5000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayerControl player = media.getMediaCrop();
        player.setListener(new AudioEvents());
        player.setDataSource(url);
        player.start();
        await(() -> seen.contains("prepared") && player.isPlaying());
        // At least one progress event must arrive while playing.
        await(() -> seen.stream().anyMatch(s -> s.startsWith("progress")));
        assertEquals(5000, player.getDuration());
        // Position must still be short of the 5000 ms end when checked.
        assertTrue(player.getCurrentPosition() < 5000);
        player.pause();
        assertFalse(player.isPlaying());
        player.stop();
    }

    /** A video plays in a layout: prepared, its size, playing, then completed at its end. */
    @Test
    public void playVideoInLayout() throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        // Four bytes only make the file exist; duration and size come from the metadata shadow
        // entries below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        VideoPlayer player = media.createVideoPlayer(activity, layout, new VideoEvents());
        player.prepareAndPlay(video.getPath(), true);
        // the video view's surface comes up, as it would once the layout is on screen
        ((TextureVideoView) layout.getChildAt(0)).onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        await(() -> seen.contains("prepared") && player.isPlaying());
        assertTrue(seen.toString(), seen.contains("size 1280x720"));
        assertEquals(1280, player.getVideoWidth());
        assertEquals(3000, player.getDuration());
        // Advancing the main looper by 4 s passes the 3000 ms duration, so the shadow player
        // reaches the end and completion can fire.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        await(() -> seen.contains("completed"));
        assertTrue(player.isCompleted());
        player.release();
    }

    /** The picked video's cover is shown; "next" hands the video back. */
    @Test
    public void previewVideoAndCover() throws Exception {
        // 3000 ms puts the registered frame at 1000 ms, a third in.
        LocalMediaEntity video = video("take.mp4", 3000);
        Intent intent = new Intent(app, VideoEditPreviewActivity.class).putExtra("mediaInfo", video);
        VideoEditPreviewActivity activity = Robolectric.buildActivity(VideoEditPreviewActivity.class, intent).setup().get();
        // the frame at a third of the clip is saved, then compressed, in the cache
        await(() -> coverFiles("coverCache").length == 1 && coverFiles("luban_").length == 1);
        TextView next = activity.findViewById(R.id.tv_next);
        // The button must be shown and laid out with a height, not just present.
        assertTrue(next.isShown() && next.getHeight() > 0);
        assertEquals("下一步", next.getText().toString());
        next.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result must hand back the same video under the mediaInfo key.
        LocalMediaEntity back = shadowOf(activity).getResultIntent().getParcelableExtra("mediaInfo");
        assertEquals(video.getPath(), back.getPath());
    }

    /** A video over two hours is not taken. */
    @Test
    public void tooLongVideoIsNotTaken() throws Exception {
        // 2 * 60 * 60 * 1000 + 1 is 7,200,001 ms, one millisecond over two hours; the int product
        // fits before it widens to long.
        LocalMediaEntity video = video("long.mp4", 2 * 60 * 60 * 1000 + 1);
        Intent intent = new Intent(app, VideoEditPreviewActivity.class).putExtra("mediaInfo", video);
        VideoEditPreviewActivity activity = Robolectric.buildActivity(VideoEditPreviewActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_next).performClick();
        // The activity not finishing shows the video was refused instead of handed back.
        assertFalse(activity.isFinishing());
    }

    /** A cover is made from a video's frame (a third in, or 15 s for long clips) as a JPEG. */
    @Test
    public void coverFromVideo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 90,000 ms is over 60 s, so the helper puts the frame at 15 s.
        LocalMediaEntity video = video("cover.mp4", 90_000);
        AtomicReference<String> cover = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Either the cover path or the error is stored; await below waits for one of them.
        media.getVideoFactory(activity).createVideoThumbnail(video).subscribe(cover::set, error::set);
        await(() -> cover.get() != null || error.get() != null);
        assertNotNull(String.valueOf(error.get()), cover.get());
        assertTrue(cover.get(), new File(cover.get()).length() > 0);

        // The error is reset so the next await passes only on a new failure; cover still holds the
        // first path.
        error.set(null);
        // This file was never written and has no frame in the shadow, so the cover must fail.
        LocalMediaEntity missing = new LocalMediaEntity(new File(app.getCacheDir(), "none.mp4").getPath(), 3000, 2, "video/mp4");
        media.getVideoFactory(activity).createVideoThumbnail(missing).subscribe(cover::set, error::set);
        await(() -> error.get() != null);
    }

    /** A video file the metadata shadow knows, with a frame at 1/3 of its length (15 s when over 60 s). */
    private LocalMediaEntity video(String name, long duration) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // Frame times are in microseconds: 3000 ms gives 3000 / 3 * 1000 = 1,000,000, and 90,000
        // ms gives the fixed 15,000,000; integer division drops remainders, so 3001 ms also gives
        // 1,000,000.
        long at = duration > 60_000 ? 15_000_000 : duration / 3 * 1000;
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), at, frame);
        return new LocalMediaEntity(file.getPath(), duration, 2, "video/mp4");
    }

    private File[] coverFiles(String prefix) {
        File[] files = app.getCacheDir().listFiles((dir, name) -> name.startsWith(prefix));
        // listFiles gives null when the directory cannot be read, which becomes an empty array so
        // callers can read length.
        return files == null ? new File[0] : files;
    }

    /**
     * Maps audio player callbacks to strings in seen; buffering updates are not recorded.
     */
    private class AudioEvents implements PlayerCallback {
        @Override public void onPrepared() { seen.add("prepared"); }
        @Override public void onProgress(long progress) { seen.add("progress " + progress); }
        @Override public void onBufferingUpdate(int percent) { }
        @Override public void onCompletion() { seen.add("completed"); }
        @Override public void onError(int state) { seen.add("state " + state); }
        @Override public void onRelease() { seen.add("failed"); }
    }

    /**
     * Maps video callbacks to strings in seen, including the size as "size WxH" that
     * playVideoInLayout looks for.
     */
    private class VideoEvents implements PlaybackCallback {
        @Override public void onPrepared() { seen.add("prepared"); }
        @Override public void onVideoSizeChanged(int width, int height) { seen.add("size " + width + "x" + height); }
        @Override public void onCompletion() { seen.add("completed"); }
        @Override public boolean onError(int what, int extra) { seen.add("error " + what); return false; }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of idling and a 10 ms sleep, about ten seconds, before giving up.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle and check, so a condition that came true on the final round still passes;
        // otherwise the test fails with "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        // The field is static, so it is read with a null receiver.
        return (Map<String, ?>) modules.get(null);
    }
}
