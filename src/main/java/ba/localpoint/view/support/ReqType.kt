/*
 * Support request kinds; value is both the spinner position and the sent type.
 */
package ba.localpoint.view.support

enum class ReqType(val value: Int) { PUBLISHER(0), SUPPORT(1), OTHER(2) }
