package net.zennelia.admin.module.analysis

/**
 * The mode string is passed as the customer request's show-mode parameter.
 */
enum class ClientShowMode(val mode :String){
    All("all"),Sum("sum")
}
