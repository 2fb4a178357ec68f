package com.alnolix.ingp.dev.printer

object PrintFormat {
    /**
     * Pass as format, with a matching VALUE_ constant as value, to setPrintFormat.
     */
    val FORMAT_MOREDATAPROC: Int = 0x00000800
    val VALUE_MOREDATAPROC_PRNONELINE: Int = 0x00004800
    val VALUE_MOREDATAPROC_PRNTOEND: Int = 0x00004801

    /**
     * Zero character format setting.
     * Values: 0 - default zero character, 1 - special zero character.
     */
    val FORMAT_ZEROSPECSET: Int = 0x00004000
    val VALUE_ZEROSPECSET_DEFAULTZERO: Int = 0x00000000
    val VALUE_ZEROSPECSET_SPECIALZERO: Int = 0x00000001
}
