package com.fendatro.appbase.pickers;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * A screen that pickers can be shown on: a fragment (its child fragment manager) or an activity
 * (its support fragment manager). Pickers hand their result back through the callback that the
 * host passes to the picker's pick… method.
 * <p>
 * Java, so that callers may write both {@code hostFragmentManager} and
 * {@code getHostFragmentManager()}.
 */
public interface PickerHost {
    @NonNull
    FragmentManager getHostFragmentManager();
}
