package com.alnolix.seafprintkit.model

import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * 打印输入参数
 *
 * 用于描述一次打印请求的条件：打印类型、主应用名称、打印语言以及主应用版本。
 *
 * @property printType 打印类型
 * @property applicationPreferredName 应用名称
 * @property printLanguage 打印语言
 * @property appVersion 主应用版本号
 */
open class PrintingInput(
    open val printType : PrintReceiptType,
    open val applicationPreferredName : String,
    open val printLanguage : String,
    open val appVersion : String
)
