package com.alnolix.ingp.hostp.termapp.pdu

/**
 * When this returns false, MessageBuilder.build stops and returns an empty array.
 */
interface ParamsChecker :Checker{
    /**
     * @param onFailCallBack - callback with error information message
     *
     * @return true if mandatory parameters have been set
     * false - If some mandatory parameters have not been set<br/>
     * onFail(information message) will be called
     * */
    fun checkMandatoryParams(onFailCallBack: (String) -> Unit): Boolean
}
