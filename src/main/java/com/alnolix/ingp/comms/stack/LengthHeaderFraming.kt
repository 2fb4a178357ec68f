/*
 * Wraps base in a FramingLayer driven by LengthPrefixFrame, whose headerSize defaults to 2.
 */
package com.alnolix.ingp.comms.stack

import com.alnolix.ingp.comms.framing.LengthPrefixFrame

class LengthHeaderFraming(base: StackLayer, headerSize: Int = 2) :
    FramingLayer(base, LengthPrefixFrame(headerSize))
