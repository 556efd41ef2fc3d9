/*
 * Follows invitation codes between stub accounts. myCode() opens MyInviteCodeActivity and returns
 * its code view, enter() types a code into InputInviteCodeActivity and confirms it, and
 * dialogMessage() waits for an alert and reads its text. The first test copies an owner's code and
 * redeems it as another user. The second covers a logged-out user, a cached code, and unknown and
 * reused codes.
 */
package at.calnefen

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import app.data.ApiResult
import app.data.PropertyLoader
import app.usercache.AccountStore
import at.calnefen.ui.setting.InputInviteCodeActivity
import at.calnefen.ui.setting.MyInviteCodeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class InviteCodeTest : AppTest() {

    private fun myCode(): TextView {
        val activity = Robolectric.buildActivity(MyInviteCodeActivity::class.java).setup().get()
        return activity.findViewById(R.id.invite_code)
    }

    private fun enter(code: String): InputInviteCodeActivity {
        // The dialog record is cleared first so that dialogMessage() sees only the dialog this
        // entry raises, not one from an earlier call.
        ShadowAlertDialog.reset()
        val activity = Robolectric.buildActivity(InputInviteCodeActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.invite_code_input).setText(code)
        click(activity, R.id.sure)
        return activity
    }

    private fun dialogMessage(): String {
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }

    @Test
    fun codeIsCopiedAndEnteringItGivesBothUsersCounts() {
        // A nanoTime suffix gives a fresh stub user, so no invite code or used flag carries over
        // from earlier tests in the same JVM.
        val owner = loginAs("owner" + System.nanoTime())
        val codeView = myCode()
        waitFor { codeView.text.isNotEmpty() }
        assertEquals(owner.inviteCode, codeView.text.toString())
        codeView.performLongClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(owner.inviteCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
        waitForToast(app.getString(R.string.copied))

        loginAs("invitee" + System.nanoTime())
        enter(owner.inviteCode)
        waitForToast(app.getString(R.string.increase_num, backend.inviteIncrease))
        val property = runBlocking { PropertyLoader().execute() } as ApiResult.Success
        assertEquals(backend.startCount + backend.inviteIncrease, property.data.data!!.recognitionTimes)
        // owner is the stub's own User object, so its count is read live. Both users start at
        // startCount and each gains inviteIncrease, which gives 10 + 5 = 15 with the stub
        // defaults.
        assertEquals(backend.startCount + backend.inviteIncrease, owner.recognitionTimes)
    }

    @Test
    fun notLoggedInCachedUsedAndUnknownCodes() {
        runBlocking { AccountStore.clearLogin("") }
        backend.requests.clear()
        myCode()
        assertEquals(app.getString(R.string.unLogin), dialogMessage())
        assertFalse(backend.requests.contains("/getMyInvitationCode"))

        loginAs("cached" + System.nanoTime())
        // A non-empty stored inviteCode is expected to be shown without asking the stub, as the
        // check below confirms.
        runBlocking { AccountStore.saveString("inviteCode", "CACHED7") }
        val codeView = myCode()
        waitFor { codeView.text.isNotEmpty() }
        assertEquals("CACHED7", codeView.text.toString())
        assertFalse(backend.requests.contains("/getMyInvitationCode"))

        val owner = loginAs("first" + System.nanoTime())
        myCode()
        // The stub hands out the owner's code only when /getMyInvitationCode is called, so the
        // test waits on the stub's record.
        waitFor { owner.inviteCode.isNotEmpty() }
        loginAs("second" + System.nanoTime())
        enter("no-such-code")
        assertEquals("领取码无效", dialogMessage())
        enter(owner.inviteCode)
        waitForToast(app.getString(R.string.increase_num, backend.inviteIncrease))
        // This invitee has already used a code, so the stub answers resultCode 2, which the screen
        // is expected to show as error_2.
        enter(owner.inviteCode)
        assertEquals(app.getString(R.string.error_2), dialogMessage())
    }
}
