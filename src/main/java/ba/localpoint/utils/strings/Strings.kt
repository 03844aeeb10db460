/*
 * Constant English text for a support request title and a send action.
 */
package ba.localpoint.utils.strings

object Strings {
    const val supportRequest = "Support request"
    const val send = "Send"
}
