package com.payu.checkoutpro.utils

/**
 * The banks whose card EMI the checkout offers. Each bank has one code per tenure: the bank's short
 * name and the months in two digits, such as "HDFC03" or "ICICI12", so codes sort by bank, then
 * by tenure.
 */
object EmiBanks {
    private val banks = listOf(
        "AMEX", "AXIS", "BOB", "CITI", "HDFC", "HSBC", "ICICI",
        "INDUS", "KOTAK", "RBL", "SBI", "SCB", "YES"
    )
    private val tenures = listOf(3, 6, 9, 12, 18, 24)

    fun getBankCodes(): List<String> =
        banks.flatMap { bank -> tenures.map { months -> bank + months.toString().padStart(2, '0') } }
}
