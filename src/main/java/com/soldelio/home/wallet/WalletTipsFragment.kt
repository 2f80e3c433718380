/*
 * Shows a single wallet tip screen whose icon, texts and button action depend on an integer type
 * read from the arguments in onFragmentCreate, which runs before createView builds the layout. For
 * types 0 and 1 the button opens a password dialog that calls the wallet cache's unlock. A
 * non-empty result opens the backup page, while a WrongCountException shows either the remaining
 * tries or a lock notice. Types 4 and 5 read a lock end time and run a self-rescheduling countdown
 * that keeps rewriting a waiting-time line. Theme colours are applied in createView and again in
 * applyTheme, and removeSelf and onFragmentDestroy tear down the open dialog, the pending unlock
 * job and the countdown.
 */
package com.soldelio.home.wallet

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import app.binding.WalletTipsBinding
import cache.WalletCache as WalletManager
import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import kotlinx.coroutines.Job
import dialog.ConfirmDialog
import presenter.CancelledException as CancelledException
import kotlin.math.max
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.Components.BulletinFactory
import passworddialog.PasswordDialog
import app.util.NumberFormatUtils
import app.util.SimpleDelayedDialog
import app.wallet.cache.ChatSyncHandler.WrongCountException

class WalletTipsFragment @JvmOverloads constructor(args: Bundle? = null) :
    WalletChangeListenerFragment(args) {
    /**
     * Set at the end of createView and cleared in clearViews, so applyTheme and the countdown must
     * null-check it rather than assume a live layout.
     */
    private var binding: WalletTipsBinding? = null

    /**
     * Selects the layout and button behaviour; values 1 to 5 have their own branches and anything
     * else falls back to the type 0 texts.
     */
    private var type = 0
    /**
     * Stays null unless onFragmentCreate sets it; types 4 and 5 pick the plain or the formatted
     * string variants depending on whether it is null.
     */
    private var deviceName: String? = null

    private val walletManager: WalletManager

    /**
     * Read from the "error_count" argument, defaulting to 0, and only shown by the type 4 title
     * and description.
     */
    private var errorCount = 0
    /**
     * Holds the unlock job started from the password dialog so a second tap on the confirm button
     * is ignored until onFinish clears it; removeSelf cancels it.
     */
    private var pendingRequest: Job? = null

    /**
     * Guards against posting countdownRunnable twice; it is reset at the start of each run and on
     * destroy.
     */
    private var countdownScheduled = false
    /**
     * Compared against SystemClock.elapsedRealtime(), so it must be on that clock, not wall time;
     * it stays 0 for types other than 4 and 5.
     */
    private var lockEndTime: Long = 0

    /**
     * Runs after the field initializers above it, using currentAccount from the base class to
     * fetch the per-account wallet cache instance.
     */
    init
    {
        this.walletManager = WalletManager.getInstance(currentAccount)
    }

    /**
     * Dropping the binding lets later applyTheme or countdown calls see null instead of touching
     * detached views.
     */
    override fun clearViews() {
        super.clearViews()
        binding = null
    }

    /**
     * Colours set here are repeated in applyTheme so a theme change recolours the bar the same
     * way.
     */
    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)

        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setCastShadows(false)
        actionBar.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar.setItemsColor(Theme.getColor(Theme.l11l11i), false)
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)

        actionBar.actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Id -1 is the back button set by setBackButtonImage, so tapping it closes the
                // fragment.
                if (id == -1) {
                    this@WalletTipsFragment.finishFragment()
                }
            }
        }

        return actionBar
    }

    /**
     * Type must already be parsed by onFragmentCreate, because the when block below reads it once
     * to fill icons and texts; changing type later does not rebuild them.
     */
    override fun createView(context: Context): View? {
        val binding = WalletTipsBinding.inflate(LayoutInflater.from(context))
        // MULTIPLY keeps the top icon's own shading while tinting it, whereas the small icon below
        // uses SRC_IN to become a flat single colour.
        binding.tipsTopIcon.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(
                    Theme.il1l1l1i
                ), PorterDuff.Mode.MULTIPLY
            )
        )
        binding.tipsTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))
        binding.tipsDes.setTextColor(
            Theme.getColor(Theme.l11l11i)
        )
        binding.tipsIcon.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(
                    Theme.il1l1l1i
                ), PorterDuff.Mode.SRC_IN
            )
        )
        binding.otherDes.setTextColor(Theme.getColor(Theme.ill111i))
        binding.gotoSetting.setTextColor(Theme.getColor(Theme.iliiiill))
        val background = GradientDrawable()
        background.setColor(Theme.getColor(Theme.il1l1l1i))
        background.setCornerRadius(NumberFormatUtils.intDpToPxFloat(8))
        binding.gotoSetting.setBackground(background)
        // In right-to-left locales the top icon is pushed to the right edge by changing its
        // LinearLayout gravity.
        if (LocaleController.isRTL) {
            val param = binding.tipsTopIcon.layoutParams as LinearLayout.LayoutParams
            param.gravity = Gravity.RIGHT
        }
        // Types 4 and 5 leave otherDes visible because countdownRunnable fills it, while every
        // other branch hides it.
        when (type) {
            2 -> {
                binding.tipsTopIcon.setVisibility(View.VISIBLE)
                binding.tipsTopIcon.setImageResource(R.drawable.ic_coin_arrive_shopping_bag)
                binding.tipsIcon.setVisibility(View.GONE)
                binding.gotoSetting.setText(LocaleController.getString(R.string.de_go_to_setting))
                binding.tipsTitle.setText(LocaleController.getString(R.string.wallet_no_password_setting_title))
                binding.tipsDes.setText(LocaleController.getString(R.string.wallet_no_password_setting_des))
                binding.otherDes.setVisibility(View.GONE)
            }

            3 -> {
                binding.tipsTopIcon.setVisibility(View.VISIBLE)
                binding.tipsTopIcon.setImageResource(R.drawable.ic_coin_arrive_shopping_bag)
                binding.tipsIcon.setVisibility(View.GONE)
                binding.gotoSetting.setText(LocaleController.getString(R.string.de_go_to_setting))
                binding.tipsTitle.setText(LocaleController.getString(R.string.wallet_no_password_key_title))
                binding.tipsDes.setText(LocaleController.getString(R.string.wallet_no_password_key_des))
                binding.otherDes.setVisibility(View.GONE)
            }

            4 -> {
                binding.tipsTopIcon.setVisibility(View.VISIBLE)
                binding.tipsTopIcon.setImageResource(R.drawable.ic_coin_error_password)
                binding.tipsIcon.setVisibility(View.GONE)
                binding.gotoSetting.setText(LocaleController.getString(R.string.de_know))
                // The count is passed into the format string, so for example an error_count
                // argument of 3 appears as 3 in both title and description.
                binding.tipsTitle.setText(
                    LocaleController.formatString(
                        R.string.password_error_count,
                        errorCount
                    )
                )
                // The device name variant needs one more format argument, so the two strings must
                // keep matching placeholder counts.
                if (deviceName == null) {
                    binding.tipsDes.setText(
                        LocaleController.formatString(
                            R.string.password_error_count_des,
                            errorCount
                        )
                    )
                } else {
                    binding.tipsDes.setText(
                        LocaleController.formatString(
                            R.string.password_error_count_des_custom,
                            errorCount,
                            deviceName
                        )
                    )
                }
            }

            5 -> {
                binding.tipsTopIcon.setVisibility(View.VISIBLE)
                binding.tipsTopIcon.setImageResource(R.drawable.ic_coin_error_new_device)
                binding.tipsIcon.setVisibility(View.GONE)
                binding.gotoSetting.setText(LocaleController.getString(R.string.de_know))
                if (deviceName == null) {
                    binding.tipsTitle.setText(LocaleController.getString(R.string.new_device))
                    binding.tipsDes.setText(LocaleController.getString(R.string.new_device_des))
                } else {
                    binding.tipsTitle.setText(
                        LocaleController.formatString(
                            R.string.new_device_custom,
                            deviceName
                        )
                    )
                    binding.tipsDes.setText(
                        LocaleController.formatString(
                            R.string.new_device_des_custom,
                            deviceName
                        )
                    )
                }
            }

            1 -> {
                binding.tipsTopIcon.setVisibility(View.GONE)
                binding.tipsIcon.setVisibility(View.VISIBLE)
                binding.tipsIcon.setImageResource(R.drawable.ic_tips_lock)
                binding.gotoSetting.setText(LocaleController.getString(R.string.go_to_backup))
                binding.tipsTitle.setText(LocaleController.getString(R.string.wallet_no_password_send_title))
                binding.tipsDes.setText(LocaleController.getString(R.string.wallet_no_password_arrive_des))
                binding.otherDes.setVisibility(View.GONE)
            }

            else -> {
                binding.tipsTopIcon.setVisibility(View.GONE)
                binding.tipsIcon.setVisibility(View.VISIBLE)
                binding.tipsIcon.setImageResource(R.drawable.ic_tips_lock)
                binding.gotoSetting.setText(LocaleController.getString(R.string.go_to_backup))
                binding.tipsTitle.setText(LocaleController.getString(R.string.wallet_no_password_arrive_title))
                binding.tipsDes.setText(LocaleController.getString(R.string.wallet_no_password_arrive_des))
                binding.otherDes.setVisibility(View.GONE)
            }
        }

        // The root is stored before the click listener and countdown run, so both can reach the
        // views through this.binding.
        fragmentView = binding.getRoot()
        this.binding = binding
        // The action depends on type: 0 and 1 unlock or ask for a password, 3 opens password
        // creation, 2 opens settings, and the rest just close this screen.
        binding.gotoSetting.setOnClickListener { v: View ->
            when (type) {
                1, 0 -> {
                    // With no password yet there is nothing to unlock, so a new tip of type 3 is
                    // pushed, whose button leads to CreatePasswordFragment.
                    if (this.walletManager!!.needCreatePassword()) {
                        val args = Bundle()
                        args.putInt("type", 3)
                        presentFragment(WalletTipsFragment(args))
                    } else {
                        // Only one password dialog may be open; a repeated tap while sheet is set
                        // does nothing.
                        if (sheet != null) {
                            return@setOnClickListener
                        }
                        val dialog = PasswordDialog(context)
                        // Clears sheet only if it still points at this dialog, so a late dismiss
                        // of an older dialog cannot wipe a newer one.
                        dialog.setOnDismissListener {
                            if (sheet == dialog) {
                                sheet = null
                            }
                        }
                        // Focusing the input when the dialog appears lets the user type right
                        // away.
                        dialog.setOnShowListener(DialogInterface.OnShowListener { dialogInterface: DialogInterface? ->
                            dialog.inputField.requestFocus()
                        })
                        sheet = dialog
                        dialog.binding.sure.setOnClickListener { v: View ->
                            val pwd = dialog.inputField.text.toString()
                            // An empty password is rejected locally with a shake and never reaches
                            // unlock.
                            if (pwd.isEmpty()) {
                                dialog.shake()
                                return@setOnClickListener
                            }
                            if (pendingRequest != null) {
                                return@setOnClickListener
                            }
                            // Declared before the call so onFinish can compare the live
                            // pendingRequest against the job this call returned.
                            var request: Job? = null
                            request = walletManager.unlock(
                                pwd,
                                object : SimpleDelayedDialog<String>(v.context, false) {
                                    override fun onResult(result: String?, e: Throwable?) {
                                        val sret = result
                                        // A non-empty result is treated as success and handed to
                                        // the backup page as its "key" argument; null or empty
                                        // falls through to the error branches.
                                        if (sret != null && !sret.isEmpty()) {
                                            dialog.dismiss()
                                            openBackupPage(sret)
                                        } else if (e is WrongCountException) {
                                            val failedCount = e.count
                                            val maxCount = e.total
                                            val remain = e.remainMs
                                            if (remain > 0L) {
                                                val confirmDialog = ConfirmDialog(context)
                                                val hourMillis = 60 * 60 * 1000
                                                val minuteMillis = 60 * 1000
                                                val secondMillis = 1000
                                                // Splits remain into whole hours, minutes and
                                                // seconds; for remain 5,400,000 this gives 1 hour,
                                                // 30 minutes and 0 seconds, and the max calls keep
                                                // each part at zero or above.
                                                val lockedHours = max(
                                                    0L,
                                                    remain
                                                ) / hourMillis
                                                val lockedMinutes = max(
                                                    0L,
                                                    remain - hourMillis * lockedHours
                                                ) / minuteMillis
                                                val lockedSeconds = max(
                                                    0L, remain
                                                            - hourMillis * lockedHours - minuteMillis * lockedMinutes
                                                ) / secondMillis
                                                // Only the largest non-zero unit is shown, so
                                                // 5,400,000 ms yields the hour text for 1 and drops
                                                // the 30 minutes; under one second the raw
                                                // millisecond count is used.
                                                var tips = ""
                                                if (lockedHours > 0) {
                                                    tips = lockedHours.toString() + LocaleController.formatString(
                                                        R.string.de_time_hour,
                                                        lockedHours
                                                    )
                                                } else if (lockedMinutes > 0) {
                                                    tips =
                                                        lockedMinutes.toString() + LocaleController.formatString(
                                                            R.string.de_time_minute,
                                                            lockedMinutes
                                                        )
                                                } else if (lockedSeconds > 0) {
                                                    tips =
                                                        lockedSeconds.toString() + LocaleController.formatString(
                                                            R.string.de_time_second,
                                                            lockedSeconds
                                                        )
                                                } else {
                                                    tips = remain.toString() + LocaleController.formatString(
                                                        R.string.de_time_millisecond,
                                                        remain
                                                    )
                                                }
                                                confirmDialog.setTitle(
                                                    LocaleController.formatString(
                                                        R.string.disable_remaining_input,
                                                        failedCount,
                                                        tips
                                                    )
                                                )
                                                // Message and cancel button are cleared so the
                                                // notice shows only the title and a single confirm
                                                // button.
                                                confirmDialog.setMessage(null)
                                                confirmDialog.setCancelButton(null, null)
                                                confirmDialog.setConfirmButton(
                                                    LocaleController.getString(R.string.de_know)
                                                ) { v: View -> confirmDialog.dismiss() }
                                                // Closing the lock notice in any way also closes
                                                // this fragment, since unlocking is blocked until
                                                // the lock ends.
                                                confirmDialog.setOnDismissListener { dialog: DialogInterface? -> finishFragment() }
                                                confirmDialog.updateVisibility()
                                                // The password dialog is dismissed so that only the
                                                // lock notice stays on screen.
                                                dialog.dismiss()
                                            } else {
                                                // Without a lock the dialog stays open and shows the
                                                // tries left, for example total 5 minus 3 failures
                                                // shows 2.
                                                dialog.binding.warn.setText(
                                                    LocaleController.formatString(
                                                        R.string.remaining_input_count,
                                                        maxCount - failedCount
                                                    )
                                                )
                                                dialog.shake()
                                            }
                                        } else if (e != null) {
                                            // Any other failure shows a retry bulletin inside the
                                            // dialog's container, with the exception as the format
                                            // argument, and keeps the dialog open.
                                            BulletinFactory.of(dialog.container, null)
                                                .createErrorBulletin(
                                                    LocaleController.formatString(
                                                        R.string.error_need_retry,
                                                        e
                                                    )
                                                )
                                                .show()
                                        }
                                    }

                                    // Clears pendingRequest only if it is still this call's job,
                                    // so a newer request started meanwhile is not forgotten.
                                    override fun onFinish() {
                                        super.onFinish()
                                        if (pendingRequest === request) {
                                            pendingRequest = null
                                        }
                                    }
                                })
                            // Stored after unlock returns; the guard at the top of the confirm
                            // handler relies on this to block duplicate submissions.
                            pendingRequest = request
                        }
                        dialog.show()
                    }
                }

                3 -> {
                    this@WalletTipsFragment.presentFragment(CreatePasswordFragment(), true)
                }

                // Opens the wallet settings, where the password is set.
                2 -> this@WalletTipsFragment.presentFragment(DeWalletSettingFragment(), true)

                else -> this@WalletTipsFragment.finishFragment()
            }
        }
        // One direct run starts the countdown; for types other than 4 and 5 it only hides otherDes
        // and does not reschedule.
        countdownRunnable.run()
        return binding.getRoot()
    }

    /**
     * Tracks the open password dialog so repeated taps and removeSelf can find it.
     */
    private var sheet: BottomSheet? = null
    /**
     * Dismisses the open dialog, then runs the base removal, then cancels any running unlock job
     * with CancelledException.
     */
    override fun removeSelf() {
        sheet?.dismiss()
        super.removeSelf()
        pendingRequest?.cancel(CancelledException())
    }

    /**
     * For the lock tips of types 4 and 5 this returns early, so the base removal is skipped and
     * those screens stay in place.
     */
    override fun markAndRemove(markAll: Int) {
        if (type == 5 || type == 4) {
            return
        }
        super.markAndRemove(markAll)
    }

    /**
     * Recolours the same views and actionBar with the same keys as createView and createActionBar;
     * each part is skipped when its view is null.
     */
    override fun applyTheme() {
        val root = this.fragmentView
        if (root != null) {
            root.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        }

        val actionBar = this.actionBar
        if (actionBar != null) {
            actionBar.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            actionBar.setItemsColor(Theme.getColor(Theme.l11l11i), false)
            actionBar.setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        }

        val binding = this.binding
        if (binding != null) {
            binding.tipsTopIcon.setColorFilter(
                PorterDuffColorFilter(
                    Theme.getColor(Theme.il1l1l1i),
                    PorterDuff.Mode.MULTIPLY
                )
            )
            binding.tipsTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))
            binding.tipsDes.setTextColor(Theme.getColor(Theme.l11l11i))
            binding.tipsIcon.setColorFilter(
                PorterDuffColorFilter(
                    Theme.getColor(Theme.il1l1l1i),
                    PorterDuff.Mode.SRC_IN
                )
            )
            binding.otherDes.setTextColor(Theme.getColor(Theme.ill111i))
            binding.gotoSetting.setTextColor(Theme.getColor(Theme.iliiiill))
            val background = GradientDrawable()
            background.setColor(Theme.getColor(Theme.il1l1l1i))
            background.setCornerRadius(NumberFormatUtils.intDpToPxFloat(8))
            binding.gotoSetting.setBackground(background)
        }
    }

    /**
     * Uses the actionBar's current background so the status bar icons follow theme changes;
     * without an actionBar the base decision is kept.
     */
    override fun isLightStatusBar(): Boolean {
        val actionBar = this.actionBar ?: return super.isLightStatusBar()
        val backgroundColor = actionBar.getBackgroundColor()
        // Luminance above 0.7 counts as a light background and asks for a light status bar.
        return ColorUtils.calculateLuminance(backgroundColor) > 0.7f
    }

    /**
     * Always returns true, with no condition on type or state.
     */
    override fun shouldObserveBalance(): Boolean {
        return true
    }

    /**
     * Parses arguments before createView, which depends on type, errorCount and lockEndTime being
     * ready; without arguments type stays 0.
     */
    override fun onFragmentCreate(): Boolean {
        val args = arguments
        if (args != null) {
            type = args.getInt("type", 0)
            errorCount = args.getInt("error_count", 0)

            // Type 5 reads lockEndTime from getBalance() and type 4 from getLatestBalance().
            if (type == 4 || type == 5) {
                if (type == 5) {
                    lockEndTime = walletManager!!.getBalance().value
                } else {
                    lockEndTime = walletManager!!.getLatestBalance().value
                }
                // For example lockEndTime 10,000,000 with elapsedRealtime 4,000,000 gives
                // 6,000,000 ms, which is below one day, so deviceName stays null.
                val remainMillis = lockEndTime - SystemClock.elapsedRealtime()
                val oneDayMillis = 24 * 60 * 60 * 1000L
                if (remainMillis > oneDayMillis) {
                    val minutesMillis = 1 * 60 * 60 * 1000L
                    val minutes = remainMillis / minutesMillis
                    deviceName = minutes.toString() + LocaleController.getString(R.string.de_time_hour)
                }
            }
        }
        return super.onFragmentCreate()
    }

    /**
     * Removes any posted countdown tick so it cannot run after destruction, and resets the flag to
     * match.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        AndroidUtilities.cancelRunOnUIThread(countdownRunnable)
        countdownScheduled = false
    }

    // Refreshes the remaining lock time every 200 ms while a lock tip is shown
    private val countdownRunnable: Runnable = object : Runnable {
        override fun run() {
            // Cleared first so this run may post the next tick; a tick already posted still runs
            // once more.
            countdownScheduled = false
            // Non-lock types hide the line and stop here without posting another tick.
            if (type != 4 && type != 5) {
                binding?.otherDes?.setVisibility(View.GONE)
                return
            }
            val binding = this@WalletTipsFragment.binding
            if (binding == null) {
                return
            }
            binding.otherDes.setVisibility(View.VISIBLE)
            // A past end time gives a negative remain, which the max calls below clamp to zero, so
            // the text shows 0 seconds.
            val remain = lockEndTime - SystemClock.elapsedRealtime()
            val hour = (1000 * 60 * 60).toLong()
            val minute = (1000 * 60).toLong()
            // For remain 3,725,000 this yields 1 hour, 2 minutes and 5 seconds.
            val hours = max(0L, remain) / hour
            val minutes = max(0L, remain - hours * hour) / minute
            val seconds = max(0L, remain - hours * hour - minutes * minute) / 1000
            val timeBuilder = StringBuilder()
            if (hours > 0) {
                timeBuilder.append(hours)
                    .append(LocaleController.getString(R.string.de_time_hour))
            }
            // Minutes are printed whenever hours were, so 3,605,000 ms reads 1 hour 0 minutes 5
            // seconds; seconds are always appended.
            if (minutes > 0 || timeBuilder.length > 0) {
                timeBuilder.append(minutes)
                    .append(LocaleController.getString(R.string.de_time_minute))
            }
            timeBuilder.append(seconds)
                .append(LocaleController.getString(R.string.de_time_second))
            binding.otherDes.setText(
                LocaleController.formatString(
                    R.string.need_wait,
                    timeBuilder.toString()
                )
            )
            // Keeps posting itself until the fragment is finished, even after remain reaches zero.
            if (!countdownScheduled && !isFinished) {
                countdownScheduled = true
                AndroidUtilities.runOnUIThread(this, 200)
            }
        }
    }

    /**
     * Passes the unlock result to BackupFragment under "key" and presents it with true as the
     * second argument.
     */
    private fun openBackupPage(ph: String?) {
        val args = Bundle()
        args.putString("key", ph)
        presentFragment(BackupFragment(args), true)
    }

    companion object
}
