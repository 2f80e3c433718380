/*
 * An intro screen fragment that shows a title, a description, a "start messaging" button and a
 * language link, and hands off to LoginActivity. Between onFragmentCreate and onFragmentDestroy it
 * observes suggestedLangpack and configLoaded. Each of those notifications makes LanguageSuggester
 * recompute, and the suggester calls setStatusText back to fill the language link. Tapping the
 * link applies the suggested locale behind a delayed spinner, and a one-shot ReloadObserver opens
 * login once the interface reloads. The navigating flag makes the two ways out exclusive, and
 * textLocked stops status updates once login is presented or the fragment is destroyed.
 */
package com.soldelio.login.intro

import app.analytics.AppLaunchTracker
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.soldelio.compat.telegram.ThemeCompatFragment
import app.binding.IntroBinding
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.tgnet.ConnectionsManager
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.LoginActivity
import app.util.NumberFormatUtils

/**
 * 应用引导页：展示应用标题、描述和“开始消息”按钮，
 * 并根据设备首选语言提示用户切换语言。
 */
class IntroActivityDe(args: Bundle? = null) : ThemeCompatFragment(args), LanguageSuggester.StatusHost,
    NotificationCenter.NotificationCenterDelegate {

    /**
     * Set only in createView, so applyTheme and setStatusText do nothing before the view exists.
     */
    private var binding: IntroBinding? = null
    private val languageSuggester = LanguageSuggester()
    /**
     * Set by whichever of the start button or the language dialog runs first; both check it, so
     * only one can navigate.
     */
    private var navigating = false
    private var animateTransition = false
    /**
     * Once true, late suggestion responses can no longer overwrite the language link text.
     */
    private var textLocked = false

    /**
     * The global suggestedLangpack and the per-account configLoaded can both change the suggested
     * code, so either one triggers a new suggestion.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.suggestedLangpack || id == NotificationCenter.configLoaded) {
            languageSuggester.updateSuggestion()
        }
    }

    override fun hasForceLightStatusBar(): Boolean = true

    /**
     * Returns this same instance so it can be chained at construction; only affects
     * onCustomTransitionAnimation.
     */
    fun withAnimation(): IntroActivityDe = also { this.animateTransition = true }

    override fun createActionBar(context: Context): ActionBar? = null

    override fun createView(context: Context): View {
        val root = IntroBinding.inflate(LayoutInflater.from(context))
        binding = root

        with(root) {
            this.title.text = LocaleController.getString(R.string.intro_title)
            this.desc.text = LocaleController.getString(R.string.intro_des)
            this.startMessage.text = LocaleController.getString(R.string.StartMessaging)

            this.startMessage.setOnClickListener {
                if (navigating) {
                    return@setOnClickListener
                }
                navigating = true
                this@IntroActivityDe.presentFragment(LoginActivity(), true)
                // Locked after presenting so an in-flight language string does not rewrite the
                // link during the transition.
                textLocked = true
            }
            this.language.setOnClickListener { showLanguageDialog() }
        }

        applyTheme()
        // Remote languages are requested here, and a suggestion is computed at once; later
        // notifications recompute it when more data arrives.
        LocaleController.getInstance().loadRemoteLanguages(currentAccount)
        languageSuggester.updateSuggestion()
        return root.root
    }

    override fun applyTheme() {
        val binding = binding ?: return
        with(binding) {
            title.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            desc.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText))
            language.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText))

            // A new rounded 8 dp drawable is built on each call, so re-applying the theme picks up
            // the current button color.
            val bg = GradientDrawable().apply {
                setColor(Theme.getColor(Theme.key_featuredStickers_addButton))
                cornerRadius = NumberFormatUtils.dpToPx(8).toFloat()
            }
            startMessage.background = bg
            startMessage.setTextColor(Theme.getColor(Theme.key_featuredStickers_buttonText))
        }
    }

    override fun setStatusText(text: String) {
        if (!textLocked) {
            binding?.language?.text = text
        }
    }

    /**
     * With animateTransition set, the transition uses a 50 ms set wrapping a ValueAnimator with no
     * values; otherwise null is returned.
     */
    override fun onCustomTransitionAnimation(isOpen: Boolean, callback: Runnable?): AnimatorSet? {
        if (animateTransition) {
            return AnimatorSet().setDuration(50).apply {
                playTogether(ValueAnimator.ofFloat())
            }
        }
        return null
    }

    override fun onFragmentCreate(): Boolean {
        // The listener is attached before the observers are added, so a suggestion triggered by a
        // notification already has a host for its account and text.
        languageSuggester.listener = this
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.suggestedLangpack)
        NotificationCenter.getInstance(currentAccount).apply {
            addObserver(this@IntroActivityDe, NotificationCenter.configLoaded)
        }
        ConnectionsManager.getInstance(currentAccount).updateDcSettings()
        return super.onFragmentCreate()
    }

    /**
     * Detaching the listener and locking the text means a language string that arrives after
     * destruction is dropped.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        languageSuggester.listener = null
        textLocked = true
        val global = NotificationCenter.getGlobalInstance()
        global.removeObserver(this, NotificationCenter.suggestedLangpack)
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.configLoaded)
    }

    override fun onResume() {
        super.onResume()
        AppLaunchTracker.reportStartupDuration(false)
    }

    /**
     * One-shot observer for reloadInterface: it dismisses the spinner, unregisters itself from the
     * global center and opens login 100 ms later on the UI thread.
     */
    private class ReloadObserver(
        private val dialog: AlertDialog,
        private val fragment: IntroActivityDe
    ) : NotificationCenter.NotificationCenterDelegate {
        override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
            if (id == NotificationCenter.reloadInterface) {
                dialog.dismiss()
                val notificationCenter = NotificationCenter.getGlobalInstance()
                // Removing itself keeps later interface reloads from presenting login again.
                notificationCenter.removeObserver(this, id)
                AndroidUtilities.runOnUIThread({ openLogin(fragment) }, 100)
            }
        }

        private fun openLogin(fragment: IntroActivityDe) {
            fragment.presentFragment(LoginActivity(), true)
            fragment.textLocked = true
        }
    }

    /**
     * Runs only when the view exists, no navigation has started and the suggester has chosen a
     * locale.
     */
    private fun showLanguageDialog() {
        val context = binding?.language?.context ?: return
        if (navigating) return
        if (languageSuggester.suggestedLocale == null) return

        navigating = true
        // The spinner cannot be cancelled and appears only if the switch takes longer than 1000
        // ms.
        val dialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER).apply {
            setCanCancel(false)
            showDelayed(1000)
        }

        // Registered before applyLanguage, so a reloadInterface posted while the language is
        // applied is not missed.
        val notificationCenter = NotificationCenter.getGlobalInstance()
        notificationCenter.addObserver(
            ReloadObserver(dialog, this),
            NotificationCenter.reloadInterface
        )

        LocaleController.getInstance().applyLanguage(
            languageSuggester.suggestedLocale, true, false, currentAccount
        )
    }
}
