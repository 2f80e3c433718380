/*
 * Shows a two-row settings list: one row picks a download boost level and one toggles auto-resume,
 * both backed by one DownloadSettings instance. initViews links the settings' item list to a
 * MultiTypeAdapter, and clearViews unlinks it. Clicks in either holder go through onItemClicked to
 * onSettingClick. The boost row opens a dialog of five level options whose clicks land in
 * onLevelSelected. Both paths change the setting and then notify just that row with payload 1, so
 * the holders refresh in place rather than rebuilding.
 */
package com.soldelio.setting.download

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import app.ui.SwitchRow
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import theme.ThemeAware
import download.DownloadSettings
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.iill1l1_2
import org.telegram.ui.Cells.lllllli_2

class DownloadSettingFragment @JvmOverloads constructor(
	arg: Bundle? = null
) : ListContentFragment(arg) {
	/**
	 * Shared state for the screen: it supplies the item list, the boost level and the auto-resume
	 * flag, is read by both holders and is written by the click handlers.
	 */
	private val downloadSettings = DownloadSettings()
	/**
	 * Base matcher of the item factory, so the factory takes part only for Int items.
	 */
	class IntegerItemMatcher : TypedAdapter.Matcher<Any> {
		override fun matches(o: Any): Boolean {
			return o is Int
		}
	}

	/**
	 * Holder for the item whose value is 2. Its switch mirrors downloadSettings.isAutoResume().
	 */
	class AutoResumeHolder @JvmOverloads constructor(
		private val row: SwitchRow,
		private val fragment: DownloadSettingFragment
	) : BaseViewHolder<Any>(row) {
		/**
		 * Partial bind: the second argument goes to updateCheck, which treats 1 as the "switch
		 * only" payload.
		 */
		override fun bindItem(o: Any?, i: Int) {
			updateCheck((o as Number).toInt(), i)
		}

		override fun setItem(o: Any?) {
			bindItem((o as Number).toInt())
		}

		/**
		 * Full bind: i is the item value itself, and it is also what the click passes on, so a tap
		 * reaches the auto-resume branch of onSettingClick.
		 */
		fun bindItem(i: Int) {
			super.setItem(i)
			row.setOnClickListener { view -> onItemClicked(fragment, i, view) }
			row.setContent(
				LocaleController.getString(R.string.auto_resume_all_download) ?: "",
				null,
				fragment.downloadSettings.isAutoResume()
			)
			// RTL swaps the horizontal padding (22/20 dp instead of 20/22 dp). The bottom padding
			// is dpToPx(13) + 1 for every row except the last, where it is dpToPx(13).
			if (LocaleController.isRTL) {
				row.setPadding(
					NumberFormatUtils.dpToPx(22),
					NumberFormatUtils.dpToPx(13),
					NumberFormatUtils.dpToPx(20),
					NumberFormatUtils.dpToPx(13) + if (!fragment.downloadSettings
							.isLastItem(i)
					) 1 else 0
				)
			} else {
				row.setPadding(
					NumberFormatUtils.dpToPx(20),
					NumberFormatUtils.dpToPx(13),
					NumberFormatUtils.dpToPx(22),
					NumberFormatUtils.dpToPx(13) + if (!fragment.downloadSettings
							.isLastItem(i)
					) 1 else 0
				)
			}
		}

		/**
		 * After a toggle, onSettingClick notifies with payload 1, so only the switch state is set
		 * here. The title and padding from the full bind stay as they are.
		 */
		fun updateCheck(i: Int, i1: Int) {
			super.bindItem(i, i1)
			// payload 1: only the switch state changed
			if (i1 == 1) {
				row.setCheck(fragment.downloadSettings.isAutoResume())
			}
		}
	}

	/**
	 * Holder for every Int item other than 2, which in practice is the boost row. It shows the
	 * boost title and the zoomLabel of the stored level.
	 */
	class BoostHolder @JvmOverloads constructor(
		private val cell: iill1l1_2,
		private val fragment: DownloadSettingFragment
	) : BaseViewHolder<Any>(cell) {
		override fun bindItem(o: Any?, i: Int) {
			updateBoost((o as Number).toInt(), i)
		}

		override fun setItem(o: Any?) {
			bindBoost((o as Number).toInt())
		}

		/**
		 * The last argument is false only when isLastItem(i) is true.
		 */
		fun bindBoost(i: Int) {
			super.setItem(i)
			cell.setOnClickListener { view -> onItemClicked(fragment, i, view) }
			cell.iillili(
				LocaleController.getString(R.string.setting_download_boost),
				AppSettings.zoomLabel(fragment.downloadSettings.getDownloadLevel()),
				!fragment.downloadSettings.isLastItem(i)
			)
		}

		/**
		 * Rewrites the title and level label on every partial bind, whatever the payload. This is
		 * how the new level appears after onLevelSelected notifies the row.
		 */
		fun updateBoost(i: Int, i1: Int) {
			super.bindItem(i, i1)
			cell.il1111(
				LocaleController.getString(R.string.setting_download_boost),
				AppSettings.zoomLabel(fragment.downloadSettings.getDownloadLevel()), true,
				!fragment.downloadSettings.isLastItem(i)
			)
		}
	}

	/**
	 * Builds one dialog row, checked when its level equals the stored one. dialogRef is still
	 * empty at this point because the dialog is built after its rows, and onLevelSelected reads it
	 * at click time.
	 */
	private fun createLevelOption(
		context: Context,
		downloadLevel: Int,
		item: Int,
		dialogRef: AtomicReference<AlertDialog?>
	): lllllli_2 {
		val option = lllllli_2(context)
		option.setPadding(NumberFormatUtils.dpToPx(4), 0, 0, 0)
		option.l11l1l(
			Theme.getColor(Theme.ili1l1li),
			Theme.getColor(Theme.il1iiil1)
		)
		option.il1111(
			AppSettings.zoomLabel(downloadLevel),
			downloadSettings.getDownloadLevel() == downloadLevel
		)
		option.setOnClickListener { view ->
			onLevelSelected(
				this,
				downloadLevel,
				item,
				dialogRef,
				view
			)
		}
		return option
	}

	/**
	 * Unhooks the adapter from the item list, so later range notifications no longer reach an
	 * adapter whose views were cleared.
	 */
	override fun clearViews() {
		super.clearViews()
		downloadSettings.getItems().setRecyclerAdapter(null)
	}

	override fun createActionBar(context: Context): ActionBar {
		val actionBar = super.createActionBar(context)
		actionBar.setTitle(LocaleController.getString(R.string.setting_download))
		actionBar.setBackButtonImage(R.drawable.ic_ab_back)
		actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
			override fun onItemClick(i: Int) {
				// -1 comes from the back button image set above, and it closes the screen.
				if (i == -1) {
					finishFragment()
				}
			}
		})
		return actionBar
	}

	// item 1: download boost level, item 2: auto-resume toggle
	fun onSettingClick(item: Int) {
		when (item) {
			1 -> {
				// If the fragment has no context, the dialog is not shown.
				val context = context ?: return
				val dialogRef = AtomicReference<AlertDialog?>()
				downloadSettings.getDownloadLevel()
				val content = LinearLayout(context)
				content.orientation = LinearLayout.VERTICAL
				// Adds five rows for levels 0 to 4; tapping the fourth row, for example, stores
				// level 3.
				content.addView(createLevelOption(context, 0, item, dialogRef))
				content.addView(createLevelOption(context, 1, item, dialogRef))
				content.addView(createLevelOption(context, 2, item, dialogRef))
				content.addView(createLevelOption(context, 3, item, dialogRef))
				content.addView(createLevelOption(context, 4, item, dialogRef))
				val dialog = AlertDialog.Builder(context)
					.ilii1i1(LocaleController.getString(R.string.setting_download))
					.lil111(content)
					.iii1lli1(LocaleController.getString(R.string.Cancel), null)
					.iii1ii1i()
				dialogRef.set(dialog)
				showDialog(dialog)
			}

			2 -> {
				// Flips the flag, then notifies only the row holding value 2 with payload 1. If
				// the list has no such item, indexOf gives -1 and nothing is notified.
				val enabled = !downloadSettings.isAutoResume()
				downloadSettings.setAutoResume(enabled)
				val index =
					downloadSettings.getItems().indexOf(item)
				if (index != -1) {
					downloadSettings.getItems().notifyRangeChangedWithPayload(index, index, 1)
				}
			}
		}
	}

	override fun applyTheme() {
		super.applyTheme()
		// Visits each bound holder and reapplies the theme to item views that implement
		// ThemeAware.
		recyclerView?.let { RecyclerViewUtils.forEachViewHolder(it, RecyclerRefresher) }
	}

	override fun initViews(context: Context) {
		super.initViews(context)
		// The list is fixed, so the refresh layout is told there is no more data and the footer
		// text is emptied.
		refreshLayout?.setNoMoreData(true)
		footer?.let { f ->
			if (f is EmptyView) f.setNothingText("")
		}
		recyclerView?.setBackgroundColor(Theme.getColor(Theme.lililli))
		recyclerView?.let { rv ->
			rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			val type = MultiTypeAdapter(DefaultItem())
			// autoResumeType is the view type of the extra matcher for value 2. createViewHolder
			// gives that type a SwitchRow holder and every other type a boost holder.
			type.registerItemFactory(object : TypedAdapter<Any>(IntegerItemMatcher()) {
				private val autoResumeType = addMatcher(object : TypedAdapter.Matcher<Any> {
					override fun matches(given0: Any): Boolean {
						return (given0 as Int) == 2
					}
				})

				override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
					return if (viewType == autoResumeType) createAutoResumeHolder(parent) else createBoostHolder(
						parent
					)
				}

				fun createAutoResumeHolder(
					parent: ViewGroup
				): BaseViewHolder<*> {
					val row = SwitchRow(parent.context)
					row.setLayoutParams(
						RecyclerView.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT
						)
					)
					row.setBackgroundColor(Theme.getColor(Theme.iliiiill))
					row.setTitleMaxLine(2)
					return AutoResumeHolder(row, this@DownloadSettingFragment)
				}

				fun createBoostHolder(
					parent: ViewGroup
				): BaseViewHolder<*> {
					val cell = iill1l1_2(parent.getContext())
					cell.setBackgroundColor(Theme.getColor(Theme.iliiiill))
					cell.ll1il1i()
					return BoostHolder(cell, this@DownloadSettingFragment)
				}
			})
			rv.setAdapter(type)
			// Links the item list to the adapter so its notifications reach the holders.
			// clearViews undoes this.
			downloadSettings.getItems().setRecyclerAdapter(type)
		}
	}

	/**
	 * Adds three entries: the row background color for both cell classes, and the colors of the
	 * textView and valueTextView fields in the boost cell.
	 */
	override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
		super.addThemeDescriptions(array)
		array.add(
			ThemeDescription(
				recyclerView,
				ThemeDescription.li1ilii,
				arrayOf<Class<*>>(iill1l1_2::class.java, SwitchRow::class.java),
				null,
				null,
				null,
				null,
				Theme.iliiiill
			)
		)
		array.add(
			ThemeDescription(
				recyclerView, 0, arrayOf<Class<*>>(
					iill1l1_2::class.java
				), arrayOf("textView"), null, null, null, Theme.l11l11i
			)
		)
		array.add(
			ThemeDescription(
				recyclerView, 0, arrayOf<Class<*>>(
					iill1l1_2::class.java
				), arrayOf("valueTextView"), null, null, null, Theme.ill111i
			)
		)
	}

	companion object {
		private fun onLevelSelected(
			this_: DownloadSettingFragment,
			downloadLevel: Int,
			item: Int,
			dialogRef: AtomicReference<AlertDialog?>,
			view: View
		) {
			// Stores the level, notifies the tapped row (value 1) with payload 1 so updateBoost
			// rewrites its label, and then dismisses the dialog if the reference has been set.
			this_.downloadSettings.setDownloadLevel(downloadLevel)
			val index = this_.downloadSettings.getItems().indexOf(item)
			if (index != -1) {
				this_.downloadSettings.getItems().notifyRangeChangedWithPayload(index, index, 1)
			}
			val dialog = dialogRef.get()
			dialog?.dismiss()
		}

		private fun onItemClicked(
			fragment: DownloadSettingFragment,
			i: Int,
			view: View
		) {
			fragment.onSettingClick(i)
		}
	}

	/**
	 * Stateless function object handed to RecyclerViewUtils.forEachViewHolder by applyTheme.
	 */
	private object RecyclerRefresher : (RecyclerView.ViewHolder) -> Unit {
		override fun invoke(it: RecyclerView.ViewHolder) {
			refreshItem(it)
		}

		fun refreshItem(it: RecyclerView.ViewHolder) {
			val itemView = it.itemView
			if (itemView is ThemeAware) {
				(itemView as ThemeAware).applyTheme()
			}
		}
	}
}
