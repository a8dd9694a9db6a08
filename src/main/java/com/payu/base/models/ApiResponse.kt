/*
 * Holds a call's outcome flag with its success or error message.
 */
package com.payu.base.models

class ApiResponse {
    var status: Boolean? = null
    var successMessage: String? = null
    var errorMessage: String? = null
}
