package com.elrelin.fileshare.helper

/** Loading state of a media list, sent through AppSignals. */
enum class LoadDataState { LOADING, COMPLETE }
