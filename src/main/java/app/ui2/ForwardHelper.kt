/*
 * Forwards chat messages through a chat picker and checks whether a target accepts them.
 * forwardMessages wraps the messages in a ForwardDelegate and presents a picker over the top
 * screen. When chats are picked, the delegate sends any text and then the messages to each chat,
 * closes the picker and shows an undo notice after a delay. openSelectionPicker instead scans the
 * selected messages for polls and invoices and stores the result in the picker's Bundle. canSendTo
 * can veto opening the picker by showing an alert first.
 */
package app.ui2

import android.os.Bundle
import android.util.SparseArray
import android.widget.FrameLayout
import org.telegram.messenger.ChatObject
import org.telegram.messenger.DialogObject
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesStorage
import org.telegram.messenger.R
import org.telegram.messenger.SendMessagesHelper
import org.telegram.messenger.UserConfig
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ChatActivity
import org.telegram.ui.Components.UndoView
import org.telegram.ui.Components.i1lllll1_2
import org.telegram.ui.DialogsActivity
import org.telegram.ui.LaunchActivity
import org.telegram.ui.TopicsFragment

/**
 * Holds no state; each call builds its own picker and delegate.
 */
class ForwardHelper {

    companion object

    /**
     * Forwards with copyErrors set to false; runnable, if given, goes on to the undo notice calls
     * the delegate makes after sending.
     */
    fun forwardMessages(
        fragment: ChatActivity?,
        undoView: FrameLayout?,
        fmessages: ArrayList<MessageObject>,
        runnable: Runnable? = null,
    ) {
        forwardMessagesInternal(
            fragment,
            undoView,
            fmessages,
            false,
            runnable
        )
    }

    fun forwardMessagesInternal(
        fragment: ChatActivity?,
        undoView: FrameLayout?,
        fmessages: ArrayList<MessageObject>,
        copyErrors: Boolean,
        runnable: Runnable?,
    ) {
        // The account is read once here and captured by the delegate, so sending uses this account
        // even if the selection changes while the picker is open.
        val account: Int = UserConfig.selectedAccount
        showDialogsPicker(
            ForwardDelegate(
                account,
                fmessages,
                fragment,
                undoView,
                runnable
            )
        )
    }

    // Opens a chat picker over the top screen; the chats picked go to the delegate.
    fun showDialogsPicker(dialogsActivityDelegate: DialogsActivity.ililiiii_2) {
        // Only onlySelect is set, so no poll or invoice data reaches this picker, unlike the
        // default Bundle in openSelectionPicker.
        val picker = DialogsActivity(Bundle().apply { putBoolean("onlySelect", true) })
        picker.setDelegate(dialogsActivityDelegate)
        // liliil() may return null, in which case nothing is presented and the delegate is never
        // called.
        LaunchActivity.liliil()?.presentFragment(picker)
    }

    fun startSelectionPicker(selectedMessagesIds: Array<SparseArray<MessageObject>>, baseFragment: BaseFragment) {
        // Passing null arguments makes openSelectionPicker build its Bundle from the scanned
        // selection.
        openSelectionPicker(selectedMessagesIds, baseFragment, null)
    }

