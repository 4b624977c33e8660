/*
 * Fragment whose whole view is inflated from the layout ID stored in SessionState.
 */
package app.auth.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class WebFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // SessionState.layoutResId must be set before the view is created; the default 0 is not a
    // valid layout, and inflating it throws.
    val layoutResId = SessionState.layoutResId
    return inflater.inflate(layoutResId, container, false)
  }
}
