/*
 * Shows the help layout through a view binding that exists only between onCreateView and
 * onDestroyView.
 */
package com.fendatro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fendatro.databinding.FragmentHelpBinding

class HelpFragment : BaseFragment() {
    private var _views: FragmentHelpBinding? = null
    /**
     * This throws if it is read before onCreateView or after onDestroyView.
     */
    private val views get() = _views!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _views = FragmentHelpBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references while the fragment instance may still be
        // alive.
        _views = null
    }
}
