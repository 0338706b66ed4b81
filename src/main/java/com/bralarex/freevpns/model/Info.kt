/*
 * A one-field report body, holding infoID, posted by WebService.sendReport.
 */
package com.bralarex.freevpns.model

data class Info(val infoID: String)
