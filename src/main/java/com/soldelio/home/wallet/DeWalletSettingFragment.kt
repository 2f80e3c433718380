/*
 * Builds the wallet settings screen with two rows: one for the wallet password and one for backing
 * up the key. It keeps both rows current by collecting two wallet cache streams, started in
 * createView and cancelled in clearViews. Taps on either row first pass lock and wrong-count
 * checks, which open WalletTipsFragment with a type code and end the tap. The key row then opens a
 * PasswordDialog whose confirm button calls walletManager.unlock. A non-empty result opens
 * BackupFragment, and a WrongCountException shows either the remaining lock time or the tries
 * left.
 */
package com.soldelio.home.wallet

import cache.WalletCache
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import com.soldelio.view.IconDescriptionView
import kotlinx.coroutines.Job as CoroutineJob
import dialog.ConfirmDialog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.Components.BulletinFactory
import org.telegram.ui.Components.LayoutHelper
import passworddialog.PasswordDialog
import app.util.NumberFormatUtils as DensityUtils
import app.util.SimpleDelayedDialog
import app.wallet.cache.ChatSyncHandler.WrongCountException
import java.util.LinkedList
import kotlin.math.max

class DeWalletSettingFragment(args: Bundle? = null) : WalletChangeListenerFragment(args) {
    private val walletManager = WalletCache.getInstance(currentAccount)
    /**
     * Jobs started in createView; clearViews cancels every one and empties the list, so each view
     * creation starts with fresh collectors.
     */
    private val jobs = LinkedList<CoroutineJob>()

    /**密码设置*/
    private var passwordItem: IconDescriptionView? = null

    /**备份秘钥*/
    private var keyItem: IconDescriptionView? = null
    /**
     * Non-null while an unlock started from the sheet is running; the confirm button ignores taps
     * until onFinish clears it.
     */
    private var unlockJob: CoroutineJob? = null
    /**
     * The password sheet now open, if any; kept so a second tap on the key row is ignored and so
     * ii1111 can dismiss it.
     */
    private var passwordSheet: BottomSheet? = null

    /** 检查是否被锁定，如果锁定则展示相关信息，返回为 true
     * @return 是被锁定*/
    private fun showLockedTip(): Boolean {
        // The value is read as an end time on the SystemClock.elapsedRealtime clock: if it is not
        // after now, nothing is shown and the caller goes on; otherwise a type 5 tip opens and the
        // caller must stop.
        val endTime = walletManager.getBalance().value
        if (endTime <= SystemClock.elapsedRealtime()) {
            return false
        }
        val args = Bundle()
        args.putInt("type", 5)
        presentFragment(WalletTipsFragment(args))
        return true
    }

    /**
     * Passes the string returned by a successful unlock to BackupFragment under the "key"
     * argument.
     */
    private fun openBackupFragment(key: String) {
        val args = Bundle()
        args.putString("key", key)
        presentFragment(BackupFragment(args))
    }

