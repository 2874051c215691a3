/*
 * Runs view jobs on a real Robolectric activity with the choreographer paused, so animations and
 * posted frames move only when the test advances the main looper's clock. The item-animator tests
 * add a view, queue an add or a move, and start the pending batches. They then inspect the view,
 * the animator's lists and its finished count partway and at the end. Other tests check that an
 * activity stop goes through and keeps failures contained, that a swipe settle reaches its target,
 * that a popup dismissal is recorded and that callbacks and pending values are passed along.
 */
package views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ViewHolder;
import app.dispatch.TaskRunner;
import browser.SessionCallback;
import browser.SessionCallbackProxy;
import com.google.android.material.behavior.SwipeDismissBehavior;
import common.PopupWatcher;
import compat.RecreationSupport;
import dropdown.DropdownState;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import slots.ValueSlot;
import support.PendingValue;

@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {
    /**
     * Records that it was stopped. When failing is set, it throws from onStop after the
     * framework's own stop has run.
     */
    public static class Host extends Activity {
        boolean stopped, failing;

        @Override
        protected void onStop() {
            super.onStop();
            this.stopped = true;
            if (this.failing) {
                throw new IllegalStateException("stop");
            }
        }
    }

    // frames then follow the clock, so an animation can be seen halfway
    {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * setup creates, starts and resumes the activity, so its content frame exists for add().
     */
    private final Host activity = Robolectric.buildActivity(Host.class).setup().get();
    private final DefaultItemAnimator animator = new DefaultItemAnimator();
    private final List<Object> seen = new ArrayList<>();

    /**
     * Attaches view to the content frame at 100 by 100 pixels, so posted frame work on it can run.
     */
    private <V extends View> V add(V view) {
        ((FrameLayout) this.activity.findViewById(android.R.id.content)).addView(view, 100, 100);
        return view;
    }

    /**
     * Advances the clock 16 ms at a time, millis/16 + 1 times: idle(0) is one step of 16 ms,
     * idle(50) is four steps or 64 ms, and idle(100) is seven steps or 112 ms.
     */
    private static void idle(long millis) {
        for (long time = 0; time <= millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void fadesInAdditions() {
        View view = add(new View(this.activity));
        this.animator.animateAdd(new ViewHolder(view));
        this.animator.runPendingAnimations();
        // At 112 ms, just short of the 120 ms add duration, the batch has left additionsList, the
        // holder is running and alpha is partway.
        idle(100);
        assertEquals(1, this.animator.addAnimations.size());
        assertTrue(this.animator.additionsList.isEmpty());
        assertTrue(view.getAlpha() > 0f && view.getAlpha() < 1f);
        // The end listener has run by now: alpha is back at 1, the holder has left addAnimations
        // and one animation is counted.
        idle(1000);
        assertTrue(this.animator.addAnimations.isEmpty());
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(1, this.animator.finished);
    }

    @Test
    public void movesOnlyAxesWithDelta() {
        View view = add(new View(this.activity));
        // Going from (10, 5) to (40, 5) moves only X, so the view starts translated by -30 on X
        // and by 0 on Y.
        this.animator.animateMove(new ViewHolder(view), 10, 5, 40, 5);
        // A Y offset set by hand; the move must leave it alone because Y has no delta.
        view.setTranslationY(-7f);
        this.animator.runPendingAnimations();
        idle(100);
        assertEquals(1, this.animator.moveAnimations.size());
        assertTrue(this.animator.movesList.isEmpty());
        idle(1000);
        assertTrue(this.animator.moveAnimations.isEmpty());
        assertEquals(0f, view.getTranslationX(), 0f);
        // The end resets only the moved axis: X is back at 0 and Y keeps -7.
        assertEquals(-7f, view.getTranslationY(), 0f);
        assertEquals(1, this.animator.finished);
    }

    @Test
    public void aMoveEndsAnAdditionStillFadingIn() {
        View view = add(new View(this.activity));
        ViewHolder holder = new ViewHolder(view);
        this.animator.animateAdd(holder);
        this.animator.runPendingAnimations();
        // After 64 ms the fade is still running when the move is queued.
        idle(50);
        // animateMove cancels the running fade first. The fade's end listener sets alpha to 1 and
        // counts one animation, and the move's end counts the second.
        this.animator.animateMove(holder, 0, 0, 30, 0);
        this.animator.runPendingAnimations();
        idle(1000);
        assertTrue(this.animator.addAnimations.isEmpty() && this.animator.moveAnimations.isEmpty());
        assertEquals(2, this.animator.finished);
        assertEquals(1f, view.getAlpha(), 0f);
    }

    @Test
    public void stopsActivityAndKeepsFailuresIn() throws Exception {
        RecreationSupport.stop(this.activity);
        idle(0);
        // The stop is seen only after the main looper has been idled.
        assertTrue(this.activity.stopped);
        // a wrong thread object is swallowed; an unknown token fails inside the stop and is logged
        new TaskRunner(14, "not a thread", new Binder()).run();
        assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").isEmpty());
        new TaskRunner(14, android.app.ActivityThread.currentActivityThread(), new Binder()).run();
        assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size());
        // the framework's own failure to stop is passed on
        Host failing = Robolectric.buildActivity(Host.class).setup().get();
        failing.failing = true;
        RecreationSupport.stop(failing);
        // The exception from Host.onStop surfaces when the looper runs the stop, with a message
        // that begins "Unable to stop".
        assertTrue(assertThrows(RuntimeException.class, () -> idle(0)).getMessage().startsWith("Unable to stop"));
    }

    @Test
    public void settlesViewUntilArrived() {
        View view = add(new View(this.activity));
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        behavior.settle(view, 60);
        idle(100);
        // After 112 ms the view is between its start and 60. After the rest it sits at 60, and the
        // helper has nothing left to settle.
        assertTrue(view.getLeft() > 0 && view.getLeft() < 60);
        idle(1000);
        assertEquals(60, view.getLeft());
        assertFalse(behavior.dragHelper.continueSettling());
    }

    @Test
    public void recordsPopupDismissed() {
        AutoCompleteTextView text = add(new AutoCompleteTextView(this.activity));
        // One row gives the dropdown something to show.
        text.setAdapter(new ArrayAdapter<>(this.activity, android.R.layout.simple_list_item_1, new String[] {"a"}));
        DropdownState state = new DropdownState();
        new PopupWatcher(text, state);
        // Set by hand as if the popup had been recorded as shown, so the check below can pass only
        // through the dismissal.
        state.popupShowing = true;
        text.showDropDown();
        text.dismissDropDown();
        idle(0);
        assertFalse(state.popupShowing);
    }

    @Test
    public void valuesAreHandedOn() {
        new SessionCallbackProxy(new SessionCallback() {
            public void onMessageChannelReady(Bundle extras) {
                seen.add(extras);
            }
        }, new Handler(Looper.getMainLooper())).onMessageChannelReady(Bundle.EMPTY);
        idle(0);
        // A direct executor runs each hand-off on the calling thread, so the rest needs no idling.
        Executor direct = Runnable::run;
        ((function.Receiver) this.seen::add).post(direct, "received");
        ValueSlot slot = new ValueSlot();
        slot.set(direct, "set");
        PendingValue pending = new PendingValue();
        // With no value yet, the first deliver passes nothing on. After value is set, the second
        // delivers "pending", so seen gets a single "pending".
        pending.deliver(direct, this.seen::add);
        pending.value = "pending";
        pending.deliver(direct, this.seen::add);
        assertEquals(List.of(Bundle.EMPTY, "received", "pending"), this.seen);
        // set stores the value in the slot, not in seen.
        assertEquals("set", slot.value);
    }
}
