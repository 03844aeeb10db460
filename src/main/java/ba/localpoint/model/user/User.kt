package ba.localpoint.model.user

/** Stand-in for sign-in (none here): the signed-in user's [email], or empty. */
object User {
    var email = ""

    fun isLoggedIn() = email.isNotEmpty()
}
