/*
 * Tab selector whose tab configuration locks once set: outside the builder overload of
 * setTabConfig, later configs are dropped, and setupWithAdapter only passes a null config. The
 * builder overload raises applyingConfig for the call and keeps the builder. setTabColors needs
 * that builder: it updates it and styleConfig, restyles the Axis navigator and recolors each
 * child.
 */
package com.soldelio.flowlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import tabadapter.BaseTabAdapter
import tabconfig.StyleConfig
import tabconfig.TabConfig
import tabnavigator.Axis
import tabselector.TabSelector
import tabtext.ChatSyncHandler

open class ThemableTabFlowLayout : TabSelector
{
	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	
	// Set while a config from the builder is applied; other calls are ignored once a config is set
	private var applyingConfig: Boolean = false
	private var initialConfig: TabConfig? = null
	private var tabConfigBuilder: TabConfig.Builder? = null
	
	// The flag must be raised before the inner call, or the override below would drop the config
	// once one is set; a null builder applies a null config.
	fun setTabConfig(configBuilder: TabConfig.Builder?) {
		applyingConfig = true
		this.setTabConfig(configBuilder?.build())
		tabConfigBuilder = configBuilder
		applyingConfig = false
	}
	
	override fun setTabConfig(config: TabConfig?) {
		if (!applyingConfig && initialConfig != null) {
			return
		}
		
		super.setTabConfig(config)
		// Only the first config is remembered; a null one leaves the lock off.
		if (initialConfig == null) {
			initialConfig = config
		}
	}
	
	override fun setupWithAdapter(tabConfig: TabConfig?, adapter: BaseTabAdapter<*>?) {
		// Unlike setTabConfig, this drops every non-null config outside the builder path, even
		// before any is set.
		if (!applyingConfig && tabConfig != null) {
			return
		}
		
		super.setupWithAdapter(tabConfig, adapter)
	}
	
	// A color of -2 leaves the current value unchanged
	fun setTabColors(selectColor: Int, unselectColor: Int, tabColor: Int) {
		if (this.navigator !is Axis) return
		
		// Without a stored builder or a styleConfig nothing changes; the builder receives the raw
		// values, including -2.
		val _builder: TabConfig.Builder = tabConfigBuilder ?: return
		_builder.setSelectColor(selectColor)
		_builder.setUnselectColor(unselectColor)
		
		val _config: StyleConfig = styleConfig ?: return
		val _navigator: Axis = (navigator as Axis)
		
		if (_config.tabColor != -2) {
			invalidate()
		}
		
		// For example, setTabColors(red, -2, -2) replaces only selectColor.
		if (selectColor != -2) {
			_config.selectColor = selectColor
		}
		if (unselectColor != -2) {
			_config.unselectColor = unselectColor
		}
		if (tabColor != -2) {
			_config.tabColor = tabColor
		}
		
		_navigator.applyStyle(_config)
		_navigator.refresh()
		
		val _curChildIndex = _navigator.selectedIndex
		val _childCount: Int = childCount
		
		for (i in 0 until _childCount)
		{
			val _view: View = getChildAt(i)
			
			// The child at the navigator's selectedIndex counts as selected; a ChatSyncHandler
			// takes its own changeColor either way.
			if (i == _curChildIndex)
			{
				if (_view is ChatSyncHandler) {
					_navigator.setSelectedFlag(true)
					_view.setTextColor(_view.changeColor)
				}
				else if(_view is TextView)
				{
					_navigator.textSelected = true
					
					if (_config.selectColor != -2)
					{
						_view.setTextColor(_config.selectColor)
					}
				}
			}
			else
			{
				if (_view is ChatSyncHandler) {
					_view.setTextColor(_view.changeColor)
				}
				else if(_view is TextView)
				{
					if (_config.unselectColor != -2)
					{
						_view.setTextColor(_config.unselectColor)
					}
				}
			}
		}
		
		invalidate()
	}
	
	public fun refreshLayout() {
		requestLayout()
	}
	
	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		super.onLayout(changed, l, t, r, b)
		childCount
	}
	
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
	}
}
