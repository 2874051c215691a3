package views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.f0_2;
import androidx.recyclerview.widget.h_2;
import androidx.recyclerview.widget.i_2;
import app.dispatch.TaskRunner;
import app.dispatch2.DispatchRunnable;
import browser.SessionCallback;
import browser.SessionCallbackProxy;
import com.google.android.material.behavior.SwipeDismissBehavior;
import common.PopupWatcher;
import compat.RecreationSupport;
import dropdown.DropdownState;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import slots.ValueSlot;
import support.PendingValue;

@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> seen = new ArrayList<>();

    private View view() {
        View view = new View(this.activity);
        ((FrameLayout) this.activity.findViewById(android.R.id.content)).addView(view, 100, 100);
        return view;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void t13FadesInAdditionsAndEmptiesBatch() {
        i_2 animator = new i_2();
        View view = view();
        view.setAlpha(0f);
        f0_2 holder = new f0_2(view);
        ArrayList holders = new ArrayList(List.of(holder));
        animator.animateAdds(holders);
        ArrayList batch = (ArrayList) animator.l.get(0);
        idle(1000);
        assertTrue(batch.isEmpty() && animator.l.isEmpty());
        assertEquals(1f, view.getAlpha(), 0f);
        assertTrue(animator.o.isEmpty());
        assertEquals(1, animator.finished);
    }

    @Test
    public void d12MovesOnlyAxesWithDelta() {
        i_2 animator = new i_2();
        View view = view();
        view.setTranslationX(-30f);
        view.setTranslationY(-7f);
        f0_2 holder = new f0_2(view);
        animator.animateMoves(new ArrayList(List.of(new h_2(holder, 10, 5, 40, 5))));
        idle(1000);
        assertTrue(animator.m.isEmpty());
        assertEquals(0f, view.getTranslationX(), 0f);
        assertEquals(-7f, view.getTranslationY(), 0f);
        assertTrue(animator.p.isEmpty());
        assertEquals(1, animator.finished);
    }

    public void stop(IBinder token, boolean save, String reason) {
        this.seen.add(reason);
        if (token == null) {
            throw new IllegalStateException("Unable to stop");
        }
    }

    @Test
    public void t14StopsWithReasonAndKeepsFailuresIn() throws Exception {
        Method with = RecreationSupport.stopWithReason;
        RecreationSupport.stopWithReason = getClass().getMethod("stop", IBinder.class, boolean.class, String.class);
        try {
            new TaskRunner(14, this, new android.os.Binder()).run();
            assertEquals(List.of("AppCompat recreation"), this.seen);
            // the target's failure arrives wrapped and is only logged; a wrong receiver is swallowed
            new TaskRunner(14, this, null).run();
            new TaskRunner(14, "not a thread", null).run();
            assertEquals(2, this.seen.size());
        } finally {
            RecreationSupport.stopWithReason = with;
        }
    }

    @Test
    public void d14SettlesViewUntilArrived() {
        View view = view();
        new SwipeDismissBehavior().settle(view, 60);
        idle(1000);
        assertEquals(60, view.getLeft());
        SwipeDismissBehavior idleBehavior = new SwipeDismissBehavior();
        new DispatchRunnable(idleBehavior, view, true).run();
        assertNull(idleBehavior.a);
    }

    @Test
    public void d18RecordsPopupState() {
        AutoCompleteTextView text = new AutoCompleteTextView(this.activity);
        DropdownState state = new DropdownState();
        state.popupShowing = true;
        new DispatchRunnable(18, text, new PopupWatcher(text, state)).run();
        assertFalse(state.popupShowing);
    }

    @Test
    public void valueJobsHandOnValues() {
        new SessionCallbackProxy(new SessionCallback() {
            public void onMessageChannelReady(Bundle extras) {
                seen.add(extras);
            }
        }, new Handler(Looper.getMainLooper())).onMessageChannelReady(Bundle.EMPTY);
        idle(0);
        new TaskRunner(15, (function.Receiver) seen::add, "t15").run();
        ValueSlot slot = new ValueSlot();
        new DispatchRunnable(13, slot, "d13").run();
        PendingValue pending = new PendingValue();
        new DispatchRunnable(17, pending, (state.ValueReceiver) seen::add).run();
        pending.value = "d17";
        new DispatchRunnable(17, pending, (state.ValueReceiver) seen::add).run();
        assertEquals(List.of(Bundle.EMPTY, "t15", "d17"), seen);
        assertEquals("d13", slot.value);
    }
}
