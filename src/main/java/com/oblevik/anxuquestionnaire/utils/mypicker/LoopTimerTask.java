package com.oblevik.anxuquestionnaire.utils.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
  final Timer timer;
  final float initVelocity;
  float currentVelocity;
  final LoopView loopView;
  LoopTimerTask(LoopView loopView, float initVelocity, Timer timer)
  {
      this.loopView = loopView;
      this.initVelocity = initVelocity;
      this.timer = timer;
      // This value is a sentinel meaning velocity is still unset; the first run replaces it.
      currentVelocity = 2.147484E09F;
  }

  /**
   * When an object implementing interface <code>Runnable</code> is used
   * to create a thread, starting the thread causes the object's
   * <code>run</code> method to be called in that separately executing
   * thread.
   * <p/>
   * The general contract of the method <code>run</code> is that it may
   * take any action whatsoever.
   *
   * @see Thread#run()
   */
  @Override
  public final void run()
  {
      if(currentVelocity == 2.147484E09F)
      {
          // The fling speed is clamped to ±2000. For example, 3500 becomes 2000 and -2600 becomes
          // -2000.
          if(Math.abs(initVelocity) > 2000F)
          {
              if(initVelocity > 0.0F)
                  currentVelocity = 2000F;
              else
                  currentVelocity = -2000F;
          } else
          {
              currentVelocity = initVelocity;
          }
      }
      // Runs stop once |velocity| is 20 or less. Each run moves 10*v/1000 px, so 2000 moves 20 px.
      if(!(Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F))
      {
          int i = (int)(10F * currentVelocity / 1000F);
          loopView.totalScrollY = loopView.totalScrollY - i;
          // Without looping, the scroll is pinned at the ends and velocity is set to ±40. The 20
          // decay makes that 20, so the next run stops.
          if(!loopView.isLoop)
            if(loopView.totalScrollY <= (int)(-loopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight)))
            {
                currentVelocity = 40F;
                loopView.totalScrollY = (int)(-loopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight));
            } else
            if(loopView.totalScrollY >= (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight)))
            {
                loopView.totalScrollY = (int)((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight));
                currentVelocity = -40F;
            }
          // The decay is 20 per run, so a 2000 fling stops after about 99 runs.
          if(currentVelocity < 0.0F)
              currentVelocity += 20F;
          else
              currentVelocity -= 20F;
          // This runs on the Timer thread, so redraws go through the handler. Code 2000 is sent
          // once, after cancel.
          loopView.handler.sendEmptyMessage(1000);
      } else
      {
          timer.cancel();
          loopView.handler.sendEmptyMessage(2000);
      }
  }
}
