/*
 * Contract for screens: setup, data loading, loading indicator, opt-in view model.
 */
package com.mivaro.module.base.mvvm

import android.os.Bundle

interface IView {

    fun initView()

    fun initData(savedInstanceState: Bundle?)

    fun showLoading(message: String = "")

    fun dismissLoading()

    fun useViewModel() = false

}
