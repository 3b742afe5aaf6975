/*
 * Checks the messages list on the mine tab, as served by the stub. The list loads ten rows first,
 * and two more arrive once it is scrolled near the end. Read rows are grey and unread rows black.
 * A tapped message stays read after a pull-to-refresh, because its state comes back from the
 * server. title scrolls to a row and idles so its holder is bound before the title is read.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The text colour of a read row.
     */
    private static final int GREY = Color.parseColor("#6C6C6C");

    private BackendStub server;
    private Activity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.logIn();
        main = Backend.mineTab();
        list = main.findViewById(R.id.recyclerInfor);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    private TextView title(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // A row that is not laid out has no holder, which is why the list is scrolled and idled
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvInforTitle);
    }

    @Test
    public void theMessagesArePagedAndOneTappedStaysReadAfterARefresh() {
        assertEquals("节日问候", title(0).getText().toString());
        // near the end of the first page the second one comes, which ends the list
        title(9);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("系统通知", title(11).getText().toString());
        assertEquals(GREY, title(11).getCurrentTextColor());

        TextView unread = title(10);
        assertEquals("问卷提醒", unread.getText().toString());
        assertEquals(Color.BLACK, unread.getCurrentTextColor());
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        idleUntil(() -> title(10).getCurrentTextColor() == GREY);
        // The tap is recorded on the server: message 2 now has one reader.
        assertEquals(1, server.store().message(2).read.size());

        // back at the top, so the refreshed first page does not itself ask for the next one
        title(0);
        Backend.pullDown(main.findViewById(R.id.swipeRefreshLayoutInfor));
        // The refresh replaces the list with the first page of ten.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        title(9);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // The tapped row is still grey after the reload, while its neighbour stays black.
        assertEquals(GREY, title(10).getCurrentTextColor());
        assertEquals(Color.BLACK, title(9).getCurrentTextColor());
    }
}
