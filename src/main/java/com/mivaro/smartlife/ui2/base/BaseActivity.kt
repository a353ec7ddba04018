package com.mivaro.smartlife.ui2.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.mivaro.module.base.ext.inflateWithGeneric

/**
 * A screen built on the ViewBinding named by its type argument: the binding (binding()) is the content
 * view, then initView, initData and observe run in that order.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    private lateinit var binding: VB

    fun binding(): VB = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateWithGeneric(layoutInflater, null, false)
        setContentView(binding.root)
        initView()
        initData()
        observe()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun observe()
}
