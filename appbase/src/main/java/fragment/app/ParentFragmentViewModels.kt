package androidx.fragment.app

import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel

/**
 * A view model scoped to the parent fragment, so that child pages share their parent's instance;
 * in the form of fragment-ktx's [viewModels].
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.parentFragmentViewModels(): Lazy<VM> =
    viewModels(ownerProducer = { requireParentFragment() })