    /**
     * Returns without showing a picker when canSendTo refuses or when chatFragment is not a
     * DialogsActivity.ililiiii_2. When arguments is non-null it is copied as it is, so the scan
     * results are not stored, and canSendTo reads hasPoll and hasInvoice from the caller's Bundle,
     * with defaults of 0 and false.
     */
    fun openSelectionPicker(selectedMessagesIds: Array<SparseArray<MessageObject>>, chatFragment: BaseFragment?, arguments: Bundle?) {
        // 0 means no poll, 1 means a poll whose isPublicPoll is false, and 2 means a public poll.
        // Once a public poll is found the value stays 2 because the scan stops there.
        var hasPoll = 0
        var hasInvoice = false
        if (selectedMessagesIds.isNotEmpty()) {
            outside@
            // Reads indexes 0 and 1, so a non-empty array needs at least two entries. Stopping at
            // hasPoll 2 loses nothing: the only branch of canSendTo that checks hasInvoice already
            // rejects any poll. For example, invoice then public poll gives hasInvoice true and
            // hasPoll 2, while an invoice after the poll is never seen.
            for (a in 0..1) {
                // The SparseArray is walked by position with valueAt, not by key.
                var i = 0; val N = selectedMessagesIds[a].size(); while (i < N) {
                    val messageObject: MessageObject =
                        selectedMessagesIds[a].valueAt(i)
                    if (messageObject.isPoll) {
                        hasPoll = if (messageObject.isPublicPoll) 2 else 1
                        if (hasPoll == 2) {
                            break@outside
                        }
                    } else if (messageObject.isInvoice) {
                        hasInvoice = true
                    }
                    i++
                }
            }
        }
        // Without caller arguments, the scan results go into the Bundle so that canSendTo and the
        // picker see them; dialogsType and canSelectTopics are fixed values.
        val args = Bundle()
        if (arguments != null) {
            args.putAll(arguments)
        } else {
            args.putBoolean("onlySelect", true)
            args.putInt("dialogsType", 3)
            args.putInt("hasPoll", hasPoll)
            args.putBoolean("hasInvoice", hasInvoice)
            args.putBoolean("canSelectTopics", true)
        }

        if (!canSendTo(
                UserConfig.getInstance(UserConfig.selectedAccount).clientUserId,
                chatFragment,
                args
            )
        ) {
            // A false result means canSendTo has already shown an alert, so returning is enough.
            return
        }

        // Only a fragment that is itself the delegate gets a picker, which hands it the chats
        // picked.
        if (chatFragment is DialogsActivity.ililiiii_2) {
            // The fragment is both the presenter and the delegate, so it receives the chats picked
            // in its own picker.
            val picker = DialogsActivity(args)
            picker.setDelegate(chatFragment)
            chatFragment.presentFragment(picker)
        }
    }

    fun openEmptyPicker(baseFragment: BaseFragment, bundle: Bundle?) {
        // An empty array skips the scan, so only the given bundle, or the defaults with hasPoll 0
        // and hasInvoice false, decides the checks.
        openSelectionPicker(arrayOf(), baseFragment, bundle)
    }

    /**
     * Returns false after showing an alert in two cases. One is a chat dialog that is a channel
     * but not a megagroup, when the cantSendToChannels flag, missing write rights or a public poll
     * rules out sending. The other is an encrypted dialog when any poll or invoice is present.
     * With no fragment it returns true without any check.
     */
    private fun canSendTo(dialogId: Long, fragment: BaseFragment?, arguments: Bundle): Boolean {
        val hasPoll = arguments.getInt("hasPoll", 0)
        // openSelectionPicker's defaults never set cantSendToChannels, so only caller-supplied
        // arguments can turn it on.
        val cantSendToChannels = arguments.getBoolean("cantSendToChannels", false)
        val hasInvoice = arguments.getBoolean("hasInvoice", false)

        if (fragment == null) return true

        if (DialogObject.isChatDialog(dialogId)) {
            // The chat is looked up by the negated dialog id, and the write check uses the same
            // negated id.
            val chat = fragment.messagesController.getChat(-dialogId)
            if (ChatObject.isChannel(chat) && !chat.megagroup &&
                (cantSendToChannels || !ChatObject.isCanWriteToChannel(-dialogId, UserConfig.selectedAccount) || hasPoll == 2)) {
                val builder = AlertDialog.Builder(fragment.parentActivity)
                builder.setTitle(LocaleController.getString(R.string.SendMessageTitle))
                // The public-poll message is chosen over the general one when both reasons apply.
                if (hasPoll == 2) {
                    builder.setMessage(LocaleController.getString(R.string.PublicPollCantForward))
                } else {
                    builder.setMessage(LocaleController.getString(R.string.ChannelCantSendMessage))
                }
                builder.setPositiveButton(LocaleController.getString(R.string.OK), null)
                fragment.showDialog(builder.create())
                return false
            }
        } else if (DialogObject.isEncryptedDialog(dialogId)) {
            if (hasPoll != 0 || hasInvoice) {
                val builder = AlertDialog.Builder(fragment.parentActivity)
                builder.setTitle(LocaleController.getString(R.string.SendMessageTitle))
                // Polls are reported ahead of invoices when both are present.
                if (hasPoll != 0) {
                    builder.setMessage(LocaleController.getString(R.string.PollCantForwardSecretChat))
                } else {
                    builder.setMessage(LocaleController.getString(R.string.InvoiceCantForwardSecretChat))
                }
                builder.setPositiveButton(LocaleController.getString(R.string.OK), null)
                fragment.showDialog(builder.create())
                return false
            }
        }
        return true
    }

