/*
 * Checks the message list against feedback posted to the backend through NineSDK after a fresh
 * login. Each test logs in with Screens.logIn, posts feedback with sendFeedback, then builds
 * MessageActivity and polls its list with Screens.waitFor until the backend's answers are bound.
 * The first test reads the bound rows by view id. The second drives the adapter's load-more module
 * page by page and counts the items it holds.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.feed.FeedBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.velrobex.watch.ui.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages screen shows the replies to the user's feedback and the app-version notices. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Posts one feedback entry and blocks until the backend answers; Screens.call fails the test
     * if the request fails. backtype picks the category whose label the list shows.
     */
    private static void sendFeedback(int backtype, String text) {
        FeedBack feedBack = new FeedBack();
        feedBack.setBacktype(backtype);
        feedBack.setFeedback(text);
        feedBack.setContact("13800000000");
        Screens.<String>call(cb -> NineSDK.login().postFeedBack(feedBack, cb));
    }

    private static RecyclerView openList() {
        // setup() takes the activity through create, start and resume, so its first request is
        // already under way when the list is returned.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        return screen.findViewById(R.id.listview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aFeedbackReplyAndTheNewVersionAreListed() throws Exception {
        Screens.logIn();
        sendFeedback(2, "Steps stop syncing");

        RecyclerView list = openList();
        // Exactly two rows are expected: the reply to the one feedback and the version notice.
        Screens.waitFor(() -> list.getChildCount() == 2);

        View reply = list.getChildAt(0);
        assertEquals("Data sync", text(reply, R.id.qu_type));
        assertEquals("Steps stop syncing", text(reply, R.id.feed_qu_text));
        assertEquals("Thank you, we received your feedback.", text(reply, R.id.details_des));
        View version = list.getChildAt(1);
        assertEquals("New version 2.0.0", text(version, R.id.version_text));
        assertTrue(version.findViewById(R.id.notify_up).isEnabled());
    }

    @Test
    public void loadMoreGoesOnPageByPageToTheLast() throws Exception {
        Screens.logIn();
        for (int i = 0; i < 40; i++) {
            sendFeedback(1, "report " + i);
        }
        RecyclerView list = openList();
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
        // The first page counts as loaded only when loading has completed and at least one full
        // page of 20 items is in the adapter.
        Screens.waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Complete && list.getAdapter().getItemCount() >= 20);

        // 41 rows: pages of 20, 20 and 1
        more.loadMoreToLoading();
        // Waiting for any status other than Loading lets the second page end as Complete. The next
        // request then brings the last page, and the status becomes End.
        Screens.waitFor(() -> more.getLoadMoreStatus() != LoadMoreStatus.Loading);
        more.loadMoreToLoading();
        Screens.waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.End);

        // 40 feedback replies plus the version notice give the 41 items.
        assertEquals(41, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
