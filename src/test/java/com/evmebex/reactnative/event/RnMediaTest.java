/*
 * Each test logs in a new user and calls one module method with a ReactApplicationContext over the
 * current activity. Answers are caught in one of two ways: PromiseImpl callbacks put the first
 * argument, or "rejected", into an AtomicReference that the test waits on, or a TestPromise
 * records them. Phone media comes from DevicePhotos, and video metadata and frames come from
 * ShadowMediaMetadataRetriever. Uploads land in the local video store server, whose stored bytes
 * are compared with the originals.
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.qiniu.QiniuServer;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.TestPromise;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.reactnative.view.AlphaVideoPlayerView.LYAlphaVideoPlayerView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.luck.preview.MPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Media asked for by a React Native page (LYRNOpenNativeModule, as JS calls it) of a logged-in user: a picked video
 * uploaded to the video store with the upload token the page got from the server (the promise hears the key the
 * store keeps it under), pictures opened full screen at the one tapped, the photos and videos on the phone listed, a
 * picked photo and video copied to files, a video's shown size and preview frames read, and an
 * alpha video (the view RCTLYAlphaVideoPlayerView) played from its source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnMediaTest {
    @After
    public void tearDown() {
        LoggedInStart.end();
    }

    private AppDriver app;

    @Before
    public void startLoggedIn() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007302");
        LoggedInStart.saveLogin(me);
        app = LoggedInStart.start();
    }

    @Test
    public void aPickedVideoIsUploadedWithThePagesToken() throws Exception {
        // The byte cast makes the 300,000 bytes cycle 0..255 (i = 256 gives 0 again), so a
        // truncated or reordered upload differs from the original.
        byte[] video = new byte[300_000];
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        File picked = File.createTempFile("moment", ".mp4");
        Files.write(picked.toPath(), video);
        AtomicReference<Object> answer = new AtomicReference<>();

        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).uploadQiNiuVideo("file://" + picked.getPath(),
                QiniuServer.get().issueToken(), new PromiseImpl(args -> answer.set(args[0]), args -> answer.set("rejected")));
        // A rejection also sets answer and ends the wait early; the answer is then shown in the
        // assertNotNull message.
        app.waitFor(() -> answer.get() != null, 10_000);

        byte[] stored = QiniuServer.get().file(String.valueOf(answer.get()));
        assertNotNull(app.describe() + " answer " + answer.get(), stored);
        assertArrayEquals(video, stored);
    }

    @Test
    public void picturesOpenFullScreenAtTheOneTapped() {
        // Index 1 is the second of three pictures, which is why the viewer's counter is expected
        // to read "2/3".
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openImageGallery(
                JavaOnlyArray.of("https://example.com/a.png", "https://example.com/b.png", "https://example.com/c.png"), 1, false);
        app.follow();

        assertTrue(app.describe(), app.activity() instanceof MPreviewActivity);
        assertTrue(app.describe(), app.texts().contains("2/3"));
    }

    @Test
    public void thePhotosOnThePhoneAreListedNewestFirst() throws Exception {
        // Registers DevicePhotos as the "media" provider, where IMG_1 is older than IMG_2.
        File[] taken = DevicePhotos.put();
        ReactApplicationContext context = new ReactApplicationContext(app.activity());
        context.onHostResume(app.activity());
        AtomicReference<Object> answer = new AtomicReference<>();

        new LYGRNCallNativeImp(context).getLocalImages(new PromiseImpl(args -> answer.set(args[0]), args -> answer.set("rejected")));
        app.waitFor(() -> answer.get() != null, 5_000);

        List<Object> photos = ((ReadableArray) answer.get()).toArrayList();
        assertEquals(2, photos.size());
        // Newest first means taken[1] (IMG_2) comes before taken[0]; 24 is the width the bitmap
        // was written at.
        assertEquals(taken[1].getAbsolutePath(), ((ReadableMap) photos.get(0)).getString("uri"));
        assertEquals(24, ((ReadableMap) photos.get(0)).getInt("width"));
        assertEquals(taken[0].getAbsolutePath(), ((ReadableMap) photos.get(1)).getString("uri"));
    }

    @Test
    public void theVideosOnThePhoneAreListedNewestFirst() throws Exception {
        File[] filmed = DevicePhotos.putVideos();
        ReactApplicationContext context = new ReactApplicationContext(app.activity());
        context.onHostResume(app.activity());
        AtomicReference<Object> answer = new AtomicReference<>();

        // Here the answer is a JSON string, not a ReadableArray, so it is parsed with fastjson
        // below.
        new LYGRNCallNativeImp(context).getLocalMedia(9, 9, 0, new PromiseImpl(args -> answer.set(args[0]), args -> answer.set("rejected")));
        app.waitFor(() -> answer.get() != null, 5_000);

        JSONArray videos = JSON.parseArray(String.valueOf(answer.get()));
        assertEquals(String.valueOf(answer.get()), 2, videos.size());
        assertEquals(filmed[1].getAbsolutePath(), videos.getJSONObject(0).getString("videoPath"));
        // Durations come back as whole seconds in strings: the provider's 75,000 ms reads "75" and
        // 12,000 ms reads "12".
        assertEquals("75", videos.getJSONObject(0).getString("duration"));
        // 1280 is the width column DevicePhotos reports for every video.
        assertEquals(1280, videos.getJSONObject(0).getIntValue("width"));
        assertEquals(filmed[0].getAbsolutePath(), videos.getJSONObject(1).getString("videoPath"));
        assertEquals("12", videos.getJSONObject(1).getString("duration"));
    }

    @Test
    public void aPickedPhotoAndVideoAreCopiedToFilesThePageReads() throws Exception {
        File[] taken = DevicePhotos.put();
        File[] filmed = DevicePhotos.putVideos();
        LYGRNCallNativeImp page = new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));
        TestPromise photo = new TestPromise();
        TestPromise video = new TestPromise();

        // Ids 2 and 12 map in DevicePhotos.openFile to photos[1] and videos[12 - 11 = 1], the
        // newer item of each.
        page.getPhotoPathWithContent("content://media/external/images/media/2", photo);
        page.getVideoPath("content://media/external/video/media/12", video);
        app.waitFor(() -> photo.resolved && video.resolved, 5_000);

        // Each promise value is a path to a copy, and each copy is compared byte for byte with the
        // file it came from.
        assertArrayEquals(Files.readAllBytes(taken[1].toPath()), Files.readAllBytes(new File((String) photo.value).toPath()));
        assertArrayEquals(Files.readAllBytes(filmed[1].toPath()), Files.readAllBytes(new File((String) video.value).toPath()));
    }

    @Test
    public void aVideosShownSizeAndPreviewFramesAreRead() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        // The shadow describes a 1920x1080 clip rotated 90 degrees with one frame at 3,000,000 µs,
        // that is 3 s.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 3_000_000L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        LYGRNCallNativeImp page = new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));
        AtomicReference<Object> size = new AtomicReference<>();
        AtomicReference<Object> frames = new AtomicReference<>();

        page.getVideoPathWithInfo(clip.getPath(), new PromiseImpl(args -> size.set(args[0]), args -> size.set("rejected")));
        // JavaOnlyArray.of(3) asks for a frame at second 3, the one time the shadow was given a
        // frame for.
        page.getVideoPreViewImages(clip.getPath(), JavaOnlyArray.of(3), new PromiseImpl(args -> frames.set(args[0]),
                args -> frames.set("rejected")));
        app.waitFor(() -> size.get() != null && frames.get() != null, 5_000);

        // With rotation 90, width and height swap: the stored 1920x1080 reads as width 1080,
        // height 1920.
        assertEquals(1080, ((ReadableMap) size.get()).getInt("width"));
        assertEquals(1920, ((ReadableMap) size.get()).getInt("height"));
        // The first entry is a file path, and that file must hold the written frame, so its length
        // is above zero.
        assertTrue(frames.get().toString(), new File(((ReadableArray) frames.get()).getString(0)).length() > 0);
    }

    @Test
    public void anAlphaVideoOnThePagePlaysItsSource() throws Exception {
        File mp4 = File.createTempFile("entrance", ".mp4");
        // The file holds 1024 zero bytes; only its path matters, checked below as the player's
        // source.
        Files.write(mp4.toPath(), new byte[1024]);
        ReactApplicationContext context = new ReactApplicationContext(app.activity());
        LYAlphaVideoPlayerView manager = new LYAlphaVideoPlayerView(context);

        // The view is made through the manager's createViewInstance with a themed context, and its
        // source is then set as a prop map.
        MP4View view = manager.createViewInstance(new ThemedReactContext(context, app.activity()));
        manager.setSource(view, JavaOnlyMap.of("uri", mp4.getPath(), "isLoop", false));
        // The helper is null until a source is set, so it is checked before its player is asked
        // whether it is playing.
        app.waitFor(() -> view.exoPlayerHelper != null && view.exoPlayerHelper.getPlayer().isPlaying(), 3_000);

        assertTrue(view.exoPlayerHelper != null && view.exoPlayerHelper.getPlayer().isPlaying());
        assertEquals(mp4.getPath(), view.exoPlayerHelper.getSource());
    }
}
