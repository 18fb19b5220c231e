/*
 * Data holder for a user name, which defaults to an empty string.
 */
package pt.LanreTra.imc_inf.data.dto

data class User(var username: String? = "")
