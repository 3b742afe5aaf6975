/*
 * Scrolls a LoopView toward a target item index in fixed steps driven by a Timer. The first run
 * works out the pixel distance from the selected item. Each run after that moves totalScrollY by
 * up to 10 px and posts 1000 so the view redraws. Once less than 1 px remains, the task cancels
 * its Timer and posts 2000 so the view snaps.
 */
package com.oblevik.anxuquestionnaire.utils.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final Timer timer;
    final int targetIndex;
    float distance;
    float velocity;
    final LoopView loopView;
    MyTimerTask(LoopView loopView, int targetIndex, Timer timer)
    {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
        // This value marks distance as not yet computed, and the first run replaces it.
        distance = 2.147484E09F;
        velocity = 0.0F;
    }

    @Override
    public final void run()
    {
        if(distance == 2.147484E09F)
        {
            // For example, target 5, selected 3 and lineSpacingMultiplier*textHeight=40 give
            // distance 80 and velocity -1000. That moves 10 px a run.
            distance = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.textHeight;
            if(targetIndex > LoopView.getSelectItem(loopView))
                velocity = -1000F;
            else
                velocity = 1000F;
        }
        // The check uses 1 px rather than zero because the int step below truncates, which can
        // leave a fractional rest.
        if(Math.abs(distance) < 1.0F)
        {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else
        {
            int i = (int)((10F * velocity) / 1000F);
            // The last step is clipped to what remains. With distance 4, i becomes -4 instead of
            // -10, so distance ends at 0 and the task stops on its next run.
            if(Math.abs(distance) < Math.abs(i))
            {
                i = (int)(-distance);
            }
            loopView.totalScrollY = loopView.totalScrollY - i;
            // Adding i moves distance toward zero whatever the sign, because velocity always
            // points opposite to distance.
            distance = distance + i;
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
