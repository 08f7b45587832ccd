/*
 * Static helpers that each wrap one Android platform call, each taking what the call needs and
 * returning its result. Three of them return new builders for ad-selection configs and data
 * requests, one builds touch-delegate info from a map, and one sets an editor's accepted content
 * MIME types.
 */
package androidx.emoji2.text.flatbuffer;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionFromOutcomesConfig;
import android.adservices.adselection.GetAdSelectionDataRequest;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.Map;

public final /* synthetic */ class Utf8Old$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ AdSelectionConfig.Builder m() {
        return new AdSelectionConfig.Builder();
    }

    public static /* synthetic */ AdSelectionFromOutcomesConfig.Builder m_3() {
        return new AdSelectionFromOutcomesConfig.Builder();
    }

    public static /* synthetic */ GetAdSelectionDataRequest.Builder m_4() {
        return new GetAdSelectionDataRequest.Builder();
    }

    /**
     * The map goes straight to the platform constructor, which expects touch regions keyed to
     * their delegate views.
     */
    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static /* synthetic */ void m(EditorInfo editorInfo, String[] strArr) {
        // Stores the given array reference in the public field, so a null or empty array is
        // written as is.
        editorInfo.contentMimeTypes = strArr;
    }
}
