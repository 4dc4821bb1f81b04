/*
 * Tests comments on feeds and the counters of lives, feeds, comments and games, each checked by
 * fetching a fresh copy from the server after the change. Records are seeded with Cloud.saved and
 * Cloud.user, and each async call is run through Cloud.answer, which gives back the callback's ok
 * flag and value. firstLive() refetches page 0 on every call, so two calls give two separate
 * copies of one live.
 */
package com.garderex.peach.model;

import static com.garderex.peach.Cloud.answer;
import static com.garderex.peach.Cloud.saved;
import static com.garderex.peach.Cloud.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderex.peach.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Comments on a feed, and the counters of lives and games, which the server adds up. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentLiveGameTest {

    @Test
    public void commentsComeBackForTheirFeedOldestFirstWithTheirAuthors() {
        // Two feeds share one live, so the comment on "other" must not appear in the fetch for
        // "feed"; the two that do come oldest first, each carrying its author.
        User amy = user("amy");
        Live live = saved(new Live(), "title", "live");
        Feed feed = saved(new Feed(), "live", live);
        Feed other = saved(new Feed(), "live", live);
        answer((Callback<Comment> callback) -> Comment.create(feed, "first", amy, callback));
        answer((Callback<Comment> callback) -> Comment.create(other, "elsewhere", amy, callback));
        answer((Callback<Comment> callback) -> Comment.create(feed, "second", amy, callback));

        Cloud.Answer<List<Comment>> answer = answer(callback -> Comment.fetch(feed, 0, callback, false));
        assertEquals(2, answer.value.size());
        assertEquals("first", answer.value.get(0).getContent());
        assertEquals("second", answer.value.get(1).getContent());
        assertEquals("amy", answer.value.get(0).getUser().getNickname());
    }

    /**
     * A new fetch each time, so the returned object never shares local state with earlier copies.
     */
    private static Live firstLive() {
        Cloud.Answer<List<Live>> answer = answer(callback -> Live.fetch(0, callback, false));
        return answer.value.get(0);
    }

    @Test
    public void likesOfALiveAndReadsAddUpOnTheServerFromEveryCopy() {
        // Two copies of the same live each call fuck(): the first copy's local value becomes 1,
        // while a fresh fetch reads 2, as both calls added on the server.
        saved(new Live(), "title", "live", "fuck", 0);
        Live one = firstLive();
        Live two = firstLive();

        assertTrue(answer((Callback<Live> callback) -> one.fuck(callback)).ok);
        answer((Callback<Live> callback) -> two.fuck(callback));
        assertEquals(1, one.getFuck());
        assertEquals(2, firstLive().getFuck());

        // The read increment takes no callback, so Cloud.idle() runs before the fresh fetch that
        // checks it.
        one.incrementReadCount();
        Cloud.idle();
        assertEquals(1, firstLive().getReadCount());
    }

    @Test
    public void aLiveFeedAndCommentNobodyLikedHaveNoLikesNorFlowersAndTakeTheFirstLike() {
        // From zero likes and flowers and an empty liker list, one toggleLike gives the live a
        // count of 1; the feed's count is read from its own copy, and the comment reports the user
        // as liking it.
        User amy = user("amy");
        saved(new Live(), "title", "live");
        Live live = firstLive();
        assertEquals(0, live.getLikeCount());
        assertEquals(0, live.getFlowerCount());
        assertEquals(0, live.getFlowerCount(amy));
        assertTrue(answer((Callback<List<User>> callback) -> User.fetch(live, 0, callback, false)).value.isEmpty());
        assertTrue(answer((Callback<Live> callback) -> live.toggleLike(amy, callback)).ok);
        assertEquals(1, firstLive().getLikeCount());

        Feed feed = saved(new Feed(), "live", live);
        assertTrue(answer((Callback<Feed> callback) -> feed.toggleLike(amy, callback)).ok);
        assertEquals(1, feed.getLikeCount());
        Comment comment = answer((Callback<Comment> callback) -> Comment.create(feed, "hi", amy, callback)).value;
        assertEquals(0, comment.getLikeCount());
        assertTrue(answer((Callback<Comment> callback) -> comment.toggleLike(amy, callback)).ok);
        assertTrue(comment.isLiked(amy));
    }

    @Test
    public void aDownloadAddsOneToTheGamesCount() {
        // Starts at 41 downloads; one increment reads back as 42 in a fresh fetch.
        saved(new Game(), "title", "game", "sexy", 0, "downloadCount", 41);
        Cloud.Answer<List<Game>> games = answer(callback -> Game.fetch(0, callback, false));
        Game game = games.value.get(0);

        assertTrue(answer((Callback<Game> callback) -> game.incrementDownloadCount(callback)).ok);
        Cloud.Answer<List<Game>> again = answer(callback -> Game.fetch(0, callback, false));
        assertEquals(42, again.value.get(0).getDownloadCount());
    }
}
