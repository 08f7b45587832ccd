/*
 * Shows one user's avatar enlarged in a transparent dialog and closes it when the avatar is
 * tapped. newInstance puts the user id in the arguments, and onCreate dismisses unless the dialog
 * is new and that id is nonzero. onViewCreated then looks the user up in the repository and loads
 * the avatar. The binding exists only between onCreateView and onDestroyView.
 */
package com.fendatro.statusoverview

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.fendatro.App
import com.fendatro.R
import com.fendatro.appbase.utils.ImageUtils
import com.fendatro.appbase.utils.onClick
import com.fendatro.databinding.FragmentAvatarOverlayBinding
import com.fendatro.library.managers.UserRepository
import javax.inject.Inject

class AvatarOverlayFragment : DialogFragment() {
  private var _views: FragmentAvatarOverlayBinding? = null

  @Inject
  lateinit var imageUtils: ImageUtils

  @Inject
  lateinit var userRepository: UserRepository

  init {
    // Injecting in the constructor sets both injected fields before any lifecycle callback reads
    // them.
    App.appComponent.inject(this)
  }

  /**
   * This throws if it is read before onCreateView or after onDestroyView.
   */
  private val views get() = _views!!

  /**
   * Missing arguments and a missing key both give 0.
   */
  private val userId get() = arguments?.getInt(USER_ID, 0) ?: 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only shown when freshly created with a user; restored or empty overlays are closed.
    if (savedInstanceState == null && userId != 0) return
    dismiss()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Color 0 is fully transparent, so the window paints no background of its own.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    _views = FragmentAvatarOverlayBinding.inflate(inflater, container, false)
    return views.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val user = userRepository.getUser(userId)
    imageUtils.loadAvatar(user, views.avatar, R.dimen.huge_avatar_size)
    views.avatar.onClick { dismiss() }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding keeps the destroyed view hierarchy from being held.
    _views = null
  }

  companion object {
    fun newInstance(userId: Int): AvatarOverlayFragment {
      return AvatarOverlayFragment().apply {
        arguments = bundleOf(USER_ID to userId)
      }
    }

    private const val USER_ID = "userId"
  }
}
