/*
 * Collects a support request through the rows of SupportRequestAdapter and sends it with
 * SupportRequestViewModel. Each row callback stores its value in a field of the activity and then
 * calls invalidateOptionsMenu, which makes onPrepareOptionsMenu decide again whether the send
 * action is enabled. Sending shows a progress HUD and passes the message, the email and the
 * request type's value as a string to the view model, whose completion callback dismisses the HUD.
 */
package ba.localpoint.view.support

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import ba.localpoint.R
import ba.localpoint.adapter.support.SupportRequestAdapter
import ba.localpoint.model.user.User
import ba.localpoint.utils.strings.Strings
import ba.localpoint.view_model.support.SupportRequestViewModel

import com.bigkoo.svprogresshud.SVProgressHUD

import kotlinx.android.synthetic.main.activity_support_request.*

class SupportRequestActivity : AppCompatActivity() {
    private lateinit var viewModel: SupportRequestViewModel
    lateinit var loading: SVProgressHUD
    // Stays SUPPORT until the title row reports a choice.
    var reqType = ReqType.SUPPORT
    private var reqMessage: String = ""
    // Prefilled from User when logged in, and the email row can overwrite it.
    var email: String = ""
    val adapter = SupportRequestAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_request)
        viewModel = ViewModelProviders.of(this).get(SupportRequestViewModel::class.java)
        if (User.isLoggedIn()) email = User.email
        loading = SVProgressHUD(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.support_request_toolbar))
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.title = Strings.supportRequest
        }

        // The reported index picks the type: index 2, or an unexpected value such as -1, both fall
        // to OTHER.
        adapter.onEditTitle = {
            reqType = when (it) {
                0 -> ReqType.PUBLISHER
                1 -> ReqType.SUPPORT
                else -> ReqType.OTHER
            }
            invalidateOptionsMenu()
        }
        adapter.onEditEmail = {
            email = it
            invalidateOptionsMenu()
        }
        adapter.onEditDescription = {
            reqMessage = it
            invalidateOptionsMenu()
        }
        support_request_list.layoutManager = LinearLayoutManager(this)
        support_request_list.adapter = adapter
        support_request_list.adapter?.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.support_request_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Send is enabled only when both the message and the email hold non-whitespace text, so a
        // message of only spaces keeps it disabled.
        menu?.findItem(R.id.action_send)?.isEnabled = !(reqMessage.isBlank() || email.isBlank())
        menu?.findItem(R.id.action_send)?.title = Strings.send
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.action_send -> {
                send()
            }
        }
        // Home and send are handled above and still fall through to the superclass call.
        return super.onOptionsItemSelected(item)
    }

    private fun send() {
        loading.show()
        // Repeats the menu rule, so the view model only ever receives a non-blank message and
        // email.
        if (!(reqMessage.isBlank() || email.isBlank())) {
            // The view model receives the type's value as text, not the enum name.
            viewModel.send(reqMessage, email, reqType.value.toString()) {
                loading.dismiss()
            }
        }
    }
}
