package com.mivaro.module.base.mvi

/** An action that a screen sends to its view model. */
interface UiAction
