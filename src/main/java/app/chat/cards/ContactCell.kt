/*
 * Shows a shared-contact message as a rounded card with an avatar, a name, phone text and a View
 * Contact button that opens the contact's profile. bindMessage stores the message and fills the
 * views. The click handler later reads that stored message, so the button always acts on whatever
 * was bound last. The name and the phone text each come from a chain of fallbacks over the message
 * media and the user looked up through MessagesController. applyTheme recolors the texts and tints
 * the white base background.
 */
package app.chat.cards

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.binding.ConsultContactBinding
import app.util.NumberFormatUtils.dpToPxFloat
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import phone.PhoneFormatter
import org.telegram.messenger.ContactsController
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.LaunchActivity
import org.telegram.ui.ProfileActivity

class ContactCell(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = ConsultContactBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the last value passed to bindMessage, including null or non-contact messages. The
     * click handler returns early when it is null or has no media.
     */
    private var message: MessageObject? = null

    init {
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8.dpToPxFloat()
        }
        binding.avatar.setStrokeWidth(0f)
        binding.viewContact.text = LocaleController.getString(R.string.ViewContact)
        binding.viewContact.setOnClickListener { onViewContactClicked() }
    }

    /**
     * Opens the profile only when getUser returns a user for the media's user_id. Otherwise the
     * click does nothing.
     */
    private fun onViewContactClicked() {
        val messageObject = message ?: return
        val media = messageObject.messageOwner?.media ?: return
        val mediaUserId = media.user_id
        val user = if (mediaUserId != null) {
            val controller = MessagesController.getInstance(messageObject.currentAccount)
            controller.getUser(mediaUserId)
        } else null
        if (user != null) {
            openContactProfile(user, media.phone_number, media.vcard, media.first_name, media.last_name)
        }
    }

    private fun openContactProfile(
        user: TLRPC.User?,
        phoneNumber: String?,
        vCard: String?,
        firstName: String?,
        lastName: String?
    ) {
        // If LaunchActivity.liliil() returns no fragment to present on, the click is dropped.
        val parentFragment = LaunchActivity.liliil() ?: return
        if (user != null) {
            val args = Bundle().apply {
                putLong("user_id", user.id)
                putBoolean("show_add_to_contacts", true)
                putString("vcard", vCard)
                putString("vcard_phone", phoneNumber)
                putString("vcard_first_name", firstName)
                putString("vcard_last_name", lastName)
            }
            parentFragment.presentFragment(ProfileActivity(args))
        }
    }

    /**
     * Picks the phone text in this order: the raw vCardData if present, then the user's phone
     * formatted with a leading plus, then the media's phone number formatted, and finally the
     * localized NumberUnknown string. For example, with no vCard data and a user phone of
     * 15551234, the result is the formatted +15551234.
     */
    private fun getPhoneText(messageObject: MessageObject, user: TLRPC.User?): CharSequence? {
        return when {
            !TextUtils.isEmpty(messageObject.vCardData) -> messageObject.vCardData
            user != null && !TextUtils.isEmpty(user.phone) -> PhoneFormatter.getInstance().format("+${user.phone}")
            else -> {
                val phoneNumber = MessageObject.getMedia(messageObject.messageOwner).phone_number
                if (!TextUtils.isEmpty(phoneNumber)) PhoneFormatter.getInstance().format(phoneNumber)
                else LocaleController.getString(R.string.NumberUnknown)
            }
        }
    }

    /**
     * Joins the first and last names and turns line breaks into spaces so the title stays on one
     * line. If the joined name is empty, the media's phone number is used instead.
     */
    private fun getDisplayName(messageObject: MessageObject): CharSequence {
        val media = MessageObject.getMedia(messageObject.messageOwner)
        var result = ContactsController.formatName(media.first_name, media.last_name).replace('\n', ' ')
        if (result.isEmpty()) {
            result = MessageObject.getMedia(messageObject.messageOwner).phone_number
        }
        return result
    }

    fun bindMessage(messageObject: MessageObject?) {
        message = messageObject
        // Only contact messages (type 12) are shown; anything else clears the card
        if (messageObject == null || messageObject.type != 12) {
            binding.avatar.setUser(null)
            binding.title.isGone = true
            binding.phoneNumber.isGone = true
            return
        }
        val media = MessageObject.getMedia(messageObject.messageOwner)
        // A zero user_id skips the lookup and leaves user null. That clears the avatar and removes
        // the user-phone step from getPhoneText's fallbacks.
        val user = if (media.user_id != 0L) {
            MessagesController.getInstance(messageObject.currentAccount).getUser(media.user_id)
        } else null
        binding.avatar.setUser(user)

        val title = getDisplayName(messageObject)
        if (!title.isNullOrEmpty()) {
            binding.title.isVisible = true
            binding.title.text = title
        } else {
            binding.title.isGone = true
        }

        val phone = getPhoneText(messageObject, user)
        if (!phone.isNullOrEmpty()) {
            binding.phoneNumber.isVisible = true
            binding.phoneNumber.text = phone
        } else {
            binding.phoneNumber.isGone = true
        }
    }

    override fun applyTheme() {
        binding.title.setTextColor(Theme.getColor(Theme.l11l11i))
        binding.phoneNumber.setTextColor(Theme.getColor(Theme.llll1l1))
        binding.viewContact.setTextColor(Theme.getColor(Theme.l1ilili))
        // The SRC_IN tint replaces the white base color but keeps the rounded corners set in init.
        background?.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.i1lil),
            PorterDuff.Mode.SRC_IN
        )
    }
}
