/*
 * Base fragment that inflates a view binding from its type argument and, once the view exists,
 * optionally builds a view model before calling initView and then initData. The binding lives only
 * between onCreateView and onDestroyView. The host activity is held from onAttach to onDetach and
 * backs a lazily created progress dialog. When a subclass opts in, event bus registration follows
 * the view lifecycle: it registers in onCreateView and unregisters in onDestroyView.
 */
package com.mivaro.module.base.mvvm.fragment

import android.content.Context
import android.dreame.module.R
import android.dreame.module.view.dialog.CustomProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.mivaro.module.base.ext.inflateWithGeneric
import com.mivaro.module.base.mvvm.IView
import org.greenrobot.eventbus.EventBus

abstract class BaseVbFragment<VB : ViewBinding> : Fragment(), IView {

    private var _binding: VB? = null

    var mActivity: AppCompatActivity? = null

    /**
     * Built on the first showLoading or dismissLoading call, so mActivity must be non-null then or
     * the !! throws.
     */
    private val loading: CustomProgressDialog by lazy {
        CustomProgressDialog(mActivity!!)
    }

    open fun shouldRegisterEventBus(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useViewModel()) {
            createViewModel()
        }
        initView()
        initData(savedInstanceState)
    }

    override fun useViewModel() = super.useViewModel()

    open fun createViewModel() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an AppCompatActivity makes this cast throw ClassCastException.
        mActivity = context as AppCompatActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding class comes from this fragment's generic argument; it is not attached to the
        // container because the fragment manager adds the root.
        _binding = inflateWithGeneric(inflater, container, false)
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only unregister when this instance is actually registered.
        if (shouldRegisterEventBus()
            && EventBus.getDefault().isRegistered(this)
        ) {
            EventBus.getDefault().unregister(this)
        }
        // Cleared so no view references outlive the view; getBinding throws from here until the
        // next onCreateView.
        _binding = null
    }

    /**
     * 仅在 onCreateView 与 onDestroyView 之间可用
     */
    fun getBinding(): VB {
        return _binding!!
    }

    /**
     * 显示加载进度对话框
     * @param message 进度文本
     */
    override fun showLoading(message: String) {
        loading.setMessage(message)
        loading.show()
    }

    override fun dismissLoading() {
        loading.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    private fun startFragment(id: Int, fragment: Fragment) {
        // Replaces the container's content with slide animations and pushes the transaction under
        // the fragment's simple class name, so back restores the previous fragment.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                /**
                 * 新的fragment进入
                 */
                R.animator.fragment_slide_right_enter,
                /**
                 * // 当前被回推至后台的fragment退出
                 */
                R.animator.fragment_slide_left_exit,
                // 之前被回推后台的fragment重新进入
                R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_right_exit
            ).addToBackStack(fragment::class.java.simpleName)
            .replace(id, fragment, fragment::class.java.simpleName)
            .commit()
    }

    open fun openFragment(containerId: Int, fragment: Fragment) {
        startFragment(containerId, fragment)
    }

}
