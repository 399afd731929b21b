package net.zennelia.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the screens the app asked to start. */
public final class TestScreens {

    private TestScreens() {
    }

    /** The oldest started Intent for the given screen, taking every started Intent off the list. */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (found == null && next.getComponent() != null
                    && screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }
}
