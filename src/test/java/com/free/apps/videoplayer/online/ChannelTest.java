/*
 * Exercises YoutubeHelper's channel and playlist lookups against the local ServicesServer. answer
 * blocks on a jdeferred promise and returns whichever arrives, the result or the failure
 * Exception, so callers can test failures with instanceof. titles turns one channel page into its
 * video titles in order. Each test calls YoutubeHelper.init before its first lookup.
 */
package com.free.apps.videoplayer.online;

import com.free.apps.videoplayer.AppTest;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import org.jdeferred.Promise;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The channel calls of YoutubeHelper, which no screen calls yet, against the services stand-in.
 */
public class ChannelTest extends AppTest {

    private static final String BLUE_NOTE = "UCK-hEAS8voCi-Z0MYhL2qLu";

    public static <T> T answer(Promise<T, Exception, Void> promise) {
        // A one-element array lets the done and fail lambdas write a value that the wait below can
        // see. A local variable could not be assigned inside a lambda.
        Object[] answer = new Object[1];
        promise.done(result -> answer[0] = result).fail(e -> answer[0] = e);
        // The wait ends only on a non-null value, so a lookup must resolve to a non-null result or
        // fail.
        waitFor(() -> answer[0] != null);
        return (T) answer[0];
    }

    static List<String> titles(String channelId, String query) {
        List<String> titles = new ArrayList<>();
        for (Video video : answer(YoutubeHelper.getVideoByChannelId(channelId, query, null)).getItems()) {
            titles.add(video.getSnippet().getTitle());
        }
        return titles;
    }

    @Test
    public void channelsAndTheirVideos() {
        YoutubeHelper.init();
        // Two comma-joined ids are sent in a single call, and the items come back in the order
        // given, as indexes 0 and 1 show.
        ChannelListResponse channels = answer(YoutubeHelper.getChannelById(BLUE_NOTE + ",UCinZw9cRaBYVCqnvwxlQ-GX", null));
        Channel blueNote = channels.getItems().get(0);
        assertEquals(BLUE_NOTE, blueNote.getId());
        assertEquals("Blue Note Lounge", blueNote.getSnippet().getTitle());
        assertEquals("https://youtube.googleapis.com/thumb/" + BLUE_NOTE + "/high.png",
                blueNote.getBrandingSettings().getImage().getBannerMobileHdImageUrl());
        assertEquals("Toon Town Studio", channels.getItems().get(1).getSnippet().getTitle());
        // An unknown id gives an empty item list, not a failure.
        assertEquals(0, answer(YoutubeHelper.getChannelById("UCnoSuchChannel", null)).getItems().size());

        // Newest first; "Symphony in the Park" (2021-09) may not be embedded.
        assertEquals(Arrays.asList("Rainy Window Lo-fi", "Morning Jazz Session", "Late Night Jazz Trio",
                "Moonlight Sonata Piano Cover", "Spring Strings Quartet", "Smooth Saxophone Evening",
                "Relaxing Piano Melodies", "Piano for Sleep", "Lo-fi Beats to Study"), titles(BLUE_NOTE, null));
        // The filtered titles keep the unfiltered order. They are the 4th, 7th and 8th entries of
        // the list above.
        assertEquals(Arrays.asList("Moonlight Sonata Piano Cover", "Relaxing Piano Melodies", "Piano for Sleep"),
                titles(BLUE_NOTE, "piano"));
        // No match gives an empty list, not null.
        assertEquals(Arrays.asList(), titles(BLUE_NOTE, "cartoon"));

        // The search's own next page token comes back, not the one given: none on the last page.
        VideoListResponse last = answer(YoutubeHelper.getVideoByChannelId(BLUE_NOTE, null, "5"));
        // With token "5", the page opens at the fifth title of the full list ("Spring Strings
        // Quartet").
        assertEquals("Spring Strings Quartet", last.getItems().get(0).getSnippet().getTitle());
        assertNull(last.getNextPageToken());
        // An empty page token also gives back no next token.
        assertNull(answer(YoutubeHelper.getVideoByChannelId(BLUE_NOTE, null, "")).getNextPageToken());
    }

    @Test
    public void lookupsAnswerAnEmptyPageAndFailWhenTheServiceIsDown() throws Exception {
        YoutubeHelper.init();
        // A page past a playlist's end has no videos.
        assertEquals(0, answer(YoutubeHelper.getVideoByPlaylistId("PLDcnymzs18LWrKzHmzrGH1JzLBqrHi3xQ", "1000")).getItems().size());

        // With the server stopped, every lookup must fail. The finally block restarts the server
        // even if an assertion throws, so the tests that follow find it running.
        ServicesServer.stop();
        try {
            for (Promise lookup : Arrays.asList(YoutubeHelper.getSearchResult("jazz", ""),
                    YoutubeHelper.getRelatedVideo("pblTADlNzba", ""), YoutubeHelper.getVideoByChannelId(BLUE_NOTE, null, null),
                    YoutubeHelper.getVideoByIds("pblTADlNzba", ""))) {
                // A failed promise hands its Exception through answer in place of a response.
                assertTrue(answer(lookup) instanceof Exception);
            }
        } finally {
            ServicesServer.start();
        }
    }
}