    private fun updateKeyItem() {
        // Each call re-applies icon, title, arrow, click listener and value, so it can run on
        // every wallet info update; nothing happens while keyItem is null.
        keyItem?.apply {
            setIcon(R.drawable.ic_de_wallet_key)
            setTitle(LocaleController.getString(R.string.wallet_key))
            setArrowIcon(R.drawable.ic_tab_setting_arrow)
            setOnClickListener {
                // Checks run in order: time lock, wrong-count lock, then missing password (type 3
                // tip); the first that applies ends the tap.
                if (showLockedTip()) return@setOnClickListener
                if (showWrongCountTip()) return@setOnClickListener
                if (walletManager.needCreatePassword()) {
                    val args = Bundle()
                    args.putInt("type", 3)
                    presentFragment(WalletTipsFragment(args))
                    return@setOnClickListener
                }
                // Only one sheet at a time; a tap while one is open does nothing.
                if (passwordSheet != null) return@setOnClickListener
                val sheet = PasswordDialog(this@DeWalletSettingFragment.context)
                sheet.setOnDismissListener {
                    // Clears the field only if it still points at this sheet, so dismissing an
                    // older sheet cannot forget a newer one.
                    if (passwordSheet == sheet) {
                        passwordSheet = null
                    }
                }
                sheet.setOnShowListener {
                    sheet.inputField.requestFocus()
                }
                passwordSheet = sheet
                sheet.binding.sure.setOnClickListener { view ->
                    val password = sheet.inputField.getText().toString()
                    // An empty password only shakes the sheet; a non-empty one is sent only when
                    // no unlock is running.
                    if (password.isEmpty()) {
                        sheet.shake()
                    } else if (unlockJob == null) {
                        // Declared before the call so onFinish can compare the running job with
                        // the one this tap started.
                        var job: CoroutineJob? = null
                        job = walletManager.unlock(
                            password,
                            object : SimpleDelayedDialog<String>(view.context, false) {
                                override fun onResult(password: String?, error: Throwable?) {
                                    // A non-empty result means success: the sheet closes and the
                                    // result becomes the backup key.
                                    if (!password.isNullOrEmpty()) {
                                        sheet.dismiss()
                                        openBackupFragment(password)
                                    } else if (error is WrongCountException) {
                                        val errCount = error.count
                                        val maxErrCount = error.total
                                        val endTime = error.remainMs
                                        // 错误过多被锁定
                                        if (endTime > 0) {
                                            val hintDialog = ConfirmDialog(this@DeWalletSettingFragment.context)
                                            // Splits remainMs into hours, minutes and seconds;
                                            // e.g. 5,430,000 ms gives 1 hour, rHour 1,830,000,
                                            // then 30 minutes and 30 seconds.
                                            val hour = max(
                                                0L,
                                                endTime
                                            ) / (60 * 60 * 1000)
                                            val rHour = endTime - hour * (60 * 60 * 1000)
                                            val minute = max(
                                                0L,
                                                rHour
                                            ) / (60 * 1000)
                                            val second = max(
                                                0L,
                                                rHour - minute * (60 * 1000)
                                            ) / 1000
                                            // Only the largest non-zero unit is shown: the example
                                            // above shows just the hour, 90,500 ms shows 1 minute,
                                            // and 800 ms falls through to the millisecond text
                                            // with 800.
                                            val time = if (hour > 0) {
                                                hour.toString() + LocaleController.formatString(
                                                    R.string.de_time_hour,
                                                    hour
                                                )
                                            } else if (minute > 0) {
                                                minute.toString() + LocaleController.formatString(
                                                    R.string.de_time_minute,
                                                    minute
                                                )
                                            } else if (second > 0) {
                                                second.toString() + LocaleController.formatString(
                                                    R.string.de_time_second,
                                                    second
                                                )
                                            } else endTime.toString() + LocaleController.formatString(
                                                R.string.de_time_millisecond,
                                                endTime
                                            )
                                            hintDialog.setTitle(
                                                LocaleController.formatString(
                                                    R.string.disable_remaining_input,
                                                    errCount,
                                                    time
                                                )
                                            )
                                            hintDialog.setMessage(null)
                                            hintDialog.setCancelButton(null, null)
                                            hintDialog.setConfirmButton(
                                                LocaleController.getString(R.string.de_know),
                                                View.OnClickListener {
                                                    hintDialog.dismiss()
                                                })
                                            hintDialog.updateVisibility()
                                            // In the locked case the password sheet is closed,
                                            // unlike the case where tries remain.
                                            sheet.dismiss()
                                        } else {
                                            // Shows tries left as total minus count, e.g. 5 total
                                            // and 3 wrong gives 2, and keeps the sheet open for
                                            // another try.
                                            sheet.binding.warn.setText(
                                                LocaleController.formatString(
                                                    R.string.remaining_input_count,
                                                    maxErrCount - errCount
                                                )
                                            )
                                            sheet.shake()
                                        }
                                    } else if (error != null) {
                                        // Any other failure shows an error bulletin on the sheet
                                        // and leaves it open; a null or empty result with no error
                                        // does nothing.
                                        BulletinFactory.of(sheet.container, null)
                                            .createErrorBulletin(
                                                LocaleController.formatString(
                                                    R.string.error_need_retry,
                                                    error
                                                )
                                            ).show()
                                    }
                                }

                                override fun onFinish() {
                                    super.onFinish()
                                    // Clears the guard only for the job this tap started, so an
                                    // older job finishing cannot free the button while a newer one
                                    // runs.
                                    if (unlockJob == job)
                                        unlockJob = null
                                }
                            })
                        unlockJob = job
                    }
                }
                sheet.show()
            }
            // The row value shows the back-up text only while the cache reports that a backup is
            // needed.
            if (walletManager.needBackup()) {
                setValue(LocaleController.getString(R.string.back_up_wallet))
            } else {
                setValue(null)
            }
        }
    }

