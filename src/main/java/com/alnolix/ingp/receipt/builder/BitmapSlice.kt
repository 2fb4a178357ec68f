/*
 * Holds a bitmap together with an index, and both can be reassigned.
 */
package com.alnolix.ingp.receipt.builder

import android.graphics.Bitmap

class BitmapSlice (var index : Int, var bitmap : Bitmap){
}