    /**
     * Holds what is needed after the picker closes: the account to send from, the messages, and
     * where to show the undo notice, either chatActivity's view or layout.
     */
    class ForwardDelegate(
        private val account: Int,
        private val messages: ArrayList<MessageObject>,
        private val chatActivity: ChatActivity?,
        private val layout: FrameLayout?,
        private val runnable: Runnable?,
    ) : DialogsActivity.ililiiii_2 {

        /**
         * Always returns true. For each picked dialog the optional text is sent first and then all
         * the messages, with the same notify flag and scheduleDate.
         */
        override fun ili1llii(
            fragment: DialogsActivity?,
            dids: ArrayList<MessagesStorage.TopicKey>,
            message: CharSequence?,
            param: Boolean,
            notify: Boolean,
            scheduleDate: Int,
            topicsFragment: TopicsFragment?,
        ): Boolean {
            // dids must not be empty, because dids[0] is read.
            run {
                for (as1 in dids) {
                    val did = as1.dialogId

                    // The text goes out as its own message before the forward to the same dialog.
                    if (message != null) {
                        SendMessagesHelper.getInstance(account).sendMessage(
                            SendMessagesHelper.SendMessageParams.of(
                                message.toString(),
                                did,
                                null,
                                null,
                                null,
                                true,
                                null,
                                null,
                                null,
                                notify,
                                scheduleDate,
                                null,
                                false
                            )
                        )
                    }
                    SendMessagesHelper.getInstance(account).sendMessage(messages, did, false, false, notify, scheduleDate, 0)
                }

                if (fragment != null) {
                    // The picker is closed only after every send call has been made for all
                    // dialogs.
                    fragment.finishFragment()
                }
                // With no chatActivity and a layout that is not an UndoView, a new notice is built
                // from the layout's context. With a chatActivity, its i1i1ii1i() view is used;
                // otherwise the layout itself is the UndoView. With neither chatActivity nor
                // layout, no notice is shown.
                if (chatActivity == null && (layout == null || layout !is UndoView)) {
                    if (layout != null) {
                        layout.postDelayed({
                            // One target passes its dialog id and several pass 0, with the count
                            // in dids.size; for example, three chats give 3 and 0.
                            val view = i1lllll1_2.il1il11l(layout.context, null, layout, dids.size, if (dids.size == 1) dids[0].dialogId else 0, messages.size, -115203550,-1, 1500, null, null, runnable)
                            view.ll1llil()
                        }, 500)
                    }
                } else {
                    val finalView = if (chatActivity != null) chatActivity.i1i1ii1i() else layout as UndoView
                    // The notice is posted 500 ms later, after finishFragment was called above.
                    finalView!!.postDelayed({
                        finalView?.let { view ->
                            val chats = ArrayList<Long>()
                            // One target passes its dialog id in chats and null as the count.
                            // Several targets pass a single 0 in chats and dids.size as the count,
                            // so two chats give [0] and 2.
                            if (dids.size == 1) {
                                chats.add(dids[0].dialogId)
                                (view as UndoView).iilllil(
                                    chats,
                                    53,
                                    messages.size,
                                    null,
                                    null,
                                    null,
                                    runnable
                                )
                            } else {
                                chats.add(0L)
                                (view as UndoView).iilllil(
                                    chats,
                                    53,
                                    messages.size,
                                    dids.size,
                                    null,
                                    null,
                                    runnable
                                )
                            }
                        }
                    }, 500)
                }
            }
            return true
        }
    }
}
