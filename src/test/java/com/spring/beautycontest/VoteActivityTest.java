/*
 * Tests the vote screen for campaign 3 against the test server. A heart under the cards likes the
 * top work and moves on to the next. A broken heart passes on a work. The server must count each
 * vote: a like on work 2, then an unlike on work 3 that leaves its likes at 7.
 */
package com.spring.beautycontest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest extends ContestTestBase {

    @Test
    public void theHeartsLikeAndPassTheTopWorkAndTheServerCountsEachVote() throws Exception {
        // The campaign reaches the vote screen as an extra.
        Intent intent = new Intent(mContext, VoteActivity.class).putExtra("intent_key_campaigninfo", campaign(3));
        final VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, intent).setup().get();
        final RecyclerView cards = (RecyclerView) vote.findViewById(com.spring.makeup.R.id.recyclerview);
        // The vote screen shows three cards.
        waitFor(() -> cards.getChildCount() == 3);
        assertEquals("Mia", ((TextView) vote.findViewById(com.spring.common.R.id.tv_username)).getText().toString());
        // The test treats Mia's card as work 2 and keeps its like count from before the vote.
        int likes = mContest.work(2).getLikes();

        // the heart below the cards (each card also has an iv_like mark)
        vote.findViewById(com.spring.common.R.id.layout_bottom_bar).findViewById(com.spring.common.R.id.iv_like)
                .performClick();

        waitFor(() -> mContest.work(2).getLikes() == likes + 1);
        // After one vote the progress bar reads 1.
        assertEquals(1, ((ProgressBar) vote.findViewById(com.facebook.R.id.progress_bar)).getProgress());
        assertEquals("Leo", ((TextView) vote.findViewById(com.spring.common.R.id.tv_username)).getText().toString());
        // The voted card is removed, so Leo's card is now on top with two cards left.
        assertEquals(2, cards.getAdapter().getItemCount());

        // the broken heart passes on the next work, and the server counts that too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        vote.findViewById(com.spring.common.R.id.layout_bottom_bar).findViewById(com.spring.makeup.R.id.iv_unlike)
                .performClick();
        waitFor(() -> mContest.work(3).getUnlikes() == 1);
        // The unlike must not change Leo's 7 likes.
        assertEquals(7, mContest.work(3).getLikes());
    }
}
