/*
 * One application row: a non-null index with a package and name.
 */
package com.alnolix.ingp.seafconfdb.record

interface ApplicationRecord
{
    var index: Long
    var appPackage: String?
    var appName: String?
}
