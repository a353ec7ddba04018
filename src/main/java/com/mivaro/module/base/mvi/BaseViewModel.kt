package com.mivaro.module.base.mvi

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * MVI view model: the screen sends UiActions to dispatchAction, observes uiState and collects the
 * one-off uiEvents.
 */
abstract class BaseViewModel<S, E : UiEvent> : ViewModel() {
    protected val _uiState: MutableStateFlow<S> = MutableStateFlow(createInitialState())
    val uiState: StateFlow<S> = _uiState

    protected val _uiEvent: Channel<E> = Channel(Channel.BUFFERED)
    val uiEvent: Flow<E> = _uiEvent.receiveAsFlow()

    abstract fun createInitialState(): S

    abstract fun dispatchAction(acton: UiAction)
}
