package com.alnolix.ingp.dev.sdk

/**
 * Outcome of APN calls and other device-setting calls, which also cover app install, boot
 * animation, input method, settings and Easy Touch. SUCCESS is the only success value. FAIL and
 * UNKNOWN_ERR are the general codes for failures that no specific entry describes.
 */
enum class ApnState {
    /**
     * 应用成功
     */
    SUCCESS,

    /**
     * 调用方法不支持
     */
    METHOD_NOT_SUPPORTED,

    /**
     * 参数错误
     */
    ERR_PARAM,

    /**
     * 别名找不到
     */
    ALIAS_NOT_EXIST,

    /**
     * sim卡状态错误
     */
    ERR_SIM_STATE,

    /**
     * 设置首选网络类型失败
     */
    SET_PREFERRED_NETWORK_TYPE_FAIL,

    /**
     * 未知的首选网络类型
     */
    UNKNOWN_PREFERRED_NETWORK_TYPE,

    /**
     * APN 已经存在
     */
    APN_EXIST,

    /**
     * 找不到该 APN
     */
    APN_NOT_EXIST,

    /**
     * 找不到首选网络 APN
     */
    PREFERRED_APN_NOT_EXIST,


    /**
     * 当前设备不支持该操作
     */
    DEVICE_NOT_SUPPORTED,

    /**
     * 应用未在运行
     */
    APP_NOT_RUNNING,

    /**
     * 应用未安装
     */
    APP_NOT_INSTALLED,

    /**
     * apk不存在
     */
    APK_NOT_FOUND,

    /**
     * 应用未签名
     */
    APP_UNSIGNED,

    /**
     * 启动动画文件不存在
     */
    BOOT_ANIMATION_ZIP_NOT_EXIST,

    /**
     * 复制文件失败
     */
    COPY_BOOT_ANIMATION_ZIP_FAIL,

    /**
     * 改变文件权限失败
     */
    CHMOD_BOOT_ANIMATION_ZIP_FAIL,

    /**
     * 当前的输入法无效
     */
    CURRENT_IME_IS_NULL,

    /**
     * 输入法未安装
     */
    IME_NOT_INSTALLED,

    /**
     * 设置数据库异常
     */
    SETTINGS_DATABASE_ERROR,

    /**
     * 设置未找到
     */
    SETTINGS_NOT_FOUND,

    /**
     * 设置属性异常
     */
    SET_PROPERTY_FAIL,

    /**
     * Easy Touch 参数错误
     */
    EASYTOUCH_PARAM_ERROR,

    /**
     * Easy Touch 应用未安装
     */
    EASYTOUCH_APP_NOT_INSTALL_ERROR,

    /**
     * 存储空间异常
     */
    STORAGE_ILLEGAL_STATE,

    /**
     * Easy Touch 数据错误
     */
    EASYTOUCH_DATA_ERROR,

    /**
     * Easy Touch 不在列表中
     */
    EASYTOUCH_NOT_IN_LIST_ERROR,

    /**
     * 已有其他 Easy Touch 存在
     */
    EASYTOUCH_OTHER_SHORTCUT_EXIST,

    /**
     * Easy Touch 已存在
     */
    EASYTOUCH_THIS_SHORTCUT_EXIST,

    /**
     * 操作失败
     */
    FAIL,
    /**
     * 其他异常
     */
    UNKNOWN_ERR,
}
