package com.alnolix.ingp.uikit

/**
 *  This class represents the Manual Payment Card Entry.
 */
class ManualCardEntry
