/*
 * Passes scroll-timer messages to a LoopView on this handler's looper thread. MyTimerTask posts
 * codes 1000 and 2000 from its Timer thread, and this class turns them into a redraw or a snap.
 */
package com.oblevik.anxuquestionnaire.utils.mypicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
     final LoopView loopView;
     MessageHandler(LoopView loopview)
    {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Code 1000 redraws, 2000 calls LoopView.snapToSelectItem and 3000 calls
        // smoothScrollToSelectItem. Any other code only reaches super.
        if(message.what == 1000)
        {
            loopView.invalidate();
        }
        if(message.what == 2000)
            LoopView.snapToSelectItem(loopView);
        else
            if(message.what == 3000)
                loopView.smoothScrollToSelectItem();
        // Every message reaches super, whichever branch ran above.
        super.handleMessage(message);
    }
}