    private fun updatePasswordItem() {
        // Rebuilt on each cached info update: while no password exists the row is tappable with an
        // arrow; otherwise it shows the set-up text and drops the arrow and listener.
        passwordItem?.apply {
            setTitleFakeBold(true)
            setIcon(R.drawable.ic_de_wallet_password)
            setTitle(LocaleController.getString(R.string.wallet_password))
            if (walletManager.needCreatePassword()) {
                setArrowIcon(R.drawable.ic_tab_setting_arrow)
                setOnClickListener {
                    if (showLockedTip()) return@setOnClickListener
                    if (showWrongCountTip()) return@setOnClickListener
                    // Re-checked at tap time so a row built earlier does not open password
                    // creation once a password exists.
                    if (walletManager.needCreatePassword())
                        presentFragment(CreatePasswordFragment())
                }
            } else {
                setValue(LocaleController.getString(R.string.already_set_up))
                setArrowIcon(null)
                setOnClickListener(null)
            }
        }
    }

    private fun showWrongCountTip(): Boolean {
        // Same pattern as showLockedTip but with getLatestBalance as the end time; when active, a
        // type 4 tip opens with the wrong count, or 0 if the cache has none.
        val endTime = walletManager.getLatestBalance().value
        if (endTime <= SystemClock.elapsedRealtime()) {
            return false
        }
        val wrongCount = walletManager.getCachedInfo().value.wrongCount ?: 0
        val args = Bundle()
        args.putInt("type", 4)
        args.putInt("error_count", wrongCount)
        presentFragment(WalletTipsFragment(args))
        return true
    }

    override fun clearViews() {
        super.clearViews()
        for (job in jobs) {
            job.cancel()
        }
        jobs.clear()
        // Drops the reference without dismissing; the sheet's own dismiss listener then no longer
        // matches it.
        passwordSheet = null
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setCastShadows(false)
        actionBar.setTitle(LocaleController.getString(R.string.wallet_setting))
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar.setItemsColor(Theme.getColor(Theme.l11l11i), false)
        actionBar.setTitleColor(Theme.getColor(Theme.l11l11i))
        actionBar.actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Id -1, from the back button set above, closes the screen.
                if (id == -1) {
                    finishFragment()
                }
            }
        }
        return actionBar
    }

    override fun createView(context: Context): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val pwdItem = IconDescriptionView(context)
        val backItem = IconDescriptionView(context)
        // 不随主题色变化
        pwdItem.keepIcon = true
        backItem.keepIcon = true
        pwdItem.setPadding(DensityUtils.dpToPx(16), DensityUtils.dpToPx(13), DensityUtils.dpToPx(16), DensityUtils.dpToPx(13))
        backItem.setPadding(DensityUtils.dpToPx(16), DensityUtils.dpToPx(13), DensityUtils.dpToPx(16), DensityUtils.dpToPx(13))
        // Only the key row gets its own value color, used by its back-up text.
        backItem.setValueColorKey(Theme.ililii1i)
        container.addView(pwdItem, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT))
        container.addView(backItem, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT))

        container.setBackgroundColor(Theme.getColor(Theme.iliiiill))

        // Each stream drives one row: cached info refreshes the password row, wallet info the key
        // row; the returned jobs go into jobs so clearViews can cancel them.
        jobs.add(launchCollect(walletManager.getCachedInfo()) {
            updatePasswordItem()
        })
        jobs.add(launchCollect(walletManager.getWalletInfo()) {
            updateKeyItem()
        })

        // The row fields are set after the collectors start; the update methods use safe calls, so
        // an update run before this point is skipped.
        fragmentView = container
        passwordItem = pwdItem
        keyItem = backItem
        return container
    }

    override fun ii1111() {
        // Dismisses any open password sheet before the base call.
        passwordSheet?.dismiss()
        super.ii1111()
    }

    override fun applyTheme() {
        // Re-reads the theme keys used in createActionBar and createView so a theme change
        // recolors the screen, then lets each row recolor itself.
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            it.setItemsColor(Theme.getColor(Theme.l11l11i), false)
            it.setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
            it.setTitleColor(Theme.getColor(Theme.l11l11i))
        }

        passwordItem?.applyTheme()
        keyItem?.applyTheme()
    }

    override fun isLightStatusBar(): Boolean {
        // Without an action bar the base class decides.
        val actionBar = this.actionBar ?: return super.isLightStatusBar()
        // Returns true only when the bar's background luminance is above 0.7, e.g. white at 1.0.
        return ColorUtils.calculateLuminance(actionBar.backgroundColor) > 0.7f
    }
}
