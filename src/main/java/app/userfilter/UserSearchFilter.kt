/*
 * Builds a filtered list of the account's bot-user dialogs and publishes it to an observable list
 * that backs a context adapter. Each reload runs on a background coroutine. It gathers users on
 * the main thread and keeps those whose public username is in the configured link names or whose
 * display name contains a configured substring. It then checks the remaining users' stored about
 * text against the same substrings. Reloads start at construction and on dialog notifications,
 * each one first handing the previous job to cancelJob, and the listener hears onStart and
 * onFinish around each run.
 */
package app.userfilter

import adapter.ContextAdapter
import adapter.Item
import adapter.ObservableListAdapter
import app.util.AddressCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ContactsController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.MessagesStorage
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import presenter.BaseChatPresenter
import presenter.CancelledException as JobCancelledException
import app.startupconfig.AppConfigManager
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

class UserSearchFilter(val name: String) :
    BaseChatPresenter(), NotificationCenter.NotificationCenterDelegate {
    private val accountId: Int = UserConfig.selectedAccount
    private val messagesController: MessagesController = MessagesController.getInstance(accountId)
    private val messagesStorage: MessagesStorage = MessagesStorage.getInstance(accountId)
    private val resultsProvider = ContextAdapter()
    private val results = ObservableListAdapter<TLRPC.User>()
    /**
     * Both filter sets are read once at construction; when both are null or empty, every bot user
     * with a cached user object passes unfiltered.
     */
    private val contentIncludes = AppConfigManager.getInstance().getTradingBotFilter()?.contentIncludes
    private val linkNames = AppConfigManager.getInstance().getTradingBotFilter()?.linknames

    private var listener: AddressCallback<List<*>>? = null
    private var currentJob: Job? = null

    init {
        results.setRecyclerAdapter(resultsProvider)
        // The same two notification ids must be removed in destroy, or the center keeps a
        // reference to this presenter.
        NotificationCenter.getInstance(accountId).addObserver(this, NotificationCenter.dialogTranslate)
        NotificationCenter.getInstance(accountId).addObserver(this, NotificationCenter.dialogsNeedReload)
        reloadUsers()
    }

    override fun destroy() {
        NotificationCenter.getInstance(accountId).removeObserver(this, NotificationCenter.dialogTranslate)
        NotificationCenter.getInstance(accountId).removeObserver(this, NotificationCenter.dialogsNeedReload)
        super.destroy()
    }

    /**
     * Both ids trigger a full reload from scratch; any other id is ignored.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.dialogTranslate || id == NotificationCenter.dialogsNeedReload) {
            reloadUsers()
        }
    }

    /**
     * Every child shares the one provider that the results list was wired to in init, so a new
     * result list reaches all children.
     */
    fun queryResults(context: Item): ContextAdapter.ChildAdapter {
        return resultsProvider.createChild(context)
    }

    fun setListener(listener: AddressCallback<List<*>>?) {
        this.listener = listener
    }

    fun getListener(): AddressCallback<List<*>>? {
        return listener
    }

    /**
     * Reads the field once, so a concurrent reset to null cannot turn into a null dereference
     * between check and use.
     */
    val isRunning: Boolean
        get() {
            val job = currentJob
            return job?.isActive == true
        }

    val resultCount: Int
        get() = results.size

    fun reloadUsers() {
        val previousJob = currentJob
        cancelJob(previousJob)
        // This flag is shared by the coroutine and the completion handler; it is set on the main
        // thread just before currentJob is cleared, which stops the handler from sending a second
        // onFinish.
        var delivered = false
        val job = scope.launch(Dispatchers.IO) {
            val discoveredUsers = java.util.LinkedList<TLRPC.User>()

            runBlocking(Dispatchers.Main) {
                listener?.onStart()
                // The dialog list is copied on the main thread so iteration works on a snapshot.
                val dialogs = ArrayList(messagesController.dialogBotUsersOnly)
                for (dialog in dialogs) {
                    // Dialogs whose id has no cached user are skipped.
                    val user = messagesController.getUser(dialog.id) ?: continue
                    discoveredUsers += user
                }
            }

            val openUsers = java.util.LinkedList<TLRPC.User>()
            if (contentIncludes.isNullOrEmpty() && linkNames.isNullOrEmpty()) {
                openUsers += discoveredUsers
            } else {
                // discoveredUsers is emptied and refilled with the users that no name rule
                // matched, which the about-text pass then checks.
                val nameMatched = java.util.LinkedList(discoveredUsers)
                discoveredUsers.clear()
                nameScan@ for (user in nameMatched) {
                    val username = UserObject.getPublicUsername(user)
                    // A username must be an exact member of the link names, so the full username
                    // must match.
                    if (!username.isNullOrEmpty() && linkNames?.contains(username) == true) {
                        openUsers += user
                        continue@nameScan
                    }
                    val displayName = buildDisplayName(user)
                    // Matching is a case-insensitive substring test: a filter "trade" accepts the
                    // display name "Easy Trader".
                    if (!displayName.isNullOrEmpty() && contentIncludes?.any {
                            AndroidUtilities.indexOfIgnoreCase(displayName, it) != -1
                        } == true) {
                        openUsers += user
                        continue@nameScan
                    }
                    discoveredUsers += user
                }

                // Users not matched by name are checked against their stored "about" text.
                val descriptionFilters = contentIncludes
                // Skipped when every user matched by name or there are no substrings to test.
                if (discoveredUsers.isNotEmpty() && !descriptionFilters.isNullOrEmpty()) {
                    val userById = HashMap<Long, TLRPC.User>()
                    val userIds = HashSet<Long>()
                    for (user in discoveredUsers) {
                        userIds += user.id
                        userById[user.id] = user
                    }

                    val localUserInfos = java.util.LinkedList<TLRPC.UserFull>()
                    // The latch blocks this IO thread until the storage queue has loaded the
                    // infos; users with no stored info produce no entry and are left out.
                    val loadFinished = CountDownLatch(1)
                    messagesStorage.storageQueue.postRunnable {
                        localUserInfos += messagesStorage.loadUserInfos(userIds)
                        loadFinished.countDown()
                    }
                    loadFinished.await()

                    for (userInfo in localUserInfos) {
                        val about = userInfo.about
                        // Infos whose id was not requested are ignored.
                        val user = userById[userInfo.id] ?: continue
                        if (!about.isNullOrEmpty() && descriptionFilters.any {
                                AndroidUtilities.indexOfIgnoreCase(about, it) != -1
                            }) {
                            openUsers += user
                        }
                    }
                }
            }

            // Results are published on the main thread, so setList and the listener run where the
            // adapter expects them.
            runBlocking(Dispatchers.Main) {
                results.setList(openUsers)
                delivered = true
                currentJob = null
                listener?.onFinish()
            }
        }

        // Reports the end of the current job when it finished without delivering results.
        job.invokeOnCompletion { error ->
            if (currentJob === job && !delivered) {
                // Rechecked on the UI thread because a newer reload may have replaced currentJob
                // between completion and this post; cancellation clears the job without calling
                // onFinish.
                AndroidUtilities.runOnUIThread {
                    if (currentJob === job) {
                        currentJob = null
                        if (error !is JobCancelledException) {
                            listener?.onFinish()
                        }
                    }
                }
            }
        }
        currentJob = job
    }

    private fun buildDisplayName(user: TLRPC.User?): String? {
        // Deleted users yield null, so they can never match by display name.
        return if (user == null || UserObject.isDeleted(user)) null else {
            val displayName = ContactsController.formatName(user.first_name, user.last_name)
            // Diacritics and RTL marks are stripped first, so the substring test sees plain text.
            AndroidUtilities.removeRTL(AndroidUtilities.removeDiacritics(displayName))
        }
    }
}
