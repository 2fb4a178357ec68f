/*
 * Data holder pairing an integer acquirer index with its operations list.
 */
package com.alnolix.config

data class Acquirer(val index: Int, val operationList: List<Operation>)
