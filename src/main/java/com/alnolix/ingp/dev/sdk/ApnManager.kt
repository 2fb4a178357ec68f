package com.alnolix.ingp.dev.sdk

/**
 * CORE API to manage internal APN operations
 */
interface ApnManager {

    /**
     * Preferred APN.
     *
     * @return Preferred APN as [ApnInfo] if assignated, null otherwise
     */
    public val preferredAPN: ApnInfo?

    /**
     * APNs list.
     *
     * @return List of defined APNs as [List<ApnInfo>] if any, null otherwise
     */
    public val APNs: List<ApnInfo>?

    /**
     * Request to properly set any preferred APN
     *
     * @see [ApnManager.preferredAPN]
     *
     * @param[apn] APN to use preferred as [ApnInfo]
     * @return [ApnState.SUCCESS] if this APN could be selected as internet connection,
     * [ApnState.FAILED] otherwise.
     *
     */
    public fun setPreferredAPN(apn: ApnInfo): ApnState

    /**
     * Add a new APN to system.
     *
     * @param[apn] APN to add to CP as [ApnInfo]
     * @return [ApnState.SUCCESS] if the APN could be added to the CP,
     * [ApnState.FAILED] otherwise.
     *
     */
    public fun addAPN(apn: ApnInfo): ApnState

    /**
     * Delete an existing APN to system.
     *
     * @param[apn] APN to remove from CP as [ApnInfo]
     * @return [ApnState.SUCCESS] if the APN could be removed to the CP,
     * [ApnState.FAILED] otherwise.
     *
     */
    public fun deleteAPN(apn: ApnInfo): ApnState

    /**
     * Restore last internet connection possibly used before requesting
     * to modify the current APN.
     *
     * This method is mainly related to [setAndStorePreferredAPN] which
     * will store current connection parameters which have to be restored
     * at any time true.
     *
     * @return [ApnState.SUCCESS] if the APN could be replaced and set as
     * preferred APN, [ApnState.FAILED] if this is not the case.
     *
     */
    public fun restorePreviousPreferredAPN(): ApnState

    /**
     * Change the current default APN with given one.
     * Selected one will be stored and will then be restored at any time
     * the developer thinks it is a good idea. (see [restorePreviousPreferredAPN]).
     *
     * @param[apnInfo] APN to put as default
     * @return [ApnState.SUCCESS] if the APN could be replaced and set as
     * preferred APN, [ApnState.FAILED] if this is not the case.
     *
     */
    public fun setAndStorePreferredAPN(apnInfo: ApnInfo): ApnState

    /**
     * Restore default expected APN.
     *
     * @return [Boolean.true] if APN could be restored ,[Boolean.false] otherwise.
     *
     */
    public suspend fun restoreDefaultAPN(): Boolean
}
