/*
 * Shows the support request form as a single row and passes the user's edits out through three
 * callback properties that the owner assigns. The view is set up only once, when it is created:
 * the spinner starts on the SUPPORT type, the email is prefilled from User.email, and listeners
 * report the chosen index or the current text. Binding does nothing, so the form is never refilled
 * from outside state.
 */
package ba.localpoint.adapter.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import ba.localpoint.R
import ba.localpoint.model.user.User
import ba.localpoint.view.support.ReqType

import kotlinx.android.synthetic.main.item_support_request.view.*

class SupportRequestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Receives the spinner position, which equals a ReqType value: 0 publisher, 1 support, 2
    // other.
    var onEditTitle: (Int) -> Unit = {}
    var onEditEmail: (String) -> Unit = {}
    var onEditDescription: (String) -> Unit = {}

    // Exactly one row, which holds the whole form.
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_support_request, parent, false)
        view.support_request_title.setSelection(ReqType.SUPPORT.value)
        view.support_request_title.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) = onEditTitle(index)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        view.support_request_email.setText(User.email)
        view.support_request_email.doAfterTextChanged { onEditEmail(it.toString()) }
        view.support_request_description.doAfterTextChanged { onEditDescription(it.toString()) }
        return object : RecyclerView.ViewHolder(view) {}
    }
}
